package unnamed;

import android.text.Html;

import com.netease.movie.activities.SettingActivity;
import com.netease.movie.requests.MailRequest;

/**
 * Fills the settings screen's unread-mail count from a mail response, blanking it on failure.
 */
public final class MailUnreadListener implements RequestCallback
{
    final SettingActivity activity;
    
    public MailUnreadListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRequestComplete(final NetworkResponse networkResponse) {
        if (networkResponse.isSuccess()) {
            final MailRequest.MailResponse mailResponse = (MailRequest.MailResponse)networkResponse;
            // Positive counts are highlighted in color; negative counts leave the previous text
            // untouched.
            if (mailResponse.getUnread() > 0) {
                SettingActivity.getNotReadMailCountText(this.activity).setText(Html.fromHtml("<font color = '#f26500'>" + mailResponse.getUnread() + "</font>" + "\u5c01"));
            }
            else if (mailResponse.getUnread() == 0) {
                SettingActivity.getNotReadMailCountText(this.activity).setText((CharSequence)"0\u5c01");
            }
        }
        else {
            // A failed request clears the count rather than showing a stale number.
            SettingActivity.getNotReadMailCountText(this.activity).setText((CharSequence)"");
        }
    }
}
