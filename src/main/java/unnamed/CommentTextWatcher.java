/*
 * Keeps the comment's remaining-character count in step with typing, against a limit of 300
 * characters.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.netease.movie.activities.CommentEditActivity;

/**
 * 评论内容输入
 */
public final class CommentTextWatcher implements TextWatcher {

    final CommentEditActivity activity;

    public CommentTextWatcher(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() >= 0) {
            // The stored value is 300 minus the current length and goes negative past the limit;
            // for example 320 characters gives -20.
            CommentEditActivity.setMaxLength(activity, 300 - s.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A negative value is shown by its absolute value as exceeded in red, so -20 reads as 20
        // over; zero or more is shown as remaining in green.
        String text = CommentEditActivity.getMaxLength(activity) < 0
                ? "已超出<font color=\"#FF0000\">" + Math.abs(CommentEditActivity.getMaxLength(activity)) + "</font>个字"
                : "还可以输入<font color=\"#5fc13d\">" + CommentEditActivity.getMaxLength(activity) + "</font>个字";
        CommentEditActivity.getRemainCountText(activity).setText(Html.fromHtml(text));
    }
}
