/*
 * Shows a coupon picker: a fixed title row at position 0 is followed by the usable coupons and
 * then the unusable ones. setListItems copies both lists and resets each item's local enabled and
 * checked flags, and getItem maps a list position back to a coupon using that
 * available-then-unavailable order. getView sends position 0 to a freshly inflated title row and
 * every other position to a recycled coupon row. A tag on each row keeps a title view from being
 * reused as a coupon view. The one click listener from setOnClickLitsener goes to the title
 * checkbox and to the checkboxes of usable coupons. Clicking a coupon's description flips that
 * item's fold flag and redraws the list.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.CouponItem;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SelectCouponAdapter extends BaseAdapter {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_COUPON = 1;
    private View.OnClickListener clickListener;
    private Context mContext;
    private ArrayList<CouponItem> mCouponUnAvailable;
    private ArrayList<CouponItem> mCouponAvailable;
    private ListView mListHost;

    public SelectCouponAdapter(Context context, ListView hostView) {
        mContext = context;
        mListHost = hostView;
        mCouponAvailable = new ArrayList<>();
        mCouponUnAvailable = new ArrayList<>();
    }

    /**
     * The flags are written onto the caller's CouponItem objects themselves: usable ones become
     * enabled and unchecked, unusable ones disabled and unchecked. A null or empty argument just
     * clears that side. Each side notifies listeners on its own, so callers see two invalidations
     * per call.
     */
    public void setListItems(ArrayList<CouponItem> couponAvailable,ArrayList<CouponItem> couponUnAvailable){
        if(null != couponAvailable && couponAvailable.size() > 0) {
            this.mCouponAvailable.clear();
            this.mCouponAvailable.addAll(couponAvailable);
            for(int i = 0;i < mCouponAvailable.size();i++){
                CouponItem item = mCouponAvailable.get(i);
                item.localEnnable = true;
                item.localIsChecked = false;
            }
            notifyDataSetInvalidated();
        }else{
            this.mCouponAvailable.clear();
            notifyDataSetInvalidated();
        }

        if(null != couponUnAvailable && couponUnAvailable.size() > 0){
            this.mCouponUnAvailable.clear();
            this.mCouponUnAvailable.addAll(couponUnAvailable);
            for(int i = 0;i < mCouponUnAvailable.size();i++){
                CouponItem item = mCouponUnAvailable.get(i);
                item.localEnnable = false;
                item.localIsChecked = false;
            }
            notifyDataSetInvalidated();
        }else{
            this.mCouponUnAvailable.clear();
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        // One extra slot for the title row; with 2 usable and 3 unusable coupons this returns 6,
        // and with none it returns 1 so that only the title shows.
        return mCouponUnAvailable.size() + mCouponAvailable.size() == 0 ? 1 : mCouponUnAvailable.size() + mCouponAvailable.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the title, so coupons start at realPosition 0. With 2 usable and 3
        // unusable coupons, position 2 gives realPosition 1, which is usable.get(1), and position
        // 4 gives realPosition 3, which is unusable.get(3-2) = unusable.get(1). With both lists
        // non-empty, position 0 yields null.
        int realPosition = position - 1;
        Object object = null;
        if (mCouponAvailable.size() > 0 && mCouponUnAvailable.size() > 0) {
            if (realPosition >= 0 && realPosition < mCouponAvailable.size()) {
                object = mCouponAvailable.get(realPosition);
            } else if (realPosition >= mCouponAvailable.size() && realPosition < mCouponUnAvailable.size() + mCouponAvailable.size() + 1) {
                object = mCouponUnAvailable.get(realPosition - mCouponAvailable.size());
            }
        } else if (mCouponAvailable.size() > 0) {
            object = mCouponAvailable.get(realPosition);
        } else if (mCouponUnAvailable.size() > 0) {
            object = mCouponUnAvailable.get(realPosition);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only position 0 is the title type; see getItemViewType.
        if (getItemViewType(position) == TYPE_COUPON) {
            return getCouponView(position, convertView, parent);
        } else {
            return titleView(position, convertView, parent);
        }
    }

    private View titleView(int position, View convertView, ViewGroup parent) {
        // The title row is inflated anew on every call rather than recycled, and its tag_type is
        // marked false so getCouponView will not try to reuse it as a coupon row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_nouse_coupon, parent, false);
        CheckBox check = (CheckBox)view.findViewById(R.id.check);
        check.setOnClickListener(clickListener);
        view.setTag(R.id.tag_type, false);
        return view;
    }

    private View getCouponView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CouponItem item = (CouponItem) getItem(position);
        // A recycled view is reused only when its tag_type is true, meaning it came from this
        // method. A title view, tagged false, is replaced with a new coupon row, which avoids
        // casting its tag to ViewHolder.
        if (convertView == null || !(boolean) convertView.getTag(R.id.tag_type)) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_coupon, parent, false);
            viewHolder.couponName = (TextView) convertView.findViewById(R.id.coupon_name);
            viewHolder.couponStatus = (TextView) convertView.findViewById(R.id.coupon_status);
            viewHolder.coupon_desc_fold = (TextView) convertView.findViewById(R.id.coupon_desc_fold);
            viewHolder.coupon_desc_expand = (TextView) convertView.findViewById(R.id.coupon_desc_expand);
            viewHolder.image_expand = (ImageView) convertView.findViewById(R.id.image_expand);
            viewHolder.quan_type_img = (ImageView) convertView.findViewById(R.id.quan_type_img);
            viewHolder.couponUseDesc = (TextView) convertView.findViewById(R.id.coupon_usedesc);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.mCheckBox.setVisibility(View.GONE);
            viewHolder.notAvailabeHint = (TextView) convertView.findViewById(R.id.not_available_hint);
            viewHolder.layout_userdesc = (ViewGroup) convertView.findViewById(R.id.layout_userdesc);
            viewHolder.btn_use = (Button) convertView.findViewById(R.id.btn_use);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tag_type, true);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder holder = viewHolder;
        // Recycled rows keep the visibility they had from their last coupon, so these views are
        // hidden first and only re-shown below where needed.
        viewHolder.btn_use.setVisibility(View.GONE);
        viewHolder.notAvailabeHint.setVisibility(View.GONE);
        viewHolder.layout_userdesc.setVisibility(View.GONE);

        // The last list position gets no divider; with 5 coupons that is position 5, since
        // getCount is 6.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        //当有不可用券时,显示不可用提醒窗
        if(this.mCouponUnAvailable.size() > 0 && this.mCouponAvailable.size() == 0){
            //当只有不可用券,列表恰好显示到不可用券时,显示提醒窗
            if(position == 1){
                // With only unusable coupons, the first coupon at position 1 carries the hint.
                viewHolder.notAvailabeHint.setVisibility(View.VISIBLE);
            }else{
                viewHolder.notAvailabeHint.setVisibility(View.GONE);
            }
        }else if(this.mCouponUnAvailable.size() > 0 && this.mCouponAvailable.size() > 0){
            // The hint goes on the first unusable coupon; with 2 usable coupons that is position
            // 3, right after positions 1 and 2.
            if(position == this.mCouponAvailable.size() + 1){
                viewHolder.notAvailabeHint.setVisibility(View.VISIBLE);
            }else{
                viewHolder.notAvailabeHint.setVisibility(View.GONE);
            }
        }else if(this.mCouponUnAvailable.size() == 0){
            viewHolder.notAvailabeHint.setVisibility(View.GONE);
        }

        //可以使用的券显示checkbox
        if (item.localEnnable) {
            // The checkbox's tag carries the CouponItem, so the shared clickListener can tell
            // which coupon was tapped; unusable rows clear both the tag and the listener so
            // recycled rows do not fire for them.
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            viewHolder.mCheckBox.setOnClickListener(clickListener);
            viewHolder.mCheckBox.setTag(item);
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black));
            viewHolder.couponName.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black));
            viewHolder.coupon_desc_expand.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
            viewHolder.coupon_desc_fold.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
            viewHolder.couponUseDesc.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
        } else {
            viewHolder.mCheckBox.setVisibility(View.GONE);
            viewHolder.mCheckBox.setOnClickListener(null);
            viewHolder.mCheckBox.setTag(null);
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_3));
            viewHolder.couponName.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_3));
            viewHolder.coupon_desc_expand.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_3));
            viewHolder.coupon_desc_fold.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_3));
            viewHolder.couponUseDesc.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_3));
        }
        // The checked state is restored from the item because a recycled checkbox keeps whatever
        // state its previous coupon had.
        if (item.localIsChecked) {
            viewHolder.mCheckBox.setChecked(true);
        } else {
            viewHolder.mCheckBox.setChecked(false);
        }
        viewHolder.couponName.setText(item.getCodeName() + "(" + item.getCount() + "张)");
        // Limited coupons show their limit description instead of the normal usage text.
        if(item.isUseLimited()) {
            viewHolder.couponUseDesc.setText(item.getUseLimitedDesc());
        } else {
            viewHolder.couponUseDesc.setText(item.getUseDesc());
        }

        viewHolder.coupon_desc_fold.setText(item.getCodeDesc());
        viewHolder.coupon_desc_expand.setText(item.getCodeDesc());
        // getLineCount is only valid after the TextView has been laid out, so the check is posted
        // to run after layout. Above two lines, the arrow appears and the item's fold flag decides
        // whether the folded or expanded text shows.
        viewHolder.coupon_desc_expand.post(new Runnable() {
            @Override
            public void run() {
                if (holder.coupon_desc_expand.getLineCount() > 2) {
                    holder.image_expand.setVisibility(View.VISIBLE);
                    if (item.isFoldDesc()) {
                        holder.coupon_desc_fold.setVisibility(View.VISIBLE);
                        holder.coupon_desc_expand.setVisibility(View.GONE);
                        holder.image_expand.setImageResource(R.drawable.icon_arrow_down_2);
                    } else {
                        holder.coupon_desc_fold.setVisibility(View.GONE);
                        holder.coupon_desc_expand.setVisibility(View.VISIBLE);
                        holder.image_expand.setImageResource(R.drawable.icon_arrow_up_2);
                    }
                    // Each tap only flips the item's fold flag and redraws; the posted check above
                    // then applies the new state, so the fold choice survives recycling.
                    holder.coupon_desc_fold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setFoldDesc(false);
                            notifyDataSetChanged();
                        }
                    });
                    holder.coupon_desc_expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setFoldDesc(true);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.coupon_desc_fold.setOnClickListener(null);
                    holder.coupon_desc_expand.setOnClickListener(null);
                    holder.image_expand.setVisibility(View.GONE);
                    holder.coupon_desc_expand.setVisibility(View.GONE);
                    holder.coupon_desc_fold.setVisibility(View.VISIBLE);
                }
            }
        });
        // Appending "" turns the status into a string whatever its type, so a null status falls
        // through to the final else branch.
        viewHolder.couponStatus.setVisibility(View.VISIBLE);
        if ("0".equals(item.getStatus() + "")) {
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
            viewHolder.couponStatus.setText("有效期至" + item.getInvalidTime());
            viewHolder.layout_userdesc.setVisibility(View.GONE);
        } else if ("3".equals(item.getStatus() + "")) {
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
            // Shows the invalid time together with the coupon count.
            viewHolder.couponStatus.setText(item.getInvalidTime() + "使用" + item.getCount() + "张");
            viewHolder.layout_userdesc.setVisibility(View.GONE);
        } else if ("2".equals(item.getStatus() + "")) {
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black));
            String startTime = item.getStartTime();
            Date currentTime = new Date();
            // Today is formatted as yy.MM.dd and compared with startTime as strings, which orders
            // correctly only when startTime uses the same fixed-width pattern. A later start date
            // shows a start-to-end range; otherwise only the end date shows, plus the week-time
            // text if any.
            SimpleDateFormat formatter = new SimpleDateFormat("yy.MM.dd", Locale.CHINA);
            String dateString = formatter.format(currentTime);
            if(Tools.isNotEmpty(startTime) && startTime.compareTo(dateString) > 0) { //开始时间存在且大于当前时间
                viewHolder.couponStatus.setText(Html.fromHtml("<font color=\"#FF3D31\">有效期" + startTime + "至" + item.getInvalidTime() + "</font>"));
            } else {
                String status = "<font color=\"#FF3D31\">有效期至" + item.getInvalidTime() + "</font>";
                // The week-time text is appended in the same red font only when it is non-empty.
                if(Tools.isNotEmpty(item.getWeekDateTimeStr())) {
                    status += "<font color=\"#FF3D31\">(" + item.getWeekDateTimeStr() + ")</font>";
                }
                viewHolder.couponStatus.setText(Html.fromHtml(status));
            }
            viewHolder.layout_userdesc.setVisibility(View.VISIBLE);

        } else {
            // Unknown statuses hide the status line entirely.
            viewHolder.couponStatus.setVisibility(View.GONE);
            viewHolder.layout_userdesc.setVisibility(View.GONE);
        }

        String url = item.getImage();
        // fit() resizes the image to the ImageView's measured bounds, so the load waits for
        // layout; the placeholder shows until then.
        Picasso.with(mContext)
                .load(url)
                .placeholder(R.drawable.icon_quan5normal)
                .fit()
                .into(viewHolder.quan_type_img);

        return convertView;
    }

    /**
     * The single listener is shared by the title checkbox and every usable coupon's checkbox; set
     * it before the list draws, because rows bind whatever value it holds at that moment.
     */
    public void setOnClickLitsener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the title, matching the +1 in getCount and the -1 in getItem.
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_COUPON;
        }
    }

    /**
     * Cached in each coupon row's default tag; tag_type is stored separately under its own key.
     */
    class ViewHolder {
        public TextView couponName;
        public TextView couponStatus;
        public TextView couponUseDesc;
        public TextView notAvailabeHint;
        public TextView coupon_desc_fold;
        public TextView coupon_desc_expand;
        public CheckBox mCheckBox;
        public Button btn_use;
        public ImageView quan_type_img;
        public ImageView image_expand;
        public ImageView divider;
        public ViewGroup layout_userdesc;
    }
}
