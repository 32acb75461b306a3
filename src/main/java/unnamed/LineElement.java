/*
 * Inflates the mini_ui_line layout as a form element that adds nothing to form JSON and always
 * reports view id 0.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

public final class LineElement extends FormElement {
    @Override
    public final JSONObject toJson() {
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return ResourceUtils.getIdentifier("mini_ui_line", "layout");
    }

    @Override
    public final int getViewId() {
        return 0;
    }

    @Override
    protected final void bindView(Activity activity, View view) {
        // A null or empty image skips the load; otherwise ViewBackgroundCallback applies a loaded
        // resource id as the view's background.
        if (!TextUtils.isEmpty(this.image)) {
            DialogHelper.loadImage(this.image, new ViewBackgroundCallback(this, view));
        }

    }
}
