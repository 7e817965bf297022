/*
 * Declares two callbacks that each take a tab position, one for a selection and one for a
 * reselection.
 */
package com.alnero.yatrans.tool.view.sectional_indicator;

/**
 *
 * 点击事件
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
