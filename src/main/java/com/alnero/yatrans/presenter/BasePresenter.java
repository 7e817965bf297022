package com.alnero.yatrans.presenter;

import com.alnero.yatrans.view.base.BaseView;

/**
 * A presenter of a view.
 */
public class BasePresenter {
    protected BaseView baseView;

    public BasePresenter(BaseView baseView) {
        this.baseView = baseView;
    }
}
