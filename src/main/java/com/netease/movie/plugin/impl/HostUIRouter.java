/*
 * Host-side UIRouter. verifyUri accepts web links and the app's own scheme, while openUri hands
 * any non-web Uri to UriRouter with the application context.
 */
package com.netease.movie.plugin.impl;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.movie.plugin.UIRouter;

import java.util.Locale;

import unnamed.AppServices;
import unnamed.UriRouter;

public class HostUIRouter implements UIRouter {
	@Override
	public boolean openUri(String uri, Bundle data) {
		if (!TextUtils.isEmpty(uri)) {
			Uri uriObj = Uri.parse(uri);
			return this.openUri(uriObj, data);
		}
		return false;
	}

	@Override
	public boolean openUri(Uri uri, Bundle data) {
		String scheme = uri.getScheme();
		// Web links return false here even though verifyUri accepts them. The scheme is compared
		// as given, without lowercasing.
		if ("http".equals(scheme) || "https".equals(scheme))//h5页面
			return false;

		AppServices.getInstance();
		UriRouter.routeUri(uri, AppServices.appContext);
		return true;
	}

	@Override
	public boolean verifyUri(Uri uri) {
		if (uri == null || uri.getScheme() == null) {
			return false;
		}

		final String uriScheme = uri.getScheme().toLowerCase(Locale.US);
		String uriHost = uri.getHost();

		// web直接返回
		if ("http".equals(uriScheme) || "https".equals(uriScheme))//h5页面
			return true;

		if ("movieticket163.appinterface".equals(uriScheme)) {
			if (uriHost != null && uriHost.startsWith("circle"))
				return true;
			for (String str : UriRouter.routeNames)
				if (str.equals(uriHost))
					return true;
		}

		return false;
	}
}
