/*
 * A two-level cinema list: category header rows and cinema rows, built from groups and titles
 * handed to setGroup and drawn through getCategoryView and getItemView. A tab strip can be added
 * above the list with addHeader. getCategoryView keeps the header view for the "附近影院" title in
 * mTextViewAddress, so a later setAddress can rewrite that text directly. The tab listener must be
 * set before addHeader, because it is read only when the strip is built. When coupon display or
 * coupon filtering is on, rows for cinemas that cannot take a coupon are covered by a mask.
 */
package com.netease.movie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.view.CustomTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院列表适配器
 */
@SuppressLint("InflateParams")
public class CinemaListAdapter extends BaseClassifiedAdapter<Cinema> {
    /**
     * Base tag for the header tabs; addHeader tags the three tabs 100, 101 and 102.
     */
    private static final int FILTER_ALL = 100;
    private Context mContext;
    /**
     * Holds one false entry per group, rebuilt by every setGroup call.
     */
    private ArrayList<Boolean> isCategoryFolding = new ArrayList<Boolean>();
    /**
     * Category titles, looked up by the second argument of getCategoryView; an index outside this
     * list gives a header with hidden text.
     */
    private ArrayList<Category> mTitles = new ArrayList<Category>();
    private ListView mListHost;
    private CustomTabView headerView;
    private CustomTabView.OnTabClickListener tabSwitchListener;
    /**
     * The header text view last bound for the "附近影院" category, or null until such a header has
     * been drawn; setAddress writes to it.
     */
    private TextView mTextViewAddress;
    private String mAddressText;
    private ArrayList<Cinema> mCinemaList;

    private boolean isCoupon;
    private boolean isCouponFilter;

    /**
     * showDguanyinhang sets isCoupon and isCFilter sets isCouponFilter; either one turns on the
     * no-coupon mask in getItemView.
     */
    public CinemaListAdapter(Context eContext, ListView listHost,boolean showDguanyinhang, boolean isCFilter) {
        this.mListHost = listHost;
        this.mContext = eContext;
        this.mCinemaList = new ArrayList<Cinema>();
        this.isCoupon = showDguanyinhang;
        this.isCouponFilter = isCFilter;
    }

    /**
     * The text is always stored so that the next header bind can show it, but the view is changed
     * and the list refreshed only after the nearby header has been bound once.
     */
    public void setAddress(String address) {
        this.mAddressText = address;
        if (mTextViewAddress != null) {
            mTextViewAddress.setText("(" + address + ")");
            refresh();
        }
    }

    /**
     * Does nothing until addHeader has created the tab strip, so it is safe to call earlier.
     */
    public void setTabTitle(String title, int tag) {
        if (headerView != null) {
            headerView.setText(title, tag);
        }
    }

