package com.common.net;

import com.common.push.net.Server;

/**
 * 当前接入点：名称、类型及代理服务器
 */
public class APN {

	private String name;

	private String apnType;

	private Server proxyServer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApnType() {
		return apnType;
	}

	public void setApnType(String apnType) {
		this.apnType = apnType;
	}

	public Server getProxyServer() {
		return proxyServer;
	}

	public void setProxyServer(Server proxyServer) {
		this.proxyServer = proxyServer;
	}
}
