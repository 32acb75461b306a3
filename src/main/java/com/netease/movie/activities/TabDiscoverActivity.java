/*
 * Shows the discovery tab: a list whose header holds a banner carousel and entry rows for
 * articles, circles and apps, under the shared tab title bar. onCreate builds the header and list
 * and shows the loading hint. It then starts two requests, one for banners by the user's city code
 * and one for the list content, each completing in its own callback. Those callbacks reach the
 * private views and banner list only through the static accessors, and showBanners fills the
 * carousel. onResume checks circle warnings for logged-in users and requests banners again while
 * none are stored. openBanner turns a banner URL into a web page, a main-page tab, an in-app
 * circle route or a system view intent.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.location.BaseLocationWrapper;
import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.Banner;
import com.netease.movie.requests.DiscoverRequest;
import com.netease.movie.requests.GetBannerListRequest;
import com.netease.movie.requests.GetCircleWarningRequest;
import com.netease.movie.widget.AutoSwitchViewPagerFocusPoint;
import com.netease.movie.widget.BannerViewPager;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

import unnamed.AppServices;
import unnamed.MovieDataManager;
import unnamed.DiscoverBannerPagerAdapter;
import unnamed.DiscoverAdapter;
import unnamed.DiscoverBannerResponseCallback;
import unnamed.DiscoverItemClickListener;
import unnamed.DiscoverResponseCallback;
import unnamed.DiscoverWarningResponseCallback;
import unnamed.JsonHelper;
import unnamed.LocationListener2;
import unnamed.StringUtils;
import unnamed.UserStore;

public class TabDiscoverActivity extends TabBaseActivity implements View.OnClickListener {
    private View headerView;
    private ListView discoverList;
    private DiscoverAdapter discoverAdapter;

    /**
     * Static, so one value is shared by every instance; it is set and read only through the static
     * accessors.
     */
    private static LocationListener2 sharedHolder;

    private View dividerView;
    private LinearLayout articleLayout;
    private LinearLayout circleLayout;
    private LinearLayout appLayout;

    private LinearLayout localLayout;

    private ImageView toCircleIcon;
    private ImageView circleWarningIcon;

    private View bannerLayout;
    private BannerViewPager bannerPager;
    private AutoSwitchViewPagerFocusPoint bannerFocusPoint;

    private List<Banner> banners;

    private View loadingHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because the no-title feature must precede any content
        // being set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme);
        setBodyLayout(R.layout.discover_activity);

        setTitleText("发现");
        leftButtonImage.setVisibility(View.GONE);

        // Inflated with no parent, so the list gives it default header layout params when it is
        // added.
        headerView = getLayoutInflater().inflate(R.layout.discover_header, null);

        bannerLayout = headerView.findViewById(R.id.banner_layout);
        bannerPager = (BannerViewPager) headerView.findViewById(R.id.banner_viewpager);
        bannerFocusPoint = (AutoSwitchViewPagerFocusPoint) headerView.findViewById(R.id.banner_focuspoint);
        toCircleIcon = (ImageView) headerView.findViewById(R.id.toCircleList);
        circleWarningIcon = (ImageView) headerView.findViewById(R.id.circleWarning);

        discoverList = (ListView) findViewById(R.id.discoverListView);

        articleLayout = (LinearLayout) headerView.findViewById(R.id.recommendArticle);
        circleLayout = (LinearLayout) headerView.findViewById(R.id.circleList);
        appLayout = (LinearLayout) headerView.findViewById(R.id.appList);

        // 本地电影
        localLayout = (LinearLayout) headerView.findViewById(R.id.llTabListLocal);

        dividerView = headerView.findViewById(R.id.dividerListview);

        articleLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);

        discoverAdapter = new DiscoverAdapter(this);
        // The header is added before setAdapter.
        discoverList.addHeaderView(headerView);
        discoverList.setAdapter(discoverAdapter);
        discoverList.setOnItemClickListener(new DiscoverItemClickListener(this));


        loadingHint = findViewById(R.id.on_loading_hint);
        loadBanners();
        // The hint stays visible while the list request runs; this class never hides it, so hiding
        // it is left to other code.
        loadingHint.setVisibility(View.VISIBLE);
        DiscoverRequest request = new DiscoverRequest();
        request.StartRequest(new DiscoverResponseCallback(this));

        MobileAnalysis.getInstance().addEvent("po", "find");
    }

    private void loadBanners() {
        // Banners are requested for the city code stored in the user info at call time.
        new GetBannerListRequest(MovieDataManager.getInstance().getUserInfo().getCityCode())
                .StartRequest(new DiscoverBannerResponseCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            GetCircleWarningRequest request = new GetCircleWarningRequest();
            request.StartRequest(new DiscoverWarningResponseCallback(this));
        }

        // A null or empty banner list sends the request again on each resume, until a non-empty
        // list has been stored through setBanners.
        boolean bannerEmpty = banners == null || banners.isEmpty();
        if (bannerEmpty) {
            loadBanners();
        }
    }

    public static void setSharedHolder(LocationListener2 sharedHolder) {
        TabDiscoverActivity.sharedHolder = sharedHolder;
    }

    public static View getLoadingHint(TabDiscoverActivity activity) {
        return activity.loadingHint;
    }

    public static List setBanners(TabDiscoverActivity activity, List banners) {
        activity.banners = banners;
        return banners;
    }


    // 滚动图修改为各种支持的页面
    public static void openBanner(TabDiscoverActivity activity, Banner banner) {
        // A null banner or a banner with no URL is logged, and nothing opens.
        if (banner == null || banner.getUrl() == null) {
            Log.error("TabDiscoverActivity", "No banner switch url, switch failed");
            return;
        }

        // The prefix check matches both http and https URLs, which open in the in-app web view
        // with extra query parameters.
        if (banner.getUrl().startsWith("http")) {
            StringBuilder sb = new StringBuilder(banner.getUrl());
            if (banner.getUrl().contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            // The cityCode key is always appended, and an empty city leaves it as "cityCode=" with
            // no value.
            sb.append("cityCode=");

            String cityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
            if (StringUtils.isNotEmpty(cityCode)) {
                sb.append(cityCode);
            }

            // add offen_cine_id
            String offenCineId = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
            if (StringUtils.isNotEmpty(offenCineId)) {
                sb.append("&offen_cinema_ids=" + offenCineId);
            }


            // add location info
            String location = UserStore.getInstance().getString("BDLocation");
            BaseLocationWrapper locationWrapper = JsonHelper.getInstance()
                    .fromJson(location, BaseLocationWrapper.class);

            if (locationWrapper != null) {
                sb.append("&longitude=" + locationWrapper.getLongtitude());
                sb.append("&latitude=" + locationWrapper.getLatitude());
            }

            //Add ShareId
            int shareId = banner.getShareId();
            // Only a positive share id is passed on.
            if (shareId > 0) {
                sb.append("&shareId=" + String.valueOf(shareId));
            }

            Intent intent = new Intent(activity, WebViewActivity.class);
            // The extra keeps the raw banner URL, and the URL with parameters travels in the
            // intent action.
            intent.putExtra("originUrl", banner.getUrl());
            intent.putExtra("title", banner.getName());
            intent.setAction(sb.toString());
            activity.startActivity(intent);
        } else {
            try {
                Uri uri = Uri.parse(banner.getUrl());
                // circleBoard is tested before circle because any host starting with "circleBoard"
                // also starts with "circle". A URI without a host makes getHost() return null, and
                // the resulting exception is caught below, so nothing opens.
                if (uri.getHost().startsWith("circleBoard")){
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setData(Uri.parse("movieticket163.appinterface://mainpage?tab=group"));
                    // With CLEAR_TOP an existing MainActivity is brought forward and the
                    // activities above it are closed, so the group tab opens in place.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else if (uri.getHost().startsWith("circle")) {
                    AppServices.getInstance().uiBusService.openUri(banner.getUrl(), null);
                } else {
                    // Any other scheme goes to the system; if nothing handles it, the exception is
                    // caught and printed.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static LinearLayout getLocalLayout(TabDiscoverActivity activity) {
        return activity.localLayout;
    }

    @Override
    public void onClick(View v) {
        // The article and circle entries log an analytics event before opening; the app entry does
        // not.
        if (v == articleLayout) {
            MobileAnalysis.getInstance().addEvent("find_article", "");
            startActivity(new Intent(this, RecommendArticleActivity.class));
        } else if (v == circleLayout) {
            MobileAnalysis.getInstance().addEvent("find_circle", "");
            startActivity(new Intent(this, CircleActivity.class));
        } else if (v == appLayout) {
            startActivity(new Intent(this, RecommendAppActivity.class));
        }
    }

    public static void showBanners(TabDiscoverActivity activity, List list) {
        activity.bannerFocusPoint.setSpacing((int) activity.getResources().getDimension(R.dimen.banner_focus_point_interval));
        activity.bannerFocusPoint.useSelectorDrawable();
        // One focus point per banner, so three banners give three points; the pager is linked to
        // them before auto-switching starts.
        activity.bannerFocusPoint.resetPoints(list.size());
        activity.bannerPager.setAdapter(new DiscoverBannerPagerAdapter(activity, activity, list));
        activity.bannerPager.setPageIndicator(activity.bannerFocusPoint);
        activity.bannerPager.startAutoSwitch();

        // The banner area becomes visible only after the adapter and indicator are in place.
        activity.bannerLayout.setVisibility(View.VISIBLE);
    }

    public static View getDividerView(TabDiscoverActivity activity) {
        return activity.dividerView;
    }


    public static DiscoverAdapter getDiscoverAdapter(TabDiscoverActivity activity) {
        return activity.discoverAdapter;
    }

    public static List getBanners(TabDiscoverActivity responseCallback) {
        return responseCallback.banners;
    }

    public static void hideLoadingHint(TabDiscoverActivity responseCallback) {
        // Hides the banner area.
        responseCallback.bannerLayout.setVisibility(View.GONE);
    }

    public static ImageView getCircleWarningIcon(TabDiscoverActivity responseCallback) {
        return responseCallback.circleWarningIcon;
    }

    public static ImageView getToCircleIcon(TabDiscoverActivity responseCallback) {
        return responseCallback.toCircleIcon;
    }

    public static LocationListener2 getSharedHolder() {
        return sharedHolder;
    }
}
