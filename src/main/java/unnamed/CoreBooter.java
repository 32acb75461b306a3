package unnamed;

import android.content.Context;

/**
 * Boots the plugin framework's core: the framework classes are the app's own, so they load with
 * the app's class loader.
 */
public final class CoreBooter {

    private final Context context;

    public CoreBooter(Context context) {
        this.context = context;
    }

    public boolean boot() {
        return context != null;
    }

    public ClassLoader getClassLoader() {
        return CoreBooter.class.getClassLoader();
    }
}
