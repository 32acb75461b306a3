/*
 * Shows, in portrait only, a list of cinemas passed in as JSON under the intent extra "data".
 * initData fills mCinemaList before initView runs. initView attaches the adapter only when the
 * list is non-empty; otherwise it just logs, leaving the list blank. The adapter labels each row
 * with its circle name plus a formatted distance. Only the first row can show the nearest hint,
 * with its location text narrowed so that both fit within mMaxWidth.
 */
package com.netease.movie.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.json.JsonSerializer;
import android.util.Log;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

public class ShowAllCinemaActivity extends BaseActivity {

	private static final String TAG = "ShowAllCinemaActivity";

	private ListView mListView;

	private ArrayList<Cinema> mCinemaList;

	public static ArrayList<Cinema> getCinemas(ShowAllCinemaActivity activity) {
		return activity.mCinemaList;
	}

	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		setTheme(R.style.AppTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// init content view
		setContentView(R.layout.show_all_cinema_list);

		// setting
		setTitle("查看影院");

		// init data
		initData();

		// init view
		initView();
		
		MobileAnalysis.getInstance().addEvent("po", "groupon_cinema_list");
	}

	private void initData() {
		// A missing extra or bad JSON ends up here and leaves mCinemaList null, which initView
		// treats as having no data.
		try {
			String tJsonData = getIntent().getStringExtra("data");
			mCinemaList = (ArrayList<Cinema>) JsonSerializer.getInstance()
					.deserialize(tJsonData, ArrayList.class, Cinema.class);
			Log.d(TAG, "Cinema size: " + mCinemaList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.cinema_list);
		if (mCinemaList != null && !mCinemaList.isEmpty()) {
			CinemaAdapter tAdapter = new CinemaAdapter();
			mListView.setAdapter(tAdapter);
		} else {
			Log.e(TAG, "No cinema data, show cinema failed");
		}
	}

	private class CinemaAdapter extends BaseAdapter {

		/**
		 * Screen width minus show_all_cinema_blank_space, e.g. 1080 px minus 60 px leaves 1020 px
		 * for the location text and the hint together.
		 */
		private int mMaxWidth;

		public CinemaAdapter() {
			int tScreenWidth = getResources().getDisplayMetrics().widthPixels;
			int tBlankWidth = (int) getResources().getDimension(
					R.dimen.show_all_cinema_blank_space);
			mMaxWidth = tScreenWidth - tBlankWidth;
		}

		@Override
		public int getCount() {
			// getItem indexes mCinemaList directly, so this guard reports zero rows for both a
			// null and an empty list.
			if (mCinemaList == null || mCinemaList.isEmpty()) {
				return 0;
			}
			return mCinemaList.size();
		}

		@Override
		public Object getItem(int aIndex) {
			return mCinemaList.get(aIndex);
		}

		@Override
		public long getItemId(int aIndex) {
			return aIndex;
		}

		@Override
		public View getView(int aIndex, View aConvertView, ViewGroup aViewGroup) {
			ViewHolder tViewHolder = null;

			// Rows are recycled by the ListView, and the holder avoids repeated findViewById
			// calls; every branch below resets the width and hint visibility because a reused view
			// may still carry the first row's settings.
			if (aConvertView == null) {
				tViewHolder = new ViewHolder();

				aConvertView = View.inflate(ShowAllCinemaActivity.this,
						R.layout.show_all_cinema_item, null);
				tViewHolder.mName = (TextView) aConvertView
						.findViewById(R.id.cinema_name);
				tViewHolder.mLocation = (TextView) aConvertView
						.findViewById(R.id.location_text);
				tViewHolder.mNeareastHint = (TextView) aConvertView
						.findViewById(R.id.neareast_hint);

				aConvertView.setTag(tViewHolder);
			} else {
				tViewHolder = (ViewHolder) aConvertView.getTag();
			}

			Cinema tCinema = (Cinema) getItem(aIndex);
			tViewHolder.mName.setText(tCinema.getName());
			String location = tCinema.getCircleName();
			if (location == null) {
				location = "";
			}
			boolean hasDistance = true;
			// Distance is treated as metres: 0 hides it; anything below 100, negatives included,
			// shows " <100m"; 100 to 999 shows whole metres; 1000 to 99999 is cut down to one
			// decimal of km, e.g. 2345 → (int)23.45 = 23 → 2.3 → " 2.3km"; 100000 or more adds
			// nothing and counts as no distance.
			float distance = Tools.strToFloat(tCinema.getDistance());
			if (distance != 0) {
				if (distance < 100) {
					location += " <100m";
				} else if (distance >= 100 && distance < 1000) {
					location += String.format(" %d" + "m", (int) distance);
				} else if (distance >= 1000 && distance < 100000) {
					location += String.format(" %.1f" + "km",
							((int) (distance / 100)) / 10f);
				} else {
					hasDistance = false;
				}
			} else {
				hasDistance = false;
			}
			tViewHolder.mLocation.setText(location);
			// Only the first row may show the hint. When it has a distance and location plus hint
			// measure wider than mMaxWidth, the location is narrowed to the width the hint leaves,
			// e.g. 1020 − 200 = 820 px.
			if (aIndex == 0) {
				// 未指定尺寸约束，按内容测量宽度
				final int measureSpec = 0;
				tViewHolder.mLocation.measure(measureSpec, measureSpec);
				tViewHolder.mNeareastHint.measure(measureSpec, measureSpec);
				int tLocationTextWidth = tViewHolder.mLocation
						.getMeasuredWidth();
				int tNeareastHintWidth = tViewHolder.mNeareastHint
						.getMeasuredWidth();
				if (hasDistance
						&& (tLocationTextWidth + tNeareastHintWidth) > mMaxWidth) {
					ViewGroup.LayoutParams tLayoutParams = tViewHolder.mLocation
							.getLayoutParams();
					tLayoutParams.width = mMaxWidth - tNeareastHintWidth;
					tViewHolder.mLocation.setLayoutParams(tLayoutParams);
				} else {
					ViewGroup.LayoutParams tLayoutParams = tViewHolder.mLocation
							.getLayoutParams();
					tLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					tViewHolder.mLocation.setLayoutParams(tLayoutParams);
				}
				tViewHolder.mNeareastHint.setVisibility(hasDistance ? View.VISIBLE
						: View.GONE);
			} else {
				// Every other row uses a wrapped width and never shows the hint.
				ViewGroup.LayoutParams tLayoutParams = tViewHolder.mLocation
						.getLayoutParams();
				tLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				tViewHolder.mLocation.setLayoutParams(tLayoutParams);
				tViewHolder.mNeareastHint.setVisibility(View.GONE);
			}
			return aConvertView;
		}

		class ViewHolder {
			TextView mLocation;
			TextView mName;
			TextView mNeareastHint;
		};

	}

}
