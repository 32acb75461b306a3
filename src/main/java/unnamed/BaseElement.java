/*
 * Abstract base for renderable UI elements that are configured from JSON and report user actions
 * to a single listener. Subclasses supply view creation, naming, ids, validation and
 * serialization. Subclasses call fireAction, fireEvent or fireActions to pass events to whatever
 * listener setListener last stored.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.json.JSONObject;

import unnamed.Actions.Action;

public abstract class BaseElement implements Renderable
{
    protected ActionListener listener;
    String align;
    /**
     * False unless parseAttributes finds a style of exactly "cell".
     */
    boolean cellStyle = Boolean.FALSE;
    String verticalAlign;

    /**
     * Wraps the action in a new ActionEvent. Does nothing when no listener has been set, so firing
     * before setListener drops the event.
     */
    protected final void fireAction(Object source, Action action)
    {
        if (this.listener != null)
            this.listener.onAction(source, new ActionEvent(action));
    }

    protected final void fireEvent(Object source, ActionEvent event)
    {
        if (this.listener != null)
            this.listener.onAction(source, event);
    }

    /**
     * Fires the actions one at a time in array order, so listeners see them in the order they were
     * parsed.
     */
    protected final void fireActions(Object source, Action[] actions)
    {
        int i = actions.length;
        for (int j = 0; j < i; j++)
            fireAction(source, actions[j]);
    }

    public abstract Object createView(Activity activity, ViewGroup paramViewGroup, boolean paramBoolean);

    public abstract String getName();

    public abstract int getViewId();

    public final ActionListener getListener()
    {
        return this.listener;
    }

    public abstract boolean isValid();

    public abstract boolean isValueValid();

    public final void setListener(ActionListener paramActionListener)
    {
        this.listener = paramActionListener;
    }

    /**
     * With org.json, optString returns an empty string for a missing key, so align and
     * verticalAlign become "" rather than null when absent. TextUtils.equals is null-tolerant, and
     * any style other than "cell" clears cellStyle.
     */
    public void parseAttributes(JSONObject paramJSONObject)
    {
        this.cellStyle = TextUtils.equals("cell", paramJSONObject.optString("style"));
        this.align = paramJSONObject.optString("align");
        this.verticalAlign = paramJSONObject.optString("vertical-align");
    }
    
    public abstract JSONObject toJson();
    
	
}
