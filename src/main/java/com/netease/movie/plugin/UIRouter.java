package com.netease.movie.plugin;

import android.net.Uri;
import android.os.Bundle;

/**
 * 插件和客户端 区界面层接口 区
 */
public interface UIRouter {
    /**
     * 进行uri通信
     * @param uri
     * @return 如果该Service可以处理该uri，则返回true
     */
    public boolean openUri(Uri uri, Bundle data);
    /**
     * 进行uri通信
     * @param uri
     * @return 如果该Service可以处理该uri，则返回true
     */
    public boolean openUri(String uri, Bundle data);

    /**
     * 查询该uri是否可以由该servcice 解析
     * @param uri
     * @return 如果该Service可以解析该uri，则返回true
     */
    public boolean verifyUri(Uri uri);
}
