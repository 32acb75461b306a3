/*
 * Routes URIs to pages. A JSON config maps a scheme and host to a plugin id, plugin name and
 * fallback path, and the target plugin's install state is checked before a page opens. Missing or
 * outdated plugins get an install or update dialog through PluginUtils instead. Pages are opened
 * by registered UIRouter objects, kept sorted by descending priority; a HostUIRouter at priority
 * -1000 sits behind routers of priority above -1000. The config is loaded on background threads,
 * from the copy in the app files dir or the asset bundled in the APK, and can be replaced online;
 * a newer "ver" always wins. Separately, UIFactory instances are kept per plugin id and handed out
 * by getUiFactory after the same status check.
 */
package com.netease.movie.plugin.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.movie.R;
import com.netease.movie.plugin.UIBusService;
import com.netease.movie.plugin.UIFactory;
import com.netease.movie.plugin.UIRouter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.elteria.apkplug.framework.FrameworkFactory;

import unnamed.JsonHelper;
import unnamed.ToastUtil;

/**
 * UIBus的实现接口类
 *
 */
public class UIBusServiceImpl implements UIBusService {
    
    /**
     * Used for file and asset access and for string resources; background config threads also read
     * it.
     */
    Context context;
    /**
     * pluginID to UIFactory hashmap.
     */
    private HashMap<String, UIFactory> mUiFactoryHashMap = new HashMap<String, UIFactory>();
    
    private static final String UI_BUS_CONFIG_RELEASE = "https://static.example/movie/product/plugin/release/uibusconfig.json?t=";
    private static final String UI_BUS_CONFIG_DEBUG = "https://static.example/movie/product/plugin/debug/uibusconfig.json?t=";

    /**
     * Written by the config threads and read on the calling thread by openUri and verifyUri;
     * volatile makes each replacement visible without locking readers. It can be null until the
     * first load finishes.
     */
    volatile UIConfigModel uiconfig;

    /**
     * Always kept in descending priority order by register(UIRouter, int); openTargetPage and
     * verifyUri scan it front to back.
     */
    List<UIRouter> uiRouters = new ArrayList<UIRouter>(10);
    /**
     * Priority of each router in uiRouters, consulted only when computing insertion positions.
     */
    HashMap<UIRouter, Integer> priorities = new HashMap<UIRouter, Integer>();

    private static final String TAG = "UIBusServiceImpl";
    
    /**
     * parseConfig only starts a thread, so uiconfig may still be null when the constructor
     * returns, and early openUri calls skip plugin matching.
     */
    public UIBusServiceImpl(Context context){
        this.context = context;
        parseConfig();
        register(new HostUIRouter(), -1000);
    }
    
