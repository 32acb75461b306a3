/*
 * Drop-down form element with an optional label. bindView reads the element's value as a JSON
 * object whose keys become the displayed options and whose string values are kept in a map. toJson
 * looks up the selected option in that map and writes the mapped value under the element's key.
 * The label and spinner are found inside an inflated layout whose resource ids are resolved by
 * name.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ComboboxElement extends FormElement
{
    private Map items;
    private List options;
    private String label;
    private Spinner spinner;

    protected ComboboxElement()
    {
    }

    @Override
    protected final void bindView(Activity activity, View view)
    {
        LinearLayout linearlayout = (LinearLayout)view;
        spinner = (Spinner)linearlayout.findViewById(ResourceUtils.getResourceId("mini_combox_spinner", "id"));
        TextView textview = (TextView)linearlayout.findViewById(ResourceUtils.getResourceId("mini_combox_label", "id"));
        // An empty or null label hides the label view with GONE, so it takes no layout space.
        if(TextUtils.isEmpty(label))
        {
            textview.setVisibility(View.GONE);
        } else
        {
            textview.setVisibility(View.VISIBLE);
            textview.setText(label);
        }
        JSONObject jsonobject = value != null ? (JSONObject)value : null;
        if(jsonobject != null)
        {
            items = new HashMap();
            options = new ArrayList();
            String s;
            // Options follow the JSON object's key iteration order, and each key is both the
            // displayed text and the lookup key in items.
            for(Iterator iterator = jsonobject.keys(); iterator.hasNext(); options.add(s))
            {
                s = (String)iterator.next();
                items.put(s, jsonobject.optString(s));
            }

            // Item views use the named mini_ui_label layout, and the drop-down rows use the
            // platform's standard spinner item.
            ArrayAdapter arrayadapter = new ArrayAdapter(activity, ResourceUtils.getResourceId("mini_ui_label", "layout"), options);
            arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayadapter);
            // indexOf returns -1 when no option matches, and the spinner then keeps its default
            // selection.
            int i = value != null ? options.indexOf(value.toString()) : -1;
            if(i >= 0)
                spinner.setSelection(i);
        }
    }

    @Override
    protected final int getLayoutId()
    {
        return ResourceUtils.getResourceId("mini_ui_combobox", "layout");
    }

    @Override
    public final int getViewId()
    {
    	View view = spinner;
    	ViewUtils.check(view);
    	if(view != null)
        return view.getId();
    	else
    	return 0;
    }

    @Override
    public final void parseAttributes(JSONObject jsonobject)
    {
        super.parseAttributes(jsonobject);
        label = jsonobject.optString("label");
    }

    @Override
    public final JSONObject toJson()
    {
        JSONObject jsonobject = baseJson();
        try
        {
            // Writes the value mapped from the selected display key, not the key itself. For
            // example, {"A":"1"} with "A" selected puts "1".
            jsonobject.put(key, items.get(spinner.getSelectedItem()));
        }
        catch(JSONException jsonexception)
        {
            ErrorLogger.log(jsonexception);
        }
        return jsonobject;
    }

    @Override
    public final void reset()
    {
        super.reset();
        // Only the view and label are cleared. items and options stay until the next bindView with
        // a value replaces them.
        spinner = null;
        label = null;
    }
}
