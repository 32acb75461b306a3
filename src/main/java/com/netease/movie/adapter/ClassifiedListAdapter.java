/*
 * Declares the contract for a list adapter whose rows are grouped into categories: each category
 * contributes one header view from getCategoryView, followed by its items from getItemView, with
 * counts from getCategorySizes. Items are addressed by category number plus offset within that
 * category, while position stays the overall row index.
 */
package com.netease.movie.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ClassifiedListAdapter {
    /**
     * 获取指定类别的View类型
     */
    public int getCategoryViewType(int position, int categoryNo);

    /**
     * 获取列表中不同的View类型总数，主要用于复用Convert View的判断类型
     */
    public int getViewTypeCount();

    /**
     * 获取各类别的项目总数
     */
    public int[] getCategorySizes();

    /**
     * 获取指定的类别是否可选中
     */
    public boolean isCategoryEnable(int position, int categoryNo);

    /**
     * 类别位置是否折叠
     */
    public boolean isCategoryFolding(int cateNo);

    /**
     * 获取指定的项目是否可选中
     */
    public boolean isItemEnable(final int position, int category, int categoryOffset);

    /**
     * Builds or recycles the header row shown for categoryNo.
     */
    public View getCategoryView(final int position, int categoryNo, View convertView, ViewGroup parent);

    public View getItemView(final int position,
                            int category,
                            int categoryOffset,
                            View convertView,
                            ViewGroup parent);

    public int getItemViewType(int position, int category, int categoryOffset);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
