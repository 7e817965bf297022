/*
 * Asks version/latest for the newest release of this app, identified by the package name taken
 * from the Context, and passes the NewVersion answer to the listener.
 */
package com.alnero.yatrans.model.version_update;

import android.content.Context;

import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.util.HashMap;
import java.util.Map;

public class VersionUpdateModelImp implements VersionUpdateModel {
    private final Context context;

    public VersionUpdateModelImp(Context context) {
        this.context = context;
    }

    @Override
    public void checkVersionUpdate(RequestResultListener<NewVersion> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        // terminal_type is always the fixed value 1 here, the same field the login form takes from
        // its caller.
        params.put("terminal_type", "1");
        OkHttp3Utils.postForm("version/latest", params, NewVersion.class, new RequestResultCallback<>(listener));
    }
}
