/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): FrameworkInstance, a running plugin framework. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.framework;

import android.content.Context;

public interface FrameworkInstance {
	void start(Context context);

	void shutdown();

	BundleContext getSystemBundleContext();
}
