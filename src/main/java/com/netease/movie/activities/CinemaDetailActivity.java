package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.adapter.MovieListAdapter;
import com.netease.movie.adapter.ScheduleCallback;
import com.netease.movie.adapter.ScheduleListAdapter;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.NTESMovieRequester;
import com.netease.movie.view.ScoreView;
import com.netease.movie.view.SpecialLinearLayout;
import com.netease.movie.view.SpecialLinearLayout.TouchEventGestureListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Schedules for today, tomorrow and the day after are kept under keys 2001, 2002 and 2003 in
 * scheduleData; key minus 2001 is the tab index 0 to 2.
 */
public class CinemaDetailActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener,RequestCallback,ScheduleCallback,TouchEventGestureListener {
	ProgressBar listProgress;
	SpecialLinearLayout slidingPanel;
	LinearLayout headerLayout;
	ListView scheduleList;
	LinearLayout scheduleContainer;
	ListView movieList;
	MovieListAdapter movieAdapter;
	ScheduleListAdapter scheduleAdapter;
	int panelWidth = 0;
	LinearLayout loadingLayout;
	private LinearLayout movieDetailButton;
	TextView hintView;
	/**
	 * Computed once when the class loads, so AppContext must already hold a context by then.
	 */
	static final int marginPx = CommonUtils.dp2px(AppContext.getInstance().getContext(), 10);

	private boolean isLoading = false;
	private boolean autoShow = true;

	int slideOffset = 0;
	private Cinema cinema;
	private TextView addressView;
	private TextView cinemaNameView;
	private TextView movieNameView;
	private ScoreView scoreView;
	private TextView highlightView;
	private TextView gradeView;

	private ImageView phoneButton ;
	private ImageView mapButton ;
	private TextView addressViewCopy ;
	private TextView cinemaNameViewCopy ;
	private MovieListItem selectedMovie;
	private String todayDate;
	private String todayLabel ;
	private String tomorrowDate ;
	private String tomorrowLabel ;
	private String dayAfterDate ;
	private String dayAfterLabel ;
	private ImageView mapButtonCopy;
	private ImageView phoneButtonCopy;

	private Spinner daySpinner;
	private TextView todayTab;
	private TextView tomorrowTab;
	private TextView dayAfterTab;
	private TextView[] dayTabs;
	private ImageView[] dayIndicators;


	private void initPlaceholder(){
	}

	private void showMovie(MovieListItem movie){
		selectedMovie = movie;
		movieNameView.setText(movie.getName());
		// The grade is divided by ten for the score view; a grade of 85 gives 8.5.
		scoreView.setScore(movie.gradeFloat() / 10.0f);
		scoreView.invalidate();
		gradeView.setText(movie.getGrade() + "分");
		highlightView.setText(movie.getHighlight());

		movieInfoLayout.setVisibility(View.VISIBLE);
		// The panel slides from its current offset back to zero, which is the open position.
		slidePanel(this.slideOffset,0);
		// All three days are requested together, and each key is marked loading before its request
		// goes out.
		loadSchedules(movie,todayDate,2001);
		loadSchedules(movie,tomorrowDate,2002);
		loadSchedules(movie,dayAfterDate,2003);
		animateDayIndicator(0);
		// The view starts on today even before any response arrives.
		this.scheduleData.currentKey = 2001;
		refreshScheduleView();
	}

	private void loadSchedules(MovieListItem movie,String date,int key){//2001,2002,2003
		// 1002: loading
		this.scheduleData.stateByKey.put(key, 1002);
		NTESMovieRequester.getMovieSchedule(AppContext.getInstance().getUserInfo().getCityCode(),movie.getId(), cinema.getId(), date, new ScheduleLoadListener(this, key));
	}
	ScheduleStore scheduleData;
	MovieSchedule pendingSchedule;
	int pendingResponses;

