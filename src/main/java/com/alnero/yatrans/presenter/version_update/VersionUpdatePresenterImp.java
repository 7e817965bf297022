/*
 * Bridges the update view and the update model: the constructor builds a model from the given
 * context, and each check hands the model a listener whose success result goes straight to the
 * view's checkVersionUpdate.
 */
package com.alnero.yatrans.presenter.version_update;

import android.content.Context;

import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.version_update.VersionUpdateModel;
import com.alnero.yatrans.model.version_update.VersionUpdateModelImp;
import com.alnero.yatrans.view.update.VersionUpdateView;

public class VersionUpdatePresenterImp implements VersionUpdatePresenter {
    private VersionUpdateView versionUpdateView;
    private VersionUpdateModel versionUpdateModel;

    public VersionUpdatePresenterImp(VersionUpdateView versionUpdateView, Context context) {
        this.versionUpdateView = versionUpdateView;
        // One model is created per presenter and reused for every check.
        versionUpdateModel = new VersionUpdateModelImp(context);
    }

    @Override
    public void checkVersionUpdate() {
        versionUpdateModel.checkVersionUpdate(new RequestResultListener<NewVersion>() {
            @Override
            public void onSuccess(NewVersion newVersion) {
                versionUpdateView.checkVersionUpdate(newVersion);
            }

            // Errors and hints are dropped, so the view hears nothing unless the check succeeds.
            @Override
            public void onError(String err) {
            }

            @Override
            public void hint(String s) {
            }
        });
    }


}
