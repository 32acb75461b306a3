/*
 * Shows a list of coupons, one inflated row per item, with the row's views cached in a holder
 * stored as its tag. getView fills the name, usage text and description, then posts a
 * CouponFoldTask to decide folding once the text is laid out. It picks the status line, stamp
 * image and button state from the coupon's status code and dates. A local usable flag, cleared by
 * a use limit or by a start date still ahead, decides whether the use button is enabled.
 */
package unnamed;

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

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class CouponAdapter extends BaseAdapter {
    CouponSelectListener listener;
    private ArrayList<CouponItem> coupons;
    private Context context;
    private ListView listView;

    public CouponAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.coupons = new ArrayList<>();
    }

    public final void setCouponActionListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list have
     * no effect here; null or empty input leaves the list empty. Invalidating makes observers
     * treat the old data as gone.
     */
    public final void setCoupons(ArrayList<CouponItem> coupons) {
        this.coupons.clear();
        if (coupons != null && coupons.size() > 0) {
            this.coupons.addAll(coupons);
        }
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return this.coupons.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.coupons.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        CouponItem coupon = (CouponItem) getItem(position);
        // Starts true and is cleared by a use limit or a start date not yet reached; at the end it
        // decides the use button's state.
        boolean usable = true;
        if (convertView == null) {
            holder = new CouponViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_adapter_coupon_custom, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.coupon_name);
            holder.status = (TextView) convertView.findViewById(R.id.coupon_status);
            holder.descFold = (TextView) convertView.findViewById(R.id.coupon_desc_fold);
            holder.descExpand = (TextView) convertView.findViewById(R.id.coupon_desc_expand);
            holder.expandImage = (ImageView) convertView.findViewById(R.id.image_expand);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.quan_type_img);
            holder.expiredImage = (ImageView) convertView.findViewById(R.id.quan_expired);
            holder.userDescLayout = (ViewGroup) convertView.findViewById(R.id.layout_userdesc);
            holder.useDesc = (TextView) convertView.findViewById(R.id.coupon_usedesc);
            holder.useButton = (Button) convertView.findViewById(R.id.btn_use);
            holder.divider = (ImageView) convertView.findViewById(R.id.divider);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.checkBox.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        // Read back from the tag on both paths, since a new holder is tagged just above.
        holder = (CouponViewHolder) convertView.getTag();
        holder.name.setText(coupon.getCodeName());
        if (coupon.isUseLimited()) {
            holder.useDesc.setText(coupon.getUseLimitedDesc());
            usable = false;
        } else {
            holder.useDesc.setText(coupon.getUseDesc());
        }

        // Hidden by default; only status 2 shows it again.
        holder.userDescLayout.setVisibility(View.GONE);
        holder.descFold.setText(coupon.getCodeDesc());
        holder.descExpand.setText(coupon.getCodeDesc());
        // The last row has no divider beneath it.
        if (position == this.getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // getLineCount only means something after layout, so the fold decision runs later on the
        // view's message queue, using this row's holder and coupon.
        holder.descExpand.post(new CouponFoldTask(this, holder, coupon));
        holder.useButton.setOnClickListener(new CouponClickListener(this, coupon));
        holder.status.setVisibility(View.VISIBLE);
        // The status is compared as text through string concatenation. Status 0 shows the invalid
        // time with the icon_img_expired stamp, 3 shows the time and used count with icon_used,
        // and 2 shows a red validity line. Any other code hides the status line and the stamp.
        if ("0".equals("" + coupon.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
            holder.status.setText("有效期至" + coupon.getInvalidTime());
            holder.expiredImage.setBackgroundResource(R.drawable.icon_img_expired);
            holder.expiredImage.setVisibility(View.VISIBLE);
            holder.userDescLayout.setVisibility(View.GONE);
        } else if ("3".equals("" + coupon.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
            holder.status.setText(coupon.getInvalidTime() + "使用" + coupon.getCount() + "张");
            holder.expiredImage.setBackgroundResource(R.drawable.icon_used);
            holder.expiredImage.setVisibility(View.VISIBLE);
            holder.userDescLayout.setVisibility(View.GONE);
        } else if ("2".equals("" + coupon.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
            String start = coupon.getStartTime();
            Date now = new Date();
            String date = new SimpleDateFormat("yy.MM.dd", Locale.CHINA).format(now);
            String desc;
            // Both dates are compared as yy.MM.dd text, where character order follows date order,
            // so start must use that format. A start one day after today gives compareTo > 0, so
            // the whole range is shown and usable turns false.
            if (StringUtils.isNotEmpty(start) && start.compareTo(date) > 0) {
                desc = "<font color=\"#FF3D31\">有效期" + start + "至" + coupon.getInvalidTime() + "</font>";
                usable = false;
            } else {
                desc = "<font color=\"#FF3D31\">有效期至" + coupon.getInvalidTime() + "</font>";
                // Only the open-ended line gets the optional weekday and time window in brackets.
                if (StringUtils.isNotEmpty(coupon.getWeekDateTimeStr())) {
                    desc = desc + "<font color=\"#FF3D31\">(" + coupon.getWeekDateTimeStr() + ")</font>";
                }
            }

            holder.status.setText(Html.fromHtml(desc));
            holder.expiredImage.setVisibility(View.GONE);
            holder.userDescLayout.setVisibility(View.VISIBLE);
        } else {
            holder.expiredImage.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.userDescLayout.setVisibility(View.GONE);
        }

        // Enabled buttons use the selector background; disabled ones get the flat disable colour.
        holder.useButton.setEnabled(usable);
        if (usable) {
            holder.useButton.setBackgroundResource(R.drawable.bg_btn_selector);
        } else {
            holder.useButton.setBackgroundColor(this.context.getResources().getColor(R.color.color_v2_disable));
        }

        // Picasso shows the placeholder until the coupon image loads into the type icon.
        Picasso.with(this.context).load(coupon.getImage()).placeholder(R.drawable.icon_quan5normal).into(holder.typeImage);
        return convertView;
    }
}
