/*
 * A form that shows only a toast message. parseForm reads "msg" from the form object, or from its
 * "params" object when there is no top-level "msg". show clears the window background and the
 * given view group before showing the toast. It consumes every event, closing the host's navigator
 * on Exit.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageForm extends BaseForm {
    private String message;
    /**
     * Kept here so handleEvent can reach the navigator through it.
     */
    private ActivityContext host;

    protected MessageForm(ActivityContext host) {
        super(host);
        this.host = host;
    }

    @Override
    protected final boolean handlesAction(Action action) {
        return false;
    }

    @Override
    protected final boolean ignoresAction(Action action) {
        return false;
    }
    
    @Override
    protected final boolean isDismissible() {
        return false;
    }

    /**
     * Unlike the other forms shown here, this does not call super.parseForm, so base parsing is
     * skipped.
     */
    @Override
    public final void parseForm(JSONObject render_result) {
        JSONObject form_data = render_result.optJSONObject("form");
        
        if (form_data.has("msg")) {
            this.message = form_data.optString("msg");
        } else if (form_data.has("params")) {
            try {
                JSONObject params = form_data.getJSONObject("params");
                if (params.has("msg")) {
                    this.message = params.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean handleEvent(Object target, ActionEvent event) {
        if (event != null && event.action == Action.Exit) {
            this.host.getNavigator().close();
        }
        // Returns true for every event, null included, so nothing falls through to the base class.
        return true;
    }

    @Override
    public final void show(Activity activity, ViewGroup viewGroup) {
        Window activityWindow = activity.getWindow();
        activityWindow.setBackgroundDrawable(null);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        ToastUtil.show(activity, this.message);
    }

    @Override
    protected final JSONObject getExtra() {
        return null;
    }

    @Override
    public final void release() {
        super.release();
    }
}
