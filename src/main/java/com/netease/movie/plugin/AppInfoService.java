package com.netease.movie.plugin;

/**
 * 主程序版本号信息接口
 */
public interface AppInfoService {

    /**
     * 获取产品名称
     * @return
     */
    String getProduct();
    /**
     * 获取版本信息
     * @return
     */
    String getVersion();

    /**
     * 获取内部版本号
     *
     * @return
     */
    String getVersionCode();

    /**
     * 获取渠道信息
     * @return
     */
    String getChannel();

    /**
     * 获取user agent信息，用于统一服务器接口调用
     *
     * @return
     */
    String getUserAgent();
    
    /**
     * 获取API版本
     * 
     * @return
     */
    int getAPILevel();
}
