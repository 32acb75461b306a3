/*
 * Holds one lazily created AppServices object. It carries the application context, a UI bus
 * service, an event watcher, device status and app configuration for the whole process.
 */
package unnamed;

import android.content.Context;

import com.netease.movie.document.AppConfig;
import com.netease.movie.document.EventWatcher;
import com.netease.movie.plugin.impl.UIBusServiceImpl;

public final class AppServices {
    public static Context appContext;
    private static AppServices instance;
    public UIBusServiceImpl uiBusService;

    public final EventWatcher eventWatcher = new EventWatcher();
    private DeviceStatus deviceStatus = new DeviceStatus();

    private final AppConfig appConfig = new AppConfig();

    private AppServices() {
    }

    /**
     * Builds the instance on the first call and returns that same instance on later calls.
     */
    public static AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }

}
