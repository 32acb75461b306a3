/*
 * Binds a list of CouponItem objects to coupon rows in a ListView and reuses inflated rows through
 * a ViewHolder kept in each row's tag. setListItems replaces the backing list, and getView reads
 * each item to fill in the name, description, status line, type image and use button. Whether the
 * button is enabled is worked out per row from the item's use limit, its status and its start
 * time. The fold state of a long description is stored on the CouponItem itself, so tapping the
 * text flips that flag and redraws the list. Use-button taps go to a CouponUseListener set through
 * setListener.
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

public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list. setListItems refills it instead of keeping the caller's list, so
     * later changes to that list are not seen until the next call.
     */
    private ArrayList<CouponItem> mCouponItemList;

    private ListView mListHost;

    /**
     * This may stay null, so the use button checks it before calling.
     */
    private CouponUseListener listener;

    public CouponAdapter(Context context, ListView listView) {
        mContext = context;
        mListHost = listView;
        mCouponItemList = new ArrayList<CouponItem>();
    }

    public void setListener(CouponUseListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input leaves the adapter empty. notifyDataSetInvalidated makes the ListView
     * drop its current rows and rebuild them.
     */
    public void setListItems(ArrayList<CouponItem> list) {
        mCouponItemList.clear();
        if (list != null && list.size() > 0) {
            mCouponItemList.addAll(list);
        }
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mCouponItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCouponItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final CouponItem item = (CouponItem) getItem(position);
        // Only a freshly inflated row looks up its child views. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_adapter_coupon, parent, false);

            viewHolder.couponName = (TextView) convertView
                    .findViewById(R.id.coupon_name);
            viewHolder.couponStatus = (TextView) convertView
                    .findViewById(R.id.coupon_status);
            viewHolder.coupon_desc_fold = (TextView) convertView.findViewById(R.id.coupon_desc_fold);
            viewHolder.coupon_desc_expand = (TextView) convertView.findViewById(R.id.coupon_desc_expand);
            viewHolder.image_expand = (ImageView) convertView.findViewById(R.id.image_expand);
            viewHolder.quan_type_img = (ImageView) convertView.findViewById(R.id.quan_type_img);
            viewHolder.quan_expired = (ImageView) convertView.findViewById(R.id.quan_expired);
            viewHolder.layout_userdesc = (ViewGroup) convertView.findViewById(R.id.layout_userdesc);
            viewHolder.couponUseDesc = (TextView) convertView
                    .findViewById(R.id.coupon_usedesc);
            viewHolder.use = (Button) convertView.findViewById(R.id.btn_use);

            viewHolder.divider = (ImageView) convertView.findViewById(R.id.divider);

            // in coupon page ,this is useless
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.checkbox);
            // The checkbox is hidden once, at inflation, and this adapter never shows it again, so
            // recycled rows keep it hidden.
            viewHolder.check.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.couponName.setText(item.getCodeName());
        // canUse starts true and can only be cleared below, either by a use limit or by a start
        // time still in the future. Its final value drives the button state at the end of the
        // method.
        boolean canUse = true;
        if (item.isUseLimited()) {
            canUse = false;
            viewHolder.couponUseDesc.setText(item.getUseLimitedDesc());
        } else {
            viewHolder.couponUseDesc.setText(item.getUseDesc());
        }
        // The use-description block is hidden by default here. Only the status "2" branch shows it
        // again.
        viewHolder.layout_userdesc.setVisibility(View.GONE);

        viewHolder.coupon_desc_fold.setText(item.getCodeDesc());
        viewHolder.coupon_desc_expand.setText(item.getCodeDesc());

        // The last row gets no divider. Rows are recycled, so the else branch has to restore the
        // divider on every other row.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // getLineCount is only meaningful after the TextView has been laid out, so this check is
        // posted to run after layout instead of immediately. When the full text needs more than
        // two lines, the arrow appears and isFoldDesc decides which of the two views is visible.
        // Otherwise only the fold view is shown, with no arrow.
        viewHolder.coupon_desc_expand.post(new Runnable() {
            @Override
            public void run() {
                if (viewHolder.coupon_desc_expand.getLineCount() > 2) {
                    viewHolder.image_expand.setVisibility(View.VISIBLE);
                    if (item.isFoldDesc()) {
                        viewHolder.coupon_desc_fold.setVisibility(View.VISIBLE);
                        viewHolder.coupon_desc_expand.setVisibility(View.GONE);
                        viewHolder.image_expand.setImageResource(R.drawable.icon_arrow_down_2);
                    } else {
                        viewHolder.coupon_desc_fold.setVisibility(View.GONE);
                        viewHolder.coupon_desc_expand.setVisibility(View.VISIBLE);
                        viewHolder.image_expand.setImageResource(R.drawable.icon_arrow_up_2);
                    }

                    // Tapping the folded text clears the item's flag. notifyDataSetChanged then
                    // re-runs getView, which shows the expanded view and the up arrow. The state
                    // lives on the item, so it survives row recycling.
                    viewHolder.coupon_desc_fold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setFoldDesc(false);
                            notifyDataSetChanged();
                        }
                    });

                    viewHolder.coupon_desc_expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setFoldDesc(true);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    viewHolder.coupon_desc_fold.setOnClickListener(null);
                    viewHolder.coupon_desc_expand.setOnClickListener(null);
                    viewHolder.image_expand.setVisibility(View.GONE);
                    viewHolder.coupon_desc_expand.setVisibility(View.GONE);
                    viewHolder.coupon_desc_fold.setVisibility(View.VISIBLE);
                }
            }
        });

        // The listener field is read at click time, so a listener set after binding still receives
        // the tap. A disabled button does not deliver clicks.
        viewHolder.use.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnCouponUsed(item);
                }
            }
        });

        // a recycled row may have had its status hidden
        viewHolder.couponStatus.setVisibility(View.VISIBLE);
        // Prefixing "" compares the text form of the status, which works whether getStatus returns
        // a number or a string. Statuses "0" and "3" both grey the text and show a stamp image,
        // differing only in icon and wording. Status "2" shows the validity line, and any other
        // status hides the status line, the stamp and the use block.
        if ("0".equals("" + item.getStatus())) {
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
            viewHolder.couponStatus.setText("有效期至"+item.getInvalidTime());
            viewHolder.quan_expired.setBackgroundResource(R.drawable.icon_img_expired);
            viewHolder.quan_expired.setVisibility(View.VISIBLE);
            viewHolder.layout_userdesc.setVisibility(View.GONE);
        } else if ("3".equals("" + item.getStatus())) {
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
            viewHolder.couponStatus.setText(item.getInvalidTime()+"使用" + item.getCount() + "张");
            viewHolder.quan_expired.setBackgroundResource(R.drawable.icon_used);
            viewHolder.quan_expired.setVisibility(View.VISIBLE);
            viewHolder.layout_userdesc.setVisibility(View.GONE);
        } else if ("2".equals("" + item.getStatus())) {
            viewHolder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black));
            String startTime = item.getStartTime();
            Date nowTimedate = new Date();
            // The start time is compared as text against today formatted as "yy.MM.dd", so the
            // order is chronological only when getStartTime uses that same pattern.
            SimpleDateFormat sdff = new SimpleDateFormat("yy.MM.dd", Locale.CHINA);
            String nowtTime = sdff.format(nowTimedate);
            String couponStatus;
            // A start string later than today means the coupon is not active yet: the full
            // start-to-end range is shown and the button is disabled. An empty start time skips
            // this check.
            if (Tools.isNotEmpty(startTime) && startTime.compareTo(nowtTime) > 0) {
                couponStatus = "<font color=\"#FF3D31\">有效期" + startTime + "至" + item.getInvalidTime() + "</font>";
                canUse = false;
            } else {
                couponStatus = "<font color=\"#FF3D31\">有效期至" + item.getInvalidTime() + "</font>";
                // The week or time restriction is appended in brackets only when it is present.
                if (Tools.isNotEmpty(item.getWeekDateTimeStr())) {
                    couponStatus += "<font color=\"#FF3D31\">(" + item.getWeekDateTimeStr() + ")</font>";
                }
            }

            // Html.fromHtml turns the font tags into colored spans.
            viewHolder.couponStatus.setText(Html.fromHtml(couponStatus));
            viewHolder.quan_expired.setVisibility(View.GONE);
            viewHolder.layout_userdesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quan_expired.setVisibility(View.GONE);
            viewHolder.couponStatus.setVisibility(View.GONE);
            viewHolder.layout_userdesc.setVisibility(View.GONE);
        }

        // A disabled button gets a flat disabled color instead of the selector drawable. The
        // selector is set again on every bind because a recycled row may have been disabled
        // before.
        viewHolder.use.setEnabled(canUse);
        if (canUse) {
            viewHolder.use.setBackgroundResource(R.drawable.bg_btn_selector);
        } else {
            viewHolder.use.setBackgroundColor(mContext.getResources().getColor(R.color.color_v2_disable));
        }

        // Picasso shows the placeholder until the image arrives and cancels an earlier pending
        // load into the same reused ImageView.
        Picasso.with(mContext).load(item.getImage()).placeholder(R.drawable.icon_quan5normal).into(viewHolder.quan_type_img);

        return convertView;
    }

    /**
     * Holds the child views of one coupon row, looked up once at inflation and stored in the row's
     * tag.
     */
    class ViewHolder {
        public TextView couponName;
        public TextView couponStatus;
        public TextView coupon_desc_fold;
        public TextView coupon_desc_expand;
        public TextView couponUseDesc;
        public Button use;
        public ViewGroup layout_userdesc;
        public ImageView quan_type_img;
        public ImageView quan_expired;
        public ImageView image_expand;

        public ImageView divider;

        public CheckBox check;
    }

    /**
     * Callback for the use button. It receives the CouponItem of the tapped row.
     */
    public interface CouponUseListener {
        public void OnCouponUsed(CouponItem item);
    }
}
