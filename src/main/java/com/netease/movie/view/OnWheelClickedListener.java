package com.netease.movie.view;

/**
 * 滚轮Item点击时回调事件
 *
 */
public interface OnWheelClickedListener {
	/**
	 * 滚轮Item点击时，回调事件
	 * @param wheel 滚轮
	 * @param itemIndex	当前文字索引
	 */
    public void onItemClicked(WheelView wheel, int itemIndex);
}
