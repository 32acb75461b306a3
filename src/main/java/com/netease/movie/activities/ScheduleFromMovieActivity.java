/*
 * Shows one cinema's showtimes, one date at a time, and lets the user switch the lower panel
 * between seat booking, a plain schedule grid and coupon or group-buy offers. onCreate reads the
 * cinema and movie ids from the intent and builds the shared ScheduleData model. It then wires the
 * views and starts the schedule requests, whose callback objects receive this activity.
 * refreshContent is the central renderer: it reads loadingSchedules, loadFailed, currentMode and
 * the per-date status map to choose which panel is visible, and delegates to the grid and sale
 * builders. Taps arrive in onClick and are routed by view identity or by the type of the view's
 * tag. Purchases that need a login are parked in pendingSchedule or pendingPurchase and resumed in
 * onActivityResult.
 */
package com.netease.movie.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.Log.Logger;
import unnamed.JsonHelper;
import com.common.util.CommonUtils;
import com.common.util.TimeUtils;
import com.netease.movie.R;
import com.netease.movie.adapter.DateTabAdapter;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.GetGrouponListRequest.TopicItem;
import com.netease.movie.requests.GetScheduleInCinemaRequest;
import com.netease.movie.response.GetScheduleInCinemaResponse.DateMovieListUnit;
import com.netease.movie.view.LeftGallery;
import com.netease.movie.view.MovieGallery;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * The activity is the click listener for every view it wires or builds. onClick tells them apart
 * first by field identity and then by the class of the view's tag, so any new clickable view needs
 * either a field comparison or a distinct tag type.
 */
public class ScheduleFromMovieActivity extends BaseActivity implements View.OnClickListener
{    
    /**
     * Loaded once in initViews and applied to the two bottom buttons at start-up. Later selection
     * changes in onClick set the same drawables by resource id instead of reusing these objects.
     */
    Drawable unselectedBackground;
    
    Drawable selectedBackground;
    
    private LinearLayout cinemaInfoLayout,emptyLayout;
    
    private ImageView mapButton,phoneButton,imaxIcon,filterIcon; 
    
    private TextView cinemaNameView,cinemaAddressView;
    
    private ProgressBar loadingProgress;
    
    private TextView loadingText;
    
    private LinearLayout loadingLayout;
    
    private LinearLayout dateTabLayout;
    
    private Dialog progressDialog;

    private LinearLayout dateTabScroll;
    
    /**
     * Shared state read by almost every method: the current date, the per-date status codes,
     * cached schedules, sale and group arrays, and the two buttons that receive price labels. It
     * is created in onCreate before initViews, which writes currentDate into it.
     */
    ScheduleData scheduleData;
    
    private LinearLayout scheduleLayout;
    
    private LinearLayout saleLayout;
    
    private String cinemaId;
    
    /**
     * Day keys in yyyyMMdd form, set by initDates. They are compared with the showDate strings of
     * schedule units to pick the today, tomorrow and day-after-tomorrow tab labels.
     */
    String todayDate,tomorrowDate;
    
    private String todayShort,tomorrowShort,dayAfterDate,dayAfterShort;
    
    LinearLayout loadingLayout2;
    
    /**
     * Chooses what refreshContent renders. SC_SEAT shows seat cards, SC_SCHEDULE shows the plain
     * time grid, and any other mode shows the sale panel. onClick copies it from the tapped
     * button's tag.
     */
    ScheduleMode currentMode;
    
    DateTabAdapter dateAdapter;
    
    /**
     * Column count for the seat-card grid in showSeatSchedule. showScheduleList declares its own
     * local of the same name with value 4, which hides this field there.
     */
    private static int columnCount = 3;
    
    private LeftGallery dateGallery;
    
    private LinearLayout bottomLayout;
    
    private LinearLayout galleryLayout;
    
    String firstMovieId;
    
    Cinema cinema;
    
    MovieListItem movie;
    
    TextView minPriceView,rangeView;
    
    private float unusedScale = 0;
    
    private boolean hasLoaded = false;
    
    private Handler handler = new Handler();

    private TextView movieDetailLink;
    
    MovieGallery movieGallery;
    
    private Button seatButton,couponButton;
    
    /**
     * Set by both load methods when a request starts. While it is true, refreshContent shows only
     * the loading panel, with the failure text instead of the spinner if loadFailed is also set.
     */
    boolean loadingSchedules = false;
    
    boolean loadFailed = false;
    
    /**
     * Ordered showDate strings from the last applied response. They drive both the tab row and the
     * highlight loop in onClick's date-tab branch.
     */
    private ArrayList dateList = new ArrayList();
    
    Typeface digitalFont;
    
    /**
     * Set by updateButtonState when one of the bottom buttons is hidden or disabled.
     * updatePriceLabels turns it into the sign of the compound-drawable padding.
     */
    boolean buttonsDisabled = false;
    
    /**
     * Maps each showDate string to the tab TextView built for it. It is cleared and refilled by
     * showDateTabs, and onClick reads it to restyle the tabs.
     */
    private Hashtable dateViews = new Hashtable();
    
    /**
     * Schedule tapped while logged out, kept until the login activity returns with request code
     * 1001.
     */
    private MovieSchedule pendingSchedule;
    
    /**
     * Offer tapped by the user. A coupon offer is replayed from onActivityResult after a login
     * that returns request code 1000.
     */
    private PendingPurchase pendingPurchase;
    
    /**
     * Two-level cache for seat grids: showDate maps to a table from filter name to the built grid
     * view. clearCaches empties it on every new load, so grids never outlive the data they were
     * built from.
     */
    private Hashtable cachedViewsByDate = new Hashtable();
    
    /**
     * Font size in sp produced by fitTextSize and read right after each call. It stays -1 until
     * the first fit.
     */
    private float textSize = -1;
    
    
    /**
     * Builds the three day keys and their MM.dd short forms from the device clock. Each later day
     * is made by adding one calendar day, so month and year boundaries roll over correctly.
     */
    private void initDates(){
    	Date today = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatShort = new SimpleDateFormat("MM.dd");
        todayDate = dateFormat.format(today);
        todayShort = formatShort.format(today);
        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        cal.add(Calendar.DATE, 1);
        Date tomorrow = cal.getTime();
        tomorrowDate = dateFormat.format(tomorrow);
        tomorrowShort = formatShort.format(tomorrow);
        Calendar dayAfterCal = new GregorianCalendar();
        dayAfterCal.setTime(tomorrow);
        dayAfterCal.add(Calendar.DATE, 1);
        Date dayAfterTomorrow = dayAfterCal.getTime();
        dayAfterDate = dateFormat.format(dayAfterTomorrow);
        dayAfterShort = formatShort.format(dayAfterTomorrow);
    }
    
    
    
    /**
     * Builds one cell of the plain schedule grid. A null schedule still yields a cell, made
     * invisible, so a short last row keeps the same cell widths as full rows. The padding argument
     * is not read here.
     */
    private View createScheduleView(MovieSchedule schedule, int padding){
        TextView item = new TextView(this);
        // The placeholder text only gives the invisible cell a measurable size.
        if (schedule == null) {
            item.setText("NULL");
            item.setVisibility(ImageView.INVISIBLE);
        } else {
            item.setText(schedule.getShowTime());
        }
        if (digitalFont != null) {
        	TypefaceUtils.setFont(item, digitalFont);
		}
        
        int width = this.getResources().getDisplayMetrics().widthPixels;
        
        // Target cell width is 18.75% of the screen. For example, 1080 px becomes 202 px, which
        // fitTextSize must fit the time text into.
        int viewWidth = (int)(width*0.1875f);
        
        // fitTextSize reports its result through the textSize field, so it must run before the
        // setTextSize call below.
        fitTextSize(60, item.getPaint(), viewWidth);
        item.setTextColor(getResources().getColor(R.color.schedule_item_enable_text));
        item.setTextSize(textSize);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        item.setLayoutParams(lp);
        return item;
    }
    
