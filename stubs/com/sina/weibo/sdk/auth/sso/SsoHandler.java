/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (single sign-on through the Weibo app): there is no
 * Weibo app on this device, so no sign-on result ever comes back to hand on.
 */
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
