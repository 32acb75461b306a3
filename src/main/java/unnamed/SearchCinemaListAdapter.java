/*
 * Renders searched cinemas as rows using only the normal cinema layout. The rows carry a
 * collection dot, name, IMAX and badge tags, a starting price, screenings text, feature tags, a
 * coupon mask, and a location line that drops the distance when it will not fit. The
 * collected-cinema ids are parsed once, when the adapter is created, and setCinemas does not
 * refresh them. setCinemas copies the given data and signals invalidation so the list rebuilds.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchCinemaListAdapter extends BaseAdapter {

    private ArrayList<Cinema> cinemas;
    private Context context;
    private Set<String> collectionIds;

    /**
     * 是否对不可用优惠券的影院显示遮罩
     */
    private boolean showDisableMask;

    private final int tagWidth;
    private final int maxTextWidth;


    public SearchCinemaListAdapter(Context context, boolean showDisableMask) {
        this.context = context;
        this.showDisableMask = showDisableMask;
        this.cinemas = new ArrayList<>();
        this.collectionIds = loadCollectionIds();

        // 22dp per feature tag and screen width less 30dp, both used by the location fit check in
        // getView.
        this.tagWidth = StringUtils.dpToPx(context, 22);
        this.maxTextWidth = AppUtils.getScreenWidth(context) - StringUtils.dpToPx(context, 30);
    }

    public void setCinemas(ArrayList<Cinema> cins) {
        // A null or empty list just clears the rows. Both paths notify invalidation rather than a
        // change.
        if (cins == null || cins.isEmpty()) {
            this.cinemas.clear();
            this.notifyDataSetInvalidated();
            return;
        }

        this.cinemas.clear();
        this.cinemas.addAll(cins);
        this.notifyDataSetInvalidated();
    }


    @Override
    public int getCount() {
        return this.cinemas.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the filter adapter, an out-of-range index throws from the list instead of
        // returning null.
        return this.cinemas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View v, ViewGroup viewGroup) {
        // Only one layout is used, so any recycled view carries a ListItemHolder in its tag.
        ListItemHolder holder = null;
        //如果v为null则表示第一次创建view
        if (v == null) {
            //填充item layout
            v = LayoutInflater.from(context).inflate(R.layout.cinema_item_normal, viewGroup, false);
            //创建新的ViewHolder
            holder = new ListItemHolder(this, (byte) 0);

            holder.posterView = (ImageView) v.findViewById(R.id.tag_colection);//标识"你已收藏此影院"的点
            holder.titleText = (TextView) v.findViewById(R.id.name);//电影院文字
            holder.subtitleText = (TextView) v.findViewById(R.id.price_info);//最低票价
            holder.iconView = (ImageView) v.findViewById(R.id.tag_imax);//显示imax标签
            holder.badgeView = (ImageView) v.findViewById(R.id.tag_more);//满减 特惠 文字标签
            holder.infoText = (TextView) v.findViewById(R.id.location);//影院地址和距离
            holder.countText = (TextView) v.findViewById(R.id.schedule);//放映场次
            holder.arrowView = (ImageView) v.findViewById(R.id.tag_tickets);//显示购票标签
            holder.markView = (ImageView) v.findViewById(R.id.tag_coupons);//显示优惠券标签
            holder.statusView = (ImageView) v.findViewById(R.id.tag_groupon);//显示团购标签
            holder.dividerView = v.findViewById(R.id.disable_mask);//不可用遮罩

            //保存holder
            v.setTag(holder);
        } else {
            holder = (ListItemHolder) v.getTag();
        }

        Cinema cinema = (Cinema) this.getItem(pos);

        holder.posterView.setVisibility(collectionIds.contains(cinema.getId()) ? View.VISIBLE : View.GONE);
        holder.titleText.setText(StringUtils.formatName(cinema.getName()));
        holder.iconView.setVisibility(cinema.isImaxSupport() ? View.VISIBLE : View.GONE);
        // The seat-occupy flag wins, so a cinema with both flags at 1 shows only the special
        // badge.
        if (cinema.getIsSeatOccupy() == 1) {
            holder.badgeView.setBackgroundResource(R.drawable.cinema_tag_special);
            holder.badgeView.setVisibility(View.VISIBLE);
        } else if (cinema.getIsDiscount() == 1) {
            holder.badgeView.setBackgroundResource(R.drawable.cinema_tag_bargain);
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        // A zero price hides the text. Otherwise "35.0" is shown as "35" between a small currency
        // sign and a small suffix.
        if (cinema.getPriceFloat() != 0) {
            String priceStr = String.valueOf(AppUtils.roundToOneDecimal(cinema.getPriceFloat()));
            priceStr = priceStr.replace(".0", "");
            Spanned priceSpanned = Html.fromHtml(String.format("<small>\u00a5</small><big>%s</big><small>起</small>", priceStr));
            holder.subtitleText.setText(priceSpanned);
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }
        holder.countText.setText(cinema.getScreenings());

        //操作Tag
        int iconCount = 0;
        if (cinema.isSeatSupport()) {
            holder.arrowView.setVisibility(View.VISIBLE);
            ++iconCount;
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        if (cinema.isCouponSupport()) {
            holder.markView.setVisibility(View.VISIBLE);
            ++iconCount;
        } else {
            holder.markView.setVisibility(View.GONE);
        }
        if (cinema.isGroupBuySupport()) {
            holder.statusView.setVisibility(View.VISIBLE);
            ++iconCount;
        } else {
            holder.statusView.setVisibility(View.GONE);
        }

        // The mask is visible only when showDisableMask is set and the cinema reports no available
        // coupon (0).
        int visibility = View.INVISIBLE;
        if (showDisableMask) {
            if (0 == cinema.getIsAvailableCoupon()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
        }

        holder.dividerView.setVisibility(visibility);

        //距离
        String poiName = "";
        if (AppUtils.isEmpty(cinema.getCircleName())) {
            poiName = cinema.getAddress();
        } else {
            poiName = cinema.getCircleName();
        }

        String distance = this.formatDistance(cinema.getDistance());
        String address = "";
        // With one visible tag the limit is screen width minus 52dp. If the text plus one pixel
        // exceeds it, only the place name is shown.
        if (AppUtils.isEmpty(distance)) {
            address = poiName;
        } else {
            address = poiName + "   " + distance;
            float dimens = holder.infoText.getPaint().measureText(address);
            float maxNameTextWidth = maxTextWidth - iconCount * tagWidth;
            if (maxNameTextWidth < (dimens + 1)) {
                address = poiName;
            }
        }
        holder.infoText.setText(address);

        return v;
    }

    /**
     * 获取收藏的cinema的id集合
     */
    private static Set<String> loadCollectionIds() {
        Set<String> ids = new HashSet<>();
        //take collection cinema ids
        String cinemaIds = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
        Log.debug("CinemaListAdapter", "Collection cinema: " + cinemaIds);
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
     * 格式化距离显示文本
     */
    private static String formatDistance(String distance) {
        float dist = 0;
        try {
            dist = Float.parseFloat(distance);
        } catch (Exception ex) {
            Log.error("CinemaListAdapter", "Exception: " + ex.toString());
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
