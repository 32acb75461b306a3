/*
 * Builds an alert dialog from a rendered JSON form and passes it to the form callback. parseForm
 * lets the base class parse first, dispatches any "onload" actions at once, then stores the title,
 * the content and FormButtons read from the "button" array. show then picks a one-button dialog, a
 * two-button dialog or a list dialog by the number of buttons kept. Those fields are the only link
 * between the two calls, so parseForm must run before show.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlertForm extends BaseForm {
    private String title;
    private String content;
    /**
     * Empty by default, so show still works for a form that has no "button" array.
     */
    private List buttons = new ArrayList();
    
    protected AlertForm(ActivityContext context) {
        super(context);
    }

    @Override
    protected final boolean isDismissible() {
        return true;
    }

    @Override
    protected final boolean handlesAction(Action action) {
        return true;
    }

    @Override
    public final void parseForm(JSONObject form) throws AppErrorException {
        super.parseForm(form);
        JSONObject alertForm = form.optJSONObject("form");
        if (alertForm != null) {
            // Onload actions are dispatched during parsing, before the title, content and buttons
            // are read.
            MenuItem parse = MenuItem.parse(alertForm, "onload");
            if (parse != null) {
                this.fireActions(this, Action.parse(parse));
            }
            this.title = alertForm.optString("title");
            this.content = alertForm.optString("content");
            JSONArray buttons = alertForm.optJSONArray("button");
            if (buttons != null) {
                int length = buttons.length();
                this.buttons = new ArrayList(length);
                for (int i = 0; i < length; ++i) {
                    JSONObject button_contents = buttons.optJSONObject(i);
                    FormButton formButton = new FormButton(this);
                    // Entries without "text" are dropped, so the list can be shorter than the
                    // array; a button with no "action" keeps a null action.
                    if (button_contents.has("text")) {
                        formButton.text = button_contents.optString("text");
                        if (button_contents.has("action")) {
                            formButton.action = Action.parse(MenuItem.parse(button_contents, "action"));
                        }
                        String content_str = button_contents.optString("content");
                        // A "confirm" button goes to the front and every other button is appended
                        // in array order; example: [cancel, ok, confirm] becomes [confirm, cancel,
                        // ok].
                        if (TextUtils.equals(content_str, "confirm")) {
                            this.buttons.add(0, formButton);
                        } else if (TextUtils.equals(content_str, "cancel")) {
                            this.buttons.add(formButton);
                        } else {
                            this.buttons.add(formButton);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void show(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        // Nothing is shown when content is empty, whatever the buttons.
        if (!TextUtils.isEmpty(this.content)) {
            WindowState currentWindow = this.animationHost.getCurrentWindow();
            // Code 4 is passed to DialogHelper.show only when the current window is an
            // IdleWindowState whose idle flag is false.
            if (currentWindow instanceof IdleWindowState && !((IdleWindowState) currentWindow).idle) {
                DialogHelper.show(activity, 4);
            }
            // buttons stays empty when the form had no "button" array, so such a form goes to the
            // list dialog.
            if (this.buttons.size() == 1) {
                FormButton first_button = (FormButton) this.buttons.get(0);
                this.formCallback.showDialog(this.title, this.content, first_button.text, first_button.action, "", null);
            } else if (this.buttons.size() == 2) {
                FormButton first_button = (FormButton) this.buttons.get(0);
                FormButton second_button = (FormButton) this.buttons.get(1);
                this.formCallback.showDialog(this.title, this.content, first_button.text, first_button.action, second_button.text,
                        second_button.action);
            } else {
                this.formCallback.showDialogList(this.title, this.content, this.buttons);
            }
        }
    }

    @Override
    protected final JSONObject getExtra() {
        return null;
    }
}