	private void animatePanel(int fromX,int toX){
		slidingPanel.bringToFront();
		slidingPanel.invalidate();
		TranslateAnimation slideInRight = new TranslateAnimation(Animation.ABSOLUTE, fromX,
				Animation.ABSOLUTE, toX, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInRight.setDuration(500);
		slideInRight.setAnimationListener(new SlideAnimationListener(this));
		slidingPanel.startAnimation(slideInRight);
	}

	final void refreshScheduleView(){
		// The cast unboxes the state, so every key must have a state stored before the view is
		// refreshed.
		int scheduleState = (Integer)this.scheduleData.stateByKey.get(scheduleData.currentKey);
		// 1000: ready, 1002: loading, 1003: no schedule
		if (scheduleState == 1000) {
			MovieSchedule[] scheduleArr = scheduleData.getCurrentSchedules();
			if (scheduleAdapter != null) {
				scheduleAdapter.setSchedules(scheduleArr);
			}
			// This call runs even when the adapter is null.
			scheduleAdapter.notifyDataSetInvalidated();
			scheduleList.bringToFront();
			scheduleList.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
		} else {
			scheduleList.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			if (scheduleState == 1002) {
				loadingProgress.setVisibility(View.VISIBLE);
			} else {
				// The refresh hint is made visible for any state other than loading, and nothing
				// here hides it again.
				findViewById(R.id.scheduleBox_loading_needrefresh).setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.INVISIBLE);
			}
			if(scheduleState == 1003){
				loadingText.setText("影院暂未提供排期");
			} else {
				loadingText.setText(ErrorMessages.getErrorText(scheduleState));
			}
			loadingLayout.bringToFront();
		}

	}

	/**
	 * Acts only once the third response has arrived, then resets the counter for the next batch.
	 */
	final void onScheduleLoaded(){
		pendingResponses ++;
		if (pendingResponses == 3) {
			MovieSchedule[] todaySchedules = (MovieSchedule[]) scheduleData.schedulesByKey.get(2001);
			MovieSchedule[] tomorrowSchedules = (MovieSchedule[]) scheduleData.schedulesByKey.get(2002);
			MovieSchedule[] dayAfterSchedules = (MovieSchedule[]) scheduleData.schedulesByKey.get(2003);
			// The first day that has schedules becomes current, in the order today, tomorrow, day
			// after; if none has any, the current key is left as it is.
			if (todaySchedules != null && todaySchedules.length > 0) {
				// These calls pass keys 2001 to 2003, which animateDayIndicator reduces modulo 3,
				// so 2001 maps to tab 0, 2002 to tab 1 and 2003 to tab 2.
				animateDayIndicator(2001);
				// The schedules are stored under the old current key before that key is changed to
				// 2001.
				scheduleData.putSchedules(scheduleData.currentKey, todaySchedules);
				scheduleData.currentKey = 2001;
			} else if (!(tomorrowSchedules == null || tomorrowSchedules.length == 0)) {
				animateDayIndicator(2002);
				scheduleData.currentKey = 2002;
				scheduleData.putSchedules(2002, tomorrowSchedules);
			}
			else if (!(dayAfterSchedules == null || dayAfterSchedules.length == 0)) {
				animateDayIndicator(2003);
				scheduleData.currentKey = 2003;
				scheduleData.putSchedules(2003, dayAfterSchedules);
			}
			pendingResponses = 0;
			refreshScheduleView();
		}
	}

	private boolean fromMovieList = false;

