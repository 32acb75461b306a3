/*
 * Polls a server for new push messages and keeps the poll running through AlarmManager.
 * checkLastest sends the highest notice id seen so far, stored as pollMsgId, passes the returned
 * messages to NotificationUtil and then moves the stored id forward. The three scheduling methods
 * build an equal broadcast PendingIntent aimed at AlarmReceiver, which calls checkLastest again.
 * Because the PendingIntent is the same, a new alarm replaces the old one, and unscheduleCheck
 * cancels whichever alarm is set.
 */
package com.common.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.push.Log.AppLog;
import com.common.util.Tools;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.PollMessageRequest;

public class PollMessageManager
{
    /**
     * Twenty minutes in milliseconds: 1 * 20 * 60 * 1000 = 1,200,000.
     */
    public static final long INTERVAL = 1 * 20 * 60 * 1000;
    /**
     * True while a poll request is in flight, so overlapping calls return early. The response
     * callback clears it.
     */
    public static boolean isRunning = false;

    public static void checkLastest(final Context context)
    {

        // The check and the set happen together under a lock on the given context, while the flag
        // itself is static and shared across all callers.
        synchronized (context)
        {
            if (isRunning) return;
            isRunning = true;
        }
        AppLog.info("PollMessageManager", "checkLastest");
        // Gives Preference this context when it reports none is live, which must happen before the
        // stored id is read.
        if (!Preference.getInstance().isContextLive())
        {
            Preference.getInstance().setContext(context);
        }
        String id = Preference.getInstance().getString("pollMsgId");
        // With no stored id the poll starts from 0. An id that cannot be parsed also leaves
        // currentId at 0.
        if (Tools.isEmpty(id))
        {
            id = "0";
        }
        long currentId = 0;
        try
        {
            currentId = Long.parseLong(id);
        } catch (Exception e)
        {
        }
        // Captured so the callback can compare against it and only ever move the stored id
        // forward.
        final long localMaxId = currentId;
        PollMessageRequest request = new PollMessageRequest(
                currentId + "");
        request.StartRequest(new RequestCallback() {

            @Override
            public void onRequestComplete(NetworkResponse response)
            {
                synchronized (context)
                {
                    // Cleared before anything else, so any response, whether null, of another type
                    // or failed, allows the next poll.
                    isRunning = false;
                }
                if (response != null)
                {
                    if (response instanceof PollMessageRequest.PollMessageResponse)
                    {
                        PollMessageRequest.PollMessageResponse res = (PollMessageRequest.PollMessageResponse) response;
                        if (res.isSuccess())
                        {
                            PollMessageRequest.PollMessageResponse.Message[] messages = res.getMessages();
                            // Notifications are posted before the new id is saved.
                            NotificationUtil.generateNotification(context, messages);
                            long max = Long.MIN_VALUE;
                            if (messages != null)
                            {
                                for (int i = 0; i < messages.length; i++)
                                {
                                    // Ids that fail to parse stay at Long.MIN_VALUE and never
                                    // become the maximum. For example, ids 5, x and 9 give max 9.
                                    long id = Long.MIN_VALUE;
                                    try
                                    {
                                        id = Long.parseLong(messages[i].getNoticeId());
                                    } catch (Exception expt)
                                    {
                                    }
                                    if (id > max)
                                    {
                                        max = id;
                                    }
                                }
                                // The id is saved only when it grows. With localMaxId 9 and
                                // messages 5 and 7, nothing is written. An empty array leaves max
                                // at Long.MIN_VALUE, which is never greater.
                                if (max > localMaxId)
                                {
                                    Preference.getInstance().save("pollMsgId", max + "");
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    public static void scheduleCheck(Context context)
    {
        AlarmManager alarmMgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first poll fires 5 seconds from now on the elapsed-realtime clock and wakes the
        // device; after that it repeats every INTERVAL.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 5000, INTERVAL,
                pendIntent);
    }

    /**
     * Rebuilds the same PendingIntent (same receiver, request code 0), so cancel matches the alarm
     * set by either scheduling method.
     */
    public static void unscheduleCheck(Context context)
    {
        AlarmManager alarmMgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendIntent);
    }

    /**
     * Sets a one-shot alarm instead of a repeating one and replaces any alarm from scheduleCheck.
     * triggerAtTime is on the SystemClock.elapsedRealtime scale, not wall-clock time.
     */
    public static void scheduleAtTimeCheck(Context context, long triggerAtTime)
    {
        AlarmManager alarmMgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtTime, pendIntent);
    }
}
