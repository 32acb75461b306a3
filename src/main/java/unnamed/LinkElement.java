/*
 * Shows a clickable text element from the mini_ui_link layout. bindView keeps the inflated
 * TextView, which getViewId and destroy depend on, and attaches a LinkClickListener to it. toJson
 * adds the element's value under its name.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkElement extends FormElement {

    /**
     * The actual textView which displays this visual component.
     */
    private TextView linkView = null;

    @Override
    protected final void bindView(Activity activity, View view) {
        this.linkView = (TextView)view;

        ViewGroup.LayoutParams layoutParams = this.linkView.getLayoutParams();
        if (layoutParams != null) {
            // Width becomes wrap-content, so the view is only as wide as its text; when there are
            // no layout params, nothing is changed.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if(this.text != null) {
            if(this.underline) {
                // Underlining uses HTML markup, so only this branch parses the text as HTML; for
                // example, Help becomes <u>Help</u>.
                this.linkView.setText(Html.fromHtml("<u>" + this.text + "</u>"));
            } else {
                this.linkView.setText(this.text);
            }
        }

        this.linkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        this.linkView.setOnClickListener(new LinkClickListener(this));
    }

    @Override
    public final void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    protected final int getLayoutId() {
        return ResourceUtils.getIdentifier("mini_ui_link", "layout");
    }

    @Override
    public final int getViewId() {
        int i = 0;
        // Before bindView or after destroy the view is null and 0 is returned; otherwise an id is
        // ensured first, so getId returns a real id.
        if (this.linkView != null) {
            ViewUtils.ensureId(this.linkView);
            i = this.linkView.getId();
        }
        return i;
    }


    @Override
    public final JSONObject toJson() {
        JSONObject json = createBaseJson();
        try {
            // Null or empty values are left out, so only the base JSON is returned.
            if(this.value != null && !TextUtils.isEmpty(this.value.toString())) {
                json.put(name, this.value.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Afterwards getViewId returns 0.
        this.linkView = null;
    }
}
