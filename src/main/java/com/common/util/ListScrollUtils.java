package com.common.util;

import android.widget.AbsListView;

/**
 * 列表滚动位置的判断
 */
public class ListScrollUtils {

	/**
	 * 列表已滚到最后一项
	 */
	public static boolean isScrolledToBottom(AbsListView view) {
		int count = view.getCount();
		return count > 0 && view.getLastVisiblePosition() >= count - 1;
	}
}
