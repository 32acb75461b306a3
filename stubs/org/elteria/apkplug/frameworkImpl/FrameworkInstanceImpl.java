/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): the framework the factory loads; its system bundle context holds no bundles and no services. No plugin core can be
 * had: the framework starts with no bundles and offers no services.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.Context;

import org.elteria.apkplug.framework.FrameworkInstance;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FrameworkInstanceImpl implements FrameworkInstance {

	private BundleContext context;

	public void start(Context androidContext) {
		context = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						Class<?> type = method.getReturnType();
						if (type == boolean.class) {
							return Boolean.FALSE;
						}
						if (type == Bundle[].class) {
							return new Bundle[0];
						}
						if (method.getName().equals("toString")) {
							return "empty plugin framework";
						}
						if (method.getName().equals("hashCode")) {
							return System.identityHashCode(proxy);
						}
						if (method.getName().equals("equals")) {
							return proxy == args[0];
						}
						return null;
					}
				});
	}

	public void shutdown() {
		context = null;
	}

	public BundleContext getSystemBundleContext() {
		return context;
	}
}
