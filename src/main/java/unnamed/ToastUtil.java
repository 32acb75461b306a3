/*
 * Shows toasts either the standard way or with a custom padded TextView, chosen by useCustomToast.
 * Any failure in the custom path falls back to a standard toast.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.movie.R;

import java.lang.ref.WeakReference;

public final class ToastUtil {
	public static boolean useCustomToast = false;

	public static void showToast(Context context, String text, boolean isLong) {
		int duration = Toast.LENGTH_SHORT;
		if (isLong) {
			duration = Toast.LENGTH_LONG;
		}
		if (useCustomToast) {
			try {
				TextView textView = null;
				// The custom view is cached only through a weak reference, so it may be reclaimed
				// between toasts. When the reference is cleared, a new view is built.
				if (cachedToastView == null || cachedToastView.get() == null) {
					textView = new TextView(context);
					// Padding is 8 dp vertical and 15 dp horizontal, and the minimum height is 30
					// dp, converted to pixels for the current display.
					int vPadding = StringUtils.dpToPx(context, 8);
					int hPadding = StringUtils.dpToPx(context, 15);
					textView.setPadding(hPadding, vPadding, hPadding, vPadding);
					textView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					textView.setMinHeight(StringUtils.dpToPx(context, 30));
					textView.setText(text);
					textView.setTextColor(context.getResources().getColor(
							R.color.white));
					cachedToastView = new WeakReference<TextView>(textView);
				} else {
					textView = cachedToastView.get();
				}
				Toast toast = new Toast(context);
				// The text is set again here because a reused cached view still holds the previous
				// message.
				textView.setText(text);
				toast.setView(textView);
				toast.setDuration(duration);
				toast.show();
			} catch (Exception e) {
				Toast.makeText(context, text, duration).show();
			}
		} else {
			Toast.makeText(context, text, duration).show();
		}
	}

	public static void showLongToast(final Context context, final String text) {
		 showToast(context, text, true);
	}

	/**
	 * Cleared weak references count as missing, so the next custom toast rebuilds the view.
	 */
	private static WeakReference<TextView> cachedToastView = null;

}
