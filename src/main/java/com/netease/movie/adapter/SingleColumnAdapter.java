/*
 * Drives a single-column filter list of districts and business areas in one of two modes chosen by
 * isGroup. In group mode entries are judged by getGroupCount, otherwise by getCinemaCount. setData
 * drops entries whose count for the current mode is zero and puts a created BusinessArea labelled
 * "默认全部" first. getView binds District and BusinessArea rows and highlights the row at selectedIndex. A
 * click on a row updates selectedIndex and passes the tapped object to the FilterSelector, so
 * setSelector must be called before any row can be clicked.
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
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.BusinessArea;
import com.netease.movie.document.District;
import com.netease.movie.document.FilterSelector;

import java.util.ArrayList;

public class SingleColumnAdapter extends BaseAdapter implements View.OnClickListener {
	class Holder {
		public TextView leftTextView;
		public TextView rightTextView;
		public LinearLayout layoutLeft;
		public LinearLayout layoutRight;
	}

	/**
	 * Holds District and BusinessArea objects mixed together, hence the Object element type.
	 */
	private ArrayList<Object> mData = new ArrayList<Object>();
	private boolean isGroup = false;

	private Drawable mDrawableRight;
	private FilterSelector selector;
	/**
	 * Position of the highlighted row. setData resets it to 0, which is the created "all" entry
	 * whenever the list is non-empty, and nothingSelected sets it to -1.
	 */
	private int selectedIndex = 0;
	private Context mContext;
	private ListView mHost;

	public void setSelector(FilterSelector s) {
		this.selector = s;
	}

	public SingleColumnAdapter(Context context, ListView list, boolean isGroup) {
		this.mHost = list;
		this.isGroup = isGroup;
		this.mContext = context;
		mDrawableRight = context.getResources().getDrawable(
				R.drawable.icon_right);
	}

	public void setData(ArrayList<?> data) {
		mData.clear();
		notifyDataSetInvalidated();
		// 过滤掉团购或排期数为0的项
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Object item = data.get(i);
				if (item instanceof District) {
					District district = (District) item;
					// Example: in group mode, a district with group count 0 and cinema count 5 is
					// dropped; in cinema mode it is kept.
					if ((isGroup && district.getGroupCount() > 0)
							|| (isGroup == false && district.getCinemaCount() > 0)) {
						mData.add(item);
					}
				} else if (item instanceof BusinessArea) {
					BusinessArea area = (BusinessArea) item;
					if ((isGroup && area.getGroupCount() > 0)
							|| (isGroup == false && area.getCinemaCount() > 0)) {
						mData.add(item);
					}
				}
			}
			// The "all" entry is added only when at least one item survived the filter, so an
			// empty result stays empty.
			if (mData.size() > 0) {
				BusinessArea ar = new BusinessArea();
				ar.setName("默认全部");
				mData.add(0, ar);
			}
		}
		selectedIndex = 0;
		notifyDataSetInvalidated();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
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
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		// An out-of-range position returns null instead of throwing; getView then binds nothing
		// for it.
		if (position < mData.size() && position >= 0) {
			result = mData.get(position);
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_adapter_double, null);
			holder.leftTextView = (TextView) convertView
					.findViewById(R.id.left);
			holder.rightTextView = (TextView) convertView
					.findViewById(R.id.right);
			// Only the left column of the two-column layout is used, so the right one is always
			// hidden.
			holder.rightTextView.setVisibility(View.GONE);
			holder.layoutLeft = (LinearLayout) convertView
					.findViewById(R.id.left_parent);
			holder.layoutRight = (LinearLayout) convertView
					.findViewById(R.id.right_parent);

			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}
		Object itemLeft = getItem(position);
		// District and BusinessArea items are bound here; other item types leave the row as it was.
		if (itemLeft instanceof BusinessArea) {
			BusinessArea districtLeft = (BusinessArea) itemLeft;

			setBusinessArea(districtLeft, holder, true, position);

		} else if (itemLeft instanceof District) {
			setDistrict((District) itemLeft, holder, position);
		}

		return convertView;
	}

	private void setDistrict(District district, Holder holder, int position) {
		TextView textView = holder.leftTextView;
		if (district.getCinemaCount() > 0 && isGroup == false) {
			textView.setText(district.getName() + " (" + district.getCinemaCount() + ")");
		} else if (district.getGroupCount() > 0 && isGroup == true) {
			textView.setText(district.getName() + " (" + district.getGroupCount() + ")");
		} else {
			textView.setText(district.getName());
		}
		holder.layoutLeft.setVisibility(View.VISIBLE);
		holder.layoutLeft.setOnClickListener(this);
		holder.layoutLeft.setTag(district);
		textView.setBackgroundColor(position == selectedIndex ? Color.BLACK : Color.TRANSPARENT);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				position == selectedIndex ? mDrawableRight : null, null);
	}

	private void setBusinessArea(BusinessArea area, Holder holder,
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
		if (area != null) {
			// The count shown matches the mode. For example, in cinema mode an area with 12
			// cinemas reads "Name (12)". With a zero count for the mode, only the name is shown.
			if (area.getCinemaCount() > 0 && isGroup == false) {
				textView.setText(area.getName() + " (" + area.getCinemaCount()
						+ ")");
			} else if (area.getGroupCount() > 0 && isGroup == true) {
				textView.setText(area.getName() + " (" + area.getGroupCount()
						+ ")");
			} else {
				textView.setText(area.getName());
			}

			textViewParent.setVisibility(View.VISIBLE);
			// The tag carries the bound object so onClick knows which item was tapped.
			textViewParent.setOnClickListener(this);
			textViewParent.setTag(area);
			if (position == selectedIndex) {
				textView.setBackgroundColor(Color.BLACK);
				// Clears any earlier drawables before setting the right arrow, because the row may
				// be a recycled one.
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
		// -1 matches no position, so no row is highlighted after the redraw.
		selectedIndex = -1;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			if (tag instanceof District) {
				District district = (District) tag;
				// contains and indexOf rely on equals. If the object is not found, selectedIndex
				// stays as it was, but the selector is still notified, and selector must not be
				// null.
				if (mData.contains(district)) {
					selectedIndex = mData.indexOf(district);
				}
				selector.onDistrictSelected(district);
			} else if (tag instanceof BusinessArea) {
				BusinessArea area = (BusinessArea) tag;
				if (mData.contains(area)) {
					selectedIndex = mData.indexOf(area);
				}
				selector.onBusinessAreaSelected(area);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * A District is matched by id and a BusinessArea by name; if several match, the last one wins.
	 * Only the BusinessArea branch also scrolls the host list to the match. If nothing matches,
	 * the previous selectedIndex is kept.
	 */
	public void setSelectedObject(Object tag) {
		if (tag instanceof District) {
			District district = (District) tag;
			for (int i = 0; i < mData.size(); i++) {
				Object item = mData.get(i);
				if (item instanceof District) {
					District itemDistrict = (District) item;
					if (itemDistrict.getId().equals(district.getId())) {
						selectedIndex = i;
					}

				}
			}
			notifyDataSetChanged();
		} else if (tag instanceof BusinessArea) {
			BusinessArea area = (BusinessArea) tag;
			for (int i = 0; i < mData.size(); i++) {
				Object item = mData.get(i);
				if (item instanceof BusinessArea) {
					BusinessArea itemArea = (BusinessArea) item;
					if (itemArea.getName().equals(area.getName())) {
						selectedIndex = i;
					}

				}
			}
			mHost.setSelection(selectedIndex);
			notifyDataSetChanged();
		}
	}

	/**
	 * The index is not checked; a value outside 0..getCount()-1 highlights no row.
	 */
	public void setSelectedObject(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}
}
