/*
 * Full-screen, right-aligned picker that narrows cinemas by district, business area or subway
 * station. loadFilterData turns the city base info from AppContext into the district,
 * business-area and subway lists, and it decodes the previously chosen item from the intent.
 * selectTab then binds the matching adapter and marks that item. The three adapters get this
 * activity as their FilterSelector, so a pick in any list is returned as JSON through setResult
 * and the screen finishes. A rightward swipe, caught by the gesture detector in
 * dispatchTouchEvent, also closes it.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.JsonHelper;
import com.netease.movie.R;
import com.netease.movie.adapter.BusinessAreaListAdapter;
import com.netease.movie.adapter.DistrictListAdapter;
import com.netease.movie.adapter.SubwayListAdapter;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.BusinessArea;
import com.netease.movie.document.District;
import com.netease.movie.document.FilterSelector;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.document.SubWayStationItem;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizArea;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCDistrict;
import com.netease.movie.requests.CityBaseInfoRequest.CityBaseResponse;
import com.netease.movie.view.CitySearchBar;
import com.netease.movie.view.ClassifiedListView;

import java.util.ArrayList;

public class FilterCinemaActivity extends Activity implements OnGestureListener,
	OnClickListener, FilterSelector
{
	
	public GestureDetector gestureDetector;
	private Drawable normalBackground;
	private Drawable selectedBackground;
	/**
	 * Read from the intent in loadFilterData, before the adapters are built and given this flag.
	 */
	boolean isGroup;
	private Button[] filterButtons;
	private TextView searchButton;
	private LinearLayout filterBar;
	/**
	 * Filled by loadFilterData; each stays null when the city info, or that category in it, is
	 * missing.
	 */
	public ArrayList districtList, businessAreaList, allBusinessAreas,
			subwayLines;
	/**
	 * Also used as the index into filterButtons, and it matches each button's tag.
	 */
	private int selectedFilterType = 0;// 0表示行政区，1表示商圈，2表示地铁
	ListView listView;
	private ClassifiedListView classifiedListView;
	private DistrictListAdapter districtAdapter;
	BusinessAreaListAdapter businessAreaAdapter;
	private SubwayListAdapter subwayAdapter;
	private CitySearchBar searchBar;
	TextView popupView;
	private TextView emptyView;
	private android.view.WindowManager windowManager;
	private Typeface font;
	/**
	 * Previously chosen filter decoded from the intent; its runtime class (District, BusinessArea
	 * or SubWayStationItem) decides which entry selectTab marks.
	 */
	private Object selectedItem;
	Handler handler = new Handler();
	FilterCinemaTouchHelper touchHelper = new FilterCinemaTouchHelper(this);

	private void loadFilterData() {
		// Runs before setContentView, so it may only use the intent and AppContext, not views.
		isGroup = this.getIntent().getBooleanExtra("isGroup", false);
		CityBaseResponse baseInfo = AppContext.getInstance().getCityBaseInfo();
		if (baseInfo != null) {
			// District
			CCDistrict[] ccDistricts = baseInfo.getDistrictList();
			if (ccDistricts != null) {
				districtList = new ArrayList();
				for (int i = 0; i < ccDistricts.length; i++) {
					District district = new District();
					district.setId(ccDistricts[i].getId());
					district.setName(ccDistricts[i].getName());
					district.setCinemaCount(ccDistricts[i].cinemaCountGet());
					district.setGroupCount(ccDistricts[i].groupCountGet());
					districtList.add(district);
				}
			}
			// Business area
			CCBizArea[] bizAreas = baseInfo.getCircleList();
			if (bizAreas != null) {
				businessAreaList = new ArrayList();
				allBusinessAreas = new ArrayList();
				for (int i = 0; i < bizAreas.length; i++) {
					BusinessArea area = new BusinessArea();
					area.setId(bizAreas[i].getId());
					area.setName(bizAreas[i].getName());
					area.setSpell(bizAreas[i].getSpell());
					area.setCinemaCount(bizAreas[i].cinemaCountGet());
					area.setGroupCount(bizAreas[i].groupCountGet());
					businessAreaList.add(area);
				}
				allBusinessAreas.addAll(businessAreaList);
			}

			// Subway lines
			SubWayLineItem[] lines = baseInfo.getSubwayList();
			if (lines != null) {
				subwayLines = new ArrayList();
				for (int i = 0; i < lines.length; i++) {
					SubWayLineItem line = lines[i];
					subwayLines.add(line);
				}
			}
		}

		// A missing type extra yields -1, and the fallback below then picks a tab.
		selectedFilterType = getIntent().getIntExtra("fiterType", -1);
		String filter = getIntent().getStringExtra("fiter");

		int tempFilterType = selectedFilterType;

		// The fallback takes the first category with data, in the order district, business area,
		// subway. With none it stays on districts, whose tab then shows the empty message.
		// Example: no districts but 12 business areas gives 1.
		if (selectedFilterType == -1) {
			if (districtList != null && districtList.size() != 0) {
				selectedFilterType = 0;
			} else if (businessAreaList != null
					&& businessAreaList.size() != 0) {
				selectedFilterType = 1;
			} else if (subwayLines != null && subwayLines.size() != 0) {
				selectedFilterType = 2;
			} else {
				selectedFilterType = 0;
			}
			if (tempFilterType != selectedFilterType)
				selectedItem = null;
		}
		// The saved filter JSON is decoded into the class that matches the final tab type;
		// selectTab later uses instanceof on the result to decide what to mark.
		if (selectedFilterType == 0) {
			selectedItem = JsonHelper.getInstance().fromJson(filter,
					District.class);
		} else if (selectedFilterType == 1) {
			selectedItem = JsonHelper.getInstance().fromJson(filter,
					BusinessArea.class);
		} else if (selectedFilterType == 2) {
			selectedItem = JsonHelper.getInstance().fromJson(filter,
					SubWayStationItem.class);
		}
	}

	/**
	 * Shows the list for tab at (0 districts, 1 business areas, 2 subway), loads its data into the
	 * adapter and restores the selection from selectedItem. An all entry selects first rows or
	 * every station; another item of the tab's type is marked directly; an item of another type
	 * clears the selection; no item selects the defaults. Any other index, or empty data, shows
	 * the empty message. Only the chosen button is highlighted here, and onClick resets the
	 * others.
	 */
	private void selectTab(int at) {
		// Hidden first and re-shown only by the business-area branch.
		searchBar.setVisibility(View.GONE);
		filterButtons[at].setBackgroundDrawable(selectedBackground);
		if (at == 0) {
			classifiedListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			districtAdapter.setData(districtList);
			listView.setAdapter(districtAdapter);
			districtAdapter.clearSelection();
			businessAreaAdapter.clearSelection();
			if (selectedItem != null && selectedItem instanceof District) {
				District district = (District) selectedItem;
				if (district.getName() != null
						&& district.getName().contains("全部")) {
					districtAdapter.setSelectedPosition(0);
					businessAreaAdapter.setSelectedPosition(0);
					subwayAdapter.selectAll();
				} else {
					districtAdapter.setSelectedItem(selectedItem);
					businessAreaAdapter.setSelectedItem(selectedItem);
				}
			} else if (selectedItem != null) {
				districtAdapter.clearSelection();
				businessAreaAdapter.clearSelection();
			} else {
				districtAdapter.setSelectedPosition(0);
				businessAreaAdapter.setSelectedPosition(0);
				subwayAdapter.selectAll();
			}
			// Treated as empty when the raw list is missing or empty, or when the adapter reports
			// no rows.
			if (districtList == null || districtList.size() == 0
					|| districtAdapter.getCount() == 0)
				showEmptyState();
			subwayAdapter.clearSelection();
		} else if (at == 1) {
			classifiedListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			
			businessAreaAdapter.setData(businessAreaList);
			listView.setAdapter(businessAreaAdapter);
			// Labels are rebuilt after setData so that the index reflects the business areas now
			// in the adapter.
			refreshLabels();
			// The index bar appears only for more than five areas: 6 areas with labels shows it, 5
			// hides it.
			if (searchBar.getLabels() != null && businessAreaAdapter.getCount() > 5)
				searchBar.setVisibility(View.VISIBLE);
			else
				searchBar.setVisibility(View.GONE);
			businessAreaAdapter.clearSelection();
			if (selectedItem != null && selectedItem instanceof BusinessArea) {
				BusinessArea area = (BusinessArea) selectedItem;
				if (area.getName() != null && area.getName().contains("全部")) {
					businessAreaAdapter.setSelectedPosition(0);
					subwayAdapter.selectAll();
				} else {
					businessAreaAdapter.setSelectedItem(selectedItem);
				}
			} else if (selectedItem != null) {
				businessAreaAdapter.clearSelection();
			} else {
				subwayAdapter.selectAll();
				businessAreaAdapter.setSelectedPosition(0);
			}
			if (businessAreaAdapter.getCount() == 0)
				showEmptyState();
			subwayAdapter.clearSelection();
		} else if (at == 2) {
			classifiedListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			classifiedListView.setVisibility(View.VISIBLE);
			districtAdapter.clearSelection();
			businessAreaAdapter.clearSelection();
			classifiedListView.setAdapter(subwayAdapter);
			subwayAdapter.setSubwayLines(subwayLines);
			if (selectedItem != null && selectedItem instanceof SubWayStationItem) {
				// The ID_ALL_TOTAL subway id is handled like a name containing 全部: every station
				// is selected and the other two lists go to their first row.
				if ("ID_ALL_TOTAL".equals(((SubWayStationItem) selectedItem).getSubwayId())) {
					subwayAdapter.selectAll();
					districtAdapter.setSelectedPosition(0);
					businessAreaAdapter.setSelectedPosition(0);
				} else {
					subwayAdapter.setSelectedStation((SubWayStationItem) selectedItem);				
				}
			} else if (selectedItem != null) {
				subwayAdapter.clearSelection();
			} else {
				subwayAdapter.selectAll();
				districtAdapter.setSelectedPosition(0);
				businessAreaAdapter.setSelectedPosition(0);
			}
			if (subwayLines == null || subwayLines.size() == 0
					|| subwayAdapter.getGroupCount() == 0)
				showEmptyState();
		} else {
			showEmptyState();
		}
		// Whatever tab is shown, a saved all entry of any of the three types ends with every
		// subway station selected and the first district row marked.
		boolean isAll = false;
		if (selectedItem != null && selectedItem instanceof District) {
			District district = (District) selectedItem;
			if (district.getName() != null && district.getName().contains("全部")) {
				isAll = true;
			} else {
				isAll = false;
			}
		} else if (selectedItem != null && selectedItem instanceof BusinessArea) {
			BusinessArea area = (BusinessArea) selectedItem;
			if (area.getName() != null && area.getName().contains("全部")) {
				isAll = true;
			} else {
				isAll = false;
			}
		} else if (selectedItem != null
				&& selectedItem instanceof SubWayStationItem) {
			SubWayStationItem subwayStationItem = (SubWayStationItem) selectedItem;
			if (subwayStationItem.getSubwayId() != null
					&& "ID_ALL_TOTAL".equals(subwayStationItem.getSubwayId())) {
				isAll = true;
			} else {
				isAll = false;
			}
		}
		if (isAll) {
			subwayAdapter.selectAll();
			districtAdapter.setSelectedPosition(0);

		}
	}

	/**
	 * Must run after searchBar is assigned, because refreshLabels at its end writes labels to it.
	 * initFont runs before initFilterButtons so that the buttons get the font.
	 */
	private void initViews() {
		classifiedListView = (ClassifiedListView) findViewById(R.id.classified_list_view);
		searchButton = (TextView) findViewById(R.id.search_button);
		listView = (ListView) findViewById(R.id.list_view);
		filterBar = (LinearLayout) findViewById(R.id.filter_bar);
		emptyView = (TextView) findViewById(R.id.empty_text);
		initFont();
		initFilterButtons();
		districtAdapter = new DistrictListAdapter(this, isGroup);
		businessAreaAdapter = new BusinessAreaListAdapter(this, this.listView, isGroup);
		subwayAdapter = new SubwayListAdapter(this, isGroup);
		districtAdapter.setFilterSelector(this);
		businessAreaAdapter.setFilterSelector(this);
		subwayAdapter.setFilterSelector(this);
		searchButton.setOnClickListener(this);
		// Overlay text view added straight to the window manager; it is untouchable and
		// unfocusable, so touches pass through it. It starts invisible and onDestroy removes it.
		popupView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.city_spell_popup, null);
		popupView.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (android.view.WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(popupView, params);
		this.refreshLabels();
	}
	
	/**
	 * Builds the index labels from the business adapter's rows: each distinct non-null spell in
	 * row order, with 全 prepended when there is at least one row. Example: spells B, C, B give [全,
	 * B, C]; no rows give an empty array.
	 */
	private void refreshLabels() {
		ArrayList inits = new ArrayList();
		for (int i = 0; i < businessAreaAdapter.getCount(); i++) {
			BusinessArea item = (BusinessArea) businessAreaAdapter.getItem(i);
			String init = item.getSpell();
			if (init != null && !inits.contains(init)) {
				inits.add(init);
			}
		}
		if(businessAreaAdapter.getCount() > 0)
			inits.add(0, "全");
		String[] strs = new String[inits.size()];
		for (int i = 0; i < inits.size(); i++) {
			strs[i] = (String) inits.get(i);
		}
		searchBar.setLabels(strs);
	}
	
	private void initFont() {
		font = TypefaceUtils.getFont(this, "font.ttf");
	}

	private void initFilterButtons() {
		normalBackground = getResources().getDrawable(R.drawable.filter_non_selected_bg);
		selectedBackground = getResources().getDrawable(R.drawable.filter_selected_bg);
		int count = filterBar.getChildCount();
		filterButtons = new Button[count];
		for (int i = 0; i < count; i++) {
			filterButtons[i] = (Button) filterBar.getChildAt(i);
			filterButtons[i].setOnClickListener(this);
			// The tag is the button's position in filterBar, and onClick uses it as the filter
			// type, so the children must be laid out in the order district, business area, subway.
			filterButtons[i].setTag(new Integer(i + 0));
			if (font != null)
				TypefaceUtils.setFont(filterButtons[i], font);
			filterButtons[i].setBackgroundDrawable(normalBackground);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is stretched to full width and height with right gravity before any content
		// is set.
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.gravity = Gravity.RIGHT;
		wmlp.width = LayoutParams.MATCH_PARENT;
		wmlp.height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wmlp);
		// Data is loaded before the layout because initViews builds the adapters with isGroup, and
		// selectTab needs the lists.
		loadFilterData();
		setContentView(R.layout.filter_cinema);
		searchBar = (CitySearchBar) findViewById(R.id.city_search_bar);
		searchBar.setTouchListenr(new CitySearchListener(this));
		searchBar.setVisibility(View.GONE);
		initViews();
		// Opens the tab chosen by loadFilterData, taken from the intent or from its fallback.
		selectTab(selectedFilterType);
		gestureDetector = new GestureDetector(this, this);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 when v matches no filter button, so an unknown view selects the district tab.
		int at = 0;
		if (searchButton == v) {
			// Finishes before starting SearchActivity, so the filter screen is not left beneath
			// it.
			this.finish();
			this.startActivity(new Intent(this,SearchActivity.class));
		} else {
			for (int i = 0; i < filterButtons.length; i++) {
				if (v == filterButtons[i]) {
					at = i;
				}
				// Every button is reset to normal before the chosen one is highlighted, since
				// selectTab only sets the selected background.
				filterButtons[i].setBackgroundDrawable(normalBackground);
			}
			filterButtons[at].setBackgroundDrawable(selectedBackground);
			selectedFilterType = (Integer) filterButtons[at].getTag();
			selectTab(selectedFilterType);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	// A mostly horizontal swipe to the right closes the filter.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// Example: a drag from x=50,y=200 to x=200,y=230 gives a horizontal difference of -150,
		// past -100, and a vertical one of 30, below both 150 and 70, so the screen finishes.
		if (e1.getX() - e2.getX() < -100
				&& Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX()
						- e2.getX())
				&& Math.abs(e1.getY() - e2.getY()) < 70) {
			finish();
			result = true;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// The detector sees every event first. Among the listener methods here only onFling
			// can return true, so only a closing swipe stops the event from reaching the views.
			if (gestureDetector.onTouchEvent(ev))
				return true;
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		filterBar.requestFocus();
	}

	@Override
	public void onDistrictSelected(District filter) {
		// The chosen district goes back as JSON under the key District with result code 11. The
		// business-area and subway callbacks below follow the same pattern with their own keys.
		Intent data = new Intent();
		data.putExtra("District", JsonHelper.getInstance().toJson(filter));
		setResult(11, data);
		finish();
	}

	@Override
	public void onBusinessAreaSelected(BusinessArea area) {
		Intent data = new Intent();
		data.putExtra("BusinessArea", JsonHelper.getInstance().toJson(area));
		setResult(11, data);
		finish();
	}

	@Override
	public void onSubwayStationSelected(SubWayStationItem item) {
		Intent data = new Intent();
		data.putExtra("SubWayStationItem", JsonHelper.getInstance().toJson(item));
		setResult(11, data);
		finish();
	}
	
	/**
	 * Replaces both lists with the message; any code that re-shows a list must also hide
	 * emptyView, as each selectTab branch does first.
	 */
	private void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText("暂无该分类数据");
		listView.setVisibility(View.GONE);
		classifiedListView.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addView in initViews; the null checks cover a destroy that happens before
		// initViews ran.
		if (popupView != null && windowManager != null) {
			windowManager.removeView(popupView);
		}
	}
	 
}
