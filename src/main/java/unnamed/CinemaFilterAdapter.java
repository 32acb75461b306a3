/*
 * Builds cinema list rows in two kinds: a cinema with a non-empty ticket list gets a horizontal
 * strip of showtime cells, and the others get a plain screenings text. setCinemas copies the data
 * and refreshes the collected-cinema ids, parsed from the logged-in user's stored string, that
 * drive the collection dot. getView then fills the name, badges, price, feature tags, the optional
 * coupon mask and a location line trimmed to fit the screen. Taps on a row or a showtime cell go
 * through a per-row ScheduleItemClickListener to the OnScheduleClickListener passed in. A tab bar
 * can be built as a list header, and setTabClickListener must be called before it is built.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.view.CustomTabView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CinemaFilterAdapter extends BaseAdapter {
    private List<Cinema> cinemas;
    private CustomTabView tabView;
    private CustomTabView.OnTabClickListener tabClickListener;
    private Context context;
    /**
     * Package-visible so ScheduleItemClickListener can forward taps. It may be null, in which case
     * taps are only logged.
     */
    OnScheduleClickListener scheduleClickListener;
    /**
     * 是否对不可用优惠券的影院显示遮罩
     */
    private boolean showDisableMask;
    /**
     * Ids compared with Cinema.getId to decide whether a row shows the collection dot. setCinemas
     * replaces or empties this set.
     */
    private Set<String> collectionIds;
    private Typeface typeface;

    private int itemWidth; //每个放映时间Item的宽度
    private int intervalMargin; //每个放映时间Item之间的间隔
    private int edgeMargin; //每个放映时间Item距离两边的边距
    private ListView listView;

    /**
     * Width reserved for each visible feature tag (22dp) when deciding whether the distance fits
     * on the location line.
     */
    private final int tagWidth;
    /**
     * Screen width less 30dp, which is the budget for the location line before the tag widths are
     * subtracted.
     */
    private final int maxTextWidth;


    public CinemaFilterAdapter(Context ctx, ListView listView, boolean showDisableMask,
                               OnScheduleClickListener scheduleClickLis) {
        this.cinemas = new ArrayList<>();
        this.listView = listView;
        this.context = ctx;
        this.showDisableMask = showDisableMask;
        this.scheduleClickListener = scheduleClickLis;
        this.collectionIds = loadCollectionIds();
        // Loaded once here and reused for the time text of every showtime cell.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DS-Digital.TTF");
        Resources res = context.getResources();
        // Dimensions are truncated to whole pixels for the showtime cell layout params.
        itemWidth = (int) res.getDimension(R.dimen.cinema_item_collection_schedule_wdith);
        intervalMargin = (int) res.getDimension(R.dimen.cinema_item_collection_schedule_interval);
        edgeMargin = (int) res.getDimension(R.dimen.cinema_item_collection_schedule_left_right_margin);

        this.tagWidth = StringUtils.dpToPx(ctx, 22);
        this.maxTextWidth = AppUtils.getScreenWidth(ctx) - StringUtils.dpToPx(ctx, 30);
    }

    public void setTabText(String text, int index) {
        if (this.tabView != null) {
            this.tabView.setText(text, index);
        }
    }

    /**
     * 设置数据源
     */
    public void setCinemas(List<Cinema> cins) {
        // A logged-in user's ids are parsed again, so a cinema collected since the last call gets
        // its dot. When logged out, the set is emptied and every dot is hidden.
        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            collectionIds = loadCollectionIds();
        } else {
            collectionIds.clear();
        }
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not affect them.
        this.cinemas.clear();
        this.cinemas.addAll(cins);
        this.notifyDataSetChanged();
    }

    public List<Cinema> getCinemas() {
        return this.cinemas;
    }

    @Override
    public int getCount() {
        return this.cinemas == null ? 0 : this.cinemas.size();
    }

    @Override
    public Object getItem(int i) {
        // A position at or past the end yields null instead of throwing.
        if (i < this.cinemas.size()) {
            return this.cinemas.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled rows matched to their layout, because the list only hands
        // back a convertView inflated for the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means a non-empty ticket list and the schedule-strip layout. Type 0, which
        // includes a null list, means the normal layout.
        Cinema cinema = (Cinema) getItem(position);
        if (cinema.getTicketList() != null && !cinema.getTicketList().isEmpty()) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup viewGroup) {
        CinemaCollectionViewHolder holder = null;
        // The type is computed first because it picks the layout here and, further down, whether
        // the strip or the screenings text is filled.
        int viewType = getItemViewType(pos);
        //如果v为null则表示第一次创建view
        if (v == null) {
            //填充item layout
            if (1 == viewType) {
                v = LayoutInflater.from(context).inflate(R.layout.cinema_item_collection, viewGroup, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.cinema_item_normal, viewGroup, false);
            }
            //创建新的ViewHolder
            holder = new CinemaCollectionViewHolder(this, (byte) 0);
            holder.itemView = v;

            holder.collectionTag = (ImageView) v.findViewById(R.id.tag_colection);
            holder.nameText = (TextView) v.findViewById(R.id.name);
            holder.imaxTag = (ImageView) v.findViewById(R.id.tag_imax);
            holder.moreTag = (ImageView) v.findViewById(R.id.tag_more);
            holder.priceText = (TextView) v.findViewById(R.id.price_info);
            holder.locationText = (TextView) v.findViewById(R.id.location);
            holder.ticketTag = (ImageView) v.findViewById(R.id.tag_tickets);
            holder.couponTag = (ImageView) v.findViewById(R.id.tag_coupons);
            holder.grouponTag = (ImageView) v.findViewById(R.id.tag_groupon);
            holder.scheduleText = (TextView) v.findViewById(R.id.schedule);
            holder.scheduleLayout = (LinearLayout) v.findViewById(R.id.schedule_linearlayout);
            holder.disableMask = v.findViewById(R.id.disable_mask);

            v.setTag(holder);

        } else {
            holder = (CinemaCollectionViewHolder) v.getTag();
        }

        Cinema cinema = (Cinema) this.getItem(pos);

        holder.collectionTag.setVisibility(collectionIds.contains(cinema.getId()) ? View.VISIBLE : View.GONE);
        holder.nameText.setText(StringUtils.formatName(cinema.getName()));
        holder.imaxTag.setVisibility(cinema.isImaxSupport() ? View.VISIBLE : View.GONE);
        // The seat-occupy flag takes precedence, so a cinema with both flags at 1 shows only the
        // special badge.
        if (cinema.getIsSeatOccupy() == 1) {
            holder.moreTag.setBackgroundResource(R.drawable.cinema_tag_special);
            holder.moreTag.setVisibility(View.VISIBLE);
        } else if (cinema.getIsDiscount() == 1) {
            holder.moreTag.setBackgroundResource(R.drawable.cinema_tag_bargain);
            holder.moreTag.setVisibility(View.VISIBLE);
        } else {
            holder.moreTag.setVisibility(View.GONE);
        }

        // A price of 0 hides the price text. Otherwise every ".0" is removed from the rounded
        // value's text, so "35.0" becomes "35", and Html renders it as a small currency sign, a
        // large number and a small suffix.
        if (cinema.getPriceFloat() != 0) {
            String priceStr = String.valueOf(AppUtils.roundToOneDecimal(cinema.getPriceFloat()));
            priceStr = priceStr.replace(".0", "");
            Spanned priceSpanned = Html.fromHtml(String.format("<small>\u00a5</small><big>%s</big><small>起</small>", priceStr));
            holder.priceText.setText(priceSpanned);
            holder.priceText.setVisibility(View.VISIBLE);
        } else {
            holder.priceText.setVisibility(View.GONE);

        }

        //放映时间
        if (1 == viewType) {
            // One cell is created per ticket, plus one trailing more cell when getIsHaveMore is
            // "1". For example, 3 tickets with more gives 4 cells, and the last one shows only the
            // more label.
            int ticketSize = cinema.getTicketList().size();
            //如果播放时间数大于ticketSize，说明后台传来"more"字段
            int itemCount = ticketSize;
            if ("1".equals(cinema.getIsHaveMore())) {
                itemCount += 1;
            }
            // One listener created for each bind serves both the whole row and every cell. Cells
            // carry their index as an Integer tag; the row's tag is the holder.
            ScheduleItemClickListener scheduleItemListenr = new ScheduleItemClickListener(this, itemCount, ticketSize, cinema);
            holder.itemView.setOnClickListener(scheduleItemListenr);
            // Old cells are removed because a recycled row still holds the previous cinema's
            // strip.
            holder.scheduleLayout.removeAllViews();
            //添加多个放映类型Item
            for (int index = 0; index < itemCount; ++index) {
                View sItemView = View.inflate(context, R.layout.cinema_item_collection_schedule, null);
                sItemView.setTag(index);
                sItemView.setOnClickListener(scheduleItemListenr);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                // Edge margins go at both ends of the strip and interval gaps between cells. With
                // 3 cells, cell 0 gets edge on the left and interval on the right, cell 1 gets
                // interval on the right, and cell 2 gets edge on the right. A single cell gets
                // edge on both sides.
                if (index == 0) {
                    lp.leftMargin = edgeMargin;
                    lp.rightMargin = (1 == itemCount) ? edgeMargin : intervalMargin;
                } else if ((index + 1) < itemCount) {
                    lp.leftMargin = 0;
                    lp.rightMargin = intervalMargin;
                } else {
                    lp.leftMargin = 0;
                    lp.rightMargin = edgeMargin;
                }

                MovieSchedule schedule = null;
                // An index at or past ticketSize has no schedule and is drawn as the more cell.
                if (index < ticketSize) {
                    schedule = cinema.getTicketList().get(index);
                }
                TextView timeTxv = (TextView) sItemView.findViewById(R.id.time);
                TextView typeTxv = (TextView) sItemView.findViewById(R.id.type);
                TextView priceTxv = (TextView) sItemView.findViewById(R.id.price);
                TextView moreTxv = (TextView) sItemView.findViewById(R.id.more);

                if (schedule != null) {
                    timeTxv.setText(schedule.getShowTime());
                    timeTxv.setTypeface(typeface);
                    timeTxv.setVisibility(View.VISIBLE);
                    typeTxv.setVisibility(View.VISIBLE);
                    typeTxv.setText(schedule.getLanguage());
                    priceTxv.setVisibility(View.VISIBLE);
                    priceTxv.setText(schedule.getPrice() + "元");

                    moreTxv.setVisibility(View.GONE);
                } else {
                    timeTxv.setVisibility(View.GONE);
                    typeTxv.setVisibility(View.GONE);
                    priceTxv.setVisibility(View.GONE);
                    moreTxv.setVisibility(View.VISIBLE);
                }
                holder.scheduleLayout.addView(sItemView, lp);
            }
        } else {
            holder.scheduleText.setText(cinema.getScreenings());
        }
        //操作Tag
        int iconCount = 0;
        // iconCount ends between 0 and 3 and reduces the room available for the location line
        // below.
        if (cinema.isSeatSupport()) {
            holder.ticketTag.setVisibility(View.VISIBLE);
            ++iconCount;
        } else {
            holder.ticketTag.setVisibility(View.GONE);
        }
        if (cinema.isCouponSupport()) {
            holder.couponTag.setVisibility(View.VISIBLE);
            ++iconCount;
        } else {
            holder.couponTag.setVisibility(View.GONE);
        }
        if (cinema.isGroupBuySupport()) {
            holder.grouponTag.setVisibility(View.VISIBLE);
            ++iconCount;
        } else {
            holder.grouponTag.setVisibility(View.GONE);
        }

        // The mask shows only when the adapter was built with showDisableMask and the cinema
        // reports getIsAvailableCoupon as 0. Otherwise it is INVISIBLE and still keeps its space.
        int visibility = View.INVISIBLE;
        if (showDisableMask) {
            if (0 == cinema.getIsAvailableCoupon()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
        }

        holder.disableMask.setVisibility(visibility);

        //距离
        String poiName = "";
        // The circle name is preferred, and the address is used when the circle name is empty.
        if (AppUtils.isEmpty(cinema.getCircleName())) {
            poiName = cinema.getAddress();
        } else {
            poiName = cinema.getCircleName();
        }

        String distance = this.formatDistance(cinema.getDistance());
        String address = "";
        // The distance is kept only if the full text plus one pixel fits within maxTextWidth minus
        // 22dp per visible tag. With two tags, for example, the limit is screen width minus 74dp;
        // longer text falls back to the place name alone.
        if (AppUtils.isEmpty(distance)) {
            address = poiName;
        } else {
            address = poiName + "   " + distance;
            float dimens = holder.locationText.getPaint().measureText(address);
            float maxNameTextWidth = maxTextWidth - iconCount * tagWidth;
            if (maxNameTextWidth < (dimens + 1)) {
                address = poiName;
            }
        }
        holder.locationText.setText(address);

        return v;
    }

    /**
     * add the tab view as list header
     */
    public void addTabHeader() {
        // Each call builds a new tab bar, which replaces the one held in tabView.
        createTabView();
        listView.addHeaderView(tabView);
    }

    /**
     * init tabview
     */
    public View createTabView() {
        // The new tab bar gets tags 100 to 102, three default labels, no initial selection (-1),
        // and whatever listener is stored at this moment.
        CustomTabView tabView = (CustomTabView) View.inflate(context, R.layout.widget_layout_tabs, null);
        tabView.setTags(new Object[]{100, 101, 102});
        tabView.setDefault(-1);
        tabView.setOnTabClickListener(tabClickListener);
        tabView.setTexts(new String[]{"全部地区", "全部类型", "默认排序"});
        tabView.setBackgroundResource(R.drawable.bg_divider);
        this.tabView = tabView;
        return tabView;
    }

    /**
     * reset the tab selection to initial state
     */
    public void resetTabSelection() {
        // Requires createTabView or addTabHeader to have run first, since tabView is null until
        // then.
        tabView.setSelection(0);
    }

    public View getTabView() {
        return this.tabView;
    }

    /**
     * 设置tab点击监听器
     */
    public void setTabClickListener(CustomTabView.OnTabClickListener clickListener) {
        this.tabClickListener = clickListener;
    }

    /**
     * dismiss the tab popup
     */
    public void dismissTabPopup(int which) {
        // Also requires the tab bar to have been created first.
        tabView.popupDismiss(which);
    }

    /**
     * Collects every run of digits that follows ':' or '/' in the user's stored id string. For
     * example, "a:12/34:12" gives {"12", "34"}, because duplicates collapse in the set. When
     * AppUtils.isNotEmpty rejects the string, the set stays empty.
     */
    private static Set<String> loadCollectionIds() {
        Set<String> ids = new HashSet<>();
        //read the collection cinema ids from the user info
        String cinemaIds = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
        Log.debug("CinemaFilterListAdapter", "Collection cinema: " + cinemaIds);
        if (AppUtils.isNotEmpty(cinemaIds)) {
            String patternString = ":(\\d+)|\\/(\\d+)";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(cinemaIds);
            while (matcher.find()) {
                if (matcher.group(1) != null) {
                    ids.add(matcher.group(1));
                }
                if (matcher.group(2) != null) {
                    ids.add(matcher.group(2));
                }
            }
        }
        return ids;
    }

    /**
     * Turns a distance string into a label. Unparsable or non-positive input gives "", under 100
     * gives "<100m", and 100 up to 1000 gives whole metres, so "356.7" becomes "356m". From 1000
     * up to 100000 the value is divided by 1000, rounded to one decimal and given a km suffix;
     * anything larger gives "". Parse failures are logged and treated as 0.
     */
    private static String formatDistance(String distance) {
        float dist = 0;
        try {
            dist = Float.parseFloat(distance);
        } catch (Exception ex) {
            Log.error("CinemaFilterListAdapter", "Exception: " + ex.toString());
        }
        if (dist <= 0) {
            return "";
        } else if (dist < 100) {
            return "<100m";
        } else if (dist >= 100 && dist < 1000) {
            return String.valueOf((int) dist) + "m";
        } else if (dist >= 1000 && dist < 100000) {
            return String.valueOf(AppUtils.roundToOneDecimal(dist / 1000)) + "km";
        } else {
            return "";
        }
    }
}
