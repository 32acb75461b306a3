package com.netease.movie.view;

/**
 * 滚轮滚动时回调事件
 *
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮开始滚动时的回调
     * @param wheel 滚轮
     */
    public void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚轮滚动结束时的回调
     * @param wheel 滚轮
     */
    public void onScrollingFinished(WheelView wheel);
}