	private void initViews() {		
		scheduleData = new ScheduleStore(this);
		initTitleBar();
		initBackButton();
		this.addressView = (TextView) this.findViewById(R.id.address);
		this.addressViewCopy = (TextView) this.findViewById(R.id.address_copy);
		this.movieInfoLayout = (LinearLayout) this.findViewById(R.id.id_detail_movie_info);

		this.scheduleContainer = (LinearLayout) this.findViewById(R.id.schedule_container);
		scheduleContainer.setVisibility(View.VISIBLE);
		this.hintView = (TextView) this.findViewById(R.id.hint_text);

		this.movieDetailButton = (LinearLayout) this.findViewById(R.id.id_cinema_detail_button);
		movieDetailButton.setOnClickListener(this);
		this.headerLayout = (LinearLayout) this.findViewById(R.id.id_header_line);
		this.headerLayout.bringToFront();
		this.movieList = (ListView) this.findViewById(R.id.movie_list);
		this.slidingPanel = (SpecialLinearLayout) this.findViewById(R.id.sliding_panel);

		this.loadingLayout = (LinearLayout) this.findViewById(R.id.schedule_loading);
		this.loadingProgress = (ProgressBar) this.findViewById(R.id.schedule_progress);
		this.loadingText = (TextView) this.findViewById(R.id.schedule_loading_state);
		this.listProgress = (ProgressBar) this.findViewById(R.id.list_progress);
		this.cinemaImage = (ImageView) this.findViewById(R.id.cinema_image);
		initDayTabs();
		// The panel is made as wide as the screen, and the same width becomes both panelWidth and
		// the starting offset, which is the fully slid-out position.
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		params.width = this.getResources().getDisplayMetrics().widthPixels;
		slidingPanel.requestLayout();
		// Opened from a movie list, the panel is shown at once; otherwise it stays hidden and
		// listens for touches and clicks.
		if (!fromMovieList) {
			slidingPanel.setTouchEventListener(this);
			slidingPanel.setOnClickListener(this);
			slidingPanel.setVisibility(View.INVISIBLE);
		} else {
			slidingPanel.setVisibility(View.VISIBLE);
			slidingPanel.bringToFront();
		}

		slideOffset = panelWidth = this.getResources().getDisplayMetrics().widthPixels;

		this.cinemaNameView = (TextView) this.findViewById(2131427450);
		this.cinemaNameViewCopy = (TextView) this.findViewById(2131427683);

		// initialization of header buttons
		this.phoneButton = (ImageView) this.findViewById(R.id.cinema_phone);
		this.phoneButtonCopy = (ImageView) this.findViewById(R.id.cinema_phone_copy);
		this.mapButton = (ImageView) this.findViewById(R.id.cinema_map);
		this.mapButtonCopy = (ImageView) this.findViewById(R.id.cinema_map_copy);
		this.mapButton.setOnClickListener(this);
		this.mapButtonCopy.setOnClickListener(this);
		this.phoneButton.setOnClickListener(this);
		this.phoneButtonCopy.setOnClickListener(this);

		this.movieNameView = (TextView) this.findViewById(R.id.id_movie_name);
		this.scoreView = (ScoreView) this.findViewById(R.id.id_score_view);
		this.highlightView = (TextView) this.findViewById(R.id.movie_highlight);
		this.scheduleList = (ListView) this.findViewById(R.id.schedule_list);

		this.gradeView = (TextView) this.findViewById(R.id.id_score);
		// initDates writes to the day tabs, so it must run after initDayTabs.
		initDates();

		this.scheduleAdapter = new ScheduleListAdapter(this);
		this.scheduleList.setAdapter(scheduleAdapter);
		this.scheduleList.setOnItemClickListener(new MovieItemClickListener(this));

		movieAdapter = new MovieListAdapter(this);
		movieAdapter.setCallback(this);
		this.movieList.setAdapter(movieAdapter);
		this.movieList.bringToFront();
		this.movieList.setOnItemClickListener(this);
		//init spinner
		ArrayAdapter<CharSequence> dayFitlerAdapter = ArrayAdapter.createFromResource(
				this, R.array.day_filter, android.R.layout.simple_spinner_item);
		dayFitlerAdapter.setDropDownViewResource(R.layout.keywords_list_simple_spinner_dropdown_item);
		final String[] dayFitlerItands = this.getResources().getStringArray(R.array.day_filter);
		daySpinner = (Spinner) findViewById(R.id.spn_filter_day);
		daySpinner.setAdapter(dayFitlerAdapter);

		daySpinner.setOnItemSelectedListener(new DayFilterListener(this, dayFitlerItands));
		initPlaceholder();
		refreshHeader();
		loadCinemaDetail();
	}

