/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): PropertyInstance, the settings a framework is started with. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.framework;

public interface PropertyInstance {
	String getProperty(String key);
}
