package com.alnero.yatrans.model.version_update;

import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.model.RequestResultListener;

/**
 * Asks the server for the app's latest version.
 */
public interface VersionUpdateModel {
    void checkVersionUpdate(RequestResultListener<NewVersion> listener);
}
