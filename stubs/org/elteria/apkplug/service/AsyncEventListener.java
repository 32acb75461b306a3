/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): AsyncEventListener, progress and end of a plugin download. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.service;

public interface AsyncEventListener {
	void onProgress(int current, int total);

	void onFinish(int status);
}
