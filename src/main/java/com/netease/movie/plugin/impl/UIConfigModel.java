package com.netease.movie.plugin.impl;

import java.util.List;
import java.util.Map;

/**
 * The plugin routing table (uiconfig, JSON): its version, and for each URI scheme the plugin that
 * opens it, with the hosts it serves mapped to paths.
 */
public class UIConfigModel {
    public int ver;
    public List<UIRouterModel> routers;

    public static class UIRouterModel {
        public String scheme;
        public Map<String, String> hosts;
        public String pluginId;
        public String pluginName;
    }
}
