/*
 * Links ToolActivity's returnIcon field to the view with id return_icon, and unbind clears that
 * link again. The one-argument constructor searches for the view under the window's decor view.
 */
package com.alnero.yatrans.view.activity_tool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;

public class ToolActivity_ViewBinding implements Unbinder {
  private ToolActivity target;

  @UiThread
  public ToolActivity_ViewBinding(ToolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolActivity_ViewBinding(ToolActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or is not an ImageView, and the error message names
    // the field.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolActivity target = this.target;
    // Nulling target on the first unbind makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIcon = null;
  }
}
