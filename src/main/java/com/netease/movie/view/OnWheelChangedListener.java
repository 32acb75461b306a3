package com.netease.movie.view;

/**
 * 滚轮滚动时回调事件
 *
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮滚动时，回调事件
	 * @param wheel 滚轮
	 * @param oldValue 起始位置
	 * @param newValue 最终位置
	 */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
