package com.netease.movie.view;

/**
 * 滚轮字符适配器
 * 
 */
public interface WheelAdapter {
    /**
     * 获取适配器字串数量
     * @return 适配器数量
     */
    public int getItemsCount();
    
    /**
     * 获取适配器值
     * @param index 要获取的对象索引
     * @return 字串在对应的索引上
     */
    public String getItem(int index);
    
    /**
     * 获取Item数据中最大长度
     * @return the maximum length of item
     */
    public int getMaximumLength();
}
