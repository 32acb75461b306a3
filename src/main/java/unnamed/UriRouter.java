/*
 * Routes URIs into activities and shows push notifications. URIs with the
 * movieticket163.appinterface scheme are dispatched by host after their query parameters are
 * collected. Any other URI is started as a generic intent carrying only the URI. showNotification
 * builds a custom-layout notification whose tap fires the given intent. It then plays the default
 * notification sound and records an analytics event.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.netease.movie.R;
import com.netease.movie.activities.CircleSettingActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.tech.analysis.MobileAnalysis;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class UriRouter {
    /**
     * Route names kept as a list; routeUri itself compares the host only with mineSetting and
     * movieDetail.
     */
    public static String[] routeNames = {"login", "news", "partnersign", "banksign", "home", "watchlist", "trade", "discover", "user", "mineSetting", "helpCenter", "share", "watchListAlert", "movieDetail"};

    /**
     * Returns the decoded query parameter names in order of first appearance, without duplicates.
     * Example: "a=1&b&a=2" yields {a, b}. A null query yields an empty set.
     */
    private static Set<String> parseQueryKeys(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;
            int separator = query.indexOf('=', start);
            // A missing '=' or one that belongs to a later pair makes the whole segment the name,
            // as with "b" in "b&a=2".
            if (separator > end || separator == -1) {
                separator = end;
            }
            // URLDecoder.decode without a charset uses the platform default and turns '+' into a
            // space.
            names.add(URLDecoder.decode(query.substring(start, separator)));
            // Moves past the '&'. A trailing '&' ends the loop without adding an empty name, but
            // an empty query still adds one empty name because the body runs once.
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }

    public static void routeUri(Uri uri, Context context) {
        if (uri != null) {
            if ("movieticket163.appinterface".equals(uri.getScheme())) {
                String action = uri.getHost();
                Map<String, String> params = null;
                if (uri != null) {
                    params = new HashMap<>();
                    Iterator it = parseQueryKeys(uri).iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // getQueryParameter returns the first decoded value for each key.
                        params.put(key, uri.getQueryParameter(key));
                    }
                }
                // Hosts other than mineSetting and movieDetail start nothing.
                if ("mineSetting".equals(action)) {
                    Intent intent = new Intent(context, CircleSettingActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
                    // non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("movieDetail".equals(action)) {
                    Intent it;
                    it = new Intent(context, MovieDetailActivity.class);
                    it.setData(uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else {
                // Other schemes get an intent with data but no action, and startActivity throws
                // ActivityNotFoundException when no activity matches.
                Intent it = new Intent();
                it.setData(uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }
    }

    /**
     * A null title is shown as empty text, while a null content leaves the layout's default
     * content text.
     */
    public static void showNotification(Context context, int notifyId, String content, String title, Intent clickIntent) {
        String contentText = content;
        String titleText = title;
        if (titleText == null) {
            titleText = "";
        }
        PendingIntent intent;
        if (clickIntent == null) {
            clickIntent = new Intent();
        }
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras when the same id is reposted.
        intent = PendingIntent.getActivity(context, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Any failure while building or posting is swallowed, and then neither the sound nor the
        // analytics event follows.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification).setTicker(contentText).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_big)).setContentIntent(intent).setAutoCancel(true);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notify = builder.build();
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_item);
            if (contentText != null) {
                remoteViews.setTextViewText(R.id.content, contentText);
            }
            if (titleText != null) {
                remoteViews.setTextViewText(R.id.title, titleText);
            }
            remoteViews.setImageViewResource(R.id.icon, R.drawable.icon_notification_big);
            // Setting contentView replaces the builder's standard layout with layout_notify_item.
            notify.contentView = remoteViews;
            manager.notify(notifyId, notify);
            // Sound failures are ignored so that they never prevent the analytics event.
            try {
                Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (ringUri != null) {
                    Ringtone ring = RingtoneManager.getRingtone(context, ringUri);
                    if (ring != null) {
                        ring.setStreamType(AudioManager.STREAM_NOTIFICATION);
                        ring.play();
                    }
                }
            } catch (Exception e) {
            }
            MobileAnalysis.getInstance().addEvent("po", "push_arrive");
        } catch (Exception e) {
        }
    }
}
