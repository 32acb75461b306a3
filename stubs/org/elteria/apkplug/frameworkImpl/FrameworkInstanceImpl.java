/*
 * Stand-in for the apkplug plugin framework SDK (org.elteria.apkplug): the framework the factory loads. No plugin core
 * can be had: its system bundle context holds no bundles; its services are a bundle manager that knows no plugin
 * and whose downloads end in a download error, and an activity starter that starts the host app's own activities
 * as asked.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestHandle;

import org.elteria.apkplug.framework.Bundle;
import org.elteria.apkplug.framework.BundleContext;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.service.AsyncEventListener;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.StartActivityService;
import org.osgi.framework.ServiceReference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FrameworkInstanceImpl implements FrameworkInstance {

	/** Download status the bundle manager reports when a plugin can't be had. */
	static final int DOWNLOAD_ERROR = -1;

	private BundleContext context;

	private final BundleManagerService bundleManager = new BundleManagerService() {
		public Bundle getBundleInfo(String packageName) {
			return null;
		}

		public void refreshRemoteBundleInfo(String url, AsyncEventListener listener) {
			if (listener != null) {
				listener.onFinish(DOWNLOAD_ERROR);
			}
		}

		public RequestHandle installRemoteBundlePackage(Bundle bundle, AsyncEventListener listener) {
			if (listener != null) {
				listener.onFinish(DOWNLOAD_ERROR);
			}
			return null;
		}
	};

	private final ServiceReference bundleManagerReference = (ServiceReference) proxy(ServiceReference.class, null);

	private Context androidContext;

	private final StartActivityService activityStarter = new StartActivityService() {
		public void StartActivity(String bundleName, Intent intent) {
			androidContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	private final ServiceReference activityStarterReference = (ServiceReference) proxy(ServiceReference.class, null);

	public void start(Context androidContext) {
		this.androidContext = androidContext;
		context = (BundleContext) proxy(BundleContext.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("getServiceReference") && BundleManagerService.class.getName().equals(args[0])) {
					return bundleManagerReference;
				}
				if (name.equals("getService") && args[0] == bundleManagerReference) {
					return bundleManager;
				}
				if (name.equals("getServiceReference") && StartActivityService.class.getName().equals(args[0])) {
					return activityStarterReference;
				}
				if (name.equals("getService") && args[0] == activityStarterReference) {
					return activityStarter;
				}
				return answer(proxy, method, args);
			}
		});
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		if (handler == null) {
			handler = new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					return answer(proxy, method, args);
				}
			};
		}
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	static Object answer(Object proxy, Method method, Object[] args) {
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == org.osgi.framework.Bundle[].class) {
			return new org.osgi.framework.Bundle[0];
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
		if (type == int.class || type == long.class) {
			return type == int.class ? (Object) 0 : (Object) 0L;
		}
		return null;
	}

	public void shutdown() {
		context = null;
	}

	public BundleContext getSystemBundleContext() {
		return context;
	}
}
