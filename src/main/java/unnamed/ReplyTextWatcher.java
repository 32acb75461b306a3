/*
 * Tracks how many characters are left under a limit of 300 as the reply text changes, and shows
 * either that count or the overrun as HTML-formatted text.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.netease.movie.activities.ReplyActivity;

public final class ReplyTextWatcher implements TextWatcher {
	final ReplyActivity activity;

	public ReplyTextWatcher(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		if ((text == null) || (text.length() < 0))
			return;
		// Stores the remainder, which goes negative past the limit: 280 characters store 20, and
		// 310 store -10.
		ReplyActivity.setMaxLength(this.activity, 300 - text.length());
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The TextWatcher contract calls this after onTextChanged, so the stored count is already
		// current; e.g. -10 shows an overrun of 10.
		if (ReplyActivity.getMaxLength(this.activity) < 0) {
			String overLimitMessage = "已超出<font color=\"#FF0000\">"
					+ Math.abs(ReplyActivity.getMaxLength(this.activity)) + "</font>个字";
			ReplyActivity.getRemainCountView(this.activity).setText(Html.fromHtml(overLimitMessage));
			return;
		}
		String remainingMessage = "还可以输入<font color=\"#5fc13d\">"
				+ ReplyActivity.getMaxLength(this.activity) + "</font>个字";
		ReplyActivity.getRemainCountView(this.activity).setText(Html.fromHtml(remainingMessage));
	}
}
