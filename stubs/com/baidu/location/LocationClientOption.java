/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient (kept, not acted on).
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	private String coorType;
	private String addrType;
	private String serviceName;
	private int scanSpan;
	private int priority;
	private boolean openGps;
	private boolean disableCache;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
