/*
 * Keeps the editor's remaining-character counter current. onTextChanged stores 130 minus the text
 * length in the activity. afterTextChanged shows that number as HTML, in green while within the
 * limit, or as a red overflow count once the number goes negative.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 微博字数统计
 */
public final class WordCountTextWatcher implements TextWatcher {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建WordCountTextWatcher实例
     *
     * @param activity 微博编辑Activity
     */
    public WordCountTextWatcher(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() < 0) {
            return;
        }
        // Example: 125 characters leave 5; 140 characters leave -10.
        WeiboContentEditActivity.setRemainCount(activity, 130 - s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text;
        if (WeiboContentEditActivity.getRemainCount(activity) < 0) {
            // Math.abs turns -10 into an overflow count of 10, shown in red.
            text = "已超出<font color=\"#FF0000\">" + Math.abs(
                    WeiboContentEditActivity.getRemainCount(activity)) + "</font>个字";
        } else {
            text = "还可以输入<font color=\"#5fc13d\">" + WeiboContentEditActivity.getRemainCount(
                    activity) + "</font>个字";
        }
        WeiboContentEditActivity.getRemainCountView(activity).setText(Html.fromHtml(text));
    }

}
