/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): Bundle, a plugin as the framework hands it
 * out; the OSGi bundle with the plugin's name, package size, package name and main activity.
 */
package org.elteria.apkplug.framework;

public interface Bundle extends org.osgi.framework.Bundle {
	String getName();

	long getSize();

	String getPackageName();

	String getMainActivity();
}
