/*
 * Stand-in for the GCM client library's GCMBaseIntentService (the method names b, c, d are the
 * ones the app's build of the library has: error, registered, unregistered). Google's push service
 * can't be had: it dispatches the intents it is sent, and nothing sends any.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected void onDeletedMessages(Context context, int total) {
	}

	public abstract void b(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	protected abstract void c(Context context, String registrationId);

	protected abstract void d(Context context, String registrationId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				onDeletedMessages(this, intent.getIntExtra("total_deleted", 0));
			} else {
				onMessage(this, intent);
			}
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String id = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (id != null) {
				GCMRegistrar.setRegistered(this, true);
				c(this, id);
			} else if (intent.getStringExtra("unregistered") != null) {
				GCMRegistrar.setRegistered(this, false);
				d(this, intent.getStringExtra("unregistered"));
			} else if (error != null && !onRecoverableError(this, error)) {
				b(this, error);
			}
		}
	}
}
