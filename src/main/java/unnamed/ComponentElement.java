/*
 * Element group for a named component, configured from JSON with a visibility flag and an optional
 * background image. render shows or hides the target view group and, when an image is set, loads
 * it as that group's background through ComponentBackgroundTarget.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.json.JSONObject;

public final class ComponentElement extends ElementGroup
{
    private boolean display;
    private String image;
    private String name;

    protected ComponentElement()
    {
    }

    @Override
    protected final int getLayoutId()
    {
        return ResourceUtils.getResourceId("mini_ui_component", "layout");
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final void parseAttributes(JSONObject jsonobject)
    {
        super.parseAttributes(jsonobject);
        image = jsonobject.optString("image");
        name = jsonobject.optString("name");
        // A missing "display" key defaults to true, so components are shown unless told otherwise.
        display = jsonobject.optBoolean("display", true);
    }

    @Override
    public final void render(ViewGroup viewgroup, Activity activity)
    {
        int i;
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden component also gives up its layout
        // space.
        if(display)
            i = 0;
        else
            i = 8;
        viewgroup.setVisibility(i);
        if(!TextUtils.isEmpty(image))
            DialogHelper.loadImage(image, new ComponentBackgroundTarget(this, viewgroup));
    }

    @Override
    public final void reset()
    {
        super.reset();
    }
}
