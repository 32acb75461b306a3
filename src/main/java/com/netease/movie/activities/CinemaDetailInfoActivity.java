/*
 * Displays one cinema's detail page from JSON passed in the launching intent: name, address,
 * score, IMAX badge, service list, transport lines, coupon text, and entries for route, map, phone
 * and correction. onCreate parses the cinema and finishes at once when parsing yields null; views
 * and listeners are only set up when a cinema exists. Services come from a separate JSON array
 * extra and are turned into rows by populateServices. onClick dispatches on the tapped view to
 * open a web route page, the map screen, the phone screen or the correction form. A delayed
 * runnable adjusts the scroll position after layout, and static accessors expose private views and
 * the service flag to outside code.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.location.BaseLocationWrapper;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.response.GetScheduleInCinemaResponse;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

import unnamed.UserStore;
import unnamed.CinemaDetailScrollRunnable;
import unnamed.JsonHelper;
import unnamed.StringUtils;
import unnamed.ToastUtil;

// 影院详情页（显示单个影院的详细信息）
public class CinemaDetailInfoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Shared by all instances; in this class it is used only to post the delayed scroll
     * adjustment.
     */
    static Handler uiHandler = new Handler();
    private TextView nameText;
    private TextView addressText;

    private LinearLayout cinemaInfoLayout;
    private LinearLayout buttonLayout;

    /**
     * Taken from the "service" extra, defaulting to false, and read only through isShowService.
     */
    private boolean showService;
    private Cinema cinema;
    private ScrollView rootScroll;
    private Typeface scoreTypeface;

    private View mapLayout, telLayout;
    private TextView serviceText;
    private TextView trafficText;
    private TextView couponText;
    private LinearLayout serviceLayout;
    /**
     * Parsed from the "servieList" extra; a null value makes populateServices treat the list as
     * having no services.
     */
    private GetScheduleInCinemaResponse.CinemaServiceInfo[] serviceInfos;
    private ImageView imaxIcon;
    private TextView scoreText;
    private View correctLayout;
    private Button correctButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_detail_info);

        // The cinema arrives as JSON under "data"; if parsing returns null, the activity finishes
        // below.
        String data = getIntent().getStringExtra("data");
        showService = getIntent().getBooleanExtra("service", false);
        cinema = JsonHelper.getInstance().fromJson(data, Cinema.class);
        boolean isCinemaLegal = cinema != null;
        String serviceData = getIntent().getStringExtra("servieList");
        // The service list is parsed before the cinema check, so it is read even when the activity
        // is about to finish.
        serviceInfos = JsonHelper.getInstance()
                .fromJson(serviceData, GetScheduleInCinemaResponse.CinemaServiceInfo[].class);
        if (!isCinemaLegal) {
            // Nothing else in onCreate runs in this branch, so no views are looked up and no
            // listeners are attached.
            finish();
        } else {
            // If the font cannot be loaded, scoreTypeface stays null and the score is set with
            // whatever setFont does for null.
            try {
                scoreTypeface = TypefaceUtils.getFont(this, "verdana.ttf");
            } catch (Exception exception) {
            }

            setTitleText("影院详情");
            rootScroll = (ScrollView) findViewById(R.id.root);

            cinemaInfoLayout = (LinearLayout) findViewById(R.id.layout_cinema_info);
            cinemaInfoLayout.setOnClickListener(this);
            LinearLayout.LayoutParams cinemaInfoLayoutParams =
                    (LinearLayout.LayoutParams) cinemaInfoLayout.getLayoutParams();
            // Both block heights scale with screen width. On a 1080-pixel-wide screen, the info
            // block becomes (int)(1080 * 0.24) = 259 px and the button row (int)(1080 * 0.19) =
            // 205 px. The params are the views' own objects, so the new heights apply at the next
            // layout.
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            cinemaInfoLayoutParams.height = (int) (metric.widthPixels * 0.24);

            buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            buttonLayoutParams.height = (int) (metric.widthPixels * 0.19);

            nameText = (TextView) findViewById(R.id.tv_list_name2);
            addressText = (TextView) findViewById(R.id.tv_list_address2);
            imaxIcon = (ImageView) findViewById(R.id.icon_is_imax);
            scoreText = (TextView) findViewById(R.id.tv_cinema_score);
            TypefaceUtils.setFont(scoreText, scoreTypeface);

            correctLayout = (View) findViewById(R.id.layout_jiucuo);
            mapLayout = (View) findViewById(R.id.layout_map);
            telLayout = (View) findViewById(R.id.layout_tel);
            correctLayout.setOnClickListener(this);
            mapLayout.setOnClickListener(this);
            telLayout.setOnClickListener(this);

            serviceLayout = (LinearLayout) findViewById(R.id.layout_service);
            trafficText = (TextView) findViewById(R.id.text_traffic);
            couponText = (TextView) findViewById(R.id.text_coupon);

            serviceText = (TextView) findViewById(R.id.text_serivce);

            // Adds the correction button through the inherited helper; it shares onClick with the
            // content views.
            correctButton = addTextButton("信息纠错");
            correctButton.setVisibility(View.VISIBLE);
            correctButton.setOnClickListener(this);

            if (cinema.isImaxSupported()) {
                imaxIcon.setVisibility(View.VISIBLE);
            } else {
                imaxIcon.setVisibility(View.GONE);
            }

            // The grade is split on a literal dot, escaped because split takes a regex. "8.5"
            // gives two parts and is shown as "8.5" followed by the score unit. "9" or "8.5.1"
            // give one or three parts and are shown unchanged.
            if (!StringUtils.isEmpty(cinema.getGrade())) {
                String grades[] = cinema.getGrade().split("\\.");

                if (grades == null || grades.length != 2) {
                    scoreText.setText(cinema.getGrade());
                } else {
                    scoreText
                            .setText(Html
                                    .fromHtml("<font>" + grades[0] + "." + grades[1] + "分</font>"));
                }
            } else {
                // An empty or null grade is passed straight to the view.
                scoreText.setText(cinema.getGrade());
            }

            nameText.setText(cinema.getName());
            addressText.setText(cinema.getAddress());

            populateServices();

            // The bus and subway sections are each added only when non-empty, with a blank line
            // between them when both exist. With neither, a none placeholder is shown instead.
            // Html.fromHtml renders the bold headings and line breaks.
            String trafficTitle = "";
            if (StringUtils.isNotEmpty(cinema.getBusline())) {
                trafficTitle = "<strong>公交</strong><br>" + cinema.getBusline();
            }
            if (StringUtils.isNotEmpty(cinema.getSubwayLine())) {
                if (StringUtils.isNotEmpty(cinema.getBusline())) {
                    trafficTitle = trafficTitle + "<br><br>";
                }
                trafficTitle = trafficTitle + "<strong>地铁</strong><br>" + cinema.getSubwayLine();
            }
            trafficTitle = StringUtils.isEmpty(trafficTitle) ? "暂无" : StringUtils.nullToEmpty(trafficTitle);
            trafficText.setText(Html.fromHtml(trafficTitle));

            // A null coupon becomes empty and then gets the same none placeholder.
            String couponTitle = StringUtils.nullToEmpty(cinema.getNewCoupon());
            couponTitle = StringUtils.isEmpty(couponTitle) ? "暂无" : couponTitle;
            couponText.setText(couponTitle);

            // 延迟调整页面的滚动位置
            uiHandler.postDelayed(new CinemaDetailScrollRunnable(this), 100);

            MobileAnalysis.getInstance().addEvent("po", "cinema_info");
        }
    }

    /**
     * Builds one row per usable service into serviceLayout and shows both the layout and its
     * heading; a null or empty array hides both instead.
     */
    private void populateServices() {
        if (serviceInfos != null && serviceInfos.length > 0) {
            serviceText.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);

            int divideColor = getResources().getColor(R.color.divider);
            int textColor = getResources().getColor(R.color.color_v2_text_black);
            // 5 dp converted to pixels, used both for the icon gap and for each row's top and
            // bottom padding.
            int textPadding = StringUtils.dipToPx(this, 5);

            // index counts rows actually added, not array positions, so dividers only go between
            // shown rows. For [A, null, B with an unknown type, C], the layout gets A, a divider,
            // then C.
            int index = 0;
            for (int i = 0; i < serviceInfos.length; i++) {
                GetScheduleInCinemaResponse.CinemaServiceInfo serviceInfo = serviceInfos[i];
                if (serviceInfo == null) {
                    continue;
                }
                // An icon id of -1 marks a type with no icon; such entries are skipped like nulls.
                int icon = GetScheduleInCinemaResponse.CinemaServiceInfo.getServiceDrawbleId(serviceInfo.getType());
                if (icon == -1) {
                    continue;
                }
                if (index > 0) {
                    View line = new View(this);
                    line.setBackgroundColor(divideColor);
                    // Each divider is a full-width view one pixel high in the divider colour.
                    serviceLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
                index++;
                TextView textView = new TextView(this);
                textView.setText(StringUtils.nullToEmpty(serviceInfo.getDesc()));
                textView.setCompoundDrawablePadding(textPadding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                // setTextSize without a unit uses scaled pixels, so the text follows the user's
                // font size setting.
                textView.setTextSize(15);
                textView.setTextColor(textColor);
                textView.setPadding(0, textPadding, 0, textPadding);
                serviceLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

        } else {
            serviceText.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        }
    }

    
    @Override
    public void onClick(View v) {
        // The info block and the correction layout both open a driving route from the last stored
        // location to the cinema.
        if (v == cinemaInfoLayout || v == correctLayout) {
            // 获取当前的经纬度坐标
            String bdLocationJson = UserStore.getInstance().getString("BDLocation");
            // The location is stored as JSON under "BDLocation". A missing value, or a zero
            // latitude or longitude, counts as unknown and ends the click with a toast.
            BaseLocationWrapper locationWrapper = JsonHelper.getInstance().fromJson(bdLocationJson, BaseLocationWrapper.class);
            if (locationWrapper == null || locationWrapper.getLatitude() == 0D
                    || locationWrapper.getLongtitude() == 0D) {
                ToastUtil.showLongToast(this, "无法获取当前位置");
                return;
            }
            // distantNow holds the latitude and destantLast the longitude, matching the origin
            // order in the URL.
            double distantNow = locationWrapper.getLatitude();
            double destantLast = locationWrapper.getLongtitude();
            String city = UserStore.getInstance().getUserInfo().getCity();
            // Without a stored city the route page is not opened, but the analytics event below is
            // still logged. The cinema name and city are URI-encoded before going into the query,
            // and the finished URL is passed as the intent action.
            if (!StringUtils.isEmpty(city)) {
                StringBuilder builder = new StringBuilder(256);
                builder
                        .append("http://api.map.baidu.com/direction?origin=latlng:")
                        .append(distantNow)
                        .append(",")
                        .append(destantLast)
                        .append("|name:我的位置&destination=latlng:")
                        .append(cinema.getLatitude())
                        .append(",")
                        .append(cinema.getLongitude())
                        .append("|name:").append(Uri.encode(cinema.getName()))
                        .append("&mode=driving&region=").append(Uri.encode(city))
                        .append("&output=html&src=示例|示例电影");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.setAction(builder.toString());
                intent.putExtra("title", "影院路线");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_remain_stay);
            }
            MobileAnalysis.getInstance().addEvent("cinema_detail_router", "");
        } else if (v == mapLayout) {
            // The map screen receives a JSON list under "CINEMA"; here that list holds only this
            // cinema.
            if (cinema != null) {
                Intent intent = new Intent(this, CinemaDetailMapActivity.class);
                ArrayList<Cinema> cinemaList = new ArrayList<Cinema>();
                cinemaList.add(cinema);
                intent.putExtra("CINEMA", JsonHelper.getInstance().toJson(cinemaList));
                intent.putExtra("title", cinema.getName());
                startActivity(intent);
                               
                MobileAnalysis.getInstance().addEvent("po", "cinema_map");
                MobileAnalysis.getInstance().addEvent("cinema_detail_map", "");
            }
        } else if (v == telLayout) {
            if (cinema != null) {
                Intent intent = new Intent(this, CinemaPhoneActivity.class);
                // The phone number is passed under a fully qualified extra key.
                intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", cinema.getTel());
                startActivity(intent);
                MobileAnalysis.getInstance().addEvent("po", "cinema_phone_call");
                MobileAnalysis.getInstance().addEvent("cinema_detail_call", "");
            }
        } else if (v == correctButton) {
            // The name extra is added only when the name is non-empty.
            Intent intent = new Intent(this, CinemaInfoCorretActivity.class);
            if (StringUtils.isNotEmpty(cinema.getName())) {
                intent.putExtra("name", cinema.getName());
            }
            startActivity(intent);
        }
    }

	/**
	 * Static accessors expose the service flag and the private views of a given instance to code
	 * outside the class.
	 */
	public static boolean isShowService(CinemaDetailInfoActivity cinemaDetailInfoActivity) {
		return cinemaDetailInfoActivity.showService;
	}

	public static LinearLayout getCinemaInfoLayout(CinemaDetailInfoActivity cinemaDetailInfoActivity) {
		return cinemaDetailInfoActivity.cinemaInfoLayout;
	}

	public static LinearLayout getButtonLayout(CinemaDetailInfoActivity cinemaDetailInfoActivity) {
		return cinemaDetailInfoActivity.buttonLayout;
	}

	public static TextView getTrafficText(CinemaDetailInfoActivity cinemaDetailInfoActivity) {
		return cinemaDetailInfoActivity.trafficText;
	}

	public static ScrollView getRootScroll(CinemaDetailInfoActivity cinemaDetailInfoActivity) {
		return cinemaDetailInfoActivity.rootScroll;
	}
}
