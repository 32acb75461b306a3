/*
 * Shows a two-tab movie list fragment: an on-show tab and an upcoming tab, picked with a pair of
 * toggle buttons. Requests go out through loadMovies, which sets loadState to loading, and
 * MoviesListListener takes the results back into movieStore. updateViews then reads loadState and
 * movieStore to show either a progress or error panel or the grouped list. The upcoming list is
 * grouped by release month in groupByMonth. Helper listener and runnable classes reach private
 * state only through the static accessors. Broadcast and connectivity receivers are registered in
 * onActivityCreated and unregistered in onDestroy.
 */
package com.netease.movie.fragments;

import com.netease.movie.view.ClassifiedListView$onClassifiedItemClickListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.movie.R;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.TabBaseActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.activities.VideoActivity;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.CityCode;
import com.netease.movie.document.MovieActivityHolder;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.ChannelInfoRequest;
import com.netease.movie.requests.CheckVersionRequest;
import com.netease.movie.requests.GetMoviesRequest;
import com.netease.movie.response.MoviesListResponse;
import com.netease.movie.view.ClassifiedListView;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.CustomPopupWindow;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityCleaner;
import unnamed.StatusHolder;
import unnamed.MovieListAdapter;
import unnamed.MovieDataManager;
import unnamed.CinemaListSource;
import unnamed.DismissClickListener;
import unnamed.PreviewClickListener;
import unnamed.EnableButtonsRunnable;
import unnamed.ChannelInfoListener;
import unnamed.RefreshRunnable;
import unnamed.NearbyScheduleClickListener;
import unnamed.MovieTabVersionCheckListener;
import unnamed.MoviesListListener;
import unnamed.IconPositionRunnable;
import unnamed.DismissDialogRunnable;
import unnamed.MovieTabHost;
import unnamed.MovieTabReceiver;
import unnamed.MovieListData;
import unnamed.UserStore;
import unnamed.NetworkResponse;
import unnamed.MovieFileCache;
import unnamed.JsonHelper;
import unnamed.DeviceStatus;
import unnamed.StringUtils;

/**
 * Implements the click, toggle, classified-item and pull-to-refresh listener interfaces itself, so
 * all of those UI events come back to this one instance.
 */
