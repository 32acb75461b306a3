/*
 * Shows a filtered list of District or BusinessArea entries two per row, for picking a location
 * filter. setData keeps only entries with a nonzero count, which is the group count or the cinema
 * count depending on isGroup. It then puts a synthetic "默认全部" District in front and resets the
 * selection to it. getView maps row n to entries 2n and 2n+1 and binds each half with setDistrict
 * or setBusinessArea, which also highlight the half whose index equals selectedIndex. A tap
 * reports the entry to the FilterSelector, so setSelector must be called before any tap;
 * setSelectedObject and nothingSelected move the highlight from outside.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.BusinessArea;
import com.netease.movie.document.District;
import com.netease.movie.document.FilterSelector;

import java.util.ArrayList;

public class DoubleColumnAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Raw list holding both District and BusinessArea entries. After a non-empty setData, index 0
     * is the synthetic District.
     */
    private ArrayList mData = new ArrayList();
    /**
     * This is an index into mData, not a row position. The value -1 means no half is highlighted.
     */
    private int selectedIndex = 0;
    /**
     * True counts and shows groups, false counts and shows cinemas. It is fixed at construction.
     */
    private boolean isGroup = false;
    /**
     * 数据过滤用
     */
    private FilterSelector selector;
    private Context mContext;

    public void setSelector(FilterSelector selector) {
        this.selector = selector;
    }

    public DoubleColumnAdapter(Context context, boolean isGroup) {
        this.isGroup = isGroup;
        mContext = context;
        // Loaded once here and shared by every highlighted half.
        mDrawableRight = mContext.getResources().getDrawable(R.drawable.icon_right);
    }

    public void setData(ArrayList<?> list) {
        mData.clear();
        notifyDataSetInvalidated();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Object object = list.get(i);
                if (object instanceof District) {
                    District district = (District) object;
                    // An entry is kept only if the count for the current mode is above zero.
                    // Objects of any other type are dropped without notice.
                    if (isGroup && district.getGroupCount() > 0
                            || (!isGroup && district.getCinemaCount() > 0)) {
                        mData.add(object);
                    }
                } else if (object instanceof BusinessArea) {
                    BusinessArea businessArea = (BusinessArea) object;
                    if (isGroup && businessArea.getGroupCount() > 0
                            || (!isGroup && businessArea.getCinemaCount() > 0)) {
                        mData.add(object);
                    }
                }
            }
            // The "all" entry is added only when something survived the filter, so input with no
            // counts leaves the adapter completely empty.
            if (mData.size() > 0) {
                District dit = new District();
                dit.setName("默认全部");
                mData.add(0, dit);
            }
        }
        // The selection returns to index 0, which is the "all" entry when the list is not empty.
        selectedIndex = 0;
        notifyDataSetInvalidated();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        int count = mData.size();
        // Two entries go in each row, rounded up. For example, 5 entries give ceil(2.5) = 3 rows,
        // and the last row has only a left half.
        return (int) Math.ceil(count / 2f);
    }

    @Override
    public Object getItem(int position) {
        // The argument is an index into mData, not a row position. An out-of-range index returns
        // null, which is how an odd final row gets a null right entry.
        Object object = null;
        if (position < mData.size() && position >= 0) {
            object = mData.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private Drawable mDrawableRight;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_adapter_double, null);
            holder.leftTextView = (TextView) convertView
                    .findViewById(R.id.left);
            holder.rightTextView = (TextView) convertView
                    .findViewById(R.id.right);
            holder.layoutLeft = (LinearLayout) convertView
                    .findViewById(R.id.left_parent);
            holder.layoutRight = (LinearLayout) convertView
                    .findViewById(R.id.right_parent);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Row 2 reads entries 4 and 5. The type of the left entry decides which binder runs for
        // the left half, and the right half is bound according to its own type.
        Object objectLeft = getItem(2 * position);
        Object objectRight = getItem(2 * position + 1);
        if (objectLeft instanceof District) {
            District leftDistrict = (District) objectLeft;
            setDistrict(leftDistrict, holder, true, position);
            if (objectRight instanceof BusinessArea) {
                setBusinessArea((BusinessArea) objectRight, holder, false, position);
            } else {
                setDistrict((District) objectRight, holder, false, position);
            }
        } else if (objectLeft instanceof BusinessArea) {
            BusinessArea leftArea = (BusinessArea) objectLeft;
            BusinessArea rightArea = (BusinessArea) objectRight;
            setBusinessArea(leftArea, holder, true, position);
            setBusinessArea(rightArea, holder, false, position);
        }
        return convertView;
    }

    /**
     * Fills one half of a row. A null district makes the half INVISIBLE rather than GONE, so it
     * keeps its space and the left half keeps its width.
     */
    private void setDistrict(District district, Holder holder, boolean isLeft,
                             int position) {
        TextView textView = null;
        if (isLeft) {
            textView = holder.leftTextView;
        } else {
            textView = holder.rightTextView;
        }
        LinearLayout textViewParent = null;
        if (isLeft) {
            textViewParent = holder.layoutLeft;
        } else {
            textViewParent = holder.layoutRight;
        }
        if (district != null) {
            // The count is appended in brackets only when the count for the current mode is
            // positive.
            if (isGroup && district.getGroupCount() > 0) {
                textView.setText(district.getName() + "("
                        + district.getGroupCount() + ")");
            } else if (!isGroup && district.getCinemaCount() > 0) {
                textView.setText(district.getName() + "("
                        + district.getCinemaCount() + ")");
            } else {
                textView.setText(district.getName());
            }
            textViewParent.setVisibility(View.VISIBLE);
            textViewParent.setOnClickListener(this);
            // The entry itself is stored as the tag, so onClick can tell which entry was tapped.
            textViewParent.setTag(district);

            // A half's entry index is 2 × row, plus 1 for the right side. For example, row 1's
            // right half is index 3, and it gets the black background and right arrow only when
            // selectedIndex is 3.
            if ((2 * position + (isLeft ? 0 : 1)) == selectedIndex) {
                textView.setBackgroundColor(Color.BLACK);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mDrawableRight, null);
            } else {
                // An unselected half has its background and arrow cleared, since the recycled view
                // may have been highlighted before.
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        } else {
            textViewParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same layout logic as setDistrict. The count for the current mode decides whether a
     * count is shown, while isGroup decides which number is shown.
     */
    private void setBusinessArea(BusinessArea businessArea, Holder holder,
                                 boolean isLeft, int position) {
        TextView textView = null;
        if (isLeft) {
            textView = holder.leftTextView;
        } else {
            textView = holder.rightTextView;
        }
        LinearLayout textViewParent = null;
        if (isLeft) {
            textViewParent = holder.layoutLeft;
        } else {
            textViewParent = holder.layoutRight;
        }
        if (businessArea != null) {
            if ((isGroup ? businessArea.getGroupCount() : businessArea.getCinemaCount()) > 0) {
                if (isGroup) {
                    textView.setText(businessArea.getName() + " ("
                            + businessArea.getGroupCount() + ")");
                } else {
                    textView.setText(businessArea.getName() + " ("
                            + businessArea.getCinemaCount() + ")");
                }

            } else {
                textView.setText(businessArea.getName());
            }
            textViewParent.setVisibility(View.VISIBLE);
            textViewParent.setOnClickListener(this);
            textViewParent.setTag(businessArea);

            if ((2 * position + (isLeft ? 0 : 1)) == selectedIndex) {
                textView.setBackgroundColor(Color.BLACK);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mDrawableRight, null);
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        } else {
            textViewParent.setVisibility(View.INVISIBLE);
        }
    }

    public void nothingSelected() {
        // The value -1 matches no entry index, so every half is drawn unhighlighted.
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the entry set at bind time. If indexOf finds no equal entry in mData, the
        // highlight stays where it was, but the selector is still told about the tap.
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof District) {
                District district = (District) tag;
                if (mData.contains(district)) {
                    selectedIndex = mData.indexOf(district);
                }
                selector.onDistrictSelected(district);
            } else if (tag instanceof BusinessArea) {
                BusinessArea businessArea = (BusinessArea) tag;
                if (mData.contains(businessArea)) {
                    selectedIndex = mData.indexOf(businessArea);
                }
                selector.onBusinessAreaSelected(businessArea);
            }
            // Redraws all rows so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged();
        }
    }

    /**
     * A District is matched by id and a BusinessArea by name. With several matches the last one
     * wins; with none, selectedIndex is unchanged. The District loop casts every entry to
     * District.
     */
    public void setSelectedObject(Object object) {
        if (object instanceof District) {
            District district = (District) object;

            for (int i = 0; i < mData.size(); i++) {
                District entry = (District) mData.get(i);
                if (entry.getId().equals(district.getId())) {
                    selectedIndex = i;
                }
            }
            notifyDataSetChanged();
        } else if (object instanceof BusinessArea) {
            BusinessArea businessArea = (BusinessArea) object;

            for (int i = 0; i < mData.size(); i++) {
                // the first entry is the "all" District added by setData
                Object entry = mData.get(i);
                if (!(entry instanceof BusinessArea)) {
                    continue;
                }
                BusinessArea entryArea = (BusinessArea) entry;
                if (entryArea.getName().equals(businessArea.getName())) {
                    selectedIndex = i;
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * The index refers to mData, so 0 selects the "all" entry. There is no range check here.
     */
    public void setSelectedObject(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of both halves of one row, kept in the row's tag.
     */
    class Holder {
        public TextView leftTextView;
        public TextView rightTextView;
        public LinearLayout layoutLeft;
        public LinearLayout layoutRight;
    }
}