    public void refreshOnlineConfig(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Dividing the time by 10000 makes the query value change once every ten seconds.
                String url = UI_BUS_CONFIG_RELEASE + System.currentTimeMillis()/10000;
                URL realUrl;
                InputStream in;
                try {
                    realUrl = new URL(url);
                    // 连接并读取在线配置
                    URLConnection urlconn = realUrl.openConnection();
                    urlconn.setConnectTimeout(20000);
                    in = urlconn.getInputStream();
                    // readJsonFile drops blank and "//" lines, so the bytes saved to disk are the
                    // filtered text, not the raw download.
                    String jsonConfig = readJsonFile(in);
                    byte[] data = jsonConfig.getBytes("utf-8");
                    in.close();
                    UIConfigModel newConfig = JsonHelper.getInstance().fromJson(jsonConfig, UIConfigModel.class);
                    // Holds the same lock as parseConfig, so the two threads never write
                    // uiconfig.data or replace uiconfig at the same time.
                    synchronized(UIBusServiceImpl.this){
                    // A downloaded config is kept only when its ver is strictly greater; for
                    // example, online ver 4 replaces local ver 3, but ver 3 does not.
                    if (newConfig != null && (UIBusServiceImpl.this.uiconfig == null 
                                       || newConfig.ver > UIBusServiceImpl.this.uiconfig.ver)){
                        // 将更新的在线配置保存到应用文件目录中
                        File targetPath = new File(context.getFilesDir(), "uiconfig.data");
                        FileOutputStream fout = new FileOutputStream(targetPath);
                        try {
                            fout.write(data);
                        } finally {
                            fout.close();
                        }
                        // uiconfig is replaced only after the file write succeeds; a write failure
                        // leaves the previous config in memory.
                        UIBusServiceImpl.this.uiconfig = newConfig;
                    }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch(RuntimeException e){
                    e.printStackTrace();
                }
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    
    private void parseConfig(){
        new Thread(new Runnable(){
            @Override
            public void run() {
                // The whole load runs under the instance lock, so a refreshOnlineConfig that
                // finishes meanwhile compares against the config loaded here.
                synchronized(UIBusServiceImpl.this){
                try {
                    UIConfigModel configInFile = null;
                    File targetPath = new File(context.getFilesDir(), "uiconfig.data");
                    if (targetPath.exists()) {
                        FileInputStream in = new FileInputStream(targetPath);
                        String fileconfig = readJsonFile(in);
                        in.close();
                        UIConfigModel newconfig = JsonHelper.getInstance().fromJson(fileconfig, UIConfigModel.class);
                        // If the saved file cannot be parsed, configInFile stays null and the
                        // asset copy below overwrites the file.
                        if (newconfig != null) {
                            configInFile = newconfig;
                            UIBusServiceImpl.this.uiconfig = newconfig;
                        }
                    }
                    // 读取安装包内置的配置
                    InputStream ais = context.getAssets().open("uibusconfig.json");
                    String jsonConfig = readJsonFile(ais);
                    byte[] data = jsonConfig.getBytes("utf-8");
                    ais.close();
                    UIConfigModel configFromInPackage = JsonHelper.getInstance().fromJson(jsonConfig, UIConfigModel.class);
                    // The asset config wins only when it is newer than the file copy. For example,
                    // with file ver 3 and asset ver 5 the asset is written and used; with file ver
                    // 6 and asset ver 5 the file copy stays.
                    if (configFromInPackage != null && (configInFile == null 
                            || configFromInPackage.ver > configInFile.ver)){
                        // 内置配置较新时，将其拷贝到应用文件目录中
                        FileOutputStream fout = new FileOutputStream(targetPath);
                        try {
                            fout.write(data);
                        } finally {
                            fout.close();
                        }
                        UIBusServiceImpl.this.uiconfig = configFromInPackage;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                
                }
            }
            
        }).start();
    }

    /* (non-Javadoc)
     * @see com.netease.movie.plugin.UIBusService#openUri(java.lang.String, android.os.Bundle)
     */
    @Override
    public boolean openUri(String uri, Bundle args) {
        boolean success = true;
        // An empty uri counts as success with nothing opened.
        if (TextUtils.isEmpty(uri)) {
            success = true;
        } else {
            if (uri.indexOf("://")<0) uri = "http://"+uri;
            success = openUri(Uri.parse(uri), args);
        }
        return success;
    }

    /* (non-Javadoc)
     * @see com.netease.movie.plugin.UIBusService#openUri(android.net.Uri, android.os.Bundle)
     */
    @Override
    public boolean openUri(Uri uri, Bundle args) {

        boolean success = true;
        // A null uri also counts as success, while a uri without a scheme is rejected.
        if (uri == null) {
            success = true;
        } else if (uri.getScheme() == null) {
            return false;
        } else {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String targetPluginId = null;
            String path = null;
            String pluginName = null;
            int pluginStatus = 0;
            if (uiconfig != null && uiconfig.routers != null){
                // The first config entry whose scheme matches wins. An entry with no hosts map
                // matches every host and leaves path null; otherwise the host must be a key and
                // its value becomes the fallback path.
                for(UIConfigModel.UIRouterModel routerModel: uiconfig.routers){
                    if (!scheme.equals(routerModel.scheme)) continue;
                    if (routerModel.hosts != null && !routerModel.hosts.containsKey(host))continue;
                    if (routerModel.hosts != null) path = routerModel.hosts.get(host);
                    targetPluginId = routerModel.pluginId;
                    pluginName = routerModel.pluginName;
                    // getPluginStatus may itself show a toast here, for a missing plugin or one
                    // that is installing.
                    pluginStatus = PluginUtils.getPluginStatus(targetPluginId);
                    break;
                }
            }
            boolean checkPluginStatus = true;
            if (targetPluginId != null && pluginStatus != 0) {

                // Callers can set IS_CHECK_PLUGIN_STATUS to false in args to skip the install and
                // update prompts and try to open the page directly.
                if (args != null
                        && !args.getBoolean(PluginUtils.IS_CHECK_PLUGIN_STATUS, true)) {
                    checkPluginStatus = false;
                }
                if (!checkPluginStatus) {
                    PluginUtils.startPlugin(targetPluginId, false);
                    success = openTargetPage(uri,args,path);
                } else {
                    success = checkPluginStatus(pluginName, pluginStatus, targetPluginId, path, uri,args);
                }

            } else {
                // Reached when no config entry matched or no plugin status could be read; pages
                // are then left to the registered routers and the fallback path.
                PluginUtils.startPlugin(targetPluginId, false);
                success = openTargetPage(uri,args,path);
            }
        }
        return success;
    }
    
    /**
     * 根据插件状态，显示提示框使用户进行操作
     * @param pluginName
     * @param pluginStatus
     * @param packageName
     * @param url
     * @param uri
     * @param args
     */
    private boolean checkPluginStatus(String pluginName, int pluginStatus, 
            String packageName,String url, Uri uri, Bundle args){
        // Returns true when a dialog or toast handled the request. Only the OK case depends on a
        // router actually opening the page, and an unrecognised status returns false.
        boolean success = false;
        if(pluginStatus == PluginUtils.PLUGIN_STATUS_OK){
            // 检查通过直接启动插件
            PluginUtils.startPlugin(packageName, false);
            success = openTargetPage(uri,args,url);

        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_NO_INSTALLED) {
            String size = PluginUtils.getPluginSize(packageName);
            PluginUtils.showDialog(packageName, 
                    context.getString(R.string.install_warning),
                    String.format(context.getString(R.string.install_warning_content), pluginName,size),
                    size, false, null);
            success = true;
        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_HAS_NEWVERSION) {
            String size = PluginUtils.getPluginSize(packageName);
            // The update prompt passes forceOpenActivity as true and forwards the original uri;
            // the install prompt passes neither.
            PluginUtils.showDialog(packageName, 
                    context.getString(R.string.update_warning),
                    String.format(context.getString(R.string.update_warning_content), pluginName, size), 
                    size, true, uri);
            success = true;

        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_INSTALLING) {
            ToastUtil.showLongToast(context
                    , String.format(context.getString(R.string.installing_warning)
                            , pluginName));
            success = true;
        }
        return success;
    }
    
    /**
     * 如果存在相应的UIRouter则打开目标页面
     * @param uri
     * @param args
     * @param url
     */
    private boolean openTargetPage(Uri uri, Bundle args, String url){
        // Routers are tried in priority order. A router that accepts the uri but fails to open it
        // does not end the search.
        for(UIRouter router: uiRouters){
            if (router.verifyUri(uri)){
                if (router.openUri(uri, args)) return true;
            }
        }
        
        // The config path is used only when it starts with "http", case-insensitively. It goes
        // back through openUri, so it is matched against the config again under its own scheme.
        if (!TextUtils.isEmpty(url) 
                && url.toLowerCase(Locale.US).startsWith("http")){
            return openUri(url, args);
        } else {
            return false;
        }
    }

    @Override
    public void register(UIRouter router) {
        // Routers registered without a priority get 0, placing them ahead of the host router at
        // -1000.
        register(router, 0);
    }

    @Override
    public void unregister(UIRouter router) {
        for (int i=0; i<uiRouters.size(); i++){
            // Matches by identity, not equals, and removes only the first occurrence.
            if (router == uiRouters.get(i)) {
                uiRouters.remove(i);
                priorities.remove(router);
                break;
            }
        }

    }

    @Override
    public void register(UIRouter router, int priority) {
        // index counts the leading routers with a strictly higher priority, and the scan stops at
        // the first router with an equal or lower priority. For example, with priorities [10, 0,
        // -1000], registering another 0 inserts it at index 1, ahead of the existing 0.
        int index = 0;
        for (UIRouter r: uiRouters){
            Integer pr = priorities.get(r);
            if (pr!=null && pr.intValue() > priority) index++;
            else break;
        }
        uiRouters.add(index, router);
        priorities.put(router, priority);
    }

    /* (non-Javadoc)
     * @see com.netease.movie.plugin.UIBusService#verifyUri(android.net.Uri)
     */
    @Override
    public boolean verifyUri(Uri uri) {
        
        boolean can = false;
        // uri must not be null here, unlike in openUri.
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = null;
        // Any matching config entry makes the uri verified at once, whether or not its plugin is
        // installed or a router can open it.
        if (scheme != null && uiconfig != null && uiconfig.routers != null){
            for(UIConfigModel.UIRouterModel routerModel: uiconfig.routers){
                if (!scheme.equals(routerModel.scheme)) continue;
                if (routerModel.hosts != null && !routerModel.hosts.containsKey(host))continue;
                if (routerModel.hosts != null) path = routerModel.hosts.get(host);
                return true;
            }
        }
        
        for(UIRouter router: uiRouters){
            if (router.verifyUri(uri)){
                can = true;
                break;
            }
        }
        
        can = can || (path!=null 
                && !TextUtils.isEmpty(path) 
                && path.toLowerCase(Locale.US)
                .startsWith("http"));
        return can;
    }

    /**
     * Keeps each remaining line with its original indentation plus a newline, and drops only whole
     * lines that are blank or start with "//"; trailing comments after content stay. Bytes are
     * decoded with the platform default charset.
     */
    public static String readJsonFile(InputStream in) {
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(reader);
        String line = null;
        StringBuffer buffer = new StringBuffer();
        try {
            while ((line = br.readLine()) != null) {
                // 跳过空行和以//开头的注释行
                String trimmed = line.trim();
                if (TextUtils.isEmpty(trimmed) || trimmed.startsWith("//")) {
                    continue;
                } else {
                    buffer.append(line);
                    buffer.append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the caller's stream, so the callers' own close
                // calls afterwards act on an already closed stream.
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // After a read error, whatever was read so far is returned, which can be partial JSON.
        return buffer.toString();
    }

    @Override
    public UIFactory getUiFactory(String pluginID) {

        String pluginName = null;
        try {
            // The name is used only in dialog and toast text; if loading fails it stays null and
            // is formatted as "null".
            pluginName = FrameworkFactory.getInstance().getFramework().getSystemBundleContext()
                    .loadBundle(pluginID).getName();
        } catch (Exception e) {
            e.printStackTrace();
        }


        int pluginStatus = PluginUtils.getPluginStatus(pluginID);
        // Status 0 means no plugin info was found, but the plugin is still started in case it can
        // load.
        if (pluginStatus == 0) {
            // 没有插件信息时仍尝试启动插件
            PluginUtils.startPlugin(pluginID, false);
        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_OK) {
            // 检查通过直接启动插件
            PluginUtils.startPlugin(pluginID, false);
        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_NO_INSTALLED) {
            String size = PluginUtils.getPluginSize(pluginID);
            PluginUtils.showDialog(pluginID,
                    context.getString(R.string.install_warning),
                    String.format(context.getString(R.string.install_warning_content), pluginName, size),
                    size, false, null);
        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_HAS_NEWVERSION) {
            String size = PluginUtils.getPluginSize(pluginID);
            PluginUtils.showDialog(pluginID,
                    context.getString(R.string.update_warning),
                    String.format(context.getString(R.string.update_warning_content), pluginName, size),
                    size, true, null);
        } else if (pluginStatus == PluginUtils.PLUGIN_STATUS_INSTALLING) {
            // getPluginStatus has already shown its own short toast in this case, so the user sees
            // two messages.
            ToastUtil.showLongToast(context
                    , String.format(context.getString(R.string.installing_warning), pluginName));
        }
        // The factory is returned whatever the plugin status, so it can be null or present while
        // an install or update dialog is showing.
        return mUiFactoryHashMap.get(pluginID);

    }

    @Override
    public void register(UIFactory factory) {
        // Keyed by the factory's own plugin ID, so registering a second factory with the same ID
        // replaces the first.
        if (factory != null && factory.getPluginID() != null) {
            mUiFactoryHashMap.put(factory.getPluginID(), factory);
        } else {
            // The logged flag tells whether the factory itself was null or only its plugin ID.
            Log.e(TAG, "Register factory failed, no factory intance ?" + (factory == null));
        }
    }

    @Override
    public void unregister(UIFactory factory) {
        if (factory != null && factory.getPluginID() != null) {
            mUiFactoryHashMap.remove(factory.getPluginID());
        } else {
            Log.e(TAG, "Unregister factory failed, no factory intance ?" + (factory == null));
        }
    }


}
