/*
 * A flat cinema list that draws each row with the same layout and rules as the grouped cinema
 * list: feature icons, one tag image, screenings, starting price, name, formatted distance and
 * circle name. Rows come from an internal list that setListItems replaces wholesale. A mask covers
 * cinemas without coupon support when the adapter was built in coupon mode.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;

import java.util.ArrayList;

/**
 * Unlike the grouped adapter, this one has no headers and always uses the single isCoupon flag for
 * masking.
 */
public class CinemaNormalListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Cinema> mCinemaList;
    private boolean isCoupon;

    /**
     * showDguanyinhang alone turns on the no-coupon mask.
     */
    public CinemaNormalListAdapter(Context eContext, boolean showDguanyinhang) {
        this.mContext = eContext;
        this.mCinemaList = new ArrayList<Cinema>();
        isCoupon = showDguanyinhang;
    }

    /**
     * Copies the array's elements into the internal list. A null or empty array clears the list,
     * so passing nothing empties the display.
     */
    public void setListItems(Cinema[] e) {
        if (e != null && e.length > 0) {
            this.mCinemaList.clear();
            for (Cinema cinema : e) {
                this.mCinemaList.add(cinema);
            }
            // Invalidated, not just changed, is signalled on every replacement, including an empty
            // one.
            this.notifyDataSetInvalidated();
        } else {
            this.mCinemaList.clear();
            this.notifyDataSetInvalidated();
        }
    }

    /**
     * The elements are copied with addAll, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void setListItems(ArrayList<Cinema> e) {
        if (e != null && !e.isEmpty()) {
            this.mCinemaList.clear();
            this.mCinemaList.addAll(e);
            this.notifyDataSetInvalidated();
        } else {
            this.mCinemaList.clear();
            this.notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return mCinemaList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: an out-of-range position throws from ArrayList.get.
        return mCinemaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Reuses a view only when it carries this adapter's Holder tag.
     */
    private boolean canRecycle(View convertView) {
        return convertView != null && convertView.getTag() instanceof Holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        if (canRecycle(convertView)) {
            viewHolder = (Holder) convertView.getTag();
        } else {
            viewHolder = new Holder();
            // Inflated with no parent, so the root layout parameters of the item layout are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_cinema_item, null);

            viewHolder.tvCinemaName = (TextView) convertView.findViewById(R.id.tv_cinema_name);
            viewHolder.tv_tejia = (ImageView) convertView.findViewById(R.id.tv_tejia);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_cinema_distance);
            viewHolder.tvCircleName = (TextView) convertView.findViewById(R.id.tv_circle_name);

            viewHolder.tvSeat = (ImageView) convertView.findViewById(R.id.tv_seat);

            viewHolder.tvSchedule = (TextView) convertView.findViewById(R.id.tv_schedule);
            viewHolder.tvCoupon = (ImageView) convertView.findViewById(R.id.tv_coupon);
            viewHolder.tvSchedulePlus = (TextView) convertView.findViewById(R.id.tv_schedule_plus);
            viewHolder.tvImax = (ImageView) convertView.findViewById(R.id.tv_imax);
            viewHolder.mask = convertView.findViewById(R.id.mask);

            convertView.setTag(viewHolder);
        }
        Cinema cinema = (Cinema) getItem(position);

        // For a null cinema the recycled row keeps its previous content, including its mask.
        if (cinema != null) {

            if (cinema.isSeatSupport()) {
                viewHolder.tvSeat.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSeat.setVisibility(View.GONE);
            }
            if (cinema.isCouponSupport()) {
                viewHolder.tvCoupon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvCoupon.setVisibility(View.GONE);
            }
            if (cinema.isImaxSupport()) {
                viewHolder.tvImax.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvImax.setVisibility(View.GONE);
            }

            // The seat-occupy tag takes precedence over the discount tag on the shared image.
            if(cinema.getIsSeatOccupy() == 1){
                viewHolder.tv_tejia.setVisibility(View.VISIBLE);
                viewHolder.tv_tejia.setBackgroundResource(R.drawable.icon_tag_multi_seat);
            }else if(cinema.getIsDiscount() == 1){
                viewHolder.tv_tejia.setVisibility(View.VISIBLE);
                viewHolder.tv_tejia.setBackgroundResource(R.drawable.icon_tejia_h);
            }else{
                viewHolder.tv_tejia.setVisibility(View.GONE);
            }
            String hall = "";
            // Two trailing spaces separate the screenings text from the price.
            if(!Tools.isEmpty(cinema.getScreenings())){
                hall = cinema.getScreenings()+ "  ";
            }
            if (!Tools.isEmpty(hall)) {
                viewHolder.tvSchedule.setText(hall);
                viewHolder.tvSchedule.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSchedule.setVisibility(View.INVISIBLE);
            }
            // A zero price leaves a blank, INVISIBLE price view that keeps its space in the
            // layout.
            if (cinema.getPriceFloat() != 0) {
                String price = "";
                price = "<small>¥</small><big>"
                        + Tools.shortenRMB(cinema.getPriceFloat() + "")
                        + "</big>起";
                viewHolder.tvSchedulePlus.setText(Html.fromHtml(price));
                viewHolder.tvSchedulePlus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSchedulePlus.setText(" ");
                viewHolder.tvSchedulePlus.setVisibility(View.INVISIBLE);
            }

            viewHolder.tvCinemaName.setText(Tools.filterChineseDot(cinema.getName()));

            float distance = 0;
            try {
                // An unparsable distance stays 0 and hides the view below.
                distance = Tools.strToFloat(cinema.getDistance());
            } catch (Exception e) {
            }

            viewHolder.tvDistance.setVisibility(View.VISIBLE);

            // Hidden at 0, even though the next branch still sets "<100m".
            if (distance == 0) {
                viewHolder.tvDistance.setVisibility(View.GONE);
            }
            // Metres: 56 gives "<100m", 456.7 gives "456m", 2345 gives "2.3km", and 150000 or more
            // gives ">100km".
            if (distance < 100) {
                viewHolder.tvDistance.setText("<100m");
            } else if (distance >= 100 && distance < 1000) {
                viewHolder.tvDistance.setText((int) distance + "m");
            } else if (distance >= 1000 && distance < 100000) {
                viewHolder.tvDistance.setText(parseFloat(distance / 1000) + "km");
            } else if (distance >= 100000) {
                viewHolder.tvDistance.setText(">100km");
            }
            if (!Tools.isEmpty(cinema.getCircleName())) {
                viewHolder.tvCircleName.setVisibility(View.VISIBLE);
                viewHolder.tvCircleName.setText(cinema.getCircleName());
            } else {
                viewHolder.tvCircleName.setVisibility(View.GONE);
            }

            // Reset on every bind so that a recycled row does not keep an earlier mask.
            viewHolder.mask.setVisibility(View.INVISIBLE);

            // Masks cinemas where no coupon can be used
            if(isCoupon && cinema.getIsAvailableCoupon()==0){
                // Masks only in coupon mode, for cinemas whose getIsAvailableCoupon() is 0.
                viewHolder.mask.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    // Cuts the value to one decimal place
    private String parseFloat(float f) {
        // Truncates using the float's string form: 2.345f gives "2.3", 2.39f also gives "2.3", and
        // 5.0f stays "5.0".
        String myfloat = "" + f;
        int index = myfloat.indexOf(".");

        // A string with no dot, or with nothing after the dot, is returned as it is.
        if (index == -1) {
        } else if (myfloat.length() <= (index + 1)) {
        } else {
            try {
                myfloat = myfloat.substring(0, index + 2);
                if (".0".equals(myfloat.subSequence(index, index + 1))) {
                    myfloat = myfloat.substring(index);
                }
            } catch (Exception e) {
            }
        }
        return myfloat;
    }

    /**
     * Caches the row's child views for reuse through canRecycle.
     */
    private static class Holder {
        // 影院名字
        public TextView tvCinemaName;
        public ImageView tv_tejia;
        // 定位点距离
        public TextView tvDistance;

        public TextView tvCircleName;
        public ImageView tvSeat;
        // 放映厅信息
        public TextView tvSchedule;
        public ImageView tvImax;
        public TextView tvSchedulePlus;
        public ImageView tvCoupon;
        public View mask;

    }

}
