/*
 * Shows a batch of push notices as system notifications. It keeps at most the last ten notices and
 * cancels as many earlier ids. Each notice is posted under the next id from a counter kept in
 * default SharedPreferences, starting at 800, and the counter is then saved. Tapping a
 * notification opens MainActivity with the notice's title, URL and message. A file named
 * isNotifyOpen holding "false" suppresses notices whose URL starts with http.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.common.context.Notice;
import com.netease.movie.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class PushNotificationSender {
    private static SharedPreferences preferences;
    public static List<Notice> notices = new ArrayList();

    public static void showNotices(Context context, ArrayList<Notice> incoming) {
        if (incoming != null && incoming.size() != 0) {
            List<Notice> newNotices = new ArrayList();
            for (Notice notice : incoming) {
                newNotices.add(notice);
            }
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int noticeid = preferences.getInt("push_notifycation_id", 800);
            if (noticeid < 800) {
                noticeid = 800;
            }
            int len = incoming.size();
            List<Notice> lastTenNotices = new ArrayList();
            if (len > 10) {
                // subList is a view backed by incoming, so incoming must stay unchanged while the
                // loop below runs.
                lastTenNotices = incoming.subList(len - 10, len);
            } else {
                lastTenNotices = incoming;
            }
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            len = lastTenNotices.size();
            // Clear the notifications posted by earlier batches.
            for (int i = 0; i < len; i++) {
                // Example: with stored id 820 and three notices, ids 811 to 813 are cancelled,
                // while this batch posts 821 to 823.
                mgr.cancel((noticeid - 9) + i);
            }
            String isNotifyOpen = MovieFileCache.readTextFile("isNotifyOpen");
            boolean notifyOpen = true;
            if (!StringUtils.isEmpty(isNotifyOpen) && "false".equals(isNotifyOpen)) {
                notifyOpen = false;
            }
            for (Notice notice : lastTenNotices) {
                // With notifications switched off, notices that open a web page are skipped.
                if (notifyOpen || ((notice != null && !StringUtils.isEmpty(notice.getUrl()) && notice.getUrl().toLowerCase().startsWith("http")) ? false : true)) {
                    noticeid++;
                    String showmsg = notice.getTitle();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("push", true);
                    if (notice != null) {
                        intent.putExtra("title", notice.getTitle());
                        intent.putExtra("url", notice.getUrl());
                        intent.putExtra("message", notice.getMessage());
                    }
                    UriRouter.showNotification(context, noticeid, notice.getMessage(), showmsg, intent);
                }
            }
            // Saves the last id posted, so the next batch continues after it; if nothing was
            // posted the stored id is unchanged.
            preferences.edit().putInt("push_notifycation_id", noticeid).commit();
        }
    }
}
