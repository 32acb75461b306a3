/*
 * Supplies fixed or AppConfig-derived product, version, channel, user-agent and API-level values.
 */
package com.netease.movie.plugin.impl;

import com.netease.movie.document.AppConfig;
import com.netease.movie.plugin.AppInfoService;

import unnamed.StringUtils;

/**
 * 主程序版本号，渠道信息实现类
 *
 */
public class AppInfoServiceImpl implements AppInfoService{

	@Override
	public String getProduct() {
		return "gold";
	}
	
	@Override
	public String getVersion() {
		return StringUtils.isEmpty(AppConfig.VERSION)?"unknown":AppConfig.VERSION;
	}
	
	@Override
	public String getVersionCode() {
		return String.valueOf(AppConfig.BUILD);
	}

	@Override
	public String getChannel() {
		// An empty channel is replaced by "netease" and written back to the shared
		// AppConfig.channel, so later readers of that field see the default too.
		if(StringUtils.isEmpty(AppConfig.channel)){
			AppConfig.channel = "netease";
		}
		return AppConfig.channel;
	}
	
	@Override
	public String getUserAgent() {
		return AppConfig.getUserAgent();
	}
	
	@Override
	public int getAPILevel() {
		return 4;
	}

}
