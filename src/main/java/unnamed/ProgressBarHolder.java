/*
 * Holds the progress_parent view from the given group, which ActivityWebViewClient shows and hides
 * around page loads. The view must be a LinearLayout, or the cast throws.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.webkit.BaseWebViewActivity;
import com.netease.movie.R;

public final class ProgressBarHolder {
    final BaseWebViewActivity activity;
    LinearLayout progressParent;

    public ProgressBarHolder(BaseWebViewActivity baseWebViewActivity, ViewGroup viewGroup) {
        this.activity = baseWebViewActivity;
        this.progressParent = (LinearLayout) viewGroup.findViewById(R.id.progress_parent);
    }
}