    /**
     * If either argument is null, the call returns and the current groups and titles stay as they
     * are. Any exception inside is swallowed, which can leave the titles cleared while the groups
     * are only partly set.
     */
    public void setGroup(List<List<Cinema>> newClasses , ArrayList<Category> titlesData) {

        if (newClasses == null || titlesData == null) {
        	return;
        } else {
            try {
                // Titles and flags are emptied and the list refreshed before the new groups go in,
                // so no header is drawn against stale titles halfway through.
                mTitles.clear();
                isCategoryFolding.clear();
                mCinemaList.clear();
                this.refresh();
                // One folding flag per group, all starting unfolded; for example, three groups
                // give [false, false, false]. mCinemaList takes the groups' cinemas in order.
                for (int i = 0; i < newClasses.size(); i++) {
                    isCategoryFolding.add(false);
                    if (newClasses.get(i) != null) {
                        mCinemaList.addAll(newClasses.get(i));
                    }
                }
                setClasses(newClasses);
                mTitles.addAll(titlesData);
                this.refresh();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads mCinemaList, so position counts cinemas over all groups (header rows not counted), and
     * returns null for an out-of-range position instead of throwing.
     */
    public Cinema getItem(int position) {
        Cinema cinema = null;
        if (position >= 0 && position < mCinemaList.size()) {
            cinema = mCinemaList.get(position);
        }
        return cinema;
    }

    // Cuts the value to one decimal place
    private String parseFloat(float f) {
        // Truncates rather than rounds, using the float's string form: 2.345f gives "2.345", cut
        // to "2.3"; 2.39f gives "2.3"; 5.0f stays "5.0".
        String myfloat = "" + f;
        int index = myfloat.indexOf(".");

        // A string with no dot, or with the dot as its last character, is returned unchanged.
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

    @Override
    public View getCategoryView(int groupPosition, int groupSize,
            View convertView, ViewGroup parent) {
        View view = null;
        CategoryHolder holder;
        // Category and cinema rows share the ListView's recycled views, so a view is reused only
        // when its tag is a CategoryHolder.
        if (convertView != null && convertView.getTag() instanceof CategoryHolder) {
            view = convertView;
            holder = (CategoryHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_top_category,
                    parent, false);
            holder = new CategoryHolder();
            holder.splider = view.findViewById(R.id.layout_no_cinema_splider);
            holder.tvNOhint = (TextView) view.findViewById(R.id.layout_no_cinema);
            holder.tvGeoInfo = (TextView) view.findViewById(R.id.tv_list_address);
            view.setTag(holder);
        }
        view.setVisibility(View.VISIBLE);
        Category title = null;
        // groupSize, not groupPosition, picks the title; when it is outside mTitles, title stays
        // null and the header text is hidden below.
        if (groupSize >= 0 && groupSize < mTitles.size()) {
            title = mTitles.get(groupSize);
        }
        // Recycled headers may still show the hint and divider, so both are hidden before the
        // title decides whether to show them again.
        holder.tvNOhint.setVisibility(View.GONE);
        holder.splider.setVisibility(View.GONE);
        String address = null;
        if(title != null){
            holder.tvGeoInfo.setVisibility(View.VISIBLE);
            address = title.title;
            // Nearby-cinema headers show the stored address instead of the raw title. A title
            // ending in "0" also shows the no-cinema hint and its divider.
            if(address!=null && address.contains("附近影院")){
                if(address.endsWith("0")){
                    address = address.substring(0, address.length());
                    // Remembering this view lets setAddress update it later without waiting for a
                    // rebind.
                    mTextViewAddress = holder.tvGeoInfo;
                    mTextViewAddress.setText("附近影院  "+(mAddressText != null ? mAddressText : ""));
                    holder.tvNOhint.setVisibility(View.VISIBLE);
                    holder.splider.setVisibility(View.VISIBLE);
                }else{
                    mTextViewAddress = holder.tvGeoInfo;
                    mTextViewAddress.setText("附近影院  "+(mAddressText != null ? mAddressText : ""));
                }
            } else {
                // Any other title is shown exactly as given.
                holder.tvGeoInfo.setText(title.title);
            }
        }else{
            // INVISIBLE rather than GONE keeps the header's height when there is no title.
            holder.tvGeoInfo.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private class CategoryHolder {
        public TextView tvGeoInfo;
        public View splider;
        public TextView tvNOhint;
    }

    @Override
    public View getItemView(int groupPosition, int groupSize, int childPosition,
            View convertView, ViewGroup parent) {
        View view = null;
        Holder viewHolder;
        // Header rows carry a CategoryHolder tag, so only views tagged with Holder are taken as
        // cinema rows.
        if (canRecycle(convertView)) {
            view = convertView;
            viewHolder = (Holder) view.getTag();
        } else {
            viewHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_cinema_item, parent, false);

            viewHolder.tvCinemaName = (TextView) view.findViewById(R.id.tv_cinema_name);
            viewHolder.tv_tejia = (ImageView) view.findViewById(R.id.tv_tejia);
            viewHolder.tvDistance = (TextView) view.findViewById(R.id.tv_cinema_distance);
            viewHolder.tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);

            viewHolder.tvSeat = (ImageView) view.findViewById(R.id.tv_seat);

            viewHolder.tvSchedule = (TextView) view.findViewById(R.id.tv_schedule);
            viewHolder.tvCoupon = (ImageView) view.findViewById(R.id.tv_coupon);
            viewHolder.tvSchedulePlus = (TextView) view.findViewById(R.id.tv_schedule_plus);
            viewHolder.tvImax = (ImageView) view.findViewById(R.id.tv_imax);
            viewHolder.mask = view.findViewById(R.id.mask);

            view.setTag(viewHolder);
        }
        // If this returns null, only the mask is reset below, and the recycled view keeps its
        // previous cinema's content.
        Cinema cinema = getItem(groupSize, childPosition);

        // Reset first, because a recycled row may still show a mask from another cinema.
        viewHolder.mask.setVisibility(View.INVISIBLE);

        // Masks cinemas where no coupon can be used
        if((isCoupon || isCouponFilter) && cinema != null && cinema.getIsAvailableCoupon()==0){
            // Either coupon flag is enough; a cinema whose getIsAvailableCoupon() is 0 gets
            // covered.
            viewHolder.mask.setVisibility(View.VISIBLE);
        }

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
            // One image shows both tags: the seat-occupy tag wins over the discount tag when both
            // are 1, and the image is hidden when neither is 1.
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
            // Two trailing spaces separate the screenings text from the price next to it.
            if(!Tools.isEmpty(cinema.getScreenings())){
                hall = cinema.getScreenings()+ "  ";
            }
            if (!Tools.isEmpty(hall)) {

                viewHolder.tvSchedule.setText(hall);
                viewHolder.tvSchedule.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSchedule.setVisibility(View.INVISIBLE);
            }
            // A price of 0 blanks the price text and hides it with INVISIBLE, so the row layout
            // keeps its space.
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
            // A parse failure leaves the distance at 0, which hides the distance view.
            try {
                distance = Tools.strToFloat(cinema.getDistance());
            } catch (Exception e) {
            }

            viewHolder.tvDistance.setVisibility(View.VISIBLE);

            // The text below is still set for 0 ("<100m"), but the view stays hidden.
            if (distance == 0) {
                viewHolder.tvDistance.setVisibility(View.GONE);
            }
            // Distances are taken as metres. For example, 56 gives "<100m", 456.7 gives "456m",
            // 2345 gives "2.3km", and 150000 gives ">100km". Negative values also fall into
            // "<100m".
            if(distance < 100) {
                viewHolder.tvDistance.setText("<100m");
            } else if(distance >= 100 && distance < 1000) {
                viewHolder.tvDistance.setText((int)distance+"m");
            } else if(distance >= 1000 && distance < 100000) {
                // Example: 2345 / 1000 = 2.345, which parseFloat cuts to "2.3", shown as "2.3km".
                viewHolder.tvDistance.setText(parseFloat((float)(distance / 1000)) + "km");
            } else if(distance >= 100000) {
                viewHolder.tvDistance.setText(">100km");
            }
            // An empty circle name removes the view entirely with GONE.
            if (!Tools.isEmpty(cinema.getCircleName())) {
                viewHolder.tvCircleName.setVisibility(View.VISIBLE);
                viewHolder.tvCircleName.setText(cinema.getCircleName());
            } else {
                viewHolder.tvCircleName.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private boolean canRecycle(View convertView) {
        return convertView != null && convertView.getTag() instanceof Holder;
    }

    /**
     * Caches the cinema-row child views so that a recycled row skips findViewById.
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

    /**
     * A section header; a title containing "附近影院" gets the address display in getCategoryView.
     */
    public static class Category {
        public String title;

        public boolean isIconShown = true;

        public Category(String title) {
            this.title = title;
        }
    }
    /**
     * Callback that receives the clicked view.
     */
    public interface ChangeDistrictClick{
        void onChangeDistrictClick(View view);
    }

    /**
     * Inflated with no parent, then attached as a list header view. The tab listener is read only
     * here, so setTabSwitchListener must come first.
     */
    public void addHeader() {
        CustomTabView view = (CustomTabView) LayoutInflater.from(mContext).inflate(R.layout.widget_layout_tabs, null);

        // Tags 100, 101 and 102 go to the tabs in the same order as the three texts set below.
        view.setTags(new Object[] { FILTER_ALL,
                FILTER_ALL + 1, FILTER_ALL + 2 });
        view.setDefault(-1);
        view.setOnTabClickListener(tabSwitchListener);
        view.setTexts(new String[] { "全部地区", "全部类型", "默认排序" });
        mListHost.addHeaderView(view);
        this.headerView = view;
    }

    /**
     * headerView is dereferenced without a check, so this requires addHeader to have run.
     */
    public void setSelection(int position){
        headerView.setSelection(position);
    }

    public View getHeaderView(){
        return headerView;
    }

    /**
     * Only stores the listener; a strip already built by addHeader keeps the listener it was
     * given.
     */
    public void setTabSwitchListener(CustomTabView.OnTabClickListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }

    /**
     * Like setSelection, this needs the header from addHeader to exist.
     */
    public void popupDismiss(int index){
        headerView.popupDismiss(index);
    }

}
