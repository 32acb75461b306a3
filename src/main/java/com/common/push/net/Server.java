/*
 * Holds a proxy host and an optional port, either parsed from host:port text or given separately;
 * a missing or non-numeric port stays null.
 */
package com.common.push.net;

import com.common.util.Tools;

/**
 * apn服务器
 */
public class Server {
	private String address;
	private Integer port = null;
	public Server() {
		
	}
	public Server(String addressAndPort) {
		// For example, "host:8080" gives address host and port 8080, while "host:x" gives address
		// host with a null port.
		String[] arr = addressAndPort.split(":"); 
		this.address = arr[0];
		if(arr.length>1){
			//取端口
			try{
				this.port = Integer.parseInt(arr[1]);
			} catch(Exception e){
				//非数字
			}
		}
		
	}
	public Server(String address, int port) {
		this.address = address;
		this.port = port;
		
	}
	public Server(String address, String port) {
		this.address = address;
		if(!Tools.isEmpty(port)){
			try{
				this.port = Integer.parseInt(port);
			} catch(Exception e){
				//非数字
			}
		}
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Integer getPort() {
		// A null port is reported as 80 here, but getUrl reads the raw field and returns the bare
		// address instead.
		return port!=null ? port : 80;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public String getUrl(){
		if(address==null){
			return null;
		}
		//都有的话，返回address:port
		if(port!=null){
			return this.address+":"+this.port;
		}
		//否则返回address
		return this.address;
		
	}
	
	
	
}
