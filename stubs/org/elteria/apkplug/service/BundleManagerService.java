/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): BundleManagerService, installs and lists plugins. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.service;

import com.loopj.android.http.RequestHandle;

import org.elteria.apkplug.framework.Bundle;

public interface BundleManagerService {
	Bundle getBundleInfo(String packageName);

	void refreshRemoteBundleInfo(String url, AsyncEventListener listener);

	RequestHandle installRemoteBundlePackage(Bundle bundle, AsyncEventListener listener);
}
