/*
 * Handles the result of the channel info request. It acts only on a successful response of the
 * channel info type. It first clears the stored "channelInfo" flag. If the response has a
 * non-empty description, it shows that text in a non-cancelable alert with one acknowledging
 * button. The alert is built on the movie fragment's host activity.
 */
package unnamed;

import android.app.Dialog;

import com.netease.movie.fragments.TabTicketsMovieFragment;
import com.netease.movie.requests.ChannelInfoRequest.ChannelInfoResponse;
import com.netease.movie.requests.ChannelInfoRequest;
import com.netease.movie.view.CustomAlertDialog.Builder;

import com.netease.movie.view.CustomAlertDialog;
public final class ChannelInfoListener implements RequestCallback {
    
	final TabTicketsMovieFragment fragment;

	public ChannelInfoListener(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	public final void onRequestComplete(NetworkResponse networkResponse) {
		if (networkResponse != null && networkResponse.isSuccess() && (networkResponse instanceof ChannelInfoRequest.ChannelInfoResponse)) {
			ChannelInfoRequest.ChannelInfoResponse channelInfoResponse = (ChannelInfoRequest.ChannelInfoResponse) networkResponse;
			
			// The flag is cleared on every successful response, whether or not a description
			// follows.
			UserStore.getInstance().putBoolean("channelInfo", false);
			
			if (!StringUtils.isEmpty(channelInfoResponse.getDesc())) {
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(TabTicketsMovieFragment.getHostActivity(this.fragment));
				builder.setTitle("提示");
				builder.setMessage(channelInfoResponse.getDesc());
				builder.setPositiveButton("我知道了", new ChannelInfoDialogListener(this));
				builder.setCancelable(false);
				Dialog dialog = builder.create();

				// Any exception from show() is swallowed, so a failed show leaves no dialog and
				// reports no error.
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
		}
    }
}
