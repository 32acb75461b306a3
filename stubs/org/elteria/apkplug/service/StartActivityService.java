/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): StartActivityService, starts a plugin's or the
 * host app's activity. No plugin core can be had: the framework's starter starts the host app's own activities.
 */
package org.elteria.apkplug.service;

import android.content.Intent;

public interface StartActivityService {
	void StartActivity(String bundleName, Intent intent);
}