	private void initDayTabs(){
		dayTabs = new TextView[3];
		todayTab = (TextView) findViewById(R.id.today);
		tomorrowTab = (TextView) findViewById(R.id.tomorrow);
		dayAfterTab = (TextView) findViewById(R.id.after_tomorrow);
		dayTabs[0] = todayTab;
		dayTabs[1] = tomorrowTab;
		dayTabs[2] = dayAfterTab;
		dayIndicators = new ImageView[3];
		ViewGroup titleLayout = (ViewGroup) findViewById(R.id.header_title_layout);
		for (int i = 0; i < dayIndicators.length; i++) {
			// The indicators are the first three children of the header layout, in the same order
			// as the tabs.
			dayIndicators[i] = (ImageView) titleLayout.getChildAt(i);
		}
		todayTab.setOnClickListener(this);
		tomorrowTab.setOnClickListener(this);
		dayAfterTab.setOnClickListener(this);
	}

	private void refreshHeader() {
		// The cinema name fills the address views and the address fills the name views; both pairs
		// are set as shown.
		if (!CommonUtils.isEmpty(cinema.getName())) {
			this.setTitle(cinema.getName());
			this.addressView.setText(cinema.getName());
			this.addressViewCopy.setText(cinema.getName());
		}
		if (!CommonUtils.isEmpty(cinema.getAddress())) {
			this.cinemaNameView.setText(cinema.getAddress());
			this.cinemaNameViewCopy.setText(cinema.getAddress());
			cinemaNameView.setVisibility(View.VISIBLE);
			cinemaNameViewCopy.setVisibility(View.VISIBLE);
		} else {
			cinemaNameView.setVisibility(View.GONE);
			cinemaNameViewCopy.setVisibility(View.GONE);
		}
		if(selectedMovie != null){
			this.movieNameView.setText(selectedMovie.getName());
			this.scoreView.setScore(selectedMovie.gradeFloat() / 10.0f);
			scoreView.invalidate();
			this.gradeView.setText(selectedMovie.getGrade() + "分");
			this.highlightView.setText(selectedMovie.getHighlight());
		}
	}

	/**
	 * Returns true only when the cinema extra parses; the movie extra is optional, and a parse
	 * failure on either one is ignored.
	 */
	private boolean readIntentExtras() {
		if (getIntent() != null) {
			String movieJson = getIntent().getStringExtra("MovieListItem");
			MovieListItem movItem = null;
			try {
				// A movie parsed from the intent marks this screen as opened from a movie list,
				// which changes how the panel is set up in initViews.
				movItem = (MovieListItem) JsonHelper.getInstance().fromJson(movieJson, MovieListItem.class);
				if (movItem != null) {
					fromMovieList = true;
				}
				selectedMovie = movItem;
			} catch (Exception e) {
			}
			String cinemaJson = getIntent().getStringExtra("CINEMA");
			try {
				cinema = (Cinema) JsonHelper.getInstance().fromJson(cinemaJson, Cinema.class);
			} catch (Exception e) {
			}
		}
		if (cinema != null) {
			return true;
		}
		return false;
	}

	private void loadCinemaDetail() {
		String cityCode = AppContext.getInstance().getUserInfo().getCityCode();
		// Nothing is requested when the city code is empty.
		if (this.cinema != null && !CommonUtils.isEmpty(cityCode)) {
			NTESMovieRequester.getCinemaDetail(cityCode, cinema.getId(), new CinemaDetailCallback(this));
		}
	}


	private TextView loadingText;

	private LinearLayout movieInfoLayout;
	ImageView cinemaImage;

