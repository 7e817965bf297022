/*
 * Binds and clears DownloadOfflinePackageActivity's two view fields, as AboutActivity_ViewBinding
 * does for its activity. When only the activity is given, the decor view is the search root.
 */
package com.alnero.yatrans.view.activity_download_offline_package;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.sectional_indicator.SegmentTabLayout;

public class DownloadOfflinePackageActivity_ViewBinding implements Unbinder {
  private DownloadOfflinePackageActivity target;

  @UiThread
  public DownloadOfflinePackageActivity_ViewBinding(DownloadOfflinePackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadOfflinePackageActivity_ViewBinding(DownloadOfflinePackageActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segment_tablayout, "field 'segmentTabLayout'", SegmentTabLayout.class);
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadOfflinePackageActivity target = this.target;
    // target is cleared first, so any repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentTabLayout = null;
    target.returnIcon = null;
  }
}
