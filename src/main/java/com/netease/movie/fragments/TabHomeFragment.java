/*
 * Home tab screen: a list with a movie header (banner pager, name, grade, description, schedule),
 * an article header, and a footer whose loading and no-more hints share one spot.
 * onActivityCreated wires the views and scroll and click handling, starts the home data request,
 * and registers a city-change receiver that onDestroy removes. Refetching happens in onStart only
 * after onStop saw the app leave the foreground, and then only if the last load failed or is over
 * ten minutes old. Article paging runs through paginationInfo, hasMore and isLoadingMore. The
 * public static methods take the fragment as a parameter so the listener and adapter classes can
 * read and change its private fields and views.
 */
package com.netease.movie.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.log.Log;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.netease.movie.R;
import com.netease.movie.document.Article;
import com.netease.movie.document.HomeData;
import com.netease.movie.document.PaginationInfo;
import com.netease.movie.requests.GetArticleRequest;
import com.netease.movie.requests.GetHomeDataRequest;
import com.netease.tech.analysis.MobileAnalysis;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import unnamed.ArticleAdapter;
import unnamed.MovieViewPagerAdapter;
import unnamed.StatusViewFragment;
import unnamed.CityChangeReceiver;
import unnamed.BannerPageChangeListener;
import unnamed.BannerDataSource;
import unnamed.BannerPagerAdapter3;
import unnamed.BannerImageAdapter;
import unnamed.ScheduleClickListener;
import unnamed.FadeAnimationListener;
import unnamed.RefreshHintClickListener;
import unnamed.ReturnTopClickListener;
import unnamed.ReturnTopVisibilityUpdater;
import unnamed.HomeScrollCallback;
import unnamed.ArticleItemClickListener;
import unnamed.HomeDataResponseListener;
import unnamed.ArticleResponseListener;
import unnamed.BannerImageLoadListener;
import unnamed.AppUtils;
import unnamed.StringUtils;
import unnamed.ImagePagerListener;

public class TabHomeFragment extends StatusViewFragment {
    /**
     * True only while paginationInfo shows pages remaining, or after enableHasMore.
     */
    private boolean hasMore = false;
    /**
     * Set by loadNextPage and cleared by resetLoadingMore.
     */
    private boolean isLoadingMore = false;
    /**
     * Cleared at the start of each fetch and set by markDataLoaded, so a fetch that never
     * completes leaves it false for onStart to see.
     */
    private boolean dataLoaded = false;
    /**
     * Decided in onStop, read in onStart.
     */
    private boolean reloadOnStart = false;
    private PaginationInfo paginationInfo;
    /**
     * Milliseconds at the start of the latest home data fetch, used for the ten-minute expiry.
     */
    private long lastRequestTime;

    /**
     * Built with the fragment, registered in onActivityCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver cityChangeReceiver = new CityChangeReceiver(this);

    private ListView listView;
    private View headerView;
    /**
     * Overlay in the movie header used to fade out the previous header background.
     */
    private View alphaView;
    private RecyclerViewPager viewPager;
    private TextView nameView;
    private TextView gradeView;
    private TextView descriptionView;
    private TextView scheduleView;
    private View loadingView;
    private View noMoreView;

    /**
     * List held by the adapter installed in setArticles.
     */
    private List<Article> articles;

    /**
     * Only inflates here; all wiring waits for onActivityCreated, which needs getView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.debug("TabHomeFragment", "==================== onCreateView");

        View rootView = inflater.inflate(R.layout.tab_home_fragment, container, false);

        Log.debug("TabHomeFragment", "==================== onCreateView done");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.debug("TabHomeFragment", "==================== onActivityCreated");

        super.onActivityCreated(savedInstanceState);

        // These four views are handed to the base class, which switches between content, loading,
        // error and empty states.
        View contentView = getView().findViewById(R.id.content_detail);
        View loadingHintView = getView().findViewById(R.id.on_loading_hint);
        View noNetworkHintView = getView().findViewById(R.id.no_network_hint);
        View noDataHintView = getView().findViewById(R.id.no_dstdata_hint);
        // The retry button inside the no-network hint restarts the whole load.
        View refreshButton = noNetworkHintView.findViewById(R.id.refresh_hint);
        refreshButton.setOnClickListener(new RefreshHintClickListener(this));

        this.contentView = contentView;
        // super is needed because this class's own loadingView field, the list footer hint, hides
        // the base field.
        super.loadingView = loadingHintView;
        this.errorView = noNetworkHintView;
        this.emptyView = noDataHintView;

        /*
         * Begin of header
         */
        headerView = View.inflate(getActivity(), R.layout.tab_home_fragment_movie_header, null);

