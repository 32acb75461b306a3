/*
 * Lets the user pick a city from a list, or accept one found by a location lookup that starts in
 * onCreate alongside a 30-second timeout task. A chosen city is saved to the user info and under
 * the selected_city key. switchCity then broadcasts a city_changed intent with the old and new
 * names, but first loads city info behind a loading dialog when none is loaded. finishSelection
 * ends the screen, starting MainActivity on a first start, with a result code that depends on
 * whether any city has been stored. A floating hint view lives directly in the window manager from
 * onCreate to onDestroy, and static accessors expose the private state to outside code.
 */
package com.netease.movie.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.UserInfo;
import com.netease.movie.view.CitySearchBar;
import com.netease.movie.view.CustomAlertDialog;

import unnamed.MovieDataManager;
import unnamed.CityChangedCallback;
import unnamed.CityListAdapter;
import unnamed.CityLocationListener;
import unnamed.ClearSearchHintRunnable;
import unnamed.CitySearchBarListener;
import unnamed.ConfirmCityClickListener;
import unnamed.GpsLocator;
import unnamed.LoadingDialogHelper;
import unnamed.LocateFailedRunnable;
import unnamed.SelectCityNoopClickListener;
import unnamed.StringUtils;
import unnamed.UserStore;

/**
 * Extends BaseActivity, which supplies setTitleText, hideRightIcon, typeface and the closeActivity
 * hook overridden here.
 */
