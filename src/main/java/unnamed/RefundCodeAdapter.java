/*
 * Shows a checkable list of refund codes. codes holds the strings by position, and checkedStates
 * maps each position to its checked flag. setCodes resets every flag to false, getView copies a
 * flag into the row's CheckBox, and getSelected and getUnselected split the codes by those flags.
 * checkedStates is static, so all instances share it and each constructor call replaces it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class RefundCodeAdapter extends BaseAdapter
{

    private Context context;
    private ArrayList<String> codes;
    /**
     * Keyed by list position, not by code; shared across instances and recreated whenever an
     * adapter is constructed.
     */
    private static HashMap<Integer, Boolean> checkedStates;

    /**
     * If codes A and C are selected this returns "A,C"; if none are selected it returns an empty
     * string.
     */
    public final String joinSelected()
    {
        return TextUtils.join(",", getSelected());
    }

    public final ArrayList<String> getSelected()
    {
        ArrayList selected = new ArrayList();
        // Each position below codes.size() needs a flag in the map, which setCodes puts there.
        for (int i = 0; i < codes.size(); i++)
        {
            if (checkedStates.get(Integer.valueOf(i)).booleanValue())
            {
                selected.add(codes.get(i));
            }
        }

        return selected;
    }

    public final ArrayList<String> getUnselected()
    {
        ArrayList unselected = new ArrayList();
        for (int i = 0; i < codes.size(); i++)
        {
            if (!checkedStates.get(Integer.valueOf(i)).booleanValue())
            {
                unselected.add(codes.get(i));
            }
        }

        return unselected;
    }

    public static HashMap<Integer, Boolean> getCheckedStates()
    {
        return checkedStates;
    }

    /**
     * A null or empty list leaves no codes. Flags left over from a longer earlier list stay in the
     * map but are not read, because the loops stop at codes.size().
     */
    public final void setCodes(ArrayList<String> newCodes)
    {
        codes.clear();
        if (newCodes != null && !newCodes.isEmpty())
        {
            codes.addAll(newCodes);
            for (int i = 0; i < codes.size(); i++)
            {
                checkedStates.put(Integer.valueOf(i), Boolean.valueOf(false));
            }

        }
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount()
    {
        return codes.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return codes.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        RefundItemHolder refunditemholder;
        if (view == null)
        {
            refunditemholder = new RefundItemHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.adapter_refund_item, viewgroup, false);
            refunditemholder.codeView = (TextView)view.findViewById(R.id.tv_code);
            refunditemholder.checkBox = (CheckBox)view.findViewById(R.id.checkbox);
            view.setTag(refunditemholder);
        } else
        {
            refunditemholder = (RefundItemHolder)view.getTag();
        }
        refunditemholder.codeView.setText(codes.get(i));
        // Rows are recycled, so the box state is set from the map on every bind instead of being
        // kept in the view.
        refunditemholder.checkBox.setChecked(checkedStates.get(Integer.valueOf(i)).booleanValue());
        // The CheckBox is also stored on the row view under the tag_type key, beside the holder
        // set as the plain tag.
        view.setTag(R.id.tag_type, refunditemholder.checkBox);
        return view;
    }

    public RefundCodeAdapter(Context ctx)
    {
        context = ctx;
        codes = new ArrayList();
        checkedStates = new HashMap();
    }
}
