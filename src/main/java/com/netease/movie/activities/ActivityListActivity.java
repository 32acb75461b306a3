/*
 * Lists either special-price activities or viewing guides, chosen by the integer "type" extra: 3
 * means guides, and any other value shows the sale title and empty text. Items are fetched with an
 * ActivityListRequest whose result goes to ActivityListCallback. That callback gets this activity
 * and can reach the adapter, progress layout, refresh view and loading flag through the static
 * accessors. The loading flag is set before each request, and pull-to-refresh starts a new load
 * only while it is false. A tapped item opens WebViewActivity with its click url extended by city
 * code, frequent cinema ids and stored location, plus share data when the item has it.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.location.BaseLocationWrapper;
import com.netease.movie.R;
import com.netease.movie.document.ActivityItem;
import com.netease.movie.requests.ActivityListRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.ActivityItemAdapter;
import unnamed.ActivityListCallback;
import unnamed.MovieDataManager;
import unnamed.JsonHelper;
import unnamed.StringUtils;
import unnamed.UserStore;

/**
 * 活动列表，有活动和观影指南两种查看方式,可以传递的参数："type"<br/>
 * 参数类型是integer，用来指定显示列表的数据类型：2 为特价活动，3 为观影指南<br/>
 */
public class ActivityListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RefreshableView.RefreshListener {
    /**
     * Defaults to 2 and is replaced in onCreate by the "type" extra. The raw value, even one other
     * than 2 or 3, is passed to both the adapter and the request.
     */
    private int activityType = 2;// default
    private LinearLayout progressLayout;
    private ListView listView;
    private RefreshableView refreshView;
    private LinearLayout emptyLayout;
    private ActivityItemAdapter activityAdapter;
    /**
     * Guards against overlapping requests: set true when a load starts, and reset only through
     * setLoading.
     */
    private Boolean loading = false;

    /**
     * Static accessors give callback classes outside this activity access to its private views,
     * adapter and loading flag.
     */
    public static RefreshableView getRefreshView(ActivityListActivity activity) {
        return activity.refreshView;
    }

    public static Boolean setLoading(ActivityListActivity activity, Boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public static LinearLayout getProgressLayout(ActivityListActivity activity) {
        return activity.progressLayout;
    }

    public static ActivityItemAdapter getActivityAdapter(ActivityListActivity activity) {
        return activity.activityAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_activity_list);
        // A missing extra gives 2. A value such as 5 falls to the sale branch for title and empty
        // text, but 5 is still what the adapter and request receive.
        activityType = getIntent().getIntExtra("type", 2);
        if (activityType == 3) {
            setTitleText("观影指南");
            MobileAnalysis.getInstance().addEvent("po", "promotion_guide");
        } else {
            setTitleText("特价活动");
            MobileAnalysis.getInstance().addEvent("po", "promotion_sale");
        }
        listView = (ListView) findViewById(R.id.list);
        activityAdapter = new ActivityItemAdapter(this, activityType);
        listView.setAdapter(activityAdapter);
        listView.setOnItemClickListener(this);

        // setup the no content view
        emptyLayout = new LinearLayout(this);
        AbsListView.LayoutParams emptyParams = new AbsListView.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setLayoutParams(emptyParams);
        TextView emptyText = new TextView(this);
        emptyText.setTextColor(this.getResources().getColor(R.color.color_v2_text_grey));
        emptyText.setTextSize(14);
        if (activityType == 3) {
            emptyText.setText("暂无观影指南，敬请期待");
        } else {
            emptyText.setText("暂无特价活动，敬请期待");
        }
        emptyLayout.addView(emptyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The empty view is also added to the list's parent on the next line, because ListView
        // only toggles its visibility and it can appear only once it is in the view hierarchy.
        listView.setEmptyView(emptyLayout);
        ((ViewGroup) listView.getParent()).addView(emptyLayout);

        refreshView = (RefreshableView) findViewById(R.id.cinema_list_layout);
        // Pull-to-refresh calls back into onRefresh below.
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.ly_progress);
        // The first load starts as soon as the views are set up; the progress layout is fetched
        // just before so the callback can hide it.
        loadActivities();
    }

