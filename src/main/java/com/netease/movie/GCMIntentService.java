package com.netease.movie;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.Log.Logger;
import com.common.gcm.NotificationUtil;
import com.common.gcm.GcmNotifier;
import com.common.gcm.GcmUnregistrar;
import com.google.android.gcm.GCMBaseIntentService;
import com.netease.movie.requests.PollMessageRequest.PollMessageResponse.Message;

/**
 * Each callback only logs and shows a notification, except messages, which are forwarded, and
 * unregistration, which also calls GcmUnregistrar.
 */
@Deprecated
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMBaseIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		deliverMessage(context, intent);

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		GcmNotifier.show(context, getString(R.string.gcm_deleted, total));
	}

	@Override
	public void b(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		GcmNotifier.show(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		GcmNotifier.show(context, getString(R.string.gcm_recoverable_error, errorId));
		// The return value is whatever the base class decides, so the retry policy is left
		// unchanged.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void c(Context context, String registrationId) {
		Logger.info(TAG, "Device registered");
		GcmNotifier.show(context, getString(R.string.gcm_registered));

	}

	@Override
	protected void d(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		GcmNotifier.show(context, getString(R.string.gcm_unregistered));
		// The server-side unregister call happens only when this check passes; otherwise the
		// callback is only logged.
		if (com.google.android.gcm.GCMRegistrar.h(context)) {
			GcmUnregistrar.unregister(context, registrationId);
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	/**
	 * Every field falls back to an empty string, so a message missing extras still yields a
	 * Message with no null fields.
	 */
	private static Message buildMessage(Intent intent) {
		Message msg = new Message();
		msg.setTitle(emptyIfNull(intent.getStringExtra("title")));
		msg.setNoticeId(emptyIfNull(intent.getStringExtra("noticeId")));
		msg.setMessage(emptyIfNull(intent.getStringExtra("message")));
		msg.setExpireTime(emptyIfNull(intent.getStringExtra("expireTime")));
		msg.setUrl(emptyIfNull(intent.getStringExtra("url")));
		// noticeId is read and set a second time; the value is the same as the earlier call.
		msg.setNoticeId(emptyIfNull(intent.getStringExtra("noticeId")));
		msg.setExtraAttr(emptyIfNull(intent.getStringExtra("extraAttr")));

		return msg;
	}

	private static String emptyIfNull(String content) {
		return content == null ? "" : content;
	}

	private static void deliverMessage(Context context, Intent intent) {
		Message msg = buildMessage(intent);
		// The message is always sent as a one-element array.
		NotificationUtil.generateNotification(context, new Message[]{msg});
	}
}