    // Shrinks the size in 0.3sp steps until "88:88" fits into maxPixel.
    private void fitTextSize(float startSize,Paint pnt,float maxPixel){
        // The paint takes pixels, so the sp size is converted with the display density before
        // measuring. The result is truncated to an int.
        float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, startSize, getResources().getDisplayMetrics());
        int size = (int)mTextSize;
        pnt.setTextSize(size);
        Rect boundrect = new Rect();
        // Only the first character of the string is bounded here. Its height is tested against the
        // same limit as the full "88:88" width.
        pnt.getTextBounds("88", 0, 1, boundrect);
        float targetHeigth = boundrect.height();
        float width = pnt.measureText("88:88");
        if(targetHeigth<maxPixel && width<maxPixel){
            // The sp value, not the pixel value, is stored, because TextView.setTextSize(float)
            // interprets its argument as sp.
            textSize = startSize;
            Logger.info(this, "the final text size is" + startSize + "sp");
        }else{
            // Each recursion level tries 0.3 sp less: 60, 59.7, 59.4 and so on, until both checks
            // pass.
            fitTextSize(startSize-0.3F, pnt, maxPixel);
        }
    }
    
    /**
     * Hides or disables bottom buttons when a side has nothing to show. Without seat support the
     * buttons have swapped roles (see updateSeatCouponButtons). With no offers, the coupon button,
     * which then shows the schedule, is selected and locked. If hasSale is false, the seat button,
     * which then shows offers, is selected and locked instead. With seat support and no offers,
     * the offer button is hidden and the seat button is disabled.
     */
    private void updateButtonState(boolean hasSale) {
        boolean hasSchedule = cinema != null && cinema.isSeatSupport();
        
        if (!hasSchedule) {
            if ((scheduleData.saleInfos == null || scheduleData.saleInfos.length == 0) && (scheduleData.groupItems == null || scheduleData.groupItems.length == 0)) {
                seatButton.setVisibility(Button.GONE);
                // onClick runs first so the mode switch and the refreshContent call happen before
                // the button is disabled.
                onClick(couponButton);
                buttonsDisabled = true;
                couponButton.setEnabled(false);
                couponButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
                couponButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, 15));
                couponButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
            if (!hasSale) {
                couponButton.setVisibility(Button.GONE);
                onClick(seatButton);
                buttonsDisabled = true;
                seatButton.setEnabled(false);
                seatButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
        } else {
            // Offers count as present when either the coupon array or the group-buy array is
            // non-empty.
            if ((scheduleData.saleInfos == null || scheduleData.saleInfos.length == 0) && (scheduleData.groupItems == null || scheduleData.groupItems.length == 0)) {
                couponButton.setVisibility(Button.GONE);
                seatButton.setEnabled(false);
                buttonsDisabled = true;
                seatButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
        }
    }
    
    /**
     * Lays out show times in rows of four plain text cells and replaces whatever scheduleLayout
     * held before. An empty or null array returns at once and leaves the old content in place.
     */
    private void showScheduleList(MovieSchedule[] schedules,String currentDate){
    	
    	if (schedules == null || schedules.length == 0) {
			return;
		}
    	int padding = CommonUtils.dipToPx(this, 19);
        int columnCount = 4;
        int itemVerticalMargin = 21;
        int itemHorizantalMargin = 15;
        int itemCount = schedules.length;
        // Ceiling division for the row count. For example, 9 schedules give 9/4 = 2, and the
        // remainder 1 adds a row, for 3 rows in total.
        int rowCount = itemCount/columnCount;
        if (itemCount%columnCount != 0) {
        	rowCount += 1;
		}
        int width = this.getResources().getDisplayMetrics().widthPixels;
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParam);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rowLayoutParam;
        for (int r = 0; r < rowCount; r++) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
            rowLayoutParam.topMargin = CommonUtils.dipToPx(this, itemVerticalMargin);
            rowLayoutParam.leftMargin = rowLayoutParam.rightMargin = CommonUtils.dipToPx(this, itemHorizantalMargin);
            rowLayout.setLayoutParams(rowLayoutParam);
            rowLayout.setGravity(Gravity.LEFT);
            for (int cc = 0; cc < columnCount; cc++) {
                int index = r*columnCount + cc;
                MovieSchedule ms = null;
                // Indexes past the end pass null, which createScheduleView turns into an invisible
                // filler cell. With 9 items, the third row holds one time and three fillers.
                if(0 <= index && index < itemCount)
                	ms = schedules[index];
                View itemView = createScheduleView(ms,padding);
                rowLayout.addView(itemView);
            }
            rootLayout.addView(rowLayout);
        }
        scheduleLayout.removeAllViews();
        scheduleLayout.addView(rootLayout);
    	
    }
    
    /**
     * Appends one inflated row per offer to saleLayout, group buys first and then coupons. The
     * same item layout is used for both, and they are told apart by label background, visible
     * arrow and name colour. Nothing is removed first, so calling it twice duplicates rows;
     * refreshContent guards this with saleItemsShown. Returns at once only when both arrays are
     * null.
     */
    private void showSaleItems(SaleInfo[] sales, GroupBuyListItem[] groups){
        if ((sales == null) && (groups == null)) {
			return;
		}
        if (groups != null) {
        	for (int i = 0; i < groups.length; i++) {
                View saleItem = LayoutInflater.from(this).inflate(R.layout.schedule_sale_info_item, null);
                TextView nameView = (TextView)saleItem.findViewById(R.id.sale_coupon_name);
                TextView priceView = (TextView)saleItem.findViewById(R.id.sale_listprice);
                TextView curPriceView = (TextView)saleItem.findViewById(R.id.sale_nowprice);
                TypefaceUtils.setFont(priceView, appFont);
                TypefaceUtils.setFont(curPriceView, appFont);
                TextView typeView = (TextView)saleItem.findViewById(R.id.sale_coupon_type);
                ImageView arrowView = (ImageView)saleItem.findViewById(R.id.groupon_arrow);
                ImageView couponArrowView = (ImageView)saleItem.findViewById(R.id.coupon_arrow);
                couponArrowView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                GroupBuyListItem group = groups[i];
                String name = group.getTitleClient();
                String listPrice = group.getListPrice();
                String currentPrice = group.getPrice();
                typeView.setBackgroundResource(R.drawable.tuan_label_bg_on);
                typeView.setText("团购");
                nameView.setTextColor(0xffffae22);
                if (!CommonUtils.isEmpty(name)) {
                    nameView.setText(name);
                }
                if(!CommonUtils.isEmpty(listPrice)){
                    // setFlags replaces every paint flag, so anti-aliasing is set again together
                    // with the strike-through for the crossed-out list price.
                    priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceView.setText("￥"+listPrice);
                    priceView.invalidate();
                }
                if (!CommonUtils.isEmpty(currentPrice)) {
                    curPriceView.setText("￥"+currentPrice);
                }
                // The offer object is set as tag on both the row and its label, so a tap on either
                // reaches onClick's GroupBuyListItem branch, which opens the group-buy page
                // directly.
                saleItem.setTag(group);
                typeView.setTag(group);
                saleItem.setOnClickListener(this);
                typeView.setOnClickListener(this);
                saleLayout.addView(saleItem);
            }
        }
        
        if (sales != null) {
        	for (int i = 0; i < sales.length; i++) {
        		View saleItem = LayoutInflater.from(this).inflate(R.layout.schedule_sale_info_item, null);
        		TextView nameView = (TextView)saleItem.findViewById(R.id.sale_coupon_name);
        		TextView priceView = (TextView)saleItem.findViewById(R.id.sale_listprice);
        		TextView curPriceView = (TextView)saleItem.findViewById(R.id.sale_nowprice);
        		TypefaceUtils.setFont(priceView, appFont);
                TypefaceUtils.setFont(curPriceView, appFont);
        		TextView descView = (TextView)saleItem.findViewById(R.id.sale_coupon_desc);
        		TextView typeView = (TextView)saleItem.findViewById(R.id.sale_coupon_type);
        		ImageView arrowView = (ImageView)saleItem.findViewById(R.id.groupon_arrow);
        		ImageView couponArrowView = (ImageView)saleItem.findViewById(R.id.coupon_arrow);
        		couponArrowView.setVisibility(View.GONE);
        		arrowView.setVisibility(View.VISIBLE);
                SaleInfo activity = sales[i];
                String name = activity.getCouponName();
                String listPrice = activity.getCouponListPrice();
                String currentPrice = activity.getPrice();
                typeView.setBackgroundResource(R.drawable.counpon_label_bg);
                nameView.setTextColor(getResources().getColor(R.color.COLOR_BRIGHT_BLUE));
                // A coupon row shows its description line only when one exists, and uses GONE so
                // an empty line takes no height.
                if (!CommonUtils.isEmpty(activity.getCouponDesc())) {
                	descView.setText(activity.getCouponDesc());
                	descView.setVisibility(View.VISIBLE);
                }else{
                	descView.setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmpty(name)) {
                    nameView.setText(name);
                }
                if(!CommonUtils.isEmpty(listPrice)){
                    priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceView.setText("￥"+listPrice);
                    priceView.invalidate();
                }
                if (!CommonUtils.isEmpty(currentPrice)) {
                	curPriceView.setText("￥"+currentPrice);
                }
                // A SaleInfo tag routes taps to onClick's coupon branch, which checks login before
                // opening the order screen.
                saleItem.setTag(activity);
                typeView.setTag(activity);
                saleItem.setOnClickListener(this);
                typeView.setOnClickListener(this);
                saleLayout.addView(saleItem);
			}
        }
        // Only the first row's separator is made visible; the separators of later rows keep
        // whatever the layout gives them.
        if (saleLayout.getChildCount() > 0) {
            View sep = saleLayout.getChildAt(0).findViewById(R.id.sale_separator);
            if (sep != null) {
                sep.setVisibility(View.VISIBLE);
            }
        }
        saleLayout.requestLayout();
        saleLayout.invalidate();
    }
    
    /**
     * Rebuilds the date list from the server's units and stores each date's tickets or a 1003
     * status. refreshContent turns 1003 into the "no schedule" tip. A null or empty array marks
     * only the current date with 1003 and leaves the tabs untouched.
     */
    private void applyScheduleUnits(DateMovieListUnit[] units) {
             
        dateList.clear();
        if((units==null)||(units.length<=0)){
            scheduleData.dateStatus.put(scheduleData.currentDate, 1003);
            return;
        }
        for(int i=0;i<units.length;i++){
            DateMovieListUnit unit = units[i];
            // Units without a showDate are skipped entirely. If the first unit is skipped,
            // currentDate is not taken from any later unit and keeps its previous value.
            if (CommonUtils.isEmpty(unit.getShowDate())) {
            	continue;
            }
            dateList.add(unit.getShowDate());
            if(i==0){
                scheduleData.currentDate = unit.getShowDate();
            }
            if(unit.getTicketList()!=null && unit.getTicketList().length>0)
                scheduleData.putSchedules(unit.getShowDate(),unit.getTicketList());
            else{
                scheduleData.dateStatus.put(unit.getShowDate(), 1003);
            }
        }
        // Tabs are rebuilt after currentDate has been updated so that the right tab is drawn as
        // selected.
        showDateTabs();
        
    }
    /**
     * Inflates one seat-booking card showing time, language, dimension, price and hall size. Only
     * schedules that allow seat selection get the schedule as tag and this activity as listener,
     * so tapping a greyed-out card does nothing.
     */
    private View createSeatView(MovieSchedule schedule){
    	View timeView = LayoutInflater.from(this).inflate(R.layout.schedule_timeview_item, null);
    	
    	TextView langView = (TextView)timeView.findViewById(R.id.schedule_timeview_language);
    	langView.setText(schedule.getLanguage());
    	TextView priceView = (TextView)timeView.findViewById(R.id.schedule_item_price);
    	TypefaceUtils.setFont(priceView, appFont);
    	priceView.setText("￥" + schedule.getPrice());
    	TextView dimensionView = (TextView)timeView.findViewById(R.id.schedule_timeview_dimensional);
    	dimensionView.setText(schedule.getDimensional());
    	TextView timeText = (TextView)timeView.findViewById(R.id.schedule_timeview_time);
    	timeText.setText(schedule.getShowTime());
    	TextView seatCountView = (TextView)timeView.findViewById(R.id.schedule_timeview_hallseatCount);
    	// INVISIBLE rather than GONE keeps the card layout the same whether or not a seat count is
    	// known.
    	if (schedule.getHallSeatCount() <= 0) {
			seatCountView.setVisibility(View.INVISIBLE);
		}else {
			seatCountView.setVisibility(View.VISIBLE);
			seatCountView.setText("总座" + schedule.getHallSeatCount());
		}
    	
    	if (digitalFont != null) {
    		TypefaceUtils.setFont(timeText, digitalFont);
		}
    	int itemWidth = getResources().getDisplayMetrics().widthPixels;
    	// The time text gets a third of the screen minus 46 dp. For example, 1080 px at density 3
    	// gives 360 - 138 = 222 px.
    	int textViewWidth = itemWidth/3 - CommonUtils.dipToPx(this, 46);
    	ViewGroup.LayoutParams timeParam = timeText.getLayoutParams();
    	timeParam.width = textViewWidth;
    	// As in createScheduleView, the fitted size comes back through the textSize field, so the
    	// order of these two lines matters.
    	fitTextSize(60, timeText.getPaint(), textViewWidth);
    	timeText.setTextSize(textSize);
    	if (!schedule.canSelectSeat()) {
			timeText.setTextColor(getResources().getColor(R.color.schedule_item_ignore_text));
			langView.setTextColor(getResources().getColor(R.color.schedule_item_ignore_text));
			dimensionView.setTextColor(getResources().getColor(R.color.schedule_item_ignore_text));
			priceView.setTextColor(getResources().getColor(R.color.icon_line_bg));
			// For unselectable shows, the price is hidden only when empty, keeping the slot
			// reserved; for selectable shows it is always visible.
			if (CommonUtils.isEmpty(schedule.getPrice())) {
				priceView.setVisibility(View.INVISIBLE);
			}else {
				priceView.setVisibility(View.VISIBLE);
			}
			seatCountView.setTextColor(getResources().getColor(R.color.schedule_item_ignore_text));
			timeView.setBackgroundResource(R.drawable.schedule_seat_item_bg);
		}else{
			priceView.setVisibility(View.VISIBLE);
			timeView.setTag(schedule);
			timeView.setOnClickListener(this);
			timeView.setBackgroundResource(R.drawable.schedule_list_item_bg);
			seatCountView.setTextColor(getResources().getColor(R.color.schedule_item_enable_text));
		}
    	timeView.requestLayout();
    	return timeView;
    }
    
    /**
     * Stores the server clock and its difference from the device clock in AppContext. For example,
     * a server 5000 ms ahead gives an offset of +5000. Empty strings and parse results of zero or
     * less change nothing.
     */
    private void saveServerTime(String time){
    	if (!CommonUtils.isEmpty(time)) {
			long serverTime = TimeUtils.parseServerTime(time);
			if (serverTime > 0) {
				AppContext.getInstance().setServerTime(serverTime);
				AppContext.getInstance().setTimeOffset(serverTime - System.currentTimeMillis());
			}
		}
    }
    
    /**
     * Renders the seat-card grid for one date and dimension filter, reusing an earlier built view
     * when one is cached. Schedules are kept only when their dimensional value equals the filter
     * text. A null filter is treated as the all-types key "全部类型". A null or empty input array
     * returns without touching the current content.
     */
    private void showSeatSchedule(MovieSchedule[] schedules,String currentDate){
    	
    	if (schedules == null || schedules.length == 0) {
			return;
		}
    	
    	ArrayList<MovieSchedule> temp;

    	Hashtable dateCache = (Hashtable)cachedViewsByDate.get(currentDate);
    	String filter = scheduleData.dimensionFilter;
    	if (filter == null) {
			filter = "全部类型";	
		}
    	// On a cache hit, the same view instance is shown again. removeAllViews comes first so it
    	// is detached before being added back.
    	if (dateCache != null) {
    		View cachedView = (View)dateCache.get(filter);
        	if (cachedView != null) {
    			scheduleLayout.removeAllViews();
    			scheduleLayout.addView(cachedView);
            	scheduleLayout.requestLayout();
    			return;
    		}
		}else {
			dateCache = new Hashtable();
		}
    	if (filter != null && !"全部类型".equals(filter)) {
    		temp = new ArrayList<MovieSchedule>();
    		for (int i = 0; i < schedules.length; i++) {
				MovieSchedule schedule = schedules[i];
				if (schedule == null) {
					continue;
				}
				String dimensional = schedule.getDimensional();
				if (!filter.equals(dimensional)) {
					continue;
				}
				temp.add(schedule);
			}
			
			// The filtered copy can be empty. Then rowCount is 0, and an empty root layout is
			// shown and cached for this date and filter.
			schedules = new MovieSchedule[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				schedules[i] = temp.get(i);
			}
			temp.clear();
		} 
    	
    	int itemCount = schedules.length;
    	int rowCount = itemCount/columnCount;
    	if (itemCount%columnCount != 0) {
    		rowCount++;
		}
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int horizonalMargin = CommonUtils.dipToPx(this, 0);
    	// With a 0 dp margin this is simply the screen width divided by three. For example, 1080
    	// px gives 360 px per card, each 72 dp tall.
    	int itemWidth =(width - (columnCount-1)*horizonalMargin)/3;
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParam);
        
        for (int r = 0; r < rowCount; r++) {
        	LinearLayout rowLayout = new LinearLayout(this);
        	LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        	rowLayout.setLayoutParams(rowLayoutParam);
            for (int cc = 0; cc < columnCount; cc++) {
            	int index = r*columnCount+cc;
            	// Unlike the plain grid, missing cells are skipped rather than filled, so a short
            	// last row holds fewer cards aligned to the start.
            	if (index < 0 || index >= itemCount) {
					continue;
				}
                MovieSchedule ms = schedules[index];
                View itemView = createSeatView(ms);
                LinearLayout.LayoutParams itemViewParam = new LinearLayout.LayoutParams(itemWidth, CommonUtils.dipToPx(this, 72));
                if (cc != columnCount - 1) {
                	itemViewParam.rightMargin = horizonalMargin;
                }
                rowLayout.addView(itemView,itemViewParam);
            }
            rootLayout.addView(rowLayout,rowLayoutParam);
        }
        
        scheduleLayout.removeAllViews();
        scheduleLayout.addView(rootLayout);
    	
        scheduleLayout.requestLayout();
        
        // The built view is cached under the effective filter name, so a later call with the same
        // date and filter takes the early-return path above.
        dateCache.put(filter, rootLayout);
        
        cachedViewsByDate.put(currentDate, dateCache);
    	
    }
    
    /**
     * Requests the schedule of one movie at this cinema. The caches are dropped first, so grids
     * built from older data cannot be shown after the new response arrives. The flags put
     * refreshContent into its loading state until the callback updates them.
     */
    final void loadSchedules(String movieId) {
    	clearCaches();
        String cityCode = AppContext.getInstance().getUserInfo().getCityCode();
        String cinemaId = this.cinemaId;
        loadingSchedules = true;
        loadFailed = false;
        GetScheduleInCinemaRequest request = new GetScheduleInCinemaRequest(cityCode, cinemaId,movieId);
        request.StartRequest(new ScheduleLoadCallback(this));
    }

    /**
     * Reads the movie and cinema ids, first from intent extras and then from the intent's URI.
     * When a URI is present, its query parameters replace both values, and a missing parameter
     * yields null. Returns true when a cinema id is present or the refresh extra is set; onCreate
     * finishes the activity otherwise.
     */
    private boolean readIntentExtras() {
    	Intent intent = getIntent();
        if(intent!=null){
            // Failures while reading an extra are swallowed, leaving that field unchanged.
            try {
                firstMovieId = intent.getStringExtra("firstMovieId");
            } catch (Exception e) {
            }
            try {
                cinemaId = intent.getStringExtra("CINEMAID");
                
            } catch (Exception e) {
            }
            Uri data = getIntent().getData();
            if (data != null) {
                firstMovieId = data.getQueryParameter("movieId");
                cinemaId = data.getQueryParameter("cinemaId");
            }
        }
        return (!CommonUtils.isEmpty(cinemaId) || intent.getBooleanExtra("refresh", false));
    }
    
    /**
     * Binds layout views, attaches listeners and sets the starting state of the bottom buttons. It
     * relies on scheduleData already existing, because the last line writes its currentDate.
     * initDates runs here before todayDate is read.
     */
    private void initViews(){
    	setTitleText("影院");
    	initTitleBar();
    	cinemaInfoLayout = (LinearLayout)findViewById(R.id.schedule_cinema_details);
    	cinemaInfoLayout.setVisibility(View.GONE);
    	emptyLayout = (LinearLayout)findViewById(R.id.schedule_cinema_empty_tip);
        emptyLayout.setVisibility(View.GONE);
        cinemaNameView = (TextView)findViewById(R.id.cinemadetail_name);
        cinemaAddressView = (TextView)findViewById(R.id.cinemadetail_address);
        mapButton = (ImageView)findViewById(R.id.cinemadetail_map);
        mapButton.setOnClickListener(this);
        phoneButton = (ImageView)findViewById(R.id.cinemadetail_phone);
        phoneButton.setOnClickListener(this);
        filterIcon = (ImageView)findViewById(R.id.icon_filter);
        initDates();
        loadingLayout = (LinearLayout)findViewById(R.id.schedule_loading_area);
        loadingProgress = (ProgressBar)findViewById(R.id.loading_progress);
        loadingText = (TextView)findViewById(R.id.loading_text);
        imaxIcon = (ImageView)findViewById(R.id.cinemadetail_IMAX);
        saleLayout = (LinearLayout)findViewById(R.id.schedule_sale_layout);
        dateTabScroll = (LinearLayout)findViewById(R.id.schedule_tab_area);
        dateTabLayout = (LinearLayout)findViewById(R.id.schedule_date_tablayout);
        dateTabScroll.setVisibility(View.GONE);
        scheduleLayout = (LinearLayout)findViewById(R.id.schedule_view_layout);
        dateGallery = (LeftGallery)findViewById(R.id.schedule_date_gallery);
        movieGallery = (MovieGallery)findViewById(R.id.cinemadetail_movie_gallery);
        // The date adapter is built with the gallery it serves, and refreshContent later calls
        // notifyDataSetChanged on it.
        dateAdapter = new DateTabAdapter(this, dateGallery);
        dateGallery.setAdapter(dateAdapter);
        dateGallery.setAnimationDuration(500);
        movieGallery.setOnItemSelectedListener(new MovieGalleryListener(this));
        galleryLayout = (LinearLayout)findViewById(R.id.schedule_movie_gallery_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.schedule_price_info_area);
        minPriceView = (TextView)findViewById(R.id.lowest_price);
        rangeView = (TextView)findViewById(R.id.price_range);
        movieDetailLink = (TextView)findViewById(R.id.movie_detail_link);
        movieDetailLink.setOnClickListener(this);
        seatButton = (Button)findViewById(R.id.seat_booking_bn);
        couponButton = (Button)findViewById(R.id.coupon_booking_bn);
        TypefaceUtils.setFont(seatButton, appFont);
        TypefaceUtils.setFont(couponButton, appFont);
        seatButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        // These tags are what onClick copies into currentMode. updateSeatCouponButtons may retag
        // both buttons for cinemas without seat booking.
        seatButton.setTag(ScheduleMode.SC_SEAT);
        couponButton.setTag(ScheduleMode.SC_COUPON);
        unselectedBackground = this.getResources().getDrawable(R.drawable.schedule_bottom_unselected);
        selectedBackground = this.getResources().getDrawable(R.drawable.schedule_bottom_selected);
        
        seatButton.setBackgroundDrawable(selectedBackground);
        couponButton.setBackgroundDrawable(unselectedBackground);
        seatButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
        couponButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
        // A negative drawable padding pulls the left icon toward the label. onClick restores the
        // same values on every button tap.
        seatButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, -15));
        couponButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, -15));
        seatButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.schedule_seat_booking_seleted), null, null, null);
        couponButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.schedule_coupon_booking_normal), null, null, null);
        bottomLayout.setVisibility(View.GONE);
        currentMode = ScheduleMode.SC_SEAT;
        updateSeatCouponButtons();
        // Today is the selected date until a server response supplies its own first date.
        scheduleData.currentDate = todayDate;
    }
    
    /**
     * Fills the cinema header. For a cinema without seat booking it switches the default mode to
     * coupons before the buttons are relabelled. The button update runs even when cinema is null,
     * and then does nothing.
     */
    final void refreshCinemaInfo() {
        if (cinema != null) {
            cinemaInfoLayout.setVisibility(View.VISIBLE);
            setTitleText(cinema.getName());
            cinemaNameView.setText(cinema.getName());
            cinemaAddressView.setText(cinema.getAddress());
            
            // Reduces to a check that the cinema does not support seat booking.
            if ((cinema != null && cinema.isSeatSupport() ? true : false) == false) {
                currentMode = ScheduleMode.SC_COUPON;
            }
        }
        updateSeatCouponButtons();
    }
    
    /**
     * Assigns the button roles. With seat booking, each button labels its own price. Without it,
     * the left button becomes the coupon and group-buy button, the right one becomes the plain
     * schedule button, and seatPriceButton is null so updatePriceLabels skips the seat price.
     * Labels read "兑换券 / 团购" (vouchers and group buys) and "影院排期" (cinema schedule).
     */
    final void updateSeatCouponButtons() {
        if (cinema != null) {
            boolean hasSchedule = cinema != null && cinema.isSeatSupport();
            if(hasSchedule){
                scheduleData.seatPriceButton = seatButton;
                scheduleData.couponPriceButton = couponButton;
            }else{
                scheduleData.couponPriceButton = seatButton;
                scheduleData.seatPriceButton = null;
                seatButton.setText("兑换券 / 团购");
                seatButton.setTag(ScheduleMode.SC_COUPON);
                seatButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.schedule_coupon_booking_normal),null, null, null);
                couponButton.setText("影院排期");
                couponButton.setTag(ScheduleMode.SC_SCHEDULE);
                couponButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.schedule_schedule_booking_normal), null, null, null);
            }

            if (cinema.isImaxSupported()) {
                imaxIcon.setVisibility(View.VISIBLE);
            } else {
                imaxIcon.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Drops cached grid views and cached schedules. The per-date status map is kept.
     */
    private void clearCaches() {
        cachedViewsByDate.clear();
        scheduleData.schedulesByDate.clear();
    }
    
    /**
     * Requests this cinema's schedules with an empty movie id, unlike loadSchedules. The three
     * nearest dates are first set to 1002, the same code refreshContent assumes for a date with no
     * entry, so they show that code's message until the response overwrites them.
     */
    private void loadScheduleDates() {
    	clearCaches();
        loadingSchedules = true;
        loadFailed = false;
    	String cityCode = AppContext.getInstance().getUserInfo().getCityCode();
        String cinemaId = this.cinemaId;
        scheduleData.dateStatus.put(todayDate, 1002);
        scheduleData.dateStatus.put(tomorrowDate, 1002);
        scheduleData.dateStatus.put(dayAfterDate, 1002);
        GetScheduleInCinemaRequest request = new GetScheduleInCinemaRequest(cityCode, cinemaId,"");
        request.StartRequest(new ScheduleListCallback(this));
	}
    
    /**
     * Rebuilds the row of date tabs, one 90 by 50 dp TextView per entry in dateList. Each tab
     * carries its date string as tag, which routes taps to onClick's date branch. The current date
     * gets the selected background. The tab area is shown only when at least one date exists.
     */
    private void showDateTabs(){
        
        dateViews.clear();
        
        dateTabLayout.removeAllViews();
        
        if (dateList == null || dateList.size() <= 0) {
			return;
		}
        
        int width = CommonUtils.dipToPx(this, 90);
        int height = CommonUtils.dipToPx(this, 50);
        LinearLayout.LayoutParams dateTabParam;
        TextView dateTab;
        SimpleDateFormat dateFormat,sdf;
        String tabText;
        String schDate;
        for (int i = 0; i < dateList.size(); i++) {
        	schDate = (String)dateList.get(i);
        	dateTab = new TextView(this);
        	dateViews.put(schDate, dateTab);
            dateTabParam = new LinearLayout.LayoutParams(width,height);
            dateTabParam.gravity = Gravity.CENTER_VERTICAL;
            if (scheduleData.currentDate != null && scheduleData.currentDate.equals(schDate)) {
                dateTab.setBackgroundResource(R.drawable.schedule_date_sel_bg);
            }else{
                dateTab.setBackgroundResource(R.drawable.schedule_date_back_bg);
            }
            dateTab.setTag(schDate);
            // The three nearest days read as today, tomorrow or the day after ("今天", "明天", "后天")
            // plus MM.dd. Other dates show MM.dd alone.
            if (todayDate.equals(schDate)) {
                tabText = "今天"+"(" + todayShort + ")";
			}else if (tomorrowDate.equals(schDate)) {
                tabText = "明天"+"(" + tomorrowShort + ")";
			}else if (dayAfterDate.equals(schDate)) {
                tabText = "后天"+"(" + dayAfterShort + ")";
			}else {
				dateFormat = new SimpleDateFormat("yyyyMMdd");
				sdf = new SimpleDateFormat("MM.dd");
				// A showDate that cannot be parsed as yyyyMMdd is shown as the raw string.
				try {
	                tabText = sdf.format(dateFormat.parse(schDate));
				} catch (ParseException e) {
					e.printStackTrace();
                    tabText = schDate;
				}
			}
            dateTab.setText(tabText);
            dateTab.setSingleLine(true);
            dateTab.setGravity(Gravity.CENTER);
            dateTab.setTextColor(getResources().getColor(R.color.schedule_item_enable_text));
            dateTabLayout.addView(dateTab,dateTabParam);
            dateTab.setOnClickListener(this);
		}
        dateTabScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Decides what the lower half shows and hides the rest. While loading, only the loading panel
     * is shown. In seat or schedule mode, the status code of the current date chooses between an
     * error tip and a grid. In any other mode, offers are shown or a no-offers tip. The last lines
     * run in every branch: price labels are updated and the galleries are shown.
     */
    final void refreshContent() {
        
        String tip = null;
        // The tip view is kept INVISIBLE rather than GONE here, so the loading panel keeps its
        // size.
        if (loadingSchedules) {
            onLoadingStarted();
            loadingLayout.setVisibility(LinearLayout.VISIBLE);
            scheduleLayout.setVisibility(LinearLayout.GONE);
            saleLayout.setVisibility(LinearLayout.GONE);
            loadingText.setVisibility(TextView.VISIBLE);
            findViewById(R.id.loading_progress_tip).setVisibility(TextView.INVISIBLE);
            if (loadFailed) {
                loadingText.setText("获取排期失败");
                loadingProgress.setVisibility(ProgressBar.INVISIBLE);
            } else {
                loadingText.setText("正在加载数据...");
                loadingProgress.setVisibility(ProgressBar.VISIBLE);
            }
            loadingLayout.bringToFront();
        }else{
            // The empty view is shown by default and hidden again by each branch that shows the
            // loading panel.
            emptyLayout.setVisibility(View.VISIBLE);
            onLoadingFinished();
            int errorCode;
            
            boolean hasSale = false;
            //only when it is schedule mode ,only show movie dates
            if(currentMode == ScheduleMode.SC_SCHEDULE || currentMode == ScheduleMode.SC_SEAT){
                //find current date error
                
                if (scheduleData.dateStatus.containsKey(scheduleData.currentDate)) {
                    // Status values are stored as Integer objects and unboxed here. A date with no
                    // entry is treated as 1002.
                    errorCode = (Integer)scheduleData.dateStatus.get(scheduleData.currentDate);
                } else {
                    errorCode = 1002;
                }
                //refresh tab scroll and the lower part 
                if(errorCode!=1000){
                    emptyLayout.setVisibility(View.GONE);
                    scheduleLayout.setVisibility(LinearLayout.INVISIBLE);
                    loadingLayout.setVisibility(LinearLayout.VISIBLE);
                    saleLayout.setVisibility(LinearLayout.INVISIBLE);
                    loadingLayout.bringToFront();
                    findViewById(R.id.loading_progress_tip).setVisibility(TextView.VISIBLE);
                    loadingProgress.setVisibility(ProgressBar.GONE);
                    dateTabScroll.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (errorCode == 1003) {
                        tip = "影院暂未提供排期";
                    } else {
                        tip = ErrorMessages.getMessage(errorCode);
                    }
                    loadingText.setText(tip);
                    loadingLayout.bringToFront();
                }
                else{
                    scheduleLayout.setVisibility(View.VISIBLE);
                    saleLayout.setVisibility(LinearLayout.GONE);
                    loadingLayout.setVisibility(LinearLayout.GONE);
                    scheduleLayout.bringToFront();
                    dateTabScroll.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    
                    // Seat mode uses the cached seat-card grid; schedule mode rebuilds the plain
                    // grid on every refresh.
                    MovieSchedule[] schedules = scheduleData.getCurrentSchedules();
                    if (currentMode == ScheduleMode.SC_SEAT) {
						//refresh seat schedule
                    	showSeatSchedule(schedules, scheduleData.currentDate);
					}else{
						//refresh normal schedule
						showScheduleList(schedules,scheduleData.currentDate);
					}
                }
               
            }
            //start refresh cinema promotion
            else{
                dateTabScroll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // Offers count when either the coupon array or the group-buy array is non-empty.
                if (scheduleData.saleInfos != null && scheduleData.saleInfos.length > 0 || scheduleData.groupItems != null && scheduleData.groupItems.length > 0) {
                    hasSale = true;
                }
                if (hasSale) {
                    scheduleLayout.setVisibility(LinearLayout.GONE);
                    loadingLayout.setVisibility(LinearLayout.GONE);
                    saleLayout.setVisibility(LinearLayout.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    dateTabScroll.setVisibility(View.GONE);
                    saleLayout.bringToFront();
                    SaleInfo[] sale = scheduleData.saleInfos;
                    GroupBuyListItem[] group = scheduleData.groupItems;
                    // showSaleItems appends, so it runs once per ScheduleData. The flag is set
                    // even if building the rows throws, so a failed build is not retried.
                    if (!scheduleData.saleItemsShown) {
                        try {
                            showSaleItems(sale, group);
                        }catch(Exception e){
                            
                        }
                        scheduleData.saleItemsShown = true;
                    }
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    scheduleLayout.setVisibility(LinearLayout.GONE);
                    loadingLayout.setVisibility(LinearLayout.VISIBLE);
                    saleLayout.setVisibility(LinearLayout.GONE);
                    loadingLayout.bringToFront();
                    findViewById(R.id.loading_progress_tip).setVisibility(TextView.VISIBLE);
                    loadingProgress.setVisibility(ProgressBar.GONE);
                    // The tip reads "影院暂未提供兑换券或团购" (no vouchers or group buys from the cinema
                    // yet).
                    loadingText.setText("影院暂未提供兑换券或团购");
                    loadingLayout.bringToFront();
                }
                    
            }
            
            
        }
        updatePriceLabels();
        dateGallery.setVisibility(View.VISIBLE);
        dateAdapter.notifyDataSetChanged();
        galleryLayout.setVisibility(View.VISIBLE);
        filterIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the lowest prices into the two bottom buttons. The seat price is the minimum over
     * shows that allow seat selection. The offer price is the minimum over group buys and coupons
     * together. Float.MAX_VALUE marks that no price was found, which shows the bare label. When
     * the current date has no schedules, the seat button's text is left unchanged.
     */
    private void updatePriceLabels() {
        
        boolean shouldZoom = buttonsDisabled;
        
        // The padding multiplier is +1 while buttons are disabled and -1 otherwise. For example, 6
        // dp becomes -6 dp, pulling the icon toward the text.
        int change = shouldZoom ? 1 : -1;
        
        MovieSchedule[] sches = scheduleData.getCurrentSchedules();
        float minPr = Float.MAX_VALUE;
        if (sches != null && sches.length > 0) {
			for (int i = 0; i < sches.length; i++) {
				MovieSchedule tick = sches[i];
				if (!tick.canSelectSeat()) {
					continue;
				}
				float p = CommonUtils.parseFloat(tick.getPrice());
				if (p < minPr) {
					minPr = p;
				}
			}
			
			// The price is truncated, not rounded. For example, a minimum of 35.8 shows "在线选座
			// ￥35起" (online seat choice, from 35).
			if (scheduleData.seatPriceButton != null && minPr!=Float.MAX_VALUE) {
				scheduleData.seatPriceButton.setText(Html.fromHtml("在线选座<font color=\"#FFD703\">  ￥"
                        + (int) (minPr) + "</font>起"));
				scheduleData.seatPriceButton.setPadding(CommonUtils.dipToPx(this, 6), 0, 0, 0);
				scheduleData.seatPriceButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, change * 6));
			}else if(scheduleData.seatPriceButton != null && minPr==Float.MAX_VALUE){
                scheduleData.seatPriceButton.setText("在线选座");
                scheduleData.seatPriceButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
                scheduleData.seatPriceButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, change * 15));
            }
		}
                    
        GroupBuyListItem[] group = scheduleData.groupItems;
        SaleInfo[] sales = scheduleData.saleInfos;
        float minPrice  = Float.MAX_VALUE;
        if (group != null) {
			for (int i = 0; i < group.length; i++) {
				GroupBuyListItem tuan = group[i];
				float p = CommonUtils.parseFloat(tuan.getPrice());
				if (p < minPrice) {
					minPrice = p;
				}
			}
		}
        
        if (sales != null) {
			for (int i = 0; i < sales.length; i++) {
				SaleInfo coupon = sales[i];
				float p = CommonUtils.parseFloat(coupon.getPrice());
				if (p < minPrice) {
					minPrice = p;
				}
			}
		}
        
        // Only runs when a coupon price button is assigned; that is set once cinema details are
        // known.
        if(minPrice!=Float.MAX_VALUE && scheduleData.couponPriceButton != null){
            scheduleData.couponPriceButton.setText(Html.fromHtml("兑换券/团购<font color=\"#FFD703\">  ￥"
                    + (int) (minPrice) + "</font>起"));
            scheduleData.couponPriceButton.setPadding(CommonUtils.dipToPx(this, 6), 0, 0, 0);
            scheduleData.couponPriceButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, change * 6));
        }else if(minPrice==Float.MAX_VALUE && scheduleData.couponPriceButton != null){
            scheduleData.couponPriceButton.setText("兑换券/团购");
            scheduleData.couponPriceButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
            scheduleData.couponPriceButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, change * 15));
        }
                 
    }
    
    /**
     * Dismiss failures are swallowed so a dialog whose window has already gone cannot crash the
     * caller.
     */
    final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            // ignore...
        }
    }
    
    /**
     * Opens the group-buy detail screen, passing only the offer's id and title as a
     * JSON-serialised TopicItem under the "data" extra.
     */
    public void openGroupBuy(GroupBuyListItem group) {
        TopicItem item = new TopicItem();
        item.setId(group.getId());
        item.setTitle(group.getTitleClient());
        Intent intent = new Intent(this, GroupBuyDetailActivity.class);
        intent.putExtra("data", JsonHelper.getInstance().toJson(item));
        startActivity(intent);
        afterStartActivity();
    }

    /**
     * Opens seat selection for one show. When the schedule has a URL, it opens a web view with the
     * URL as intent action, and adds the session cookie extras only when a user object exists.
     * Otherwise it opens the native seat screen with schedule, cinema and movie as JSON plus a
     * date label. The analytics event is logged on both paths.
     */
    public void openSeatSelection(MovieSchedule schedule) {
    	if (schedule == null) {
			return;
		}
        UserInfo user = AppContext.getInstance().getUserInfo();
        String url = schedule.getUrl();
    	if (!CommonUtils.isEmpty(url)) {
    		Intent intent = new Intent(this, SubTabWebViewActivity.class);
        	intent.setAction(url);
            if(user!=null){
                intent.putExtra("cookie", user.getSession());
                intent.putExtra("domain", "tickets.example");
                intent.putExtra("title", "选择座位");
            }
            this.startActivity(intent);
		}else {
			Intent intent = new Intent(this, SelectSeatActivity.class);
            intent.putExtra("MovieSchedule", JsonHelper.getInstance().toJson(schedule));
            intent.putExtra("Cinema", JsonHelper.getInstance().toJson(cinema));
            intent.putExtra("MovieListItem", JsonHelper.getInstance().toJson(movie));
            String dateShort = "";
            if (todayDate.equals(scheduleData.currentDate)) {
                dateShort = "今天"+"(" + todayShort + ")";
            }else if (tomorrowDate.equals(scheduleData.currentDate)) {
                dateShort = "明天"+"(" + tomorrowShort + ")";
            }else if (dayAfterDate.equals(scheduleData.currentDate)) {
                dateShort = "后天"+"(" + dayAfterShort + ")";
            }else {
                // Dates beyond the day after tomorrow are labelled with the weekday name followed
                // by MM.dd. If parsing fails, the label stays an empty string.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                try {
                    Date temp = dateFormat.parse(scheduleData.currentDate);
                    dateShort = sdf.format(temp);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(temp);
                    String dayOfWeek = TimeUtils.weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
                    dateShort = dayOfWeek+"(" +dateShort+ ")";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("date", dateShort);
			startActivity(intent);
		}
    	AppContext.getInstance().getAnalytics().addEvent("click_count", "影院排期（选场次）");
    	
    }
    
    /**
     * Stamps the cinema's name and id onto the SaleInfo object, which is the same object held as
     * the row's tag, then opens the order editor with order type 101. Does nothing while cinema is
     * null.
     */
    public void openCouponOrder(SaleInfo sale) {
    	if (cinema != null) {
    		sale.setCinemaName(cinema.getName());
    		sale.setCinemaId(cinema.getId());
			String data = JsonHelper.getInstance().toJson(sale);
			Intent intent = new Intent(this, OrderEditActivity.class);
	        intent.putExtra("order_type", 101);
	        intent.putExtra("data", data);
	        startActivity(intent);
		}
    }
            
    /**
     * Resumes a purchase after login. Request code 1000 belongs to coupon or group-buy taps and
     * 1001 to show taps, matching the startActivityForResult calls in onClick. Only a result code
     * of 1000 resumes the action and clears the pending field; any other result leaves it set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1000:
            if (pendingPurchase != null && resultCode == 1000) {
                if (pendingPurchase.sale != null) {
                    openCouponOrder(pendingPurchase.sale);
                } else {
                    openGroupBuy(pendingPurchase.group);
                }
                pendingPurchase = null;
            }
            break;
        case 1001:
            if (pendingSchedule != null && resultCode == 1000) {
                openSeatSelection(pendingSchedule);
                pendingSchedule = null;
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches taps: first the fixed header views and bottom buttons by identity, then built
     * views by the class of their tag. Date tabs carry String tags, so no other clickable view
     * here may use a String tag.
     */
    @Override
    public void onClick(View view) {
    	
    	if(view==mapButton){
        	if (cinema != null) {
                Intent intent = new Intent(this, CinemaDetailMapActivity.class);
                ArrayList list = new ArrayList();
                list.add(cinema);
                intent.putExtra("CINEMA",JsonHelper.getInstance().toJson(list));
                intent.putExtra("title", cinema.getName());
                startActivity(intent);
                MobileAnalysis.getInstance().addEvent("po", "cinema_map");
            }
        }
        
        else if(view==phoneButton){
        	if (cinema != null) {
                Intent intent = new Intent(this, CinemaPhoneActivity.class);
                intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", cinema.getTel());
                startActivity(intent);
            }
        }else if(view==movieDetailLink){
                Intent intent = new Intent(this, MovieDetailActivity.class);
                intent.putExtra("MovieListItem", JsonHelper.getInstance().toJson(movie));
                intent.putExtra("needReLoad", true);
                intent.putExtra("isFromCinemaDetail", true);
                startActivity(intent);
        }else if (view == couponButton || view == seatButton) {
    		// The tapped button takes the selected background and the other one the unselected
    		// background. The new mode is whatever tag the button currently carries, which may
    		// have been swapped for cinemas without seat booking.
    		Button bomButton = view == couponButton ? seatButton : couponButton;
            view.setBackgroundResource(R.drawable.schedule_bottom_selected);
            bomButton.setBackgroundResource(R.drawable.schedule_bottom_unselected);
            currentMode = (ScheduleMode)view.getTag();
            seatButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
            couponButton.setPadding(CommonUtils.dipToPx(this, 15), 0, 0, 0);
            seatButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, -15));
            couponButton.setCompoundDrawablePadding(CommonUtils.dipToPx(this, -15));

            // The content is refreshed before the movie gallery is moved, so the schedule view
            // exists when the gallery position is posted.
            refreshContent();
            
            if (view == couponButton) {
                if (currentMode == ScheduleMode.SC_SCHEDULE) {
					MovieListItem[] movies = scheduleData.movies;
					if (movies != null && movies.length != 0) {
						if (!CommonUtils.isEmpty(firstMovieId)) {
							int firstIndex = -1;
							for (int i = 0; i < movies.length; i++) {
								if (movies[i] != null && movies[i].getId() != null && movies[i].getId().equals(firstMovieId)) {
									firstIndex = i;
									break;
								}
							}
							
							// The requested first movie is used only once. Later taps on the
							// schedule button select position 0.
							firstMovieId = null;
							if (firstIndex != -1) {
								movieGallery.postSetPosition(firstIndex);
							}
						}else {
							movieGallery.postSetPosition(0);
						}
					}
				}
            }
        } else {
        	// Seat cards carry MovieSchedule tags and coupon rows carry SaleInfo tags; both
        	// require login, with request codes 1001 and 1000. Group-buy rows open directly
        	// without a login check.
        	Object tag = view.getTag();
            if (tag != null && tag instanceof MovieSchedule) {
                MovieSchedule schedule = (MovieSchedule) tag;
                pendingSchedule = schedule;
                //check the login status
                UserInfo user = AppContext.getInstance().getUserInfo();
                if (!user.getLoginStatus()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("is_only_login", true);
                    startActivityForResult(intent, 1001);
                } else {
                    openSeatSelection(schedule);
                }
            }else if (tag != null && tag instanceof SaleInfo) {
            	SaleInfo sale = (SaleInfo)tag;
            	pendingPurchase = new PendingPurchase();
                pendingPurchase.sale = sale;
                
            	UserInfo user = AppContext.getInstance().getUserInfo();
            	if (!user.getLoginStatus()) {
        			Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("is_only_login", true);
                    startActivityForResult(intent, 1000);
        		}else {
        			openCouponOrder(sale);
				}
            }else if (tag != null && tag instanceof GroupBuyListItem) {
            	GroupBuyListItem group = (GroupBuyListItem)tag;
            	pendingPurchase = new PendingPurchase();
                pendingPurchase.group = group;
            	openGroupBuy(group);
            }else if (tag != null && tag instanceof String) {
            	String date = (String)tag;
            	// Every tab is restyled, so only the tapped date stays highlighted. currentDate
            	// changes only if the tapped date is in dateList and has a tab.
            	for (int i = 0; i < dateList.size(); i++) {
            		String itemDate = (String)dateList.get(i);
            		TextView tab = null;
            		if (dateViews.containsKey(itemDate)) {
            			tab = (TextView)dateViews.get(itemDate);
        			}
            		if (tab == null) {
    					continue;
    				}
            		if (date.equals(itemDate)) {
            			tab.setBackgroundResource(R.drawable.schedule_date_sel_bg);
            			scheduleData.currentDate = itemDate;
					}else {
						tab.setBackgroundResource(R.drawable.schedule_date_back_bg);
					}
            		
				}
            	
            	refreshContent();
            	
            }
        }
    }

    /**
     * The order matters. The layout must exist before readIntentExtras may finish the activity.
     * scheduleData must exist before initViews. The date request runs before the optional
     * per-movie request, and both may be in flight together.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_details);
        if(!readIntentExtras()){
            this.finish();
            return;
        }
        scheduleData = new ScheduleData(this);
        // The digital font comes from an app asset. When it is null, time views keep their default
        // typeface.
        digitalFont =  TypefaceUtils.getFont(this, "digital-7.ttf");
        initViews();
        loadScheduleDates();
        if (!CommonUtils.isEmpty(firstMovieId)) {
            loadSchedules(firstMovieId);
        }
        if (movie == null) {
            MobileAnalysis.getInstance().addEvent("po", "cinema_detail");
        } else {
            MobileAnalysis.getInstance().addEvent("po", "movie_cinema_detail");
        }
    }
    
    /**
     * Dialog id 103 is the progress dialog, built lazily on first request and reused after that.
     * The container padding and text padding are raw pixels, not dp.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 103:
        	if (progressDialog == null) {
				
        		progressDialog = new Dialog(this);
        		
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                LinearLayout container = new LinearLayout(this);
                container.setPadding(15, 15, 15, 15);
                container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
                ProgressBar bar = new ProgressBar(this);
                LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                barParams.gravity = Gravity.CENTER_VERTICAL;
                container.addView(bar, barParams);
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);  
                tv.setText("正在处理，请稍后...");
                tv.setTextColor(Color.BLACK);
                tv.setPadding(10, 0, 0, 0);
                container.addView(tv);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                containerParams.gravity = Gravity.CENTER;
                progressDialog.addContentView(container, containerParams);
			}
        	dialog = progressDialog;
        	break;
        default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    /**
     * A new intent does not re-read the extras. It only reloads schedules for the current movie,
     * and does nothing while movie is null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(movie!=null){
            loadSchedules(movie.getId());
            refreshContent();
        }
    }
    
}