    private void loadActivities() {
        ActivityListRequest activityListRequest = new ActivityListRequest(activityType);
        // Set before the request starts so a refresh gesture during the request only closes the
        // indicator instead of sending a second request.
        loading = true;
        activityListRequest.StartRequest(new ActivityListCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's adapter. A null entry or any non-ActivityItem entry
        // is ignored, so the tap does nothing.
        Object entry = listView.getAdapter().getItem(position);

        if (entry != null && entry instanceof ActivityItem) {
            ActivityItem item = (ActivityItem) entry;
            if (item != null && item.getClickUrl() != null) {
                Intent intent = new Intent(ActivityListActivity.this, WebViewActivity.class);
                String url = item.getClickUrl();
                StringBuffer sj = new StringBuffer();
                // With an empty url nothing is appended and no originUrl is set, so the intent
                // action below becomes an empty string.
                if (!StringUtils.isEmpty(url) && url != null) {
                    intent.putExtra("originUrl", url);
                    try {

                        // Analytics only. Any parse failure is swallowed so a bad url never stops
                        // the page from opening. When activityDate is empty the event falls back
                        // to the fixed "activity" tag.
                        Uri uri = Uri.parse(url);
                        String tag = uri.getQueryParameter("activityDate");
                        String name = uri.getQueryParameter("activityName");
                        if (StringUtils.isNotEmpty(tag)) {
                            MobileAnalysis.getInstance().addEvent("po", tag, name);
                        } else {
                            MobileAnalysis.getInstance().addEvent("po", "activity", name);
                        }

                    } catch (Exception e) {
                    }

                    sj.append(url);
                    // Chooses the separator so cityCode joins existing query parameters. A url
                    // with no "?" becomes url?cityCode=C, one with a query becomes url&cityCode=C.
                    if (!url.contains("?")) {
                        sj.append("?");
                    } else {
                        sj.append("&");
                    }
                    // The cityCode key is always added, even with an empty city code, in which
                    // case the url ends in "cityCode=".
                    sj.append("cityCode=");
                    String cityCode = "";
                    cityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
                    if (!StringUtils.isEmpty(cityCode)) {
                        sj.append(cityCode);
                    }
                    String offenCinemaId = "";
                    offenCinemaId = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
                    // Frequent cinema ids are added only when present, as &offen_cinema_ids=I.
                    if (!StringUtils.isEmpty(offenCinemaId)) {
                        sj.append("&");
                        sj.append("offen_cinema_ids=" + offenCinemaId);
                    }

                    // The last location is stored as JSON under "BDLocation". When parsing yields
                    // null, no coordinates are added. Otherwise the url gains
                    // &longitude=X&latitude=Y, in that order.
                    String locStr = UserStore.getInstance().getString("BDLocation");
                    BaseLocationWrapper wrap = JsonHelper.getInstance().fromJson(locStr, BaseLocationWrapper.class);
                    if (wrap != null) {
                        sj.append("&");
                        sj.append("longitude=" + wrap.getLongtitude());
                        sj.append("&");
                        sj.append("latitude=" + wrap.getLatitude());
                    }
                }

                // The extended url travels as the intent action, while the untouched url stays in
                // the originUrl extra.
                intent.setAction(sj.toString());
                intent.putExtra("title", item.getTitle());
                // Sharing is offered only when title, desc and weibo fields are all non-empty;
                // the click url goes in as the share url and the small picture as the image url.
                if (StringUtils.isNotEmpty(item.getShareTitle()) && StringUtils.isNotEmpty(item.getShareDesc())
                        && StringUtils.isNotEmpty(item.getShareWeibo())) {
                    ShareEntry data = new ShareEntry();
                    data.setTitle(item.getShareTitle());
                    data.setUrl(item.getClickUrl());
                    data.setDescription(item.getShareDesc());
                    if (StringUtils.isNotEmpty(item.getPicSmallPath())) {
                        data.setImageUrl(item.getPicSmallPath());
                    }
                    intent.putExtra("share", data);
                }
                startActivity(intent);
            }
        }

    }

    @Override
    public void onRefresh(RefreshableView view) {
        // While a request is pending the refresh gesture only closes its indicator; the running
        // request's callback delivers the data.
        if (loading) {
            refreshView.finishRefresh();
        } else {
            loadActivities();
        }
    }
}
