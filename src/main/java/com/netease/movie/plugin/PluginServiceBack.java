package com.netease.movie.plugin;

/**
 * 回调接口，用于处理插件服务需要回调宿主的调用
 */
public interface PluginServiceBack extends UIRouter {
    /**
     * 回调服务处理优先级最低
     */
    public static final int PRIORITY_LOW = -1000;
    /**
     * 回调服务处理优先级普通
     */
    public static final int PRIORITY_NORMAL = 0;
    /**
     * 回调服务处理优先级最高
     */
    public static final int PRIORITY_HEIGHT = 1000;

    /**
     * 注册回调服务 {@link UIRouter}
     * @param service
     * @param priority
     */
    public void register(UIRouter service, int priority);
    /**
     * 反注册回调服务 {@link UIRouter}
     * @param service
     */
    public void unregister(UIRouter service);

    /**
     * 注册回调服务 {@link UIFactory}
     * @param factory
     */
    public void register(UIFactory factory);

    /**
     * 取消回调服务 {@link UIFactory}
     * @param factory
     */
    public void unregister(UIFactory factory);

    /**
     * 注册回调服务 {@link UIRouter}
     * @param service
     */
    public void register(UIRouter service);

    /**
     * 获取 {@link UIFactory}
     * @param pluginID 插件的 id {@link UIFactory#getPluginID()}
     * @return
     */
    public UIFactory getUiFactory(String pluginID);
}
