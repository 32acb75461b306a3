/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): BundleContext, the system bundle context,
 * which also loads a plugin's bundle by its name.
 */
package org.elteria.apkplug.framework;

public interface BundleContext extends org.osgi.framework.BundleContext {
	Bundle loadBundle(String name);
}
