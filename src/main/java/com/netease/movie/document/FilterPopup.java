/*
 * Builds and drives a drop-down filter with two side-by-side lists: districts and their business
 * areas in business-area mode, or lines and their stations in subway mode, with the type field
 * recording the mode. prepareDate copies the current city's districts, areas and lines from
 * MovieDataManager and should run before popupBizAreaList or popupSubWayList. Those methods fill
 * the adapters, show the window and add the letter overlay, then let checkEmpty hide tabs that
 * lack data. A left-list click refills the right list. A right-list click passes the row to the
 * OnFilterItemClickListener and dismisses the window.
 */
package com.netease.movie.document;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizArea;
import com.netease.movie.requests.CityBaseInfoRequest.CCDistrict;
import com.netease.movie.requests.CityBaseInfoRequest.CityBaseResponse;
import com.netease.movie.view.CitySearchBar;
import com.netease.movie.view.CustomPopupWindow;
import com.netease.movie.view.CustomPopupWindow.PopupWindowEventListener;
import com.netease.movie.view.TitleListView;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.MovieDataManager;
import unnamed.StringUtils;

public class FilterPopup implements View.OnClickListener {

	public final static int TYPE_BUSINESS_AREA = 1000;
	public final static int TYPE_SUBWAY_LINE = 1001;
	/**
	 * Current mode; it persists between openings, so popupBizAreaList reopens in subway mode if
	 * that mode was used last, and clear resets it.
	 */
	int type = TYPE_BUSINESS_AREA;

	public ArrayList<BusinessArea.RelationShip> mRelations;
	public ArrayList<CityBaseInfoRequest.CCBizArea> mBusinessAreaList;
	/**
	 * Unfiltered copy of all business areas; the right list is filled from it for the all-areas
	 * district, and the search bar refills mBusinessAreaList from it.
	 */
	public ArrayList<CityBaseInfoRequest.CCBizArea> mBusinessAreaListTotal;
	/**
	 * Districts as copied by prepareDate, with the all-areas summary at index 0.
	 */
	ArrayList<CityBaseInfoRequest.CCDistrict> mDistrictList = new ArrayList<CityBaseInfoRequest.CCDistrict>();

	public ArrayList<SubWayLineItem> mSubWayList;

	public ArrayList<SubWayLineItem.SubwayRelationShip> mSubWayRelation;

	/**
	 * Group count shown on the all-areas district row; prepareDate reads it, so it must be set
	 * before that call.
	 */
	public int grouponCount;

	CustomPopupWindow popupWindow;
	private LinearLayout popupLayout;
	private RelativeLayout layout_list_tabs;
	private LinearLayout layoutListPanel;
	private TextView tvLeft;
	private TextView tvRight;
	CitySearchBar mBar;

	TitleListView listViewLeft;
	ListView listViewRight;
	FilterPopup$BizAreaAdapter mBizAreaAdapter;
	FilterPopup$DistrictAdapter mDistrictAdapter;
	FilterPopup$LineAdapter mLineAdapter;
	FilterPopup$StationAdapter mStationAdapter;

	Context mContext;

	/**
	 * Remembered left-list positions within the adapters' filtered lists; 0 in business-area mode
	 * stands for the all-areas row.
	 */
	int bizLastSelection = 0;
	int subwayLastSelection = 0;
	boolean isPrepared = false;

	boolean isGroupon;

	private TextView noDataHint;

