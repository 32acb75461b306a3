package com.netease.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.document.CouponItem;

import java.util.ArrayList;

/**
 * The my-coupons list: a row a coupon, with its name, amount, state, description and last day.
 */
public class CouponListAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();

    public CouponListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setData(ArrayList<CouponItem> coupons) {
        this.coupons = coupons == null ? new ArrayList<CouponItem>() : coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(0xFF333333);
        CouponItem item = coupons.get(position);
        row.setText(item.getCodeName() + "  " + item.getCodeAmount() + "元  " + item.getStatusName() + "\n"
                + item.getCodeDesc() + "\n有效期至" + item.getInvalidTime());
        return row;
    }
}