public class SelectCityActivity
    extends BaseActivity
    implements View.OnClickListener
{

    private CityListAdapter cityAdapter;
    private ListView cityListView;
    private TextView selectedCityLabel;
    private String currentCity;
    private String selectedCity;

    /**
     * Carries the delayed timeout post and is exposed through getHandler.
     */
    private Handler handler;
    private ProgressBar progressBar;
    private ClearSearchHintRunnable locationListener;
    /**
     * Posted in onCreate to run 30 seconds later.
     */
    private LocateFailedRunnable timeoutTask;
    /**
     * Set true in onDestroy; it is package-private, so same-package code can read it.
     */
    boolean destroyed = false;
    private LinearLayout geoLayout;

    /**
     * Starts false in onCreate, and only markLocated sets it.
     */
    private boolean located = false;
    /**
     * Read from the isFirstStart extra; when true, finishSelection opens MainActivity before
     * closing.
     */
    private boolean firstStart = false;

    private CitySearchBar searchBar;
    private LinearLayout hintLayout;

    /**
     * An inflated popup added straight to the window manager rather than to this layout, which is
     * why onDestroy must remove it.
     */
    private TextView hintView;

    private WindowManager windowManager;

    /**
     * Set only by onCityLocated; until then, tapping the location row does nothing.
     */
    private boolean cityPicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Gives an opaque black window background behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        setContentView(R.layout.select_city_activity);
        setTitleText("选择城市");
        hideRightIcon();

        handler = new Handler();
        locationListener = new ClearSearchHintRunnable(this, (byte) 0);
        timeoutTask = new LocateFailedRunnable(this, (byte) 0);
        geoLayout = (LinearLayout)findViewById(R.id.field_geo);
        geoLayout.setVisibility(View.VISIBLE);
        geoLayout.setOnClickListener(this);
        cityListView = (ListView)findViewById(R.id.field_change_city_list);
        cityListView.setCacheColorHint(0);

        searchBar = (CitySearchBar)findViewById(R.id.bt_search_bar);

        selectedCityLabel = (TextView)findViewById(R.id.label_selected_city_name);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        selectedCityLabel.setTypeface(typeface);
        TextView addLabel = (TextView)findViewById(R.id.tv_label);
        addLabel.setTypeface(typeface);

        cityAdapter = new CityListAdapter(this);
        // The list starts with the full city list, and setOnItemClickListener below routes row
        // clicks into onClick.
        cityAdapter.setSearchResults(MovieDataManager.getInstance().getCityList());
        cityAdapter.notifyDataSetInvalidated();
        cityListView.setAdapter(cityAdapter);
        cityListView.setFadingEdgeLength(0);
        searchBar.setTouchListenr(new CitySearchBarListener(this, (byte) 0));
        hintView =
                (TextView)LayoutInflater.from(this).inflate(R.layout.popup_char_hint, null);
        hintView.setVisibility(View.INVISIBLE);

        // Not touchable and not focusable, so the overlay never takes touches or key input from
        // the list beneath it; the translucent format allows see-through pixels.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        // Added while still invisible, and it stays attached until onDestroy.
        windowManager.addView(hintView, params);

        cityAdapter.setOnItemClickListener(this);

        located = false;
        selectedCityLabel.setText("正在定位...");
        progressBar.setVisibility(View.VISIBLE);
        // The delay is 1000 × 30 ms, which is 30 seconds.
        handler.postDelayed(timeoutTask, 1000 * 30);

        NTESMovieApp app = ((NTESMovieApp)getApplication());

        // The lookup starts only when the application object has a location client.
        if (app != null && app.mLocationClient != null) {
            app.locate(new CityLocationListener(this, app));
        }

        firstStart = getIntent().getBooleanExtra("isFirstStart", false);
        // currentCity is read from the user info, which this code expects to be present.
        currentCity = MovieDataManager.getInstance().getUserInfo().getCity();
    }

    @Override
    public void onClick(View v)
    {
        // The location row acts only after onCityLocated has set a city, and the city is saved
        // before switchCity runs.
        if (v == geoLayout) {
            if (cityPicked) {
                MovieDataManager.getInstance().getUserInfo().setCity(selectedCity);
                MovieDataManager.getInstance().getUserInfo().save();
                switchCity(selectedCity);
                UserStore.getInstance().putString("selected_city", selectedCity);
            }
        }
        else {
            // Other clicks come from city rows that carry the city name in their tag; an empty tag
            // or the current city just closes without switching.
            String cityName = (String)v.getTag();
            if (!StringUtils.isEmpty(cityName) && !currentCity.equals(cityName)) {
                selectedCityLabel.setText(cityName);
                UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
                userInfo.setCity(cityName);
                userInfo.save();
                UserStore.getInstance().putString("selected_city", cityName);
                switchCity(cityName);
            }
            else {
                finishSelection();
            }
        }
    }

    private void switchCity(String newCity) {
        // When no city response is loaded, city info is loaded first and the callback receives the
        // new city; no broadcast is sent on this path.
        if (MovieDataManager.getInstance().getCurrentCityResponse() == null) {

            LoadingDialogHelper.show("正在获取城市信息...", this, null);
            MovieDataManager.getInstance().loadCityInfo(new CityChangedCallback(this, newCity));
            return;

        }
        // The broadcast carries both the previous and the new city name.
        Intent intent = new Intent("city_changed");
        intent.putExtra("old_city", currentCity);
        intent.putExtra("new_city", newCity);

        sendBroadcast(intent);
        finishSelection();
    }

    private void finishSelection() {
        // On a first start, MainActivity is started before this screen closes.
        if (firstStart) {
            Intent startApp = new Intent(this, MainActivity.class);
            startActivity(startApp);
        }
        // The result is 400 when no city has been stored under selected_city, and 200 otherwise.
        setResult(StringUtils.isEmpty(UserStore.getInstance().getString("selected_city"))? 400 : 200, new Intent());
        finish();
    }

    @Override
    public final void closeActivity()
    {
        // Leaving with no stored city stores a fixed default city first, so the result becomes
        // 200.
        if (StringUtils.isEmpty(UserStore.getInstance().getString("selected_city"))) {
            UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
            userInfo.setCity("北京市");
            userInfo.save();
            UserStore.getInstance().putString("selected_city", "北京市");
        }

        finishSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back behaves like closeActivity and is consumed, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtils.isEmpty(UserStore.getInstance().getString("selected_city"))) {
                UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
                userInfo.setCity("北京市");
                userInfo.save();
                UserStore.getInstance().putString("selected_city", "北京市");
            }
            finishSelection();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy()
    {
        destroyed = true;
        try
        {
            // Stops location updates and detaches the overlay. Failures, such as a view that is no
            // longer attached, are ignored so that super.onDestroy still runs.
            GpsLocator.getInstance().stopListening();
            windowManager.removeView(hintView);
        }
        catch (Exception ex)
        {

        }
        super.onDestroy();
    }

    public static TextView getSelectedCityLabel(SelectCityActivity activity) {
        return activity.selectedCityLabel;
    }

    public static CityListAdapter getCityAdapter(SelectCityActivity activity) {
        return activity.cityAdapter;
    }

    public static String getCurrentCity(SelectCityActivity activity) {
        return activity.currentCity;
    }

    public static void changeCity(SelectCityActivity activity, String newCity) {
        activity.switchCity(newCity);
    }

    public static ListView getCityListView(SelectCityActivity activity) {
        return activity.cityListView;
    }

    public static Handler getHandler(SelectCityActivity activity) {
        return activity.handler;
    }

    public static ClearSearchHintRunnable getLocationListener(SelectCityActivity activity) {
        return activity.locationListener;
    }

    public static LinearLayout getHintLayout(SelectCityActivity activity) {
        return activity.hintLayout;
    }

    public static TextView getHintView(SelectCityActivity activity) {
        return activity.hintView;
    }

    public static ProgressBar getProgressBar(SelectCityActivity activity) {
        return activity.progressBar;
    }

    public static boolean isLocated(SelectCityActivity activity) {
        return activity.located;
    }

    /**
     * Always returns true.
     */
    public static boolean markLocated(SelectCityActivity activity) {
        activity.located = true;
        return activity.located;
    }

    public static void showLocateFailed(SelectCityActivity activity) {
        // Hides the spinner and asks the user to pick a city by hand.
        activity.progressBar.setVisibility(View.GONE);

        activity.selectedCityLabel.setText("无法定位您的所在城市，请手动选择");
    }

    public static void completeSelection(SelectCityActivity activity) {
        activity.finishSelection();
    }

    public static void onCityLocated(SelectCityActivity activity, String city) {
        // Sets cityPicked so the location row becomes active, and shows the city at once.
        activity.cityPicked = true;
        activity.selectedCity = city;
        activity.selectedCityLabel.setText(activity.selectedCity);
        activity.progressBar.setVisibility(View.GONE);

        String lastSelection = UserStore.getInstance().getString("selected_city");

        // The confirm dialog appears only for a non-empty city that differs from the stored
        // selection, and only while the activity is not finishing.
        if (!StringUtils.isEmpty(activity.selectedCity)
                && !activity.selectedCity.equals(lastSelection) && !activity.isFinishing())
        {
            try {
                CustomAlertDialog.Builder builder =
                        new CustomAlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.select_city))
                                .setMessage(activity.getString(R.string.select_city_hint)
                                        + activity.selectedCity + "?")
                                .setPositiveButton(activity.getString(R.string.ok), new ConfirmCityClickListener(activity))
                                .setNegativeButton(activity.getString(R.string.cancel), new SelectCityNoopClickListener(activity));
                // The finishing state is checked again just before showing, and any failure while
                // building or showing the dialog is printed rather than thrown.
                if (!activity.isFinishing()) {
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getSelectedCity(SelectCityActivity activity) {
        return activity.selectedCity;
    }

}
