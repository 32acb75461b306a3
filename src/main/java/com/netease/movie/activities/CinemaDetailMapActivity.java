/*
 * Shows one or more cinemas on a Baidu map, built from JSON passed in the launching intent,
 * together with the user's own position and a popup for a tapped cinema. onCreate first parses the
 * intent and then starts the map engine, finishing with a toast if either step fails; after that
 * it wires the zoom, locate and back controls and adds three overlays: cinema markers, the user's
 * location and a popup. The static accessors give helper objects built with this activity access
 * to its private state, and createCinemaView builds the popup content for a cinema. When exactly
 * one cinema is shown, a route button opens driving directions in a web view.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.view.ScoreTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.MovieDataManager;
import unnamed.CinemaDetailPopupClickListener;
import unnamed.CinemaLocationListener;
import unnamed.CinemaMarkerOverlay;
import unnamed.JsonHelper;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class CinemaDetailMapActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Shown only when exactly one cinema is loaded; its tag then holds that cinema's overlay item,
	 * which onClick reads back.
	 */
	Button routeButton;
	private Button locateMineButton;
	private Button zoomOutButton;
	private Button zoomInButton;
	private LocationClient locationClient;
	private MyLocationOverlay locationOverlay;
	
	/**
	 * Set by loadIntentData when the GROUP extra parses to a non-empty list; onCreate uses it to
	 * pick the red marker drawable.
	 */
	private boolean hasGroupBuy;
	
	/**
	 * Created empty in onCreate and not filled in this class; code outside reaches it through
	 * getMyLocationData.
	 */
	private LocationData myLocationData  = null;

	private TextView titleView;

	private MapView mapView;
	private MapController mapController = null;

	private LinearLayout  backLayout;
	
	/**
	 * These static accessors take the activity as an argument so that objects holding a reference
	 * to it can read or reset its private fields.
	 */
	public static LinearLayout  getSingleCinemaView(CinemaDetailMapActivity self){
		return self.singleCinemaView;
	}
	
	public static boolean  isJump(CinemaDetailMapActivity self){
		return self.jump;
	}
	
	public static String  getFirstMovieId(CinemaDetailMapActivity self){
		return self.firstMovieId;
	}
	public static LinearLayout  getGroupBuyView(CinemaDetailMapActivity self){
		return self.groupBuyView;
	}
	
	public static LocationData  getMyLocationData(CinemaDetailMapActivity self){
		return self.myLocationData;
	}
	
	public static MyLocationOverlay   getLocationOverlay(CinemaDetailMapActivity self){
		return self.locationOverlay;
	}
	
	public static MapView  getMapView(CinemaDetailMapActivity self){
		return self.mapView;
	}
	public static boolean isLocating(CinemaDetailMapActivity self) {
		return self.locating;
	}
	
	/**
	 * Resets the flag that the locate button sets, so the value returned is always false.
	 */
	public static boolean clearLocating(CinemaDetailMapActivity self) {
		self.locating = false;
		return self.locating;
	}
	public static MapController getMapController(CinemaDetailMapActivity self) {
		return self.mapController;
	}
	public static boolean isGroupBuy(CinemaDetailMapActivity self) {
		return self.hasGroupBuy;
	}
	public static PopupOverlay getPopupOverlay(CinemaDetailMapActivity self) {
		return self.popupOverlay;
	}
	public static ArrayList getCinemas(CinemaDetailMapActivity self) {
		return self.cinemas;
	}
	
	private PopupOverlay popupOverlay = null;

	private Drawable markerDrawable;
	private LinearLayout singleCinemaView;
	private LinearLayout groupBuyView;
	private BMapManager mapManager;

	private CinemaMarkerOverlay cinemaOverlay;
	
	private ArrayList<Cinema> cinemas;
	
	private String title;
	
	private boolean jump;
	
	private String firstMovieId;
	
	/**
	 * Built at field initialisation with this activity and registered with the location client in
	 * onCreate.
	 */
	public CinemaLocationListener locationListener = new CinemaLocationListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this runs ahead of any
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setTheme(R.style.AppTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Intent data is parsed before the map engine starts, so a bad or missing cinema list
		// finishes the activity without touching the map SDK.
		if (loadIntentData()){
			if (initMapManager()){
	            // The layout holding the MapView is inflated only after the map manager has
	            // started, so the map engine is already running when the view is created.
	            setContentView(R.layout.cinema_detail_map_activity);
	            (findViewById(R.id.btn_right)).setVisibility(View.GONE);	            	
	            backLayout=(LinearLayout)findViewById(R.id.btn_left_layout);
	            backLayout.setOnClickListener(this);	            	
	            titleView = (TextView)findViewById(R.id.tv_title);
	            mapView = (MapView) findViewById(R.id.bmapsView);
	            mapController = mapView.getController();
	            mapController.enableClick(true);  
	            mapView.setBuiltInZoomControls(false);
    			mapView.setDoubleClickZooming(true);
    			routeButton = (Button) findViewById(R.id.tx_btn_right);
    			locateMineButton = (Button) findViewById(R.id.locate_mine);
    			zoomOutButton = (Button) findViewById(R.id.zoom_out);
    			zoomInButton = (Button) findViewById(R.id.zoom_in);
    			locateMineButton.setOnClickListener(this);
    			zoomOutButton.setOnClickListener(this);
    			zoomInButton.setOnClickListener(this);
    			locationClient = new LocationClient(this);
    			myLocationData = new LocationData();
    			
    			locationClient.registerLocationListener(locationListener);
    			// GPS is enabled and positions are requested in Baidu's bd09ll latitude/longitude
    			// coordinates; a fix is only requested when the locate button is pressed.
    			LocationClientOption option = new LocationClientOption();
    			option.setOpenGps(true);
    			option.setCoorType("bd09ll");
    			option.setScanSpan(-1);
    			locationClient.setLocOption(option);
	            titleView.setText(title);
	            
	            // Cinemas with group-buy offers get the red marker, and all others get the plain
	            // one.
	            if (!hasGroupBuy){
	            	markerDrawable = getResources().getDrawable(R.drawable.shape_4);
	            }else{
	            	markerDrawable = getResources().getDrawable(R.drawable.bg_red_map);
	            }
				// The drawable is given its intrinsic size as bounds so the overlay has a size to
				// draw each marker at.
				markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
				
				
	            // Markers are added only for a non-empty list, so cinemaOverlay stays null when
	            // the list is empty; the later lookups and onResume check for that.
	            if (cinemas != null && cinemas.size() > 0){	            	
					cinemaOverlay = new CinemaMarkerOverlay(this, markerDrawable, mapView);
	            	cinemaOverlay.addCinemas(cinemas);
	            	mapView.getOverlays().add(cinemaOverlay);
	            	Cinema cinema = cinemas.get(0);
					if (cinema != null) {
						// GeoPoint takes integer micro-degrees, so a latitude of 39.9 becomes
						// 39900000 and a longitude of 116.4 becomes 116400000; the map animates to
						// the first cinema.
						GeoPoint point = new GeoPoint((int) (cinema.getLatitude() * 1E6), (int) (cinema.getLongitude() * 1E6));
						mapController.animateTo(point);
					}
	            }
	            
	            locationOverlay = new MyLocationOverlay(mapView);
	    		mapView.getOverlays().add(locationOverlay);
	            
	            PopupClickListener popupListener = new CinemaDetailPopupClickListener(this);
	    		popupOverlay = new PopupOverlay(mapView, popupListener);
	    		
	    		mapView.refresh();
	    		
	    		MovieDataManager.getInstance().getEventWatcher().addEvent("po", "front_cinema_map");

	    		// With exactly one cinema, cinemaOverlay was created above, so item 0 can be read
	    		// directly to back the route button.
	    		if (cinemas != null && cinemas.size() > 1){
	    		}else if (cinemas != null && cinemas.size() == 1){
	    			OverlayItem item = cinemaOverlay.getItem(0);
	    			if (item != null){
		        		routeButton.setVisibility(View.VISIBLE);
		        		routeButton.setText("查看路线");
		        		routeButton.setOnClickListener(this);
		        		routeButton.setTag(item);
	    			}
	    		}
				if (cinemas != null && cinemas.size() > 1){
					mapView.getController().setZoom(14);
				}else{
					mapView.getController().setZoom(14);
				}
			}else{
				ToastUtil.showLongToast(this, "地图模块加载失败");
				finish();
			}
			
			
		}else{
			ToastUtil.showLongToast(this, "影院的地理坐标错误");
			finish();
		}

	}
	/**
	 * Reads the CINEMA and GROUP JSON extras, indexes group-buy items by id and reads the title,
	 * jump flag and first movie id; it returns false when no cinema list was parsed, when the
	 * title is empty, or when anything thrown during parsing is caught. A parsed but empty list
	 * still passes.
	 */
	private boolean loadIntentData() {
		boolean flag = true;
		try {
			String msg = getIntent().getStringExtra("CINEMA");
			if (StringUtils.isNotEmpty(msg)) {
				cinemas = (ArrayList<Cinema>) JsonHelper.getInstance().fromJsonCollection(
						msg, ArrayList.class, Cinema.class);
			}
			
			String group = getIntent().getStringExtra("GROUP");
			if (StringUtils.isNotEmpty(group)) {
				groupBuyList = (ArrayList<GroupBuyListItem>) JsonHelper.getInstance().fromJsonCollection(
						group, ArrayList.class, GroupBuyListItem.class);
			}
			
			if (groupBuyList != null && groupBuyList.size() > 0){
				for (int i=0;i<groupBuyList.size();i++){
					GroupBuyListItem bean = groupBuyList.get(i);
					if (bean != null){
						// Hashtable rejects a null id with a NullPointerException, which the catch
						// below turns into a false result; when ids repeat, the later item
						// replaces the earlier one.
						groupBuyMap.put(bean.getId(), bean);
					}
				}
				
				hasGroupBuy = true;
			}
			

			title = getIntent().getStringExtra("title");
			jump = getIntent().getBooleanExtra("jump", false);
			firstMovieId = getIntent().getStringExtra("firstMovieId");
			if (cinemas == null || StringUtils.isEmpty(title)) {
				flag = false;
			}
			
		} catch (Error error) {
			// Errors are caught as well as exceptions, so any failure while parsing is reported as
			// bad coordinates rather than crashing.
			flag = false;
		} catch (Exception exception) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Creates and initialises the map manager only on the first call, then starts it each time; it
	 * returns false only when a class the SDK needs cannot be loaded, and other exceptions are not
	 * caught.
	 */
	private boolean initMapManager() {
		boolean ret = false;
		try {
			if (mapManager == null) {
				mapManager = new BMapManager(getApplication());
				/**
				 * 如果BMapManager没有初始化则初始化BMapManager
				 */
				mapManager.init(null);
			}
			mapManager.start();
			ret = true;
		} catch (NoClassDefFoundError e) {
			ret=false;
		}
		return ret;
	}
	
	/**
	 * Location updates stop while the activity is paused and start again in onResume.
	 */
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		if (locationClient != null)
			locationClient.stop();
	};

	protected void onResume() {
		mapView.onResume();
		super.onResume();
		// With a single marker, tapping it by code on each resume brings up that cinema's popup
		// without any user action.
		if (cinemaOverlay != null && cinemaOverlay.size() == 1){
			cinemaOverlay.onTap(0);
		}
		if (locationClient != null)
			locationClient.start();
	};

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.destroy();
		}
		// The manager is cleared after destroy so a later initMapManager call would build a new
		// one.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mapView.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	ArrayList<GroupBuyListItem> groupBuyList;
	
	/**
	 * Maps each group-buy id to its item, so createCinemaView can turn a cinema's id list into
	 * rows.
	 */
	Hashtable<String,GroupBuyListItem> groupBuyMap = new Hashtable<String,GroupBuyListItem>();

	/**
	 * Returns the popup content for a cinema, reusing one cached layout per kind: cinemas with a
	 * group-buy id list get the group-buy layout, and all others get the single-cinema layout. A
	 * null cinema returns whatever single-cinema view already exists, which is null if none has
	 * been inflated yet.
	 */
	public final View createCinemaView(Cinema cinema) {
		if (cinema == null) {
			return singleCinemaView;
		}
		
		if (cinema.getGroupList() != null && cinema.getGroupList().length > 0){
			if (groupBuyView == null){
				groupBuyView = (LinearLayout)View.inflate(this, R.layout.layout_map_groupbuy, null);
			}
			
			TextView title = (TextView)groupBuyView.findViewById(R.id.cinema_title);
			TextView fen = (TextView)groupBuyView.findViewById(R.id.tv_fen);
			
			title.setText(cinema.getName());
			
			ScoreTextView score = (ScoreTextView)groupBuyView.findViewById(R.id.tv_cinema_score);
			// The score and its unit label are hidden when the grade is empty or exactly "0.0".
			if (!StringUtils.isEmpty(cinema.getGrade()) &&  !cinema.getGrade().equals("0.0")){
				score.setVisibility(View.VISIBLE);
				fen.setVisibility(View.VISIBLE);
				score.setContentText(cinema.getGrade());
	            score.setContentColor(0xFFFF8A00);
			}else{
				score.setVisibility(View.GONE);
				fen.setVisibility(View.GONE);
			}
			
			LinearLayout linearLayout = (LinearLayout)groupBuyView.findViewById(R.id.layout_content);
			// The cached view is shared across cinemas, so old rows are removed before the rows
			// for this cinema are added.
			linearLayout.removeAllViews();
			for (int i = 0; i < cinema.getGroupList().length; i++) {
				String groupBuyId = cinema.getGroupList()[i];
				GroupBuyListItem group = null;
				if (groupBuyId != null){
					group = groupBuyMap.get(groupBuyId);
				}
				// Ids that are null or not found in groupBuyMap add no row; each match adds one
				// 250dp-wide, 50dp-high row with 3dp vertical and 7dp left margins.
				if (group != null) {
					LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.layout_item_group_buy, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StringUtils.dipToPx(this, 250), LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = StringUtils.dipToPx(this, 3);
					params.bottomMargin = StringUtils.dipToPx(this, 3);
					params.leftMargin= StringUtils.dipToPx(this, 7);
					params.height = StringUtils.dipToPx(this, 50);
					TextView textView = (TextView) layout.findViewById(R.id.title);
					textView.setText(group.getTitleClient());
					linearLayout.addView(layout,params);
					// Runs for each matched item, so the view's tag ends up holding the last
					// group-buy item in the cinema's list.
					groupBuyView.setTag(group);
				} 
			}
			
			return groupBuyView;
			
		}else{	
			if (singleCinemaView == null) {
				singleCinemaView = (LinearLayout) View.inflate(this, R.layout.map_overlay_item, null);
			}
			
			// The no-arrow background is applied only when jump is false; otherwise the layout's
			// own background is kept.
			if (!jump){
				singleCinemaView.setBackgroundResource(R.drawable.bg_map_for_cinema_noarrow);
			}
			
			TextView title = (TextView)singleCinemaView.findViewById(R.id.tv_cinema_name);
			TextView addr = (TextView)singleCinemaView.findViewById(R.id.tv_cinema_address);
			LinearLayout cinemaInfoLayout = (LinearLayout)singleCinemaView.findViewById(R.id.cinema_info_layout);
			LinearLayout.LayoutParams cinemaInfoLayoutParam = (LinearLayout.LayoutParams) cinemaInfoLayout.getLayoutParams();
			if (cinemaInfoLayoutParam != null){
				cinemaInfoLayoutParam.width =StringUtils.dipToPx(this, 200);
				cinemaInfoLayout.setLayoutParams(cinemaInfoLayoutParam);
			}

			// The address field is reused to show a formatted starting price, and it is hidden
			// when the price is zero or below.
			if (cinema.getPriceFloat() > 0){
				CharSequence c = Html.fromHtml("<font color='#f26500'><small>¥</small><big>" + StringUtils.formatPrice(cinema.getPriceFloat() + "")
						+ "</big></font> 起");
				addr.setText(c);
				addr.setVisibility(View.VISIBLE);
			}else{
				addr.setVisibility(View.GONE);
			}

			title.setText(cinema.getName());
			 LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) title.getLayoutParams();
			 titleParam.width = StringUtils.dipToPx(this, 200);
			 title.setLayoutParams(titleParam);
			if (cinema.isCouponSupport()) {
				singleCinemaView.findViewById(R.id.tv_coupon).setVisibility(View.VISIBLE);
			} else {
				singleCinemaView.findViewById(R.id.tv_coupon).setVisibility(View.GONE);
			}
			if (cinema.isSeatSupport()) {
				singleCinemaView.findViewById(R.id.tv_seat).setVisibility(View.VISIBLE);
			} else {
				singleCinemaView.findViewById(R.id.tv_seat).setVisibility(View.GONE);
			}
			singleCinemaView.requestLayout();
			singleCinemaView.setClickable(true);
			singleCinemaView.setOnClickListener(this);
			singleCinemaView.setVisibility(View.VISIBLE);
			// The cinema is stored as the tag so a click on the popup can tell which cinema it
			// belongs to.
			singleCinemaView.setTag(cinema);
			return singleCinemaView;
		}
	}

	@Override
	public void onClick(View view){
		if (view == routeButton){
			OverlayItem item = (OverlayItem) view.getTag();
			if (item != null){
				// Directions need the user's last fix from the location overlay and a non-empty
				// city from the user info; without a fix a toast is shown, and without a city
				// nothing happens.
				if (cinemas != null && cinemas.size() == 1){
					Cinema cinema = cinemas.get(0);
					LocationData locData = locationOverlay.getMyLocation();
					   if (locData == null){
			        		ToastUtil.showLongToast(this, "无法获取当前位置");
			        	}else{
			        		double startLat = locData.latitude;
			        		double startLng = locData.longitude;
			        		String cityName = MovieDataManager.getInstance().getUserInfo().getCity();
			        		if (!StringUtils.isEmpty(cityName)){
			        			StringBuilder sb = new StringBuilder(256);
			        			// Builds a query for the Baidu direction web service from the
			        			// current fix to the cinema, in driving mode, with the cinema name
			        			// and city URL-encoded and HTML output.
			        			sb.append("http://api.map.baidu.com/direction?origin=latlng:")
			        			.append(startLat).append(",").append(startLng)
			        			.append("|").append("name:").append("我的位置")
			        			.append("&destination=latlng:").append(cinema.getLatitude())
			        			.append(",").append(cinema.getLongitude())
			        			.append("|").append("name:").append(encodeParam(cinema.getName()))
			        			.append("&mode=driving").append("&region=").append(encodeParam(cityName))
			        			.append("&output=html").append("&src=ExampleCo|ExampleApp");
			        			
			        			Intent intent = new Intent(CinemaDetailMapActivity.this, WebViewActivity.class);
			        			// The web view activity receives the page address as the intent
			        			// action rather than as an extra.
			        			intent.setAction(sb.toString());
			        			intent.putExtra("title", "影院路线");
			        			startActivity(intent);
			        			overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_remain_stay);
			        		}
			        	}
					   
				}
			}
		}else if (view == locateMineButton) {
			// Sets the locating flag and asks the location client for a single fix; the flag can
			// be read and cleared through the static accessors.
			if (locationOverlay != null) {
				locating = true;
				locationClient.requestLocation();
				ToastUtil.showLongToast(this, "正在定位...");
			}
		} else if (view == zoomOutButton) {
			mapView.getController().zoomOut();
			// The toast appears once the zoom level equals the map's minimum after this step.
			if (mapView.getMinZoomLevel() == mapView.getZoomLevel()) {
				ToastUtil.showLongToast(this, "已缩小到最小范围");
			}
		} else if (view == zoomInButton) {
			mapView.getController().zoomIn();
			if (mapView.getMaxZoomLevel() == mapView.getZoomLevel()) {
				ToastUtil.showLongToast(this, "已放大到最大范围");
			}
		}else if (view.equals(backLayout)){
			// The back control is compared with equals while the others use reference comparison;
			// for views both come down to the same identity test.
			finish();
		}
	}

	private boolean locating = false;

	/**
	 * URL-encodes a value as UTF-8, so "A B" becomes "A+B"; null returns null, and if the charset
	 * were unsupported the raw value would be returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
}
