package com.alnero.yatrans.view.update;

import com.alnero.yatrans.entity.new_version.NewVersion;

/**
 * Receives the server's latest version.
 */
public interface VersionUpdateView {
    void checkVersionUpdate(NewVersion newVersion);
}
