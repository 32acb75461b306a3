package com.netease.movie.plugin;

/**
 * 插件 区界面层接口 区
 * 
 * 【提供】对UI提供者的注册和获取 一般由插件区提供实现，宿主来持有
 * 
 * 用于获取特定UI
 * 比如，某个插件，提供了它的主Activity
 * 因为所有主Activity类型均为 Context ，所以通过这个 统一接口 返回
 *
 */
public interface UIFactory {
    /**
     * 插件ID
     * @return
     */
    public String getPluginID();

    /**
     * 根据传入的assemble标志，来判断它所代表的Activity
     * @param assembleName 应当为一个精确的string，作为多种类别Activity的区分标志
     * @return 对应的Activity类型
     */
    public Object newInstance(String assembleName, Object[] args);
}
