/*
 * Shows a list of refund code strings, each with a checkbox, and keeps the checked state per list
 * position in a static map that every instance of the adapter shares. setRefundList replaces the
 * codes and marks every position unchecked. getView reads the map to set each checkbox.
 * getSelectedRufundList, remainRufundList and getRefundCodeStr split the codes by that same map.
 * Nothing in the adapter writes clicks back into the map, so callers must update getSCheckedMap
 * themselves before asking for the selection.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;
import java.util.HashMap;

/**    
 * @Description:    退货码适配器
 */ 
public class LDMRefundAdapter extends BaseAdapter {
    /** 上下文 */
    private Context mContext;
    /** 是否选中 */
    private static HashMap<Integer, Boolean> sCheckedMap;
    /** 退货码集合 */
    private ArrayList<String> mRefundList;

    /**
     * Replaces the static map with a fresh empty one, so creating a second adapter discards the
     * selection state of the first.
     */
    public LDMRefundAdapter(Context context) {
        this.mContext = context;
        mRefundList = new ArrayList<String>();
        sCheckedMap = new HashMap<Integer, Boolean>();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Gives every current index an entry of false, because getView and the selection methods
        // unbox the map value for each index from 0 to size-1.
        for (int i = 0; i < mRefundList.size(); i++) {
            getSCheckedMap().put(i, false);
        }
    }

    /**
     * 选中退货码字符串
     * @return
     */
    public String getRefundCodeStr() {
        // Example: codes A, B and C with positions 0 and 2 checked give "A,C". With nothing
        // checked the result is an empty string.
        ArrayList<String> resultList = getSelectedRufundList();
        String result = TextUtils.join(",", resultList);
        return result;
    }


    /**
     * 获取选中的退货码
     * @return
     */
    public ArrayList<String> getSelectedRufundList() {
        ArrayList<String> resultList = new ArrayList<String>();
        for (int i = 0; i < mRefundList.size(); i++) {
            // Keys are list positions, so the result keeps the list's order.
            if (getSCheckedMap().get(i)) {
                resultList.add(mRefundList.get(i));
            }
        }
        return resultList;
    }

    /**
     * 获取剩余的退货码
     * @return
     */
    public ArrayList<String> remainRufundList() {
        ArrayList<String> resultList = new ArrayList<String>();
        for (int i = 0; i < mRefundList.size(); i++) {
            // Together with getSelectedRufundList this splits the list into two disjoint parts,
            // both in the original order.
            if (!getSCheckedMap().get(i)) {
                resultList.add(mRefundList.get(i));
            }
        }
        return resultList;
    }

    /**
     * 获取选择框集合Map
     *
     * @return
     */
    public static HashMap<Integer, Boolean> getSCheckedMap() {
        return sCheckedMap;
    }

    /**
     * 设置选择框集合Map
     *
     * @param sCheckedMap
     */
    public static void setSCheckedMap(HashMap<Integer, Boolean> sCheckedMap) {
        // Replacing the map affects every instance, and the new map needs an entry for each
        // position of the current list.
        LDMRefundAdapter.sCheckedMap = sCheckedMap;
    }

    /**
     * Clears the list even when the argument is null or empty, leaving an empty adapter. Map
     * entries beyond the new size stay in the map but are never read.
     */
    public void setRefundList(ArrayList<String> list) {
        mRefundList.clear();
        if (list != null && !list.isEmpty()) {
            mRefundList.addAll(list);
            initDate();
        }
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {

        return mRefundList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRefundList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_refund_item,parent,false);
            viewHolder.tv_code = (TextView)convertView.findViewById(R.id.tv_code);
            viewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_code.setText(mRefundList.get(position));
        // The checkbox only mirrors the map, and toggling it does not write anything back here.
        viewHolder.mCheckBox.setChecked(getSCheckedMap().get(position));
        // Stores the CheckBox on the row view under tag_type, so code that holds the row view can
        // reach the checkbox.
        convertView.setTag(R.id.tag_type, viewHolder.mCheckBox);

        return convertView;
    }

    class ViewHolder{
        public CheckBox mCheckBox;
        public TextView tv_code;
    }

}
