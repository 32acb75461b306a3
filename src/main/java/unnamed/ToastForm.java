/*
 * A form that turns rendered JSON into a toast. parseForm reads visibility and the ajax flag, then
 * takes the text, and optionally an image name, from the first block's value list. show fires the
 * onload actions, shows a plain or custom toast, and dispatches an OnResume event with the text
 * when the config enables it. Back closes the navigator on the last window and otherwise navigates
 * to the previous window.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.test.ui.core.EventObject;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ToastForm extends BaseForm {
    /**
     * Zero means no image; show uses that to choose the plain toast.
     */
    private int imageResId;
    String text;
    String visibility;
    /**
     * An ajax form never shows a toast, though its onload actions still fire.
     */
    boolean ajax = false;

    protected ToastForm(ActivityContext context) {
        super(context);
    }

    @Override
    protected final boolean handlesAction(Action action) {
        return true;
    }
    
    @Override
    protected final boolean isDismissible() {
        return true;
    }

    @Override
    public final void parseForm(JSONObject render_result) throws AppErrorException {
        super.parseForm(render_result);
        JSONObject form_component = render_result.optJSONObject("form");
        this.visibility = form_component.optString("visibility");
        this.ajax = form_component.optBoolean("ajax");
        if (form_component.has("blocks")) {
            JSONArray blocks = form_component.optJSONArray("blocks");
            JSONObject first_block = blocks.optJSONObject(0);
            if (first_block != null) {
                JSONArray elements = first_block.optJSONArray("value");
                if (elements != null) {
                    JSONObject first_element = elements.optJSONObject(0);
                    if (first_element != null) {
                        // When the first element is a "component", its own value array replaces
                        // the list, so the toast content can sit one level deeper.
                        if (TextUtils.equals("component", first_element.optString("type"))) {
                            elements = first_element.optJSONArray("value");
                        }
                        if (elements != null) {
                            JSONObject image;
                            JSONObject texts;
                            // With two or more entries the first supplies the image and the second
                            // the text; a single entry supplies text only. Example:
                            // [{image:"a"},{text:"Paid"}] gives text "Paid" and image name "a",
                            // while [{text:"Paid"}] gives only the text.
                            if (elements.length() > 1) {
                                image = elements.optJSONObject(0);
                                texts = elements.optJSONObject(1);
                            } else {
                                image = null;
                                texts = elements.optJSONObject(0);
                            }
                            String room_text = null;
                            if (texts != null) {
                                this.text = texts.optString("text");
                            }
                            if (image != null) {
                                room_text = image.optString("image");
                            }
                            // The id comes from DialogHelper; an empty name leaves imageResId at
                            // zero.
                            if (!TextUtils.isEmpty(room_text)) {
                                this.imageResId = DialogHelper.getImageResId(room_text);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void show(Activity activity, ViewGroup viewGroup) {
        MenuItem on_load;
        this.activity = activity;
        on_load = this.getOnLoad();
        if (on_load != null) {
            this.fireActions(this, Action.parse(on_load));
        }
        // A hidden or ajax form, or one with empty text, skips the toast but still reaches the
        // event dispatch below.
        if (!TextUtils.equals("hidden", this.visibility) && !this.ajax && !TextUtils.isEmpty(this.text)) {
            if (this.imageResId == 0) {
                ToastUtil.show(activity, this.text);
            } else {
                // Custom toast: icon and text go into the inflated layout, whose background alpha
                // of 192 out of 255 makes it about 75% opaque, centered and shown for the long
                // duration.
                int current_image_id = this.imageResId;
                String current_text = this.text;
                int resId = ResourceUtils.getResourceId("mini_ui_custom_toast", "layout");
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View layout = layoutInflater.inflate(resId, null);
                ImageView imageView = (ImageView) layout.findViewById(ResourceUtils.getResourceId("mini_toast_icon", "id"));
                imageView.setImageResource(current_image_id);
                ((TextView) layout.findViewById(ResourceUtils.getResourceId("mini_toast_text", "id"))).setText(current_text);
                layout.getBackground().setAlpha(192);
                Toast toast = new Toast(activity.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }
        // Exceptions from dispatch are caught and printed so they do not propagate out of show.
        if (AppEnv.getInstance().config.isEnabled()) {
            try {
                EventDispatcher.getInstance().dispatch(EventObject.OnResume, activity, "toast", this.text, super.viewIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public final boolean handleEvent(Object target, ActionEvent event) {
        boolean result = false;
        if (event != null) {
            // On the last window Back closes the navigator and returns false; otherwise it returns
            // whatever navigate to the previous window returns.
            switch (event.action) {
                case Back:
                    if (this.isLastWindow()) {
                        this.animationHost.getNavigator().close();
                    } else {
                        result = this.animationHost.getNavigator().navigate(WindowTarget.PrevWindow);
                    }
                    break;
                default:
                    result = super.handleEvent(target, event);;
            }            
        } else {
            // A null event is reported as unhandled.
            result = false;
        }
        return result;
    }

    @Override
    public final JSONObject getExtra() {
        return null;
    }

    @Override
    public final void release() {
        super.release();
    }

}
