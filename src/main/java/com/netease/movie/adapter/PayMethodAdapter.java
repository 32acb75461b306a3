/*
 * Backs a list of payment methods in which one row is marked selected with a round toggle image.
 * Each row's icon comes from the method's logo URL when it has one, and otherwise from a local
 * drawable looked up by the method's code. setSelect and setEnabled update the shared
 * selectPosition and isEnabel state and trigger a redraw, and getView reads that state for every
 * row. When disabled, rows are greyed and no row shows as selected.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.PayMethod;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class PayMethodAdapter extends BaseAdapter {

    Context context;
    PayMethod[] list;

    /**
     * Index of the selected row in list; -1 means nothing is selected, because no row position
     * equals it.
     */
    int selectPosition = -1;
    boolean isEnabel = true;
    /**
     * Both toggle drawables are loaded once in the constructor and shared by every row instead of
     * being fetched on each getView.
     */
    private Drawable mDrawableSelect;
    private Drawable mDrawableUnselect;
    private HashMap<String, Drawable> iconMap;

    public PayMethodAdapter(PayMethod[] list, Context context) {
        this.list = list;
        this.context = context;
        mDrawableSelect = context.getResources().getDrawable(R.drawable.toogle_select_round);
        mDrawableUnselect = context.getResources().getDrawable(R.drawable.toogle_unselect);
        // Fallback icons keyed by method code; HashMap accepts the null key, so a method whose
        // code is null still gets an icon, and "" shares that same drawable.
        iconMap = new HashMap<String, Drawable>();
        iconMap.put("", context.getResources().getDrawable(R.drawable.icon_ntespay));
        iconMap.put("0072app", context.getResources().getDrawable(R.drawable.icon_alisdk));
        iconMap.put("0072", context.getResources().getDrawable(R.drawable.icon_alipay));
        iconMap.put("WXapp", context.getResources().getDrawable(R.drawable.icon_wx_pay));
        iconMap.put(null, context.getResources().getDrawable(R.drawable.icon_ntespay));

    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any value is accepted; an index outside 0..getCount()-1 simply leaves every row unselected
     * after the redraw.
     */
    public void setSelect(int selectPosition) {
        this.selectPosition = selectPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Disabling also clears the selection through setSelect(-1), which already redraws, so only
     * the enabling branch needs its own notifyDataSetChanged.
     */
    public void setEnabled(boolean isEnabel){
        this.isEnabel = isEnabel;
        if(isEnabel == false){
            setSelect(-1);
        }else{
            this.notifyDataSetChanged();
        }
    }

    public PayMethod[] getList() {
        return list;
    }

    public int getSelect() {
        return selectPosition;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent
    ) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_method_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.pay_method_icon);
            holder.payText = (TextView) convertView.findViewById(R.id.pay_method_text);
            holder.select = (ImageView) convertView.findViewById(R.id.pay_method_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayMethod method = list[position];
        // A non-empty logo URL wins over the local map; the placeholder drawable shows until
        // Picasso finishes loading the image.
        if(method.getLogo() != null && !method.getLogo().equals("")) {
            Picasso.with(context).load(method.getLogo()).placeholder(R.drawable.icon_wx_pay).into(holder.icon);
        } else {
            // A code with no key in iconMap makes get return null, which leaves the row with no
            // icon.
            Picasso.with(context).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(iconMap.get(method.getCode()));
        }
        holder.payText.setText(method.getName());
        holder.select.setImageDrawable(position == selectPosition ? mDrawableSelect : mDrawableUnselect);
        // Disabled rows override the toggle set just above, so a row stays shown as unselected
        // even when selectPosition matches it.
        if(isEnabel){
            holder.payText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
        }else{
            holder.payText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
            holder.select.setImageDrawable(mDrawableUnselect);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView payText;
        ImageView select;
    }
}
