/*
 * Declares the single call a presenter offers for checking app updates.
 */
package com.alnero.yatrans.presenter.version_update;

public interface VersionUpdatePresenter {
    //检查版本
    void checkVersionUpdate();
}
