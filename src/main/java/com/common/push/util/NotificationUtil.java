/*
 * Turns a batch of push messages into system notifications, one for each message with non-empty
 * text. Each notification opens MainActivity with the message's title, url and text as extras. All
 * notifications in a batch share one timestamp, which also seeds the PendingIntent request codes.
 * The notification id comes from the message's notice id, so a later message with the same id
 * replaces the earlier notification.
 */
package com.common.push.util;

import com.common.util.Tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.movie.R;
import com.netease.pushcenter.client.MainActivity;
import com.netease.pushcenter.moviehost.AppContext;
import com.netease.pushcenter.moviehost.document.PushMessage;

public class NotificationUtil {

	public static void generateNotification(PushMessage[] msgs) {
		Context context = AppContext.getInstance().getContext();

		if (msgs == null || msgs.length == 0) {
			return;
		}

		// 定义Notification的各种属性
		int icon = R.drawable.ic_launcher;
		// One timestamp for the whole batch, used both as the notification time and as the base
		// for request codes.
		long when = System.currentTimeMillis();

		// 获取NotificationManager实例
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		for (int i = 0; i < msgs.length; i++) {
			PushMessage msg = msgs[i];
			if (Tools.isEmpty(msg.getMessage())) {
				continue;
			}

			Notification notification = new Notification();
			notification.icon = icon;
			notification.tickerText = msg.getMessage();
			notification.when = when;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			String contentTitle = msg.getTitle();
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.putExtra("push", true);
			notificationIntent.putExtra("title", msg.getTitle());
			notificationIntent.putExtra("url", msg.getUrl());
			notificationIntent.putExtra("message", msg.getMessage());
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast keeps only the low 32 bits of the millisecond time, so the value can be
			// negative. Adding i keeps codes apart within one batch; if when casts to 1000, three
			// messages get 1000, 1001 and 1002.
			int requestCode = (int) when + i;
			android.app.PendingIntent pi = PendingIntent.getActivity(context, requestCode, notificationIntent,
					0);
			// With flags 0, getActivity returns any existing matching PendingIntent unchanged,
			// with its old extras. Cancelling it and asking again gives one that carries this
			// message's extras.
			pi.cancel();
			pi = PendingIntent.getActivity(context, requestCode, notificationIntent, 0);
			notification.setLatestEventInfo(context, contentTitle, msg.getMessage(), pi);

			// A notice id that is missing or not an integer falls back to 0, so such notifications
			// share id 0 and each replaces the one before.
			int messageId = 0;
			try {
				messageId = Integer.parseInt(msg.getNoticeId());
			} catch (Exception e) {

			}

			// 把Notification传递给NotificationManager
			notificationManager.notify(messageId, notification);
		}
	}

	/**
	 * A message counts as expired once the current time reaches its expire time. A converted value
	 * of -1 becomes Long.MAX_VALUE, so such a message never expires.
	 */
	private static boolean isExpired(PushMessage msg) {
		long now = System.currentTimeMillis();
		long eTime = Tools.convertTimeMillis(msg.getExpireTime());
		if (eTime == -1l) {
			eTime = Long.MAX_VALUE;
		}
		return now >= eTime;
	}
}
