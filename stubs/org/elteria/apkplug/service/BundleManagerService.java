/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): BundleManagerService, installs and lists plugins. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.service;

import org.osgi.framework.Bundle;

public interface BundleManagerService {
	Bundle getBundleInfo(String packageName);

	void refreshRemoteBundleInfo(String url, AsyncEventListener listener);

	void installRemoteBundlePackage(Bundle bundle, AsyncEventListener listener);
}
