/*
 * Displays a styled text label from the mini_ui_label layout, set up from JSON. parse stores
 * alignment, encoding, shadow, decoration and semicolon-separated image and color lists in fields.
 * bindView then applies them to the inflated TextView in order: background, text, size, color,
 * shadow, gravity and decoration. toJson returns only the base JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public final class TextLabelElement extends FormElement {

    /**
     * Used by this class to keep track of the actual TextView object.
     */
    TextView textView;

    /**
     * Keeps the alignment of the text.
     */
    private String textAlign;

    /**
     * Keeps the value of the encoded flag.
     */
    private boolean encoded;

    /**
     * This flag will be set if the TextView has a shadow.
     */
    private boolean shadow = false;

    /**
     * The images which will be used as backgrounds.
     */
    private String[] images;

    /**
     * The different colors for the text.
     */
    private String[] colors;

    /**
     * The text decoration.
     */
    private String textDecoration;

    @Override
    protected final void bindView(Activity activity, View view) {
        this.textView = (TextView)view;

        if (this.images != null) {
            // Several images, for example a.png;b.png, build a StateListDrawable; a null result
            // leaves the background unchanged.
            if (this.images.length > 1) {
                StateListDrawable stateListDrawable = DialogHelper.createStateDrawable(activity, this.images);
                if (stateListDrawable != null) {
                    this.textView.setBackgroundDrawable(stateListDrawable);
                }
            } else if (this.images.length == 1) {
                DialogHelper.loadImage(this.image, new BackgroundLoadCallback(this));
            } else {
                // Reached when the image string held only separators: ";".split(";") yields an
                // empty array, so the background is cleared.
                this.textView.setBackgroundDrawable(null);
            }
        } else {
            // With no image key, the layout's background is removed.
            this.textView.setBackgroundDrawable(null);
        }

        if(this.text != null) {
            if(this.encoded == true) {
                try {
                    // Encoded text is URL-decoded as UTF-8 before HTML parsing, so a%20b shows as
                    // "a b". A malformed escape throws IllegalArgumentException, which is logged,
                    // and the text stays unset.
                    this.textView.setText(Html.fromHtml(URLDecoder.decode(this.text.toString(),
                                                                           "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(e);
                } catch (IllegalArgumentException e) {
                    ErrorLogger.log(e);
                }
            } else {
                this.textView.setText(Html.fromHtml(this.text));
            }
        }

        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

        // Two or more colors become a ColorStateList; with one color or none, the textColor field
        // decides instead.
        if (this.colors != null && this.colors.length > 1) {
            ColorStateList colorStateList = DialogHelper.createColorStateList(this.colors);
            if (colorStateList != null) {
                this.textView.setTextColor(colorStateList);
            }
        } else {
            if (!TextUtils.isEmpty(this.textColor)) {
                try {
                    this.textView.setTextColor(DialogHelper.parseColor(this.textColor));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else {
                // With no text color at all, the shadow is turned on even if the shadow key was
                // false.
                this.shadow = true;
            }

        }

        if(this.shadow == true) {
            DialogHelper.applyShadow(this.textView, activity.getResources().getColor
                    (ResourceUtils.getIdentifier("mini_text_shadow", "color")));
        }


        // A parseGravity result of 0 counts as unrecognised and keeps the layout's gravity.
        if (!TextUtils.isEmpty(this.textAlign)) {
            int i = DialogHelper.parseGravity(this.textAlign);
            if(i != 0) {
                this.textView.setGravity(i);
            }
        }

        // Only the exact values line-through and underline change the paint; any other value
        // leaves it as it is.
        if (TextUtils.equals(this.textDecoration, "line-through")) {
            this.textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (TextUtils.equals(this.textDecoration, "underline")) {
            this.textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public final void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        this.encoded = false;
        // optString returns an empty string for absent keys, which bindView treats as unset.
        this.textAlign = jsonObject.optString("text-align");
        this.encoded = jsonObject.optBoolean("encoded");
        // Shadow is read as a string, so only a case-insensitive "true" enables it; a JSON boolean
        // true also works, because optString converts it to "true".
        this.shadow = Boolean.parseBoolean(jsonObject.optString("shadow"));

        String photo = jsonObject.optString("image");

        String color = jsonObject.optString("color");

        if(!TextUtils.isEmpty(photo)) {
            // Splitting on semicolons, a single name gives a one-element array and a single image
            // load.
            this.images = photo.split(";");
        }

        if(!TextUtils.isEmpty(color)) {
            this.colors = color.split(";");
        }

        this.textDecoration = jsonObject.optString("text-decoration");
    }

    @Override
    protected final int getLayoutId() {
        return ResourceUtils.getIdentifier("mini_ui_label", "layout");
    }

    @Override
    public final int getViewId() {
        int i = 0;
        ViewUtils.ensureId(this.textView);
        if (this.textView != null) {
            i = this.textView.getId();
        }
        return i;
    }

    @Override
    public final JSONObject toJson() {
        return createBaseJson();
    }

    @Override
    public final void destroy() {
        super.destroy();
    }
}
