/*
 * Base for a grouped list adapter whose data is a list of categories, each a list of items that
 * may be null. It keeps its own DataSetObservable, so registered observers hear of invalidation
 * through refresh and clear or of changes through change. It supplies defaults for the
 * ClassifiedListAdapter hooks: items enabled, category rows disabled and never folded, item view
 * type 0 and category view type 1. Subclasses build the rows through getCategoryView and
 * getItemView.
 */
package com.netease.movie.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class  BaseClassifiedAdapter <T>implements ClassifiedListAdapter {

	protected List<? extends List<T>> classes;

	/**
	 * Set by setClasses as one row per non-null category plus its items; null categories add
	 * nothing.
	 */
	private int listCount = 0;
	
	private final DataSetObservable observable = new DataSetObservable();

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/***
	 * 刷新列表数据，通知观察者数据已失效
	 */
	public void refresh() {
		observable.notifyInvalidated();
	}

	/***
	 * 刷新列表数据，通知观察者数据已变化
	 */
	public void change() {
		observable.notifyChanged();
	}
	
	/***
	 * 清空列表数据
	 */
	public void clear() {
		classes = null;
		listCount = 0;
		refresh();
	}

	/***
	 * 获取列表中的对应的元素
	 * @param categoryNo  组编号
	 * @param itemOffset  组内编号
	 * @return  对应的元素
	 */
	public T getItem(int categoryNo, int itemOffset) {
		// Out-of-range indices, a null class list or a null category return null rather than
		// throwing.
		if (classes != null && categoryNo >= 0 && categoryNo < classes.size()) {
			List<T> clas = classes.get(categoryNo);
			if (clas != null && itemOffset >= 0 && itemOffset < clas.size()) {
				return clas.get(itemOffset);
			}
		}
		return null;
	}

	/***
	 * 获取列表元素总数量
	 * @return 总数量
	 */
	public int getItemsCount() {
		int count = 0;
		if (classes != null) {
			for (int i = 0; i < classes.size(); i++) {
				if (classes.get(i) != null)
					count += classes.get(i).size();
			}
		}
		return count;
	}

	/***
	 * 计算列表项总数，空组计为一项
	 * @return 列表项总数
	 */
	public int getListItemCount() {
		// Counts items plus one per null category, without category rows. Example: categories of
		// sizes 2, null and 3 give 6 here, while setClasses gives listCount 7.
		if(classes == null) return 0;
		int listItemCount = 0;
		for (int i = 0; i < classes.size(); i++) {
			if (classes.get(i) != null) {
				listItemCount += classes.get(i).size();
			} else {
				listItemCount++;
			}
		}
		return listItemCount;
	}
	
	/**
	 * Returns null, not an empty array, when there are no categories; null categories report size
	 * 0.
	 */
	public int[] getCategorySizes() {
		int[] result = null;
		if(classes != null && classes.size() > 0) {
			result = new int[classes.size()];
			for(int i = 0 ; i < result.length ; i++) {
				result[i] = (classes.get(i) != null ? classes.get(i).size() : 0);
			}
		}
		return result;
	}
	
	/***
	 * 获取列表的行数（非空组数加元素数）
	 * @return 列表的行数
	 */
	public int getListCount() {
		return listCount;
	}

	/***
	 * 获取组数据列表
	 * @return 组数据
	 */
	public List<? extends List<T>> getClasses() {
		return classes;
	}

	@Override
	public boolean isItemEnable(int position, int categoryNo, int itemOffset) {
		return true;
	}

	@Override
	public boolean isCategoryEnable(int position, int categoryNo) {
		return false;
	}
	
	/**
	 * A null argument is ignored, keeping the previous classes and count. Setting data notifies no
	 * observers; change or refresh does.
	 */
	public void setClasses(List<? extends List<T>> classes) {

		if (classes != null) {
			this.classes = classes;
			listCount = 0;
			for (int i = 0; i < classes.size(); i++) {
				if (classes.get(i) != null) {
					listCount++;
					listCount += classes.get(i).size();
				}
			}
		}
	}

	@Override
	public boolean isCategoryFolding(int categoryNo) {
		return false;
	}

	@Override
	public int getItemViewType(int position, int categoryNo, int itemOffset) {
		return 0;
	}

	@Override
	public int getCategoryViewType(int position, int categoryNo) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching item type 0 and category type 1.
		return 2;
	}
	
	
	public abstract View getCategoryView(int position, int categoryNo,
			View convertView, ViewGroup parent);
	
	public abstract View getItemView(int position, int categoryNo,
			int itemOffset, View convertView, ViewGroup parent);
}