	private void initDates(){
		Date currentDate = new Date();
		// "yyyyMMdd" is the date sent with requests and "MM.dd" is the label shown; for March 5
		// these give 20240305 and 03.05.
		SimpleDateFormat after = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat shortFormat = new SimpleDateFormat("MM.dd");

		todayDate = after.format(currentDate);
		todayLabel = shortFormat.format(currentDate);
		Calendar c = new GregorianCalendar();  
		c.setTime(currentDate);  
		// Adding through the calendar rolls over month and year ends, so December 31 is followed
		// by January 1.
		c.add(Calendar.DATE, 1);  
		currentDate = c.getTime();
		tomorrowDate = after.format(currentDate);
		tomorrowLabel = shortFormat.format(currentDate);
		c = new GregorianCalendar();
		c.setTime(currentDate);
		c.add(Calendar.DATE,1);
		currentDate = c.getTime();
		dayAfterDate = after.format(currentDate);
		dayAfterLabel = shortFormat.format(currentDate);

		this.todayTab.setTag(todayDate);
		this.tomorrowTab.setTag(tomorrowDate);
		this.dayAfterTab.setTag(dayAfterDate);

		// The label is appended, so the tab keeps its layout text and the date is added in
		// parentheses after it.
		dayTabs[0].append("(" + todayLabel + ")");
		dayTabs[1].append("(" + tomorrowLabel + ")");
		dayTabs[2].append("(" + dayAfterLabel + ")");
	}

