/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): StartActivityService, starts a plugin's activity. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.service;

import android.content.Intent;

public interface StartActivityService {
	void StartActivity(String bundleName, Intent intent);
}
