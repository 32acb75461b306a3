package unnamed;

import android.content.Context;

import com.netease.movie.document.AppConfig;
import com.netease.movie.document.EventWatcher;
import com.netease.movie.plugin.impl.UIBusServiceImpl;

/**
 * Process-wide holder for the application context and shared services; getInstance is not
 * synchronized.
 */
public final class AppContext2 {
    public static Context appContext;
    private static AppContext2 instance;
    public UIBusServiceImpl uiBusService;

    public final EventWatcher eventWatcher = new EventWatcher();
    private DeviceInfo2 session = new DeviceInfo2();

    private final AppConfig appConfig = new AppConfig();

    private AppContext2() {
    }

    public static AppContext2 getInstance() {
        if (instance == null) {
            instance = new AppContext2();
        }
        return instance;
    }

}
