package com.alnero.yatrans.view.base;

/**
 * Callback through which a view is told that loading its data failed.
 */
public interface BaseView {
    void getDataFail(); //加载数据失败
}
