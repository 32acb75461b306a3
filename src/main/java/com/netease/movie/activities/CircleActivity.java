/*
 * Shows a list of circle boards under an empty header row, with pull-to-refresh, a title-bar icon
 * that opens the user's circle page, and hint views for no network and no data. onCreate wires the
 * views and starts the first load. loadBoards is the one place that fetches boards; onRefresh
 * calls it again, and it hands results to CircleBoardsResponseListener. Listener and runnable
 * classes in other packages are given this activity and reach its private state only through the
 * static accessors at the bottom. That way they share the loading and allowRefresh flags, the
 * adapter, the list and the hint views. onResume asks for circle warnings each time a logged-in
 * user returns.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.netease.movie.R;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.GetCircleBoardsListRequest;
import com.netease.movie.requests.GetCircleWarningRequest;
import com.netease.movie.view.RefreshableView;

import unnamed.AppServices;
import unnamed.BoardListAdapter;
import unnamed.CircleBoardItemClickListener;
import unnamed.CircleBoardsResponseListener;
import unnamed.CircleRefreshClickListener;
import unnamed.CircleRefreshRunnable;
import unnamed.CircleUserCenterClickListener;
import unnamed.CircleWarningResponseListener;
import unnamed.LocationListener2;
import unnamed.MovieDataManager;

public class CircleActivity extends BaseActivity implements RefreshableView.RefreshListener {

    /**
     * Process-wide slot written by setInstance and read by getInstance; nothing else in this class
     * touches it.
     */
    private static LocationListener2 sInstance;
    private BoardListAdapter boardAdapter;
    private ListView boardList;
    /**
     * Starts true because onCreate begins a load at once; outside code changes it through
     * setLoading.
     */
    private boolean loading = true;
    private RefreshableView refreshView;
    /**
     * Created at field initialization, before onCreate has found any view, and exposed through
     * getRefreshRunnable alongside getHandler.
     */
    private Runnable refreshRunnable = new CircleRefreshRunnable(this);
    private Handler handler;
    /**
     * Cleared by disableRefresh, set again by enableRefresh, and read by canRefresh.
     */
    private boolean allowRefresh = true;

    private View noNetworkHint;
    private View noDataHint;
    
    public static LocationListener2 getInstance() {
        return sInstance;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        handler = new Handler();
        boardList = (ListView) findViewById(R.id.circleBoards);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with the list as parent but not attached, so the row gets the list's layout
        // params and is added by addHeaderView below. As a header it occupies list position 0, so
        // positions seen by the item click listener include it.
        RelativeLayout vHeaderView = (RelativeLayout)mInflater.cloneInContext(this).inflate(R.layout.tab_circle_empty_headerview, boardList,false);
        boardList.addHeaderView(vHeaderView);
        setTitleText("圈子");      
        rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_user_center_icon));
        rightIcon.setVisibility(View.VISIBLE);
        refreshView = (RefreshableView)  findViewById(R.id.refresh_view);
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);
        boardList.setOnItemClickListener(new CircleBoardItemClickListener(this));
        rightIcon.setOnClickListener(new CircleUserCenterClickListener(this));
        noNetworkHint = findViewById(R.id.no_network_hint);
        View refreshClickView = noNetworkHint.findViewById(R.id.refresh_hint);
        refreshClickView.setOnClickListener(new CircleRefreshClickListener(this));
        noDataHint = findViewById(R.id.no_dstdata_hint);
        // The first load runs here with loading already true; later loads come through onRefresh.
        this.loadBoards();
        handler = new Handler();
    }
    
    /**
     * Synchronized on the activity, so callers of disableRefreshFor on different threads set the
     * flag one at a time.
     */
    private synchronized void disableRefresh(){
        allowRefresh = false;
    }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Acts only on the pair requestCode 1001 with resultCode 1000. Even then the user center
      // opens only if the user is now logged in and has a positive circle user id, which is passed
      // as the userId query parameter.
      if(resultCode==1000&&requestCode==1001){
          UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
          if(userInfo.getLoginStatus()&&userInfo.getCircleUserId()>0){
              AppServices.getInstance().uiBusService.openUri("movieticket163.appinterface://circleUserCenter?userId="+userInfo.getCircleUserId(), null);
          }         
       }
    }
    
   private void loadBoards(){
        GetCircleBoardsListRequest baseRequest = new GetCircleBoardsListRequest();
        // The waiting dialog is tied to this request object, so each load, including each
        // pull-to-refresh, shows its own dialog.
        this.showWaitingDialog(baseRequest);
        baseRequest.StartRequest(new CircleBoardsResponseListener(this));
    }

    @Override
    public void onRefresh(RefreshableView view) {
       this.loadBoards();
    }
    
    @Override
    public void onResume(){
        super.onResume(); 
        UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
        // Logged-out users skip the warning request entirely; for others it runs on every resume,
        // not just the first.
        if(userInfo.getLoginStatus()){
            GetCircleWarningRequest baseRequest = new GetCircleWarningRequest();
            baseRequest.StartRequest(new CircleWarningResponseListener(this));
        }     
    }
    
    /**
     * This and the other static members below give classes outside this one read or write access
     * to private fields; the setters return the value just stored.
     */
    public static BoardListAdapter setBoardAdapter(CircleActivity circleActivity,BoardListAdapter circleBoardAdapter){
        circleActivity.boardAdapter = circleBoardAdapter;
        return circleActivity.boardAdapter;
    }
    
    public static boolean isLoading(CircleActivity circleActivity){
        return circleActivity.loading;
    }

    public static boolean setLoading(CircleActivity circleActivity,boolean loading){
        circleActivity.loading = loading;
        return circleActivity.loading;
    }
    
    public static BoardListAdapter getBoardAdapter(CircleActivity circleActivity){
        return circleActivity.boardAdapter;
    }
  
    public static Runnable getRefreshRunnable(CircleActivity circleActivity){
        return circleActivity.refreshRunnable;
    }
    
    public static Handler getHandler(CircleActivity circleActivity){
        return circleActivity.handler;
   }
    
    public static boolean canRefresh(CircleActivity circleActivity){
        return circleActivity.allowRefresh;
    }
    
    public static void disableRefreshFor(CircleActivity circleActivity){
        circleActivity.disableRefresh();
    }
    
    public static RefreshableView getRefreshView(CircleActivity circleActivity){
        return circleActivity.refreshView;
    }
    
    public static boolean enableRefresh(CircleActivity circleActivity){
        circleActivity.allowRefresh = true;
        return circleActivity.allowRefresh;
    }
    
    public static View getNoNetworkHint(CircleActivity circleActivity){
        return circleActivity.noNetworkHint;
    }
    
    public static View getNoDataHint(CircleActivity circleActivity){
        return circleActivity.noDataHint;
    }
    
    public static ListView getBoardList(CircleActivity circleActivity){
        return circleActivity.boardList;
    }
    
    public static void setInstance(LocationListener2 locationListener2){
        CircleActivity.sInstance = locationListener2;
    }
}
