/*
 * Turns polled messages into status-bar notifications, one for each message that has a title, a
 * text and an unexpired time. Each notification opens MainActivity with the message carried in
 * extras under push, title, url and message. PollMessageManager calls it after a successful poll,
 * and it honours the same isNotifyOpen flag as NetworkAvailableDetector.
 */
package com.common.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.common.image_loader.LocalImageManager;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.requests.PollMessageRequest;
import com.netease.tech.analysis.MobileAnalysis;

public class NotificationUtil
{

    public static void generateNotification(Context context,
            PollMessageRequest.PollMessageResponse.Message[] messageList)
    {
        boolean isOpen = true;
        String str = LocalImageManager.readLocalStr("isNotifyOpen");
        if (!Tools.isEmpty(str) && "false".equals(str))
        {
            isOpen = false;
        }

        // A disabled flag, a null array or an empty array posts nothing.
        if (isOpen && messageList != null && messageList.length != 0)
        {
            int icon = R.drawable.icon_notification;// 通知图标
            long when = System.currentTimeMillis();// 通知产生的时间，会在通知信息里显示
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            for (int i = 0; i < messageList.length; i++)
            {
                PollMessageRequest.PollMessageResponse.Message msg = messageList[i];

                // Messages with an empty title or text, or that have expired, are skipped silently
                // and count no analytics event.
                if (!Tools.isEmpty(msg.getTitle())
                        && !Tools.isEmpty(msg.getMessage()) && !isExpired(msg))
                {

                    Notification notification = new Notification();
                    notification.icon = icon;
                    notification.tickerText = msg.getMessage();
                    notification.when = when;
                    RemoteViews remoteView = new RemoteViews(
                            context.getPackageName(),
                            R.layout.layout_new_notifycation);
                    remoteView.setTextViewText(R.id.notification_title,
                            msg.getTitle());
                    remoteView.setTextViewText(R.id.notification_message,
                            msg.getMessage());
                    notification.contentView = remoteView;
                    // Tapping the notification also dismisses it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    Intent notificationIntent = new Intent(context,
                            MainActivity.class);
                    notificationIntent.putExtra("push", true);
                    notificationIntent.putExtra("title", msg.getTitle());
                    notificationIntent.putExtra("url", msg.getUrl());
                    notificationIntent.putExtra("message", msg.getMessage());
                    // 必须设计成动态可得的值，否则过了一会所有的Bundle就会全部变成最新的
                    int pushId = 0;
                    try
                    {
                        // If parsing throws, pushId stays 0, so all such messages share one
                        // notification slot and one PendingIntent, and each one replaces the last.
                        pushId = Tools.strToInt(msg.getNoticeId());
                    } catch (Exception expt)
                    {
                    }
                    // The notice id doubles as the request code, so messages with different ids
                    // get separate PendingIntents. When an id repeats, FLAG_UPDATE_CURRENT swaps
                    // in the newer extras.
                    PendingIntent intentNew = PendingIntent.getActivity(context,
                            pushId, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = intentNew;
                    // Posting with an id already on screen replaces that notification instead of
                    // adding a second one.
                    notificationManager.notify(pushId, notification);

                    MobileAnalysis.getInstance().addEvent("po", "push_arrive");

                }
            }

        }
    }

    /**
     * Compares now with the message's expire time. A converted value of -1 means no expiry: -1
     * becomes Long.MAX_VALUE and the message is kept. With now = 1000 and expire = 900, the
     * message counts as expired.
     */
    private static boolean isExpired(PollMessageRequest.PollMessageResponse.Message msg)
    {
        boolean result = false;

        long when = System.currentTimeMillis();
        long expiredTimeMillis = Tools
                .convertTimeMillis(msg.getExpireTime());
        if (expiredTimeMillis == -1)
        {
            expiredTimeMillis = Long.MAX_VALUE;
        }
        if (when >= expiredTimeMillis)
        {
            result = true;

        }
        return result;
    }

}
