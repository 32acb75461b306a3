package com.common.util;

import android.widget.AbsListView;

/**
 * 列表相关的判断
 */
public class ViewUtils {

	/**
	 * 列表最后一项(加载更多的提示)是否已显示出来
	 */
	public static boolean isLoadingViewShown(AbsListView view) {
		int count = view.getCount();
		return count > 0 && view.getLastVisiblePosition() >= count - 1;
	}
}
