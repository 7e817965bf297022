package com.alnero.yatrans.widget.scroll_indicator;

import android.view.View;

/**
 * 一个滚动条必须具备的基本特征
 */
public interface ScrollBar {

    /**
     * 滑块固定参数
     */
    enum Gravity {
        TOP,                // 顶部对齐
        TOP_FLOAT,          // 顶部，浮动于indicator之上
        BOTTOM,             // 底部对齐
        BOTTOM_FLOAT,       // 底部，浮动于indicator之上
        CENTENT,            // 内容居中适配
        CENTENT_BACKGROUND  // 类似viewpagerTab,背景居中适配
    }

    /**
     * 滑块视图
     * @return
     */
    View getSlideView();

    /**
     *  滑动回调
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 滑块固定的gravity
     * @return
     */
    Gravity getGravity();


    /**
     * 滑块初始宽度
     */
    int getWidth(int srcWidth);


    /**
     *  滑块初始高度
     */
    int getHeight(int srcHeight);
}
