package com.common.location;

import com.baidu.location.BDLocation;

/**
 * 定位结果，可与JSON互相转换后保存
 */
public class BaseLocationWrapper {

	private double latitude;

	private double longtitude;

	private String city;

	private String address;

	public BaseLocationWrapper() {
	}

	public BaseLocationWrapper(BDLocation location) {
		if (location != null) {
			latitude = location.getLatitude();
			longtitude = location.getLongitude();
			city = location.getCity();
			address = location.getAddrStr();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