	/**
	 * The listeners installed by setupPopup reach the adapters only when clicked, so creating the
	 * adapters after setupPopup is enough.
	 */
	public FilterPopup(Context context, boolean isGroupon) {
		this.mContext = context;
		this.isGroupon = isGroupon;
		setupPopup();
		mDistrictAdapter = new FilterPopup$DistrictAdapter(this);
		mBizAreaAdapter = new FilterPopup$BizAreaAdapter(this);
		mLineAdapter = new FilterPopup$LineAdapter(this);
		mStationAdapter = new FilterPopup$StationAdapter(this);
		txtOverlay = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.popup_char_hint, null);
		// The overlay is not attached here; addOverlay puts it into its own window each time the
		// popup is shown.
		txtOverlay.setVisibility(View.INVISIBLE);
	}

	private WindowManager windowManager;
	TextView txtOverlay;

	public void setPopupWindowEventListener(
			CustomPopupWindow.PopupWindowEventListener pwel) {
		if (popupWindow != null)
			popupWindow.setOnEventListener(pwel);
	}

	public void addOverlay() {
		// The overlay window takes no touches or focus and is translucent, so it floats over the
		// popup without blocking the lists.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(txtOverlay, lp);
	}

	public void removeOverlay() {
		// Any exception is ignored, including removing a view that is not attached or calling this
		// before addOverlay has set windowManager.
		try {
			windowManager.removeView(txtOverlay);
		} catch (Exception e) {

		}
	}

	private void setupPopup() {
		popupWindow = new CustomPopupWindow(mContext);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.layout_filter_popup, null);
		layoutListPanel = (LinearLayout) popupLayout
				.findViewById(R.id.layout_list_panel);
		layout_list_tabs = (RelativeLayout) popupLayout
				.findViewById(R.id.layout_list_tabs);
		noDataHint = (TextView) popupLayout.findViewById(R.id.tv_hint);
		listViewLeft = (TitleListView) popupLayout
				.findViewById(R.id.list_left);
		tvLeft = (TextView) popupLayout.findViewById(R.id.tv_left);
		tvRight = (TextView) popupLayout.findViewById(R.id.tv_right);
		mBar = (CitySearchBar) popupLayout.findViewById(R.id.bt_search_bar);
		// Hidden until the all-areas district is shown; the business-area adapter builds labels
		// only while the bar is visible.
		mBar.setVisibility(View.GONE);
		mBar.setTouchListenr(new FilterPopup$onSearchBarListener(this));
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Subway mode: the handler marks the line and loads its stations. It then puts a
				// summary row carrying the line's id and both counts at the top of the station
				// list.
				if (type == TYPE_SUBWAY_LINE) {

					listViewLeft.setSelectedIndex(position);
					mLineAdapter.setSelect(position);
					subwayLastSelection = position;

					SubWayLineItem subwayLine = (SubWayLineItem) mLineAdapter
							.getItem(position);
					if (subwayLine != null) {
						SubWayStationItem[] subwayList = subwayLine
								.getStationList();
						mStationAdapter.setData(subwayList);
						SubWayStationItem titleItem = new SubWayStationItem();
						titleItem.setId("ID_TOTAL");
						titleItem.setLineName(subwayLine.getName() + "全部");
						titleItem.setName(subwayLine.getName() + "全部");
						titleItem.setSubwayId(subwayLine.getId());
						titleItem.cinemaCountSet(StringUtils
								.toInt(subwayLine.cinemaCountGet()));
						titleItem.groupCountSet(subwayLine
								.grouponCountGet());
						mStationAdapter.setTitle(titleItem);
					}
				} else {

					listViewLeft.setSelectedIndex(position);
					mDistrictAdapter.setSelect(position);
					bizLastSelection = position;

					// In business-area mode, a left click does nothing further when no districts
					// were prepared, though the selection has already been recorded.
					if (mDistrictList == null || mDistrictList.size() <= 0)
						return;

					CityBaseInfoRequest.CCDistrict districtItem = (CityBaseInfoRequest.CCDistrict) mDistrictAdapter
							.getItem(position);
					// For the all-areas row, the bar is shown before setDate so the adapter builds
					// index labels, and every business area is listed under an all-areas summary
					// row.
					if ("ID_ALL_TOTAL".equals(districtItem
							.getId())) {
						mBar.setVisibility(View.VISIBLE);
						mBizAreaAdapter.setDate(mBusinessAreaListTotal);
						mBizAreaAdapter.notifyDataSetChanged();
						CityBaseInfoRequest.CCBizArea titleItem = new CityBaseInfoRequest.CCBizArea();
						titleItem
								.setDistrictId("ID_ALL_TOTAL");
						titleItem.setName("全部商圈");
						titleItem.setSpell("");
						titleItem.cinemaCountSet(districtItem.cinemaCountGet());
						titleItem.groupCountSet(districtItem.groupCountGet());
						titleItem.setId("ID_ALL_TOTAL");
						mBizAreaAdapter.setTitle(titleItem);
					} else {
						// Other districts hide the bar and take their areas from
						// MovieDataManager's circle map, keyed by district id; when the id is
						// absent, the right list keeps what it showed before.
						mBar.setVisibility(View.GONE);
						Hashtable<String, ArrayList<CityBaseInfoRequest.CCBizArea>> tabMap = MovieDataManager
								.getInstance().getCircleMap();
						if (tabMap.containsKey(districtItem.getId())) {
							CityBaseInfoRequest.CCBizArea titleItem = new CityBaseInfoRequest.CCBizArea();
							titleItem.setId("ID_TOTAL");
							titleItem.setName(districtItem.getName() + "全部");
							titleItem.setSpell("");
							titleItem.cinemaCountSet(districtItem
									.cinemaCountGet());
							titleItem
									.groupCountSet(districtItem.groupCountGet());
							titleItem.setDistrictId(districtItem.getId());
							mBizAreaAdapter.setDate(tabMap.get(districtItem
									.getId()));
							mBizAreaAdapter.setTitle(titleItem);
						}
					}
				}
			}
		});
		listViewRight = (ListView) popupLayout.findViewById(R.id.list_right);
		listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (type == TYPE_SUBWAY_LINE) {
					// Positions include the summary row at 0, so the listener may receive a
					// summary item rather than a single station or area.
					if (onfilterItemListener != null) {
						Object item = mStationAdapter.getItem(position);
						onfilterItemListener.onFilterItemClick(position, item);
					}
				} else {
					if (onfilterItemListener != null) {
						Object item = mBizAreaAdapter.getItem(position);
						onfilterItemListener.onFilterItemClick(position, item);
					}
				}

				// The window closes after every right-list click, whether or not a listener is
				// set.
				popupWindow.dismiss();
			}
		});
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(onDismissListener);
		}
	}

	/**
	 * Rebuilds the lists from the city response; with no response, the earlier data stays and only
	 * the search bar is hidden.
	 */
	public void prepareDate() {
		CityBaseInfoRequest.CityBaseResponse response = MovieDataManager
				.getInstance().getCurrentCityResponse();
		if (response != null) {
			CityBaseInfoRequest.CCDistrict[] disList = response.getDistrictList();
			mDistrictList.clear();
			int cinemaCount = 0;
			for (int i = 0; i < disList.length; i++) {
				// Each district is copied field by field into a new object holding only the id,
				// name and both counts.
				CityBaseInfoRequest.CCDistrict districtItem = new CityBaseInfoRequest.CCDistrict();
				districtItem.setId(disList[i].getId());
				districtItem.setName(disList[i].getName());
				districtItem.cinemaCountSet(disList[i].cinemaCountGet());
				districtItem.groupCountSet(disList[i].groupCountGet());
				// The all-areas row's cinema count is the sum over districts, so districts with 3
				// and 5 cinemas give 8; its group count comes from grouponCount instead.
				cinemaCount += disList[i].cinemaCountGet();
				mDistrictList.add(districtItem);
			}

			CityBaseInfoRequest.CCDistrict districtItem = new CityBaseInfoRequest.CCDistrict();
			districtItem.setId("ID_ALL_TOTAL");
			districtItem.setName("全部商圈");
			districtItem.cinemaCountSet(cinemaCount);
			districtItem.groupCountSet(grouponCount);
			mDistrictList.add(0, districtItem);

			CityBaseInfoRequest.CCBizArea[] bizArray = response.getCircleList();
			// Both area lists are new on each call, and the total list holds the same area objects
			// as mBusinessAreaList.
			mBusinessAreaList = new ArrayList<CityBaseInfoRequest.CCBizArea>();
			mBusinessAreaListTotal = new ArrayList<CityBaseInfoRequest.CCBizArea>();
			if (bizArray != null) {
				for (int i = 0; i < bizArray.length; i++) {
					CityBaseInfoRequest.CCBizArea bizAreaItem = new CityBaseInfoRequest.CCBizArea();
					bizAreaItem.setId(bizArray[i].getId());
					bizAreaItem.setName(bizArray[i].getName());
					bizAreaItem.setSpell(bizArray[i].getSpell());
					bizAreaItem.cinemaCountSet(bizArray[i].cinemaCountGet());
					bizAreaItem.groupCountSet(bizArray[i].groupCountGet());
					mBusinessAreaList.add(bizAreaItem);
				}
			}

			// Runs even when the circle list is null, and then copies an empty list.
			mBusinessAreaListTotal.addAll(mBusinessAreaList);

			SubWayLineItem[] subWayArray = response.getSubwayList();
			mSubWayList = new ArrayList<SubWayLineItem>();
			if (subWayArray != null) {
				for (int i = 0; i < subWayArray.length; i++) {
					// Lines are added as they are, so this list shares the response's line
					// objects.
					SubWayLineItem subWayItem = subWayArray[i];
					mSubWayList.add(subWayItem);
				}
			}
		}
		mBar.setVisibility(View.GONE);
	}

	/**
	 * Resets the tab colours to the business-area tab and forgets both remembered selections, so
	 * the next popup starts at the first row of business-area mode.
	 */
	public void clear() {
		tvRight.setBackgroundColor(0);
		tvLeft.setBackgroundResource(R.drawable.bg_btn_filter_type);
		tvLeft.setTextColor(mContext.getResources().getColor(
				R.color.color_v2_text_oringe));
		tvRight.setTextColor(mContext.getResources().getColor(
				R.color.color_v2_text_grey));
		bizLastSelection = 0;
		subwayLastSelection = 0;
		type = TYPE_BUSINESS_AREA;
	}

	public void popupBizAreaList(View view, int xOffset, int yOffset) {

		// A popup last left in subway mode reopens in that mode.
		if (type == TYPE_SUBWAY_LINE) {
			this.popupSubWayList(view, xOffset, yOffset);
		} else {
			type = TYPE_BUSINESS_AREA;
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			int height = mContext.getResources().getDisplayMetrics().heightPixels;
			int[] locations = new int[2];
			view.getLocationInWindow(locations);
			// In business-area mode the window spans the whole display; popupSubWayList sets only
			// the width.
			popupWindow.setWidth(width);
			popupWindow.setHeight(height);

			bizAreaPrepare();

			popupWindow.setContentView(popupLayout);
			popupWindow.showAsDropDown(view, xOffset, yOffset);
			// An overlay is added on every show; removeOverlay is the matching call.
			this.addOverlay();
			listViewLeft.requestLayout();
			checkEmpty();
		}
	}

	/**
	 * Fills both lists for business-area mode from the remembered district position, then marks
	 * that position on the left.
	 */
	private void bizAreaPrepare() {

		listViewLeft.setAdapter(mDistrictAdapter);
		mDistrictAdapter.setDate(mDistrictList);
		listViewRight.setAdapter(mBizAreaAdapter);
		// Position 0 is treated as the all-areas row. The bar is shown before setDate so labels
		// get built, and the summary takes its counts from mDistrictList's first entry, which
		// prepareDate makes the all-areas row.
		if (bizLastSelection == 0) {
			mBar.setVisibility(View.VISIBLE);
			mBizAreaAdapter.setDate(mBusinessAreaListTotal);

			if (mDistrictList != null && mDistrictList.size() > 0) {
				CityBaseInfoRequest.CCDistrict districtItem = mDistrictList.get(0);
				CityBaseInfoRequest.CCBizArea titleItem = new CityBaseInfoRequest.CCBizArea();
				titleItem.setDistrictId("ID_ALL_TOTAL");
				titleItem.setName("全部商圈");
				titleItem.setSpell("");
				titleItem.cinemaCountSet(districtItem.cinemaCountGet());
				titleItem.groupCountSet(districtItem.groupCountGet());
				titleItem.setId("ID_ALL_TOTAL");
				mBizAreaAdapter.setTitle(titleItem);
			} else {
				// With no districts, the summary row is still added, only without counts.
				CityBaseInfoRequest.CCBizArea titleItem = new CityBaseInfoRequest.CCBizArea();
				titleItem.setDistrictId("ID_ALL_TOTAL");
				titleItem.setName("全部商圈");
				titleItem.setSpell("");
				titleItem.setId("ID_ALL_TOTAL");
				mBizAreaAdapter.setTitle(titleItem);
			}
		} else {
			mBar.setVisibility(View.GONE);
			Hashtable<String, ArrayList<CityBaseInfoRequest.CCBizArea>> tabMap = MovieDataManager
					.getInstance().getCircleMap();
			CityBaseInfoRequest.CCDistrict districtItem = null;
			// The remembered position may lie past the end of the filtered districts; the
			// exception is ignored and the right list keeps its rows.
			try {
				districtItem = (CityBaseInfoRequest.CCDistrict) mDistrictAdapter
						.getItem(bizLastSelection);
			} catch (Exception e) {

			}
			if (districtItem != null && tabMap.containsKey(districtItem.getId())) {
				CityBaseInfoRequest.CCBizArea titleItem = new CityBaseInfoRequest.CCBizArea();
				titleItem.setId("ID_TOTAL");
				titleItem.setName(districtItem.getName() + "全部");
				titleItem.setSpell("");
				titleItem.cinemaCountSet(districtItem.cinemaCountGet());
				titleItem.groupCountSet(districtItem.groupCountGet());
				titleItem.setDistrictId(districtItem.getId());
				mBizAreaAdapter.setDate(tabMap.get(districtItem.getId()));
				mBizAreaAdapter.setTitle(titleItem);
			}
		}

		listViewLeft.setSelectedIndex(bizLastSelection);
		mDistrictAdapter.setSelect(bizLastSelection);
	}

	/**
	 * Hides each tab whose source list is empty, then picks a layout. Both empty gives a full
	 * no-data hint, one empty gives a single forced mode without tabs, and otherwise both tabs are
	 * shown.
	 */
	private void checkEmpty() {

		if (this.mDistrictList == null || this.mDistrictList.size() == 0) {
			tvLeft.setVisibility(View.GONE);
		} else {
			tvLeft.setVisibility(View.VISIBLE);
		}

		if (this.mSubWayList == null || this.mSubWayList.size() == 0) {
			tvRight.setVisibility(View.GONE);
		} else {
			tvRight.setVisibility(View.VISIBLE);
		}

		if (tvLeft.getVisibility() == View.GONE
				&& tvRight.getVisibility() == View.GONE) {
			layoutListPanel.setVisibility(View.GONE);
			layout_list_tabs.setVisibility(View.GONE);
			noDataHint.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The hint fills the screen height minus 180 dp; on a 1920 px screen where 180 dp is
			// 540 px, it gets 1380 px.
			int height = mContext.getResources().getDisplayMetrics().heightPixels;
			params.height = height - StringUtils.dpToPx(mContext, 180);
			noDataHint.setLayoutParams(params);
		} else {
			layoutListPanel.setVisibility(View.VISIBLE);
			layout_list_tabs.setVisibility(View.VISIBLE);
			noDataHint.setVisibility(View.GONE);
			if (tvLeft.getVisibility() == View.GONE
					|| tvRight.getVisibility() == View.GONE) {
				// With only one tab left, the tab bar is hidden and the lists are refilled for the
				// mode that has data, replacing whatever was shown.
				layout_list_tabs.setVisibility(View.GONE);
				if (mDistrictList != null && mDistrictList.size() > 0) {
					this.type = TYPE_BUSINESS_AREA;
					bizAreaPrepare();
				} else {
					this.type = TYPE_SUBWAY_LINE;
					subwayDataPrepare();
				}
			} else {
				layout_list_tabs.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills both lists for subway mode, loading the stations of the remembered line when that
	 * position lies within the filtered lines.
	 */
	private void subwayDataPrepare() {

		mBar.setVisibility(View.GONE);
		listViewLeft.setAdapter(mLineAdapter);
		mLineAdapter.setDate(mSubWayList);
		listViewRight.setAdapter(mStationAdapter);

		if (mSubWayList != null && mSubWayList.size() > 0) {

			SubWayLineItem subwayLine = null;

			if (subwayLastSelection >= 0
					&& subwayLastSelection < mLineAdapter.getCount()) {
				subwayLine = (SubWayLineItem) mLineAdapter
						.getItem(subwayLastSelection);
			}

			if (subwayLine != null) {
				SubWayStationItem[] subwayList = subwayLine.getStationList();
				mStationAdapter.setData(subwayList);
				SubWayStationItem titleItem = new SubWayStationItem();
				titleItem.setId("ID_TOTAL");
				titleItem.setLineName(subwayLine.getName() + "全部");
				titleItem.setName(subwayLine.getName() + "全部");
				titleItem.setSubwayId(subwayLine.getId());

				// Only the count for the current mode goes onto the summary row here, whereas a
				// left-list click sets both counts.
				if (this.isGroupon) {
					titleItem.groupCountSet(subwayLine.grouponCountGet());
				} else {
					titleItem.cinemaCountSet(StringUtils
							.toInt(subwayLine.cinemaCountGet()));
				}

				mStationAdapter.setTitle(titleItem);
			}
		}

		// The remembered position is marked even when it fell outside the list.
		listViewLeft.setSelectedIndex(subwayLastSelection);
		mLineAdapter.setSelect(subwayLastSelection);
	}

	public void popupSubWayList(View view, int xOffset, int yOffset) {

		// This leaves the window height as it was, unlike popupBizAreaList.
		type = TYPE_SUBWAY_LINE;
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		popupWindow.setWidth(width);

		subwayDataPrepare();
		popupWindow.setContentView(popupLayout);
		popupWindow.showAsDropDown(view, xOffset, yOffset);
		this.addOverlay();
		listViewLeft.requestLayout();

		checkEmpty();
	}

	FilterPopup$OnFilterItemClickListener onfilterItemListener;

	public void setOnFilterItemClickListener(
			FilterPopup$OnFilterItemClickListener itemListener) {
		this.onfilterItemListener = itemListener;
	}

	/**
	 * Row text size in dp; the adapters convert it to pixels and apply it as a pixel size.
	 */
	public final static int TEXT_SIZE_DP = 15;

	FilterPopup$DisapearThread thread = new FilterPopup$DisapearThread(this);

	/**
	 * Bound to the looper of the thread that constructs FilterPopup, which must have one; the
	 * delayed overlay hide runs there.
	 */
	Handler handler = new Handler();

	@Override
	public void onClick(View v) {

		// checkEmpty runs first and may itself switch the lists when only one kind of data exists;
		// the tab branches below then refill the lists for the touched tab.
		checkEmpty();
		if (v == this.tvLeft) {
			tvRight.setBackgroundColor(Color.TRANSPARENT);
			tvLeft.setBackgroundResource(R.drawable.bg_btn_filter_type);
			tvLeft.setTextColor(mContext.getResources().getColor(
					R.color.color_v2_text_oringe));
			tvRight.setTextColor(mContext.getResources().getColor(
					R.color.color_v2_text_grey));
			bizAreaPrepare();
			// type is set after the lists are filled; neither prepare method reads it.
			type = TYPE_BUSINESS_AREA;
		} else if (v == this.tvRight) {
			tvLeft.setBackgroundColor(Color.TRANSPARENT);
			tvRight.setBackgroundResource(R.drawable.bg_btn_filter_type);
			tvRight.setTextColor(mContext.getResources().getColor(
					R.color.color_v2_text_oringe));
			tvLeft.setTextColor(mContext.getResources().getColor(
					R.color.color_v2_text_grey));
			subwayDataPrepare();
			type = TYPE_SUBWAY_LINE;
		}
	}
}
