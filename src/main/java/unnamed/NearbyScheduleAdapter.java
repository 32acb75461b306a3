/*
 * Shows nearby showtimes in a list, one row per schedule item. setItems copies the schedule list
 * and flags each item by the kinds of ticket it offers. reduceRemain and tickAll adjust the items'
 * countdowns in place, and getView binds each row from the item's fields. One click listener, set
 * through setOnButtonClickListener, is attached to the row and its four buttons. Each of these
 * carries the item as a tag, so the listener can tell which schedule was pressed. Rows pick the
 * listener up only in getView, so it must be set before rows are bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.movie.R;
import com.netease.movie.requests.GetNearByScheduleRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class NearbyScheduleAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list for every row; setItems only clears and refills it, never swapping in another
     * list object.
     */
    private ArrayList<GetNearByScheduleRequest.NearByItem> items;
    private Context context;
    private View.OnClickListener clickListener;

    public NearbyScheduleAdapter(Context context) {
        super();
        this.items = new ArrayList<GetNearByScheduleRequest.NearByItem>();
        this.context = context;
    }

    /**
     * A null list clears all rows. The seat, coupon and groupon flags are only ever set to true
     * here, so an item passed in again keeps any flag it already had.
     */
    public final void setItems(ArrayList<GetNearByScheduleRequest.NearByItem> schedules) {
        if (schedules != null) {
            items.clear();
            notifyDataSetInvalidated();
            for (int i = 0; i < schedules.size(); i++) {
                GetNearByScheduleRequest.NearByItem item = schedules.get(i);
                if (item != null) {
                    GetNearByScheduleRequest.NearbyTicket[] list = item.getTicketList();
                    if (list != null) {
                        for (int j = 0; j < list.length; j++) {
                            GetNearByScheduleRequest.NearbyTicket ticket = list[j];
                            if (ticket.getType() == 1) {// 选座票
                                item.setSeat(true);
                            } else if (ticket.getType() == 2) {// 优惠券
                                item.setCoupon(true);
                            } else if (ticket.getType() == 3) {// 团购
                                item.setGroupon(true);
                            }
                        }
                    }
                }
            }

            // The whole list is appended after flagging, in the caller's order, so list positions
            // match the caller's indexes.
            items.addAll(schedules);
            notifyDataSetInvalidated();
        } else {
            items.clear();
            notifyDataSetInvalidated();
        }
    }

    /**
     * Subtracts the amount from every item's totalRemain and copies it into remain, which getView
     * reads. For example, totalRemain 600 and tickets 60 give 540, shown as 9 minutes.
     */
    public final void reduceRemain(int tickets) {
        for (int i = 0; i < items.size(); i++) {
            GetNearByScheduleRequest.NearByItem item = items.get(i);
            item.totalRemain -= tickets;
            item.setRemain(item.totalRemain);
        }
        notifyDataSetChanged();
    }

    /**
     * Calls tick on each item and returns false only for a null or empty list. It does not notify
     * the list, so rows show the new values only when they are next redrawn.
     */
    public final boolean tickAll() {
        if (items != null && items.size() > 0) {
            for (int i = 0, count = items.size(); i < count; i++) {
                GetNearByScheduleRequest.NearByItem item = items.get(i);
                item.tick();
            }
            return true;
        }
        return false;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NearbyHolder holder = null;
        // A new row builds a NearbyHolder and stores it as the view's plain tag; a recycled row
        // gets its holder back from that tag.
        if (view == null) {
            holder = new NearbyHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.layout_nearby_item, null);
            view.setTag(holder);
            holder.buyButton = view.findViewById(R.id.btn_buy);
            holder.cinemaNameView = view.findViewById(R.id.cinema_name);
            holder.listPriceView = view.findViewById(R.id.list_price);
            holder.movieNameView = view.findViewById(R.id.movie_name);
            holder.priceView = view.findViewById(R.id.price);
            holder.distanceView = view.findViewById(R.id.tv_cinema_distance);
            holder.showTimeView = view.findViewById(R.id.tv_show_time);
            holder.statusView = view.findViewById(R.id.tv_status);
            holder.remainView = view.findViewById(R.id.tv_remain);
            holder.movieDetailButton = view.findViewById(R.id.btn_movie_detail);
            holder.cinemaDetailButton = view.findViewById(R.id.btn_cinema_detail);
            holder.cinemaMapButton = view.findViewById(R.id.btn_cinema_map);
            holder.downLayout = view.findViewById(R.id.layout_down);
        } else {
            holder = (NearbyHolder) view.getTag();
        }
        GetNearByScheduleRequest.NearByItem item = (GetNearByScheduleRequest.NearByItem) getItem(position);

        // listener
        holder.movieDetailButton.setOnClickListener(this.clickListener);
        // Each button carries the item as its tag so the shared listener can find the schedule
        // behind a press.
        holder.movieDetailButton.setTag(item);
        holder.cinemaDetailButton.setOnClickListener(this.clickListener);
        holder.cinemaDetailButton.setTag(item);
        holder.cinemaMapButton.setOnClickListener(this.clickListener);
        holder.cinemaMapButton.setTag(item);
        holder.buyButton.setOnClickListener(this.clickListener);
        holder.buyButton.setTag(item);

        view.setOnClickListener(this.clickListener);
        // The row's plain tag already holds the holder, so the item goes under a keyed tag
        // instead.
        view.setTag(R.id.layout_nearby, item);

        // Both branches set visibility because a recycled row keeps whatever state the previous
        // item left.
        if (item.foldered) {
            holder.downLayout.setVisibility(View.GONE);
        } else {
            holder.downLayout.setVisibility(View.VISIBLE);
        }

        holder.showTimeView.setText(item.getShowTime() + "-" + item.getEndTime());// 场次时间
        int remain = item.getRemain();
        // remain is divided by 60 and labelled in minutes. Integer division truncates toward zero,
        // so -150 gives -2, shown as 2 after the sign flip, and 90 gives 1.
        int remainder = remain / 60;

        if (remain < 0) {
            holder.statusView.setText("已开场");
            holder.remainView.setText((-1 * remainder) + "分钟");
        } else {
            holder.statusView.setText("距开场");
            holder.remainView.setText(Html.fromHtml("<font color='#f26500'>" + remainder + "</font><small>分钟</small>"));
        }

        holder.movieNameView.setText(item.getMovieName());// 电影名称
        // 电影评分
        if (item.getGrade() != null) {
            item.getGrade().equals("0.0");
        }

        holder.cinemaNameView.setText(item.getCinemaName());// 影院名称

        // If parsing throws, distance stays at 0 and the row shows <100m.
        float distance = 0f;
        try {
            distance = StringUtils.toFloat(item.getDistance());
        } catch (Exception e) {
        }

        holder.distanceView.setVisibility(View.VISIBLE);
        // Worked ranges: 99 shows <100m, 999.9 is cut to 999m, 1234 becomes 1.234 and then 1.2km,
        // and 100000 or more hides the view.
        if (distance < 100) {
            holder.distanceView.setText("<100m");
        } else if (distance >= 100 && distance < 1000) {
            holder.distanceView.setText((int) distance + "m");
        } else if (distance >= 1000 && distance < 100000) {
            float km = distance / 1000.0f;
            holder.distanceView.setText(formatDistance(km) + "km");
        } else if (distance >= 100000) {
            holder.distanceView.setText("");
            holder.distanceView.setVisibility(View.GONE);// 超过100km不显示距离
        }

        if (!StringUtils.isEmpty(item.getListPrice())) {
            holder.listPriceView.setText("¥" + item.getListPrice());// 划线价格
        } else {
            holder.listPriceView.setText("");
        }

        if (!StringUtils.isEmpty(item.getPrice())) {
            holder.priceView.setText("¥" + item.getPrice());
        } else {
            holder.priceView.setText("");
        }

        // Visibility is reset on every bind because status 5 hides the button and the view may be
        // recycled. Status values outside 0 to 5 keep the text and background the recycled button
        // last had.
        holder.buyButton.setVisibility(View.VISIBLE);
        int buttonStatus = item.getButtonStatus();
        if (buttonStatus == 0) {
            holder.buyButton.setText("购票");
            holder.buyButton.setBackgroundResource(R.drawable.nearby_item_btn_buy_grey);
        } else if (buttonStatus == 1) {
            // For status 1, a show that has started greys the button whatever its close time is.
            if (remain < 0) {
                holder.buyButton.setText("购票");
                holder.buyButton.setBackgroundResource(R.drawable.nearby_item_btn_buy_grey);
            } else {
                // 没有截止时间时不可购票，解析失败时可购票
                boolean isTimeOfSale = false;
                if (!StringUtils.isEmpty(item.getCloseTime())) {
                    try {
                        // The close time must match this pattern; a new formatter is built on
                        // every bind.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        Date closeTime = df.parse(item.getCloseTime());
                        isTimeOfSale = closeTime.getTime() > System.currentTimeMillis();// 未超过截止时间
                    } catch (Exception e) {
                        e.printStackTrace();
                        isTimeOfSale = true;
                    }
                }

                if (isTimeOfSale) {
                    holder.buyButton.setText("购票");
                    holder.buyButton.setBackgroundResource(R.drawable.selector_bg_nearby_buy_ticket);
                } else {
                    holder.buyButton.setText("购票");
                    // Removing the listener lasts only until the next bind, because the listener
                    // is set again near the top of this method.
                    holder.buyButton.setOnClickListener(null);
                    holder.buyButton.setBackgroundResource(R.drawable.nearby_item_btn_buy_grey);
                }
            }

        } else if (buttonStatus == 2) {
            holder.buyButton.setText("购票");
            holder.buyButton.setBackgroundResource(R.drawable.selector_bg_nearby_buy_ticket);
        } else if (buttonStatus == 3) {
            holder.buyButton.setText("购票");
            holder.buyButton.setBackgroundResource(R.drawable.selector_bg_nearby_buy_ticket);
        } else if (buttonStatus == 4) {
            holder.buyButton.setText("购票");
            holder.buyButton.setBackgroundResource(R.drawable.selector_bg_nearby_buy_ticket);
        } else if (buttonStatus == 5) {// 无购票按钮
            holder.buyButton.setVisibility(View.INVISIBLE);
        }

        // 划横线
        holder.listPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The flags set just above replace every paint flag of the list price view, leaving only
        // strike-through and anti-aliasing.
        return view;
    }

    /**
     * Turns the float into its decimal string and keeps at most one digit after the point,
     * truncating rather than rounding: 1.234 becomes 1.2 and 12.99 becomes 12.9.
     */
    private static String formatDistance(float distance) {
        String string = "" + distance;
        int index = string.indexOf(".");
        if (index != -1) {
            int len = string.length();
            // Requires at least one character after the point, so the substring that keeps one
            // digit cannot run past the end.
            if (len > index + 1) {
                try {
                    string = string.substring(0, index + 2);
                    if (".0".equals(string.subSequence(index, index + 1))) {
                        string = string.substring(index);
                    }
                } catch (Exception e) {

                }
            }
        }
        return string;
    }

    /**
     * Rows already bound keep the previous listener until they are bound again.
     */
    public final void setOnButtonClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void onClick(View v) {

    }
}