        // Header height keeps a 1080:1159 ratio to screen width; a 720 px wide screen gives 720 *
        // 1159 / 1080 = 772.
        int headerHeight = AppUtils.getScreenWidth(getActivity()) * 1159 / 1080;
        // AbsListView.LayoutParams because the header becomes a list row.
        AbsListView.LayoutParams headerBoxLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                headerHeight);
        headerView.setLayoutParams(headerBoxLayoutParams);
        alphaView = headerView.findViewById(R.id.alpha);
        viewPager = (RecyclerViewPager)headerView.findViewById(R.id.viewpager);
        nameView = (TextView)headerView.findViewById(R.id.name);
        gradeView = (TextView)headerView.findViewById(R.id.grade);
        descriptionView = (TextView)headerView.findViewById(R.id.description);
        scheduleView = (TextView)headerView.findViewById(R.id.schedule);

        /*
         * End of header
         */
        View articleHeader = View.inflate(getActivity(), R.layout.tab_home_fragment_article_header, null);

        loadingView = View.inflate(getActivity(), R.layout.hint_item_loading, null);
        noMoreView = View.inflate(getActivity(), R.layout.hint_item_no_more, null);
        // Both hints sit in one FrameLayout, so their visibility decides which one the footer
        // shows.
        FrameLayout footerLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        footerLayout.addView(loadingView, params);
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        footerLayout.addView(noMoreView, params);


        // Headers and footer are added before any adapter is set (setArticles sets it later),
        // which older ListView versions require.
        listView = (ListView)contentView;
        listView.addHeaderView(headerView);
        listView.addHeaderView(articleHeader);
        listView.addFooterView(footerLayout);

        ImageView returnTop = (ImageView) getView().findViewById(R.id.return_top);
        returnTop.setOnClickListener(new ReturnTopClickListener(this, returnTop));

        // Three screen heights, e.g. 1920 * 3 = 5760 px, is the scroll threshold handed to the
        // return-to-top visibility updater.
        int scrollHeightThreshold = AppUtils.getScreenHeight(getActivity()) * 3;
        final HomeScrollCallback callback = new HomeScrollCallback(this,
                new ReturnTopVisibilityUpdater(this,returnTop, scrollHeightThreshold));
        final ArticleItemClickListener itemClickListener = new ArticleItemClickListener(this);

        listView.setOnItemClickListener(itemClickListener);
        // Image loading keeps running during a normal scroll but pauses on a fling; scroll events
        // are also forwarded to callback.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, true, callback) );

        refreshAll();

        IntentFilter filter = new IntentFilter();
        filter.addAction("city_changed");
        getActivity().registerReceiver(cityChangeReceiver, filter);

        MobileAnalysis.getInstance().addEvent("po", "home_page");

        Log.debug("TabHomeFragment", "==================== onActivityCreated done");
    }

    /**
     * On the first start reloadOnStart is false, so this never repeats the fetch begun in
     * onActivityCreated.
     */
    @Override
    public void onStart() {
        Log.debug("TabHomeFragment", "==================== onStart");

        super.onStart();

        long currTime = System.currentTimeMillis();
        long interval = currTime - lastRequestTime;
        if(reloadOnStart) {
            // 10 * 60 * 1000 = 600000 ms; a request made 11 minutes ago gives 660000 and triggers
            // a refetch.
            if(!dataLoaded || interval > 10 * 60 * 1000) {
                /**
                 * if data not loaded yet (maybe failed) or expired, then
                 * fetch home data again
                 */
                fetchHomeData();
            }
        }

        Log.debug("TabHomeFragment", "==================== onStart done");
    }

    @Override
    public void onStop() {
        Log.debug("TabHomeFragment", "==================== onStop");

        // True when the whole app went to the background, false when another screen of the same
        // app covered this one.
        reloadOnStart = !AppUtils.isAppInForeground(getActivity());

        super.onStop();
        Log.debug("TabHomeFragment", "==================== onStop done");
    }

    @Override
    public void onDestroy() {
        Log.debug("TabHomeFragment", "==================== onDestroy");

        // Pairs with the registerReceiver call in onActivityCreated on the same activity.
        getActivity().unregisterReceiver(cityChangeReceiver);

        super.onDestroy();

        Log.debug("TabHomeFragment", "==================== onDestroy done");
    }

    /**
     * Shows the full-screen loading state before the request starts.
     */
    private void refreshAll() {
        showLoadingView();
        fetchHomeData();
    }

    private void fetchHomeData() {
        // Recorded before the request, so the expiry in onStart counts from when the fetch began.
        lastRequestTime = System.currentTimeMillis();
        dataLoaded = false;
        GetHomeDataRequest request = new GetHomeDataRequest();
        request.StartRequest(new HomeDataResponseListener(this));
    }

    public static void fetchHomeDataFor(TabHomeFragment instance) {
        instance.fetchHomeData();
    }

    /**
     * Copies the current header background onto the overlay and fades the overlay from opaque to
     * clear over 500 ms, so whatever is drawn beneath shows through gradually; clearAnimation
     * stops any fade still running first.
     */
    public static void fadeOutHeaderBackground(TabHomeFragment instance, Bitmap bitmap) {
        instance.alphaView.setBackgroundDrawable(instance.headerView.getBackground());
        final AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(500);
        anim.setAnimationListener(new FadeAnimationListener(instance, bitmap));

        instance.alphaView.clearAnimation();
        instance.alphaView.startAnimation(anim);
    }

    /**
     * Current page 2 of 5 sets hasMore; 5 of 5 or a null value clears it.
     */
    public static void updatePagination(TabHomeFragment instance, PaginationInfo paginationInfo) {
        instance.paginationInfo = paginationInfo;
        if(instance.paginationInfo != null &&
                instance.paginationInfo.getCurrentPage() < instance.paginationInfo.getTotalPage()) {
            instance.hasMore = true;
        } else {
            instance.hasMore = false;
        }
    }

    /**
     * Padding images use 3 dp rounded corners with memory and disk caching; banner images are
     * cached only in memory and decoded at power-of-two sample sizes.
     */
    public static void setupBanner(TabHomeFragment instance, List posterIntroduces) {
        final int bannerListSize = posterIntroduces.size();
        DisplayImageOptions paddingImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_movie)
                .showImageOnLoading(R.drawable.default_movie)
                .showImageOnFail(R.drawable.default_movie)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(StringUtils.dipToPx(instance.getActivity(), 3)))
                .build();
        DisplayImageOptions bannerImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.default_movie)
                .showImageOnFail(R.drawable.default_movie)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BannerPageChangeListener(instance))
                .displayer(new BannerImageLoadListener(instance))
                .build();

        BannerDataSource dataSource = new BannerDataSource(instance, posterIntroduces, bannerListSize);
        BannerPagerAdapter3 pagerAdapter = new BannerPagerAdapter3(instance, posterIntroduces,
                bannerListSize, paddingImageOptions, dataSource);
        ImagePagerListener imageAdapter = new BannerImageAdapter(instance,
                posterIntroduces, bannerListSize, bannerImageOptions);

        // Starts near the middle of a huge page range, rounded down to a multiple of the list size
        // so it maps to the first poster and can scroll far either way: size 5 gives 1073741823 -
        // 3 = 1073741820. An empty list makes the modulo divide by zero and throw
        // ArithmeticException.
        int initSelection = (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % bannerListSize);
        instance.viewPager.a(new MovieViewPagerAdapter(instance.getActivity(), pagerAdapter));
        instance.viewPager.a(imageAdapter);
        instance.viewPager.a(initSelection);
        // The page listener is called once by hand with the start position.
        imageAdapter.onPageSelected(initSelection);
        instance.scheduleView.setOnClickListener(new ScheduleClickListener(instance));
    }

    /**
     * Counts as empty when the data is null or either the movie list or the article list is null
     * or empty; only both non-empty returns false.
     */
    public static boolean isHomeDataEmpty(HomeData homeData) {
        if(homeData == null) {
            return true;
        }

        if((homeData.getMovieList() == null || homeData.getMovieList().isEmpty()) ||
                (homeData.getArticleList() == null || homeData.getArticleList().isEmpty())) {
            return true;
        }

        return false;
    }

    public static void refreshAllFor(TabHomeFragment instance) {
        instance.refreshAll();
    }

    /**
     * Installs a new adapter on every call; the headers and footer added earlier stay in place.
     */
    public static void setArticles(TabHomeFragment instance, List<Article> articles) {
        instance.articles = articles;
        instance.listView.setAdapter(new ArticleAdapter(instance.getActivity(), articles));
    }

    public static ListView getListView(TabHomeFragment instance) {
        return instance.listView;
    }

    public static View getLoadingView(TabHomeFragment instance) {
        return instance.loadingView;
    }

    public static boolean hasMore(TabHomeFragment instance) {
        return instance.hasMore;
    }

    public static boolean isLoadingMore(TabHomeFragment instance) {
        return instance.isLoadingMore;
    }

    /**
     * Needs paginationInfo set first, by initPagination or updatePagination; current page 3
     * requests page 4 with 20 items. The flag is set before sending, so any check made before the
     * response arrives already sees a load in progress.
     */
    public static void loadNextPage(TabHomeFragment instance) {
        instance.isLoadingMore = true;
        int nextPage = instance.paginationInfo.getCurrentPage() + 1;
        GetArticleRequest request = new GetArticleRequest(nextPage, null,
                20);
        request.StartRequest(new ArticleResponseListener(instance));
    }

    public static void showLoading(TabHomeFragment instance) {
        instance.loadingView.setVisibility(View.VISIBLE);
    }

    public static List<Article> getArticles(TabHomeFragment instance) {
        return instance.articles;
    }

    public static void hideLoading(TabHomeFragment instance) {
        instance.loadingView.setVisibility(View.GONE);
    }

    /**
     * The assignment's value is returned, so this always returns true.
     */
    public static boolean enableHasMore(TabHomeFragment instance) {
        return (instance.hasMore = true);
    }

    /**
     * Fresh pagination state starting at page 1, so the next loadNextPage asks for page 2.
     */
    public static void initPagination(TabHomeFragment instance) {
        instance.paginationInfo = new PaginationInfo();
        instance.paginationInfo.setCurrentPage(1);
    }

    /**
     * Always returns true.
     */
    public static boolean markDataLoaded(TabHomeFragment instance) {
        return (instance.dataLoaded = true);
    }

    public static View getNoMoreView(TabHomeFragment instance) {
        return instance.noMoreView;
    }

    /**
     * Always returns false.
     */
    public static boolean resetLoadingMore(TabHomeFragment instance) {
        return (instance.isLoadingMore = false);
    }

    /**
     * Accessors for the header views that the listener classes fill in.
     */
    public static View getHeaderView(TabHomeFragment instance) {
        return instance.headerView;
    }

    public static TextView getNameView(TabHomeFragment instance) {
        return instance.nameView;
    }

    public static TextView getGradeView(TabHomeFragment instance) {
        return instance.gradeView;
    }

    public static TextView getDescriptionView(TabHomeFragment instance) {
        return instance.descriptionView;
    }

    public static TextView getScheduleView(TabHomeFragment instance) {
        return instance.scheduleView;
    }

    public static View getAlphaView(TabHomeFragment instance) {
        return instance.alphaView;
    }
}