	private void animateDayIndicator(int selectedDay) {
		// The current tab is taken to be the first indicator that is visible, or 0 if none is.
		int currentDay = 0;
		for (int i = 0; i < dayTabs.length; i++) {
			if (dayIndicators[i].getVisibility() == View.VISIBLE) {
				currentDay = i;
				break;
			}
		}
		// The comparison is made before the modulo, so a key such as 2001 is always unequal to the
		// current index and its indicator is animated even when it is already in place.
		if (currentDay != selectedDay ) {
			selectedDay = selectedDay % dayTabs.length;
			ImageView from = dayIndicators[currentDay];
			ImageView to = dayIndicators[selectedDay];
			int[] fromLoc = new int[2];
			int[] toLoc = new int[2];
			from.getLocationInWindow(fromLoc);
			to.getLocationInWindow(toLoc);
			int distance = toLoc[0] - fromLoc[0];
			// The animation moves only along x, by the on-screen distance between the two
			// indicators.
			TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0);
			from.setAnimation(animation);
			animation.setDuration(250);
			animation.setAnimationListener(new DayIndicatorListener(this, from, to));
			from.startAnimation(animation);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cinema_detail_content);
			// The layout is set before the check, and the activity finishes without setting up
			// views when no cinema could be read.
			if (!readIntentExtras()) {			
				finish();
			} else {
				initViews();
				if(this.fromMovieList){
					loadSchedules(selectedMovie,todayDate,2001);
					loadSchedules(selectedMovie,tomorrowDate,2002);
					loadSchedules(selectedMovie,dayAfterDate,2003);
					refreshScheduleView();
				}
			}
	}

	private boolean isPanelShifted(){
		// The panel counts as shifted only when its offset is 50 pixels or less.
		return this.slideOffset < panelWidth - marginPx && this.slideOffset <= 50;
	}
	long lastClickTime;

	@Override
	public void onClick(View v) {
		if (v == this.mapButton || v == this.mapButtonCopy) {
			Intent intent=new Intent(this,CinemaDetailMapActivity.class);
			List< Cinema> cinemas=new ArrayList<Cinema>();
			cinemas.add(cinema);
			intent.putExtra("CINEMA", JsonHelper.getInstance().toJson(cinemas));
			intent.putExtra("title", cinema.getName());
			startActivity(intent);	
		} else if (v == this.phoneButton || v == this.phoneButtonCopy) {
			Intent intent = new Intent(this,CinemaPhoneActivity.class);
			intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", cinema.getTel());
			this.startActivity(intent);
		} 
		else if (v == this.movieDetailButton) {
			if (selectedMovie != null) {
				Intent intent = new Intent(this, MovieDetailActivity.class);
				String movieJson = JsonHelper.getInstance().toJson(selectedMovie);
				intent.putExtra("MovieListItem", movieJson);
				intent.putExtra("needReLoad", true);
				intent.putExtra("isFromCinemaDetail", true);
				startActivity(intent);
			}
		} else if(slidingPanel == v && System.currentTimeMillis() - lastClickTime > 600){
			if(!isPanelShifted()){
				slidePanel(slideOffset,0);
			} 
			daySpinner.setSelection(0);
			scheduleAdapter.setFilter("");
		} else if(this.dayAfterTab == v || this.tomorrowTab == v || this.todayTab == v){
			int selectedDay = 0;
			for (int i = 0; i < dayTabs.length; i++) {
				if (dayTabs[i] == v) {
					selectedDay = i;
					break;
				}
			}
			daySpinner.setSelection(0);
			scheduleAdapter.setFilter("");
			animateDayIndicator(selectedDay);
			// The tab index converts back to a schedule key; the second tab gives 2002.
			this.scheduleData.currentKey = selectedDay + 2001;
			refreshScheduleView();
		}

	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position,
			long id) {
		MovieListItem movie = (MovieListItem) this.movieAdapter.getItem(position);
		showMovie(movie);

		AppContext.getInstance().getAnalytics().addEvent("click_count", "影院排期（选影片）");
	}

	private ProgressBar loadingProgress;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back slides the panel out to leave a margin of marginPx, and the key is
				// consumed; once the panel is already out that far, back is handled as usual.
				if (this.slideOffset == 0 || this.slideOffset < panelWidth - marginPx) {
					this.animatePanel(slideOffset, panelWidth - marginPx);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestComplete(NetworkResponse result) {
	}

	@Override
	public void onGesture(float offsetX, float offsetY, boolean scrollDown, MotionEvent event) {
	}

	public void slidePanel(int fromX,int toX){
		this.slidingPanel.invalidate();
		this.slidingPanel.bringToFront();
		TranslateAnimation slideInRight = new TranslateAnimation(Animation.ABSOLUTE, fromX,
				Animation.ABSOLUTE, toX, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInRight.setDuration(500);
		slideInRight.setAnimationListener(new SlideBackListener(this));
		slidingPanel.startAnimation(slideInRight);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (movieAdapter != null) {
			movieAdapter = null;
		}
	}


	public void openSchedule(MovieSchedule movieSchedule) {
		if (movieSchedule != null && movieSchedule.needJumpToWap()) {//jump to internal browser
			UserInfo userInfo = AppContext.getInstance().getUserInfo();
			String url = movieSchedule.getUrl();
			Intent intent = new Intent(this, SubTabWebViewActivity.class);
			intent.setAction(url);
			if (userInfo != null) {
				intent.putExtra("cookie", userInfo.getSession());
				// The session cookie and domain are added only when user info exists; the page
				// opens in either case.
				intent.putExtra("domain", "tickets.example");
				intent.putExtra("title", "选择座位");
			}
			this.startActivity(intent);
		} else {
			Intent intent = new Intent(this, SelectSeatActivity.class);
			String scheduleStr = JsonHelper.getInstance().toJson(movieSchedule);
			intent.putExtra("MovieSchedule", scheduleStr);
			String cinemaStr = JsonHelper.getInstance().toJson(cinema);
			intent.putExtra("Cinema", cinemaStr);
			String movieStr = JsonHelper.getInstance().toJson(selectedMovie);
			intent.putExtra("MovieListItem", movieStr);
			// The day is passed as an index: 0 for today, 1 for tomorrow, 2 for the day after.
			intent.putExtra("date", scheduleData.currentKey - 2001);
			this.startActivity(intent);
		}
		AppContext.getInstance().getAnalytics().addEvent("click_count", "影院排期（选场次）");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		switch(resultCode)	{
		// Result code 1000 reopens the schedule held in pendingSchedule; the pending schedule is
		// cleared whether or not it was set.
		case 1000:
			if(pendingSchedule!=null){
				openSchedule(pendingSchedule);
			}
			pendingSchedule=null;
			break;
		default :
			break;	 
		} 
		super.onActivityResult(requestCode,resultCode,data); 
	}

}
