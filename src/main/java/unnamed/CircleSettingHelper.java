/*
 * Sends a circle-setting update to the server, and shows a toast when the server answers with a
 * non-success code. The two static fields are shared state that CircleUserInfoCallback reads: it
 * disposes the dialog and notifies the callback.
 */
package unnamed;

import android.content.Context;

import com.netease.movie.requests.UpdateUserCircleSettingRequest;
import com.netease.movie.view.LoadingDialog;

public final class CircleSettingHelper {
	public static void updateCircleSetting(Context context, final  String circleSetting) {
		new UpdateUserCircleSettingRequest(context, circleSetting).StartRequest(new ToastResponseListener(context));
	}
	public static CircleCallback callback;
	public static LoadingDialog loadingDialog;
}