@SuppressLint("InflateParams")
public final class TabTicketsMovieFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ClassifiedListView$onClassifiedItemClickListener,
        RefreshableView.RefreshListener {

    /**
     * True from onResume until onPause, so outside code can check whether this fragment is in the
     * foreground.
     */
    public boolean resumed;

    /**
     * Set in onAttach; every intent and device check in this class uses this reference.
     */
    private Activity activity;

    private MovieListAdapter movieAdapter;

    private ToggleButton leftToggle;

    private ToggleButton rightToggle;

    private ImageView leftBottomBar;

    private ImageView rightBottomBar;

    private Button refreshButton;

    private LinearLayout progressLayout;

    private ProgressBar progressBar;

    private TextView progressHint;

    private ClassifiedListView movieListView;

    /**
     * Holds both tab lists: movies for on-show and cachedMovies for upcoming. visibleMovies points
     * at the one for the current tab.
     */
    private MovieListData movieStore = new MovieListData(this);

    /**
     * Status codes used by updateViews: 1000 means data is shown, 1001 means a network error with
     * nothing cached, 1002 means loading, and 1003 means an empty result.
     */
    private StatusHolder loadState;

    private int scrollOffset;

    private TextView tipView;

    /**
     * Static so another screen can ask for a tab before this fragment resumes; onResume reads it
     * and sets it back to null.
     */
    public static String pendingToggleTitle;

    private LinearLayout nearbyLayout;

    private ScrollDistanceCalculator scrollCalculator;

    private CinemaListSource scrollTarget;

    private RefreshableView refreshView;

    /**
     * Runs the delayed runnables on the main thread: toggle re-enabling and the initial
     * RefreshRunnable.
     */
    Handler handler = new Handler();

    private CustomPopupWindow popupWindow;

    private FrameLayout hintLayout;

    private MovieTabHost host;

    /**
     * Set through markPendingRefresh; onResume then calls refreshData, which clears the flag.
     */
    private boolean pendingRefresh;

    private boolean skipUpdate;

    private MovieTabReceiver lifecycle = new MovieTabReceiver(this);

    // Accessors used by the listener and runnable classes.
    public static CustomPopupWindow getPopupWindow(TabTicketsMovieFragment fragment) {
        return fragment.popupWindow;
    }

    public static void startVideo(TabTicketsMovieFragment fragment, String url) {
        fragment.playVideo(url);
    }

    /**
     * onShow is passed on as the request flag; callers pass true when the on-show toggle is
     * checked.
     */
    public static void requestMovies(TabTicketsMovieFragment fragment, boolean onShow) {
        fragment.loadMovies(onShow);
    }

    public static void requestChannelInfo(TabTicketsMovieFragment fragment) {
        // Channel info is requested only when the "channelInfo" flag in UserStore is true.
        if (UserStore.getInstance().getBoolean("channelInfo")) {
            new ChannelInfoRequest().StartRequest(new ChannelInfoListener(fragment));
        }
    }

    public static Activity getHostActivity(TabTicketsMovieFragment fragment) {
        return fragment.activity;
    }

    public static void refreshViews(TabTicketsMovieFragment fragment) {
        fragment.updateViews();
    }

    public static ToggleButton getLeftToggle(TabTicketsMovieFragment fragment) {
        return fragment.leftToggle;
    }

    public static ToggleButton getRightToggle(TabTicketsMovieFragment fragment) {
        return fragment.rightToggle;
    }

    public static RefreshableView getRefreshView(TabTicketsMovieFragment fragment) {
        return fragment.refreshView;
    }

    public static MovieListData getMovieStore(TabTicketsMovieFragment fragment) {
        return fragment.movieStore;
    }

    public static StatusHolder getLoadState(TabTicketsMovieFragment fragment) {
        return fragment.loadState;
    }

    public static MovieTabHost getHost(TabTicketsMovieFragment fragment) {
        return fragment.host;
    }

    public static LinearLayout getNearbyLayout(TabTicketsMovieFragment fragment) {
        return fragment.nearbyLayout;
    }

    public static FrameLayout getHintLayout(TabTicketsMovieFragment fragment) {
        return fragment.hintLayout;
    }

    /**
     * Always returns true, so a caller can use it directly as a handled result.
     */
    public static boolean markPendingRefresh(TabTicketsMovieFragment fragment) {
        fragment.pendingRefresh = true;
        return true;
    }

    public static void reloadData(TabTicketsMovieFragment fragment) {
        fragment.refreshData();
    }

    public static ClassifiedListView getMovieListView(TabTicketsMovieFragment fragment) {
        return fragment.movieListView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MovieTabHost, otherwise this cast throws
        // ClassCastException.
        this.host = (MovieTabHost) activity;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tab_tickets_movie_layout, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up on the activity, not on the inflated fragment view, so these ids
        // must be unique in the activity's whole hierarchy.
        movieListView = (ClassifiedListView) activity.findViewById(R.id.coming_movies_list);
        movieListView.setFloatVisible(false);
        refreshButton = (Button) activity.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
        progressHint = (TextView) activity.findViewById(R.id.progress_hint);
        progressLayout = (LinearLayout) activity.findViewById(R.id.cinema_progress);

        movieListView.getListView();
        movieAdapter = new MovieListAdapter(activity);
        movieListView.getListView().setDividerHeight(0);

        // Inside a TabBaseActivity the toggle bar goes into the activity's sticky indicator slot;
        // otherwise it is added as a list header below.
        View toggleMoviesLayout = LayoutInflater.from(activity).inflate(R.layout.toggle_movie_layout, null);
        if (getActivity() instanceof TabBaseActivity) {
            LinearLayout topLayout = (LinearLayout) ((TabBaseActivity) getActivity())
                    .findViewById(R.id.id_stickynavlayout_indicator);
            topLayout.removeAllViews();
            topLayout.addView(toggleMoviesLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        leftToggle = (ToggleButton) toggleMoviesLayout.findViewById(R.id.toggle_left);
        rightToggle = (ToggleButton) toggleMoviesLayout.findViewById(R.id.toggle_right);
        leftBottomBar = (ImageView) toggleMoviesLayout.findViewById(R.id.left_bottom_bar);
        rightBottomBar = (ImageView) toggleMoviesLayout.findViewById(R.id.right_bottom_bar);
        leftToggle.setOnCheckedChangeListener(this);
        rightToggle.setOnCheckedChangeListener(this);

        activity.getIntent().getData();
        // The launching intent can ask for the upcoming tab with toggleTitle "upcoming"; any other
        // value, or none, starts on the on-show tab.
        String title = activity.getIntent().getStringExtra("toggleTitle");
        if (title != null && title.equals("upcoming")) {
            leftToggle.setChecked(false);
            rightToggle.setChecked(true);
            leftBottomBar.setVisibility(View.INVISIBLE);
            rightBottomBar.setVisibility(View.VISIBLE);

        } else {
            leftToggle.setChecked(true);
            rightToggle.setChecked(false);
            leftBottomBar.setVisibility(View.INVISIBLE);
            rightBottomBar.setVisibility(View.VISIBLE);

        }

        if (!(getActivity() instanceof TabBaseActivity)) {
            movieListView.getListView().addHeaderView(toggleMoviesLayout);
        }

        View nearby = LayoutInflater.from(activity).inflate(R.layout.layout_item_nearby_schedule, null);
        nearbyLayout = (LinearLayout) nearby.findViewById(R.id.ly_nearBy);
        movieListView.setAdapter(movieAdapter);
        movieListView.setOnItemClickListener(this);
        movieAdapter.clickListener = this;
        loadState = new StatusHolder();
        // The scroll calculator gets scrollTarget and scrollOffset as they stand at this point and
        // becomes the list's scroll listener.
        scrollCalculator = new ScrollDistanceCalculator(scrollTarget, scrollOffset);
        movieListView.getListView().setOnScrollListener(scrollCalculator);

        Button btnNearBy = (Button) nearbyLayout.findViewById(R.id.btn_nearBy);
        btnNearBy.setOnClickListener(new NearbyScheduleClickListener(this));

        refreshView = (RefreshableView) activity.findViewById(R.id.movie_list_layout);
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);

        DeviceStatus.getInstance().isWifiConnected(activity);
        MovieDataManager.getInstance().getEventWatcher().addEvent("page_count", "正在热映");
        boolean netUnavailable = !DeviceStatus.getInstance().isNetworkConnected(activity);
        // When offline, the list is rebuilt from the JSON cached in UserStore instead of being
        // requested.
        if (netUnavailable) {
            int[] states = {0, 1};
            // states[0] is 0, so the key read here is "moviecache0" and isValable below comes out
            // true.
            String key = "moviecache" + states[0];

            String jsonString = UserStore.getInstance().getString(key);
            NetworkResponse res = JsonHelper.getInstance().fromJson(jsonString, MoviesListResponse.class);
            boolean isValable = (states[0] == 0);
            if (res == null) {
                res = new NetworkResponse();
                // A missing or unparsable cache becomes a response with retcode -3, which then
                // goes down the error branch.
                res.setRetcode(-3);
            } else {
                MoviesListResponse moviesResponse = (MoviesListResponse) res;
                moviesResponse.isValable = isValable;
                int len = moviesResponse.getList() == null ? 0 : moviesResponse.getList().length;
                for (int i = 0; i < len; i++) {
                    // Every cached item is marked with the same availability as the response.
                    moviesResponse.getList()[i].setAvailable(isValable);
                }
            }

            refreshView.finishRefresh();

            if (res == null || !res.isSuccess()) {
                host.showError(res, "当前网络不畅，请稍后重试");

                // An error leaves status 1001 only if nothing is stored yet; otherwise the old
                // data is still shown with status 1000.
                if (movieStore.isEmpty()) {
                    loadState.status = 1001;
                } else {
                    loadState.status = 1000;
                }
            } else {
                if (res instanceof MoviesListResponse) {
                    MoviesListResponse movieListResponse = (MoviesListResponse) res;
                    movieStore.update(movieListResponse.isValable, movieListResponse.getList(),
                            movieListResponse.getMaxNotifyList());
                    // A successful cache with a null or zero-length list gives 1003, which
                    // updateViews shows as the no-movie-info hint.
                    if (movieListResponse.getList() == null || movieListResponse.getList().length == 0) {
                        loadState.status = 1003;
                    } else {
                        loadState.status = 1000;
                    }
                }
            }

            updateViews();
            // Set after updateViews, so the offline rebuild is flagged as changed for later
            // readers of movieStore.
            movieStore.hasChanged = true;
        } else {
            loadMovies(leftToggle.isChecked());
            // The version check runs only outside test builds and while MainActivity.cityLocated
            // is false.
            if (!AppConfig.test && !MainActivity.cityLocated) {
                new CheckVersionRequest().StartRequest(new MovieTabVersionCheckListener(this));

            }
            updateViews();
        }

        popupWindow = new CustomPopupWindow(getActivity());
        hintLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_hint3, null);
        popupWindow.setContentView(hintLayout);
        // The hint popup is sized to the full display; tapping its content calls
        // DismissClickListener.
        int popWidth = getResources().getDisplayMetrics().widthPixels;
        popupWindow.setWidth(popWidth);
        int popHeight = getResources().getDisplayMetrics().heightPixels;
        popupWindow.setHeight(popHeight);

        hintLayout.setOnClickListener(new DismissClickListener(this));

        // Receivers registered here are unregistered in onDestroy, so both calls must stay paired.
        lifecycle.registerReceivers();

        // RefreshRunnable runs once, 2000 ms after setup.
        handler.postDelayed(new RefreshRunnable(this), 2000);

        host.registerConnectivityReceiver();
    }

    /**
     * Clears the adapter and the current tab's list, then starts a new request for that tab. Since
     * loadMovies has set status 1002, updateViews shows the loading panel.
     */
    private void refreshData() {
        if (movieAdapter != null) {
            movieAdapter.clear();
        }
        // The request is started before the list is cleared; the cleared list is the one the
        // response will refill.
        loadMovies(leftToggle.isChecked());
        if (leftToggle.isChecked()) {
            movieStore.movies.clear();
        } else {
            movieStore.cachedMovies.clear();
        }
        updateViews();

        StringUtils.isEmpty(MovieDataManager.getInstance().getUserInfo().getCity());
        pendingRefresh = false;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // The value returned here is not used; the tab choice comes from the static
        // pendingToggleTitle.
        activity.getIntent().getStringExtra("toggleTitle");
        if (pendingToggleTitle != null) {
            // Only "upcoming" and "onshow" are acted on and reset; any other value stays set and
            // is read again on the next resume.
            if (pendingToggleTitle.equals("upcoming")) {
                rightToggle.setChecked(true);
                leftToggle.setChecked(false);

                pendingToggleTitle = null;
            } else if (pendingToggleTitle.equals("onshow")) {
                leftToggle.setChecked(true);
                rightToggle.setChecked(false);

                pendingToggleTitle = null;
            }
        }
        // setRefreshing points visibleMovies at the list for the checked tab. The adapter is
        // cleared only if that reference actually changed, so it never shows the other tab's
        // groups.
        ArrayList<MovieListItem> old = movieStore.visibleMovies;
        movieStore.setRefreshing(leftToggle.isChecked());
        if (movieStore.visibleMovies != old) {
            movieAdapter.clear();
        }

        // The floating group header is shown only on the upcoming tab, the one grouped by month.
        if (leftToggle.isChecked()) {

            movieListView.setFloatVisible(false);
        } else {

            movieListView.setFloatVisible(true);
        }

        // A fetch starts only when the selected tab's list is empty, so switching back to a loaded
        // tab costs no request.
        if ((leftToggle.isChecked() && movieStore.movies.size() == 0)
                || (rightToggle.isChecked() && movieStore.cachedMovies.size() == 0)) {
            loadMovies(leftToggle.isChecked());
        }

        // Both toggles stay disabled for 200 ms until EnableButtonsRunnable re-enables them.
        leftToggle.setEnabled(false);
        rightToggle.setEnabled(false);
        handler.postDelayed(new EnableButtonsRunnable(this), 200);

        if (loadState.status == 1000) {
            movieAdapter.observable.notifyInvalidated();
        }
        if (leftToggle.isChecked()) {
            leftBottomBar.setVisibility(View.VISIBLE);
            rightBottomBar.setVisibility(View.INVISIBLE);
        } else {
            leftBottomBar.setVisibility(View.INVISIBLE);
            rightBottomBar.setVisibility(View.VISIBLE);
        }

        // A resume after a network error with nothing cached (1001) retries the request on its
        // own.
        if (loadState.status == 1001) {
            loadMovies(leftToggle.isChecked());
            updateViews();
        }
        if (pendingRefresh) {
            refreshData();
        }
        // The nearby-schedule block is hidden only when the located city code and the chosen
        // city's code are both known and differ. If either is empty, or they match, it is shown.
        String cityCode = MovieDataManager.getInstance().getUserInfo().getLocationCityCode();
        String cityNow = MovieDataManager.getInstance().getUserInfo().getCity();
        String cityNowCode = CityCode.getCode(cityNow);
        if (StringUtils.isNotEmpty(cityCode) && StringUtils.isNotEmpty(cityNowCode)
                && !cityCode.equalsIgnoreCase(cityNowCode)) {
            nearbyLayout.setVisibility(View.GONE);
        } else {
            nearbyLayout.setVisibility(View.VISIBLE);
        }
        updateViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadMovies(boolean cacheCurrent) {
        // Status is set to loading before the request starts, so an updateViews call in between
        // shows the progress panel.
        loadState.status = 1002;
        new GetMoviesRequest(cacheCurrent).StartRequest(new MoviesListListener(this));
    }

    private void updateViews() {

        // Returns early when the fragment is detached or has no view, because MoviesListListener
        // can call this after the fragment leaves.
        if (getActivity() == null || !isAdded() || getView() == null) {
            return;
        }
        if (loadState.status == 1000) {
            progressLayout.setVisibility(View.GONE);
            movieListView.setVisibility(View.VISIBLE);

            ArrayList<MovieListItem> oldUiData = movieStore.visibleMovies;
            if (skipUpdate) {
                return;
            }

            final MovieActivityHolder activityHolder = MovieDataManager.getInstance().getActivityHolder();
            if (activityHolder.isDataReady()) {
                activityHolder.getActivityPage();
            }

            List<List<MovieListItem>> cats = (List<List<MovieListItem>>) movieAdapter.getGroups();
            // The groups are rebuilt when the adapter has none, or when their hash code differs
            // from that of the visible list.
            if (cats == null || cats.size() == 0 || (oldUiData != null && cats.hashCode() != oldUiData.hashCode())) {
                ArrayList<List<MovieListItem>> newCats = new ArrayList<List<MovieListItem>>();
                ArrayList<String> newTitles = new ArrayList<String>();
                groupByMonth(oldUiData, newCats, newTitles);
                movieAdapter.updateData(newCats, newTitles);
            }

            String tag = leftToggle.isChecked() ? "front_movie_hot_list" : "front_movie_future_list";
            MobileAnalysis.getInstance().addEvent("po", tag);

            // The first-use hint is posted once: icon positioning after 300 ms and dialog
            // dismissal after 8000 ms. Then the "movie_hint" flag is stored so later calls skip
            // it.
            if (!UserStore.getInstance().getBoolean("movie_hint")) {
                host.postDelayed(new IconPositionRunnable(this), 300);
                host.postDelayed(new DismissDialogRunnable(this), 8000);
                UserStore.getInstance().putBoolean("movie_hint", true);
            }
            if (leftToggle.isChecked() && tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            } else if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        } else {
            // The refresh button is hidden first and shown again only in the error case below, so
            // only status 1001 offers a manual retry.
            refreshButton.setVisibility(View.GONE);
            progressLayout.bringToFront();
            progressLayout.setVisibility(View.VISIBLE);

            if (loadState.status == 1002) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // 1002 shows the loading text, 1001 the network error string with the retry button,
            // and any other status (such as 1003) the no-movie-info text.
            if (loadState.status == 1002) {
                progressHint.setText("正在加载数据...");
            } else if (loadState.status == 1001)
            {
                progressHint.setText(getString(R.string.network_error_text_hint));
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                progressHint.setText("没有相应的电影讯息");
            }
        }
    }

    /**
     * Fills results and titles in step, one list and one title per group, in order of first
     * appearance. Movies in recentMovies are held back and put in a leading group instead.
     */
    private void groupByMonth(ArrayList<MovieListItem> origMovies, List<List<MovieListItem>> results,
            ArrayList<String> titles) {
        if (origMovies != null) {
            Hashtable<String, ArrayList<MovieListItem>> dateMovies = new Hashtable<String, ArrayList<MovieListItem>>();
            for (int i = 0; i < origMovies.size(); i++) {
                MovieListItem movie = origMovies.get(i);
                String key = "";
                // With noGrouping set, every movie keeps the key "", so all land in one group with
                // an empty title.
                if (!movieStore.noGrouping) {
                    if (movieStore.recentMovies.contains(movie)) {
                        continue;
                    }
                    key = movie.getReleaseDate();
                    if (StringUtils.isEmpty(key)) {
                        key = "unkown";
                    } else {
                        // Takes the first 7 characters of the release date, the yyyy-MM part, so
                        // all movies from one month share a key.
                        key = key.subSequence(0, 7).toString();
                    }
                }
                ArrayList<MovieListItem> moviesByDate;
                if (!dateMovies.containsKey(key)) {
                    moviesByDate = new ArrayList<MovieListItem>();
                    // The group is stored under the raw key before key is changed into a display
                    // title, so later movies of the same month find it.
                    dateMovies.put(key, moviesByDate);
                    // Only keys starting with "20" are parsed as dates. "unkown" and "" are used
                    // as titles unchanged.
                    if (key.startsWith("20")) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        int currentYear = cal.get(Calendar.YEAR);
                        Date date = null;
                        // A key that fails to parse leaves date null, and the raw yyyy-MM text
                        // becomes the title.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        try {
                            date = sdf.parse(key);
                        } catch (ParseException e) {
                        }
                        if (date != null) {
                            cal.setTime(date);
                            int year = cal.get(Calendar.YEAR);
                            if (year == currentYear) {
                                // Calendar.MONTH is zero-based, hence the +1. A current-year group
                                // titled this way shows only the month; other years also get the
                                // year in front.
                                key = cal.get(Calendar.MONTH) + 1 + "月上映";
                            } else {
                                key = year + "年" + (cal.get(Calendar.MONTH) + 1) + "月上映";
                            }
                        }

                        titles.add(key);
                    } else {
                        titles.add(key);
                    }
                    results.add(moviesByDate);
                } else {
                    moviesByDate = dateMovies.get(key);
                }
                moviesByDate.add(movie);
            }
            // Each new group adds exactly one title and one list, so the sizes match here and
            // index i pairs a title with its group.
            if (titles.size() == results.size()) {
                for (int i = 0; i < titles.size(); i++) {
                    String month = titles.get(i);
                    // Empty titles, as in the noGrouping case, get no count suffix.
                    if (StringUtils.isEmpty(month)) {
                        continue;
                    }
                    ArrayList<MovieListItem> data = (ArrayList<MovieListItem>) results.get(i);
                    if (data != null && data.size() > 0) {
                        // Appends the group size; a group of 4 movies gets "（4部）" added to its
                        // title.
                        titles.set(i, month + "（" + data.size() + "部）");
                    }
                }

                // The most-watched group is put first after counting, so its title carries no
                // count. It is added only when grouping is on and recentMovies has items.
                if (!movieStore.noGrouping && movieStore.recentMovies != null && movieStore.recentMovies.size() != 0) {
                    titles.add(0, "最受关注电影");
                    ArrayList<MovieListItem> newDateMovies = new ArrayList<MovieListItem>();
                    for (int i = 0; i < movieStore.recentMovies.size(); i++) {
                        newDateMovies.add(movieStore.recentMovies.get(i));
                    }
                    results.add(0, (ArrayList<MovieListItem>) newDateMovies);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v == refreshButton) {
            loadMovies(leftToggle.isChecked());
            // Runs loadMovies once with each toggle's state, which starts two requests.
            loadMovies(rightToggle.isChecked());
            updateViews();
        }

        // Buy-area tags: the plain tag holds the movie, the layout_buy tag holds the button text,
        // and the icon_want_see tag holds a marker. At least one of the last two must be set.
        if (R.id.layout_buy == v.getId()) {
            Object object = v.getTag();
            Object buyObject = v.getTag(R.id.layout_buy);
            Object signObject = v.getTag(R.id.icon_want_see);
            if (object != null && object instanceof MovieListItem) {
                if (v instanceof ViewGroup && (buyObject != null || signObject != null)) {
                    MovieListItem movie = (MovieListItem) object;

                    String buyText = (String) buyObject;
                    // The seat-purchase and view-schedule labels both open TabCinemaActivity with
                    // the movie id; any other label opens the detail page.
                    if ("选座购票".equals(buyText)) {
                        Intent intent = new Intent(activity, TabCinemaActivity.class);
                        intent.putExtra("from", "secondary");
                        intent.putExtra("mCurrnetMovieId", movie.getId());
                        startActivity(intent);
                    } else if ("查看排期".equals(buyText)) {
                        Intent intent = new Intent(activity, TabCinemaActivity.class);
                        intent.putExtra("from", "secondary");
                        intent.putExtra("mCurrnetMovieId", movie.getId());
                        startActivity(intent);
                    } else {
                        openDetail(movie);
                    }
                }
            }
        } else if ((R.id.gallery_img == v.getId()) || (R.id.imageView1 == v.getId())) {
            Object object = v.getTag();
            if (object != null && object instanceof MovieListItem) {
                MovieListItem movie = (MovieListItem) object;
                // Poster taps open the detail page only for items whose buy icon is shown.
                // Availability follows the current tab.
                if (movie.isShowBuyIcon()) {
                    movie.setAvailable(leftToggle.isChecked());
                    openDetail(movie);
                    MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "海报点击");
                }
            }
        } else if (v.getId() == R.id.icon_preplay || v.getId() == R.id.movie_list_left_img) {
            MobileAnalysis.getInstance().addEvent("po", "movie_preview");
            MobileAnalysis.getInstance().addEvent("movie_list_preview", "");
            Object object = v.getTag();
            if (object != null && object instanceof MovieListItem) {
                final MovieListItem movie = (MovieListItem) object;
                // On a non-Wi-Fi connection a confirmation dialog asks before playing, and
                // PreviewClickListener continues from there. With neither Wi-Fi nor another
                // network, it falls through and plays directly.
                if (!DeviceStatus.getInstance().isWifiConnected(activity)) {
                    boolean isMobileConnected = DeviceStatus.getInstance().isNetworkConnected(activity);
                    if (isMobileConnected) {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                        builder.setTitle("流量提示")
                                .setMessage("观看电影预告片需要消耗一定的移动流量，是否要继续观看？")
                                .setCancelable(false)
                                .setPositiveButton("观看", new PreviewClickListener(this, movie))
                                .setNegativeButton("取消", null).create().show();
                        return;
                    }
                }
                playVideo(movie.getMobilePreview());
            }
        } else if (v.getId() == R.id.layout_movie_list_item) {
            Object object = v.getTag(R.id.layout_movie_list_item);
            if (object != null && object instanceof MovieListItem) {
                final MovieListItem movie = (MovieListItem) object;
                openDetail(movie);
            }
        }

    }

    private void playVideo(String url) {
        // Skips empty URLs and the literal text "null", so no VideoActivity starts for a missing
        // preview.
        if (!StringUtils.isEmpty(url) && !"null".equals(url)) {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("video_url", url);
            startActivity(intent);
            MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "预告片播放");
            MobileAnalysis.getInstance().addEvent("po", "movie_video");
        }
    }

    private void openDetail(final MovieListItem movie) {
        if (movie != null) {
            Intent intent = new Intent(activity, MovieDetailActivity.class);
            intent.putExtra("mMovieId", movie.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onClassifiedItemClick(int group, int chidren) {
        if (movieAdapter != null) {
            MovieListItem movie = movieAdapter.getItemAt(group, chidren);
            movieStore.selectedMovie = movie;
            movie.setAvailable(leftToggle.isChecked());
            openDetail(movie);
            MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "电影标签点击量");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isChange = false;
        if (buttonView == leftToggle) {
            leftToggle.setChecked(isChecked);
            // Example: the user checks the right toggle. This outer call makes no change, then
            // unchecks the left one, and the nested call for left with isChecked false shows the
            // right bar and sets isChange.
            if (!leftToggle.isChecked() || isChecked == false) {
                leftBottomBar.setVisibility(View.INVISIBLE);
                rightBottomBar.setVisibility(View.VISIBLE);
                isChange = true;
                MobileAnalysis.getInstance().addEvent("movie_future", "");
            }
            rightToggle.setChecked(!isChecked);
        } else if (buttonView == rightToggle) {
            rightToggle.setChecked(isChecked);

            if (!rightToggle.isChecked() || isChecked == false) {
                leftBottomBar.setVisibility(View.VISIBLE);
                rightBottomBar.setVisibility(View.INVISIBLE);
                isChange = true;
                MovieDataManager.getInstance().getEventWatcher().addEvent("page_count", "正在热映");
            }
            leftToggle.setChecked(!isChecked);
        }
        if (isChange) {
            // Swaps the visible list for the new tab and clears the adapter if the list reference
            // changed. The steps after this follow the same pattern as in onResume.
            ArrayList<MovieListItem> old = movieStore.visibleMovies;
            movieStore.setRefreshing(leftToggle.isChecked());
            if (movieStore.visibleMovies != old) {
                movieAdapter.clear();
            }

            if (leftToggle.isChecked()) {

                movieListView.setFloatVisible(false);
            } else {

                movieListView.setFloatVisible(true);
            }

            if ((leftToggle.isChecked() && movieStore.movies.size() == 0)
                    || (rightToggle.isChecked() && movieStore.cachedMovies.size() == 0)) {
                loadMovies(leftToggle.isChecked());
            }

            leftToggle.setEnabled(false);
            rightToggle.setEnabled(false);
            handler.postDelayed(new EnableButtonsRunnable(this), 200);
        }
  }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Request code 1001 here is an activity request code and has nothing to do with the
        // loadState status values. Result 1000 triggers clickHeader, and any exception from it is
        // ignored.
        case 1001:
            if (resultCode == 1000) {
                try {
                    movieAdapter.clickHeader();
                } catch (Exception e) {
                }
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (movieAdapter != null && movieStore != null) {
            if (movieStore.selectedMovie != null) {
                String id = movieStore.selectedMovie.getId();
            }
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        loadMovies(leftToggle.isChecked());
    }

    @Override
    public void onDestroy() {
        lifecycle.unregisterReceivers();

        // Event dumping and cache cleanup are wrapped so a failure there cannot stop the
        // unregistering and holder reset that follow.
        try {
            MovieDataManager.getInstance().getEventWatcher().dumpEvents(activity);
            ActivityCleaner.clean(activity);
            MovieFileCache.cleanInBackground();
        } catch (Exception e) {
        }
        // Clears the shared activity holder's data so the next screen does not see this one's
        // activity pages.
        MovieDataManager.getInstance().getActivityHolder().setmActivities(null);
        MovieDataManager.getInstance().getActivityHolder().setDivUrl(null);
        // Matches registerConnectivityReceiver in onActivityCreated.
        host.unregisterConnectivityReceiver();
        super.onDestroy();
    }


    /**
     * Static forwarders like those above, so helper classes can call these private methods.
     */
    public static void updateViews(TabTicketsMovieFragment fragment) {
        fragment.updateViews();
    }

    public static void refreshData(TabTicketsMovieFragment fragment) {
        fragment.refreshData();
    }

    public static void loadMovies(TabTicketsMovieFragment fragment, boolean cacheCurrent) {
        fragment.loadMovies(cacheCurrent);
    }

    public static void playVideo(TabTicketsMovieFragment fragment, String url) {
        fragment.playVideo(url);
    }
}
