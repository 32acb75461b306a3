/*
 * Handles the delete reply. On success it shows a fixed toast message and broadcasts an intent
 * with the INTENT_MY_WANT_SEE_MOVIE action; a failed reply does nothing.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.IWantSeeAcitivity;
import com.netease.movie.document.IntentUtils;

public final class WantSeeDeleteListener implements RequestCallback {
    final IWantSeeAcitivity activity;

    public WantSeeDeleteListener(IWantSeeAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse) {
        if (networkresponse.isSuccess())
        {
            ToastUtil.showLongToast(activity, "\u5220\u9664\u6210\u529f");
            Intent intent = new Intent();
            intent.setAction(IntentUtils.INTENT_MY_WANT_SEE_MOVIE);
            // The broadcast intent carries only the action and no extras.
            activity.sendBroadcast(intent);
        }
    }
}
