package com.netease.movie.plugin;

/**
 * 和UI相关的总线服务
 * 包含：
 * 1. 【插件提供】界面的注册、取消注册
 * 2. 【宿主提供】对注册的界面层处理拦截
 */
public interface UIBusService extends UIRouter {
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
     * 注册界面钩子服务 {@link UIRouter}
     * @param service
     * @param priority
     */
    public void register(UIRouter service, int priority);
    /**
     * 反注册界面钩子服务 {@link UIRouter}
     * @param service
     */
    public void unregister(UIRouter service);

    /**
     * 注册插件界面提供者 {@link UIFactory}
     * @param factory
     */
    public void register(UIFactory factory);

    /**
     * 取消插件界面提供者 {@link UIFactory}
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
