/*
 * Shows the circle board list under the shared tab title bar, with pull-to-refresh and hints for
 * no network and no data. onCreate builds the body and list header and wires the click listeners,
 * then makes the first board request. Pull-to-refresh sends the same request again through
 * loadBoards. The board callback and the listener classes work on this activity's private fields
 * only through the static accessor pairs near the end. Each resume of a logged-in user also
 * requests the circle warning status, and a login returning with the agreed codes opens that
 * user's circle page.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.netease.movie.R;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.GetCircleBoardsListRequest;
import com.netease.movie.requests.GetCircleWarningRequest;
import com.netease.movie.view.RefreshableView;

import unnamed.AppServices;
import unnamed.MovieDataManager;
import unnamed.BoardListAdapter;
import unnamed.TabCircleBoardItemClickListener;
import unnamed.CircleBoardsResponseCallback;
import unnamed.TabCircleRefreshClickListener;
import unnamed.CircleShowLoadingRunnable;
import unnamed.TabCircleUserCenterClickListener;
import unnamed.CircleWarningResponseCallback;
import unnamed.SharedHolder;

public class TabCircleActivity extends TabBaseActivity
        implements RefreshableView.RefreshListener {
    private ListView boardsList;
    private RefreshableView refreshView;
    private BoardListAdapter boardsAdapter;
    private boolean firstLoad = true;
    private View noNetworkHint;
    private View noDataHint;

    /**
     * Created with this activity at construction; callbacks reach it through getRefreshRunnable
     * and post it on the handler.
     */
    private Runnable refreshRunnable = new CircleShowLoadingRunnable(this);

    private Handler handler;

    // 判断当前页面是否激活
    private boolean active = true;

    private static SharedHolder sharedHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No-title must be requested before any content is set, so it comes before super.onCreate,
        // which inflates views.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme);
        // The board list and hint views exist only after this call, so every findViewById below
        // depends on it.
        setBodyLayout(R.layout.activity_circle);
        handler = new Handler();

        boardsList = (ListView) findViewById(R.id.circleBoards);

        // Inflating against the ListView without attaching gives the header root the list's own
        // layout params, which ListView expects for header views.
        RelativeLayout headerViewContainer = (RelativeLayout) LayoutInflater.from(this)
                .cloneInContext(this).inflate(R.layout.tab_circle_empty_headerview,
                        boardsList, false);

        // The header is added while the list has no adapter; the adapter is not set in this class
        // but through setBoardsAdapter.
        boardsList.addHeaderView(headerViewContainer);

        setTitleText("圈子");
        leftButtonImage.setVisibility(View.GONE);
        Drawable rightIcon = this.getResources().getDrawable(R.drawable.circle_user_center_icon);
        rightButtonImage.setImageDrawable(rightIcon);
        rightButtonImage.setVisibility(View.VISIBLE);

        refreshView = (RefreshableView) findViewById(R.id.refresh_view);
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);
        boardsList.setOnItemClickListener(new TabCircleBoardItemClickListener(this));
        // 设置顶部按钮
        rightButtonImage.setOnClickListener(new TabCircleUserCenterClickListener(this));

        noNetworkHint = findViewById(R.id.no_network_hint);
        noNetworkHint.findViewById(R.id.refresh_hint)
                .setOnClickListener(new TabCircleRefreshClickListener(this));

        noDataHint = findViewById(R.id.no_dstdata_hint);

        // Starts the first board load, which also shows the loading dialog tied to the request.
        loadBoards();

        handler = new Handler();
    }

    private synchronized void markInactive() {
        active = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 用户在登录成功后，进Ta的动态
        if (resultCode == java.lang.Integer.parseInt("1000")
                && requestCode == java.lang.Integer.parseInt("1001")) {
            UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
            // Requires a logged-in user with a positive circle user id. A user id of 42, for
            // example, opens the URI ending in "?userId=42".
            if (userInfo.getLoginStatus() && userInfo.getCircleUserId() > 0) {
                AppServices.getInstance().uiBusService.openUri("movieticket163.appinterface://circleUserCenter?userId="
                        + userInfo.getCircleUserId(), null);
            }
        }
    }

    private void loadBoards() {
        GetCircleBoardsListRequest req = new GetCircleBoardsListRequest();
        // The dialog is given the request so LoadingDialogHelper can link the two.
        this.showLoadingDialog(req);
        req.StartRequest(new CircleBoardsResponseCallback(this));
    }

    @Override
    public void onRefresh(RefreshableView view) {
        loadBoards();
    }


    @Override
    public void onResume() {
        super.onResume();

        // 每次打开圈子要看用户是不是被禁言了
        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            GetCircleWarningRequest request = new GetCircleWarningRequest();
            request.StartRequest(new CircleWarningResponseCallback(this));
        }
    }

    /**
     * Like setFirstLoad, returns the value it stored so a caller can use it in the same
     * expression.
     */
    public static BoardListAdapter setBoardsAdapter(TabCircleActivity activity, BoardListAdapter boardsAdapter) {
        activity.boardsAdapter = boardsAdapter;
        return boardsAdapter;
    }

    public static boolean isFirstLoad(TabCircleActivity activity) {
        return activity.firstLoad;
    }

    public static boolean setFirstLoad(TabCircleActivity activity, boolean firstLoad) {
        activity.firstLoad = firstLoad;
        return firstLoad;
    }

    public static BoardListAdapter getBoardsAdapter(TabCircleActivity activity) {
        return activity.boardsAdapter;
    }

    public static Runnable getRefreshRunnable(TabCircleActivity activity) {
        return activity.refreshRunnable;
    }

    public static Handler getHandler(TabCircleActivity activity) {
        return activity.handler;
    }

    public static boolean isActive(TabCircleActivity activity) {
        return activity.active;
    }

    public static void deactivate(TabCircleActivity activity) {
        activity.markInactive();
    }

    public static RefreshableView getRefreshView(TabCircleActivity activity) {
        return activity.refreshView;
    }

    /**
     * The assignment expression makes this always return true.
     */
    public static boolean activate(TabCircleActivity activity) {
        return activity.active = true;
    }

    public static View getNoNetworkHint(TabCircleActivity activity) {
        return activity.noNetworkHint;
    }

    public static View getNoDataHint(TabCircleActivity activity) {
        return activity.noDataHint;
    }

    public static ListView getBoardsList(TabCircleActivity activity) {
        return activity.boardsList;
    }

    public static SharedHolder getSharedHolder() {
        return sharedHolder;
    }
}
