/*
 * Checkbox form element that sizes its square check box to the line height of its text size and
 * pre-checks it from the value. It reports changes as ValueChanged actions. Validation requires a
 * checked box only when the box is required, bound and visible. Serialization adds the key only
 * when the box is checked.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.mini.widget.CustomCheckbox;

import org.json.JSONObject;

public final class CheckboxElement extends FormElement
{
    private CustomCheckbox checkBox;
    private boolean disabled;
    private boolean required;

    /**
     * parseAttributes overwrites both defaults, and optBoolean yields false for absent keys, so
     * "must" has to be present for required to stay true.
     */
    protected CheckboxElement()
    {
        required = Boolean.TRUE;
        disabled = Boolean.FALSE;
    }

    @Override
    protected final void bindView(Activity activity, View view)
    {
        checkBox = (CustomCheckbox)view;
        android.view.ViewGroup.LayoutParams layoutparams = checkBox.getLayoutParams();
        // A textSize that is 0 or negative falls back to 12.
        float f = textSize;
        float i;
        if((double)(f - 0F) > 0.0D)
            i = f;
        else
            i = 12F;
        Paint paint = new Paint();
        paint.setTextSize(DialogHelper.density(activity) * i);
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text height in pixels, truncated
        // to an int. For example, a density of 2 and size 12 give a 24 px paint, and the box width
        // and height both get that line height.
        int j = (int)(fontmetrics.descent - fontmetrics.ascent);
        layoutparams.width = j;
        layoutparams.height = j;
        Drawable drawable = activity.getResources().getDrawable(ResourceUtils.getResourceId("mini_ui_check_mark", "drawable"));
        checkBox.setCheckMark(drawable);
        if(value != null)
        {
            // Only a value whose string form is exactly "true" pre-checks the box.
            if("true".equals(value.toString()))
                checkBox.check();
        }
        checkBox.setEnabled(!disabled);
        checkBox.setOnChangeListener(new CheckboxChangeListener(this));
    }

    @Override
    protected final int getLayoutId()
    {
        return ResourceUtils.getResourceId("mini_ui_checkbox", "layout");
    }

    @Override
    public final int getViewId()
    {
    	View view = checkBox;
    	ViewUtils.check(view);
    	if(view != null)
        return view.getId();
    	else
    	return 0;
    }

    @Override
    public final boolean isValid()
    {
        // An unbound or hidden box, or one that is not required, always passes.
        if(!required || checkBox == null || !visible)
            return true;
        return required && checkBox.isChecked();
    }

    @Override
    public final boolean isValueValid()
    {
        return isValid();
    }

    @Override
    public final void parseAttributes(JSONObject jsonobject)
    {
        super.parseAttributes(jsonobject);
        disabled = jsonobject.optBoolean("disable");
        required = jsonobject.optBoolean("must");
    }

    @Override
    public final JSONObject toJson()
    {
        JSONObject jsonobject = baseJson();
        // An unchecked box adds nothing under key, so the absence of the key means unchecked. A
        // checked box stores the string "true".
        if(checkBox != null && checkBox.isChecked())
            try
            {
                jsonobject.put(key, String.valueOf(checkBox.isChecked()));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        return jsonobject;
    }

    @Override
    public final void reset()
    {
        super.reset();
        // Drops the view so isValid treats the element as unbound until it is bound again.
        checkBox = null;
    }
}
