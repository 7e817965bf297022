/*
 * Fills SetActivity's toggle, return icon and font-size views from a root view and nulls them on
 * unbind. Lookups are required, so a missing id or a wrong view type throws while binding.
 */
package com.alnero.yatrans.view.activity_set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // The decor view is the window root, so any view in the layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // The label names the field in the error thrown when the id is missing or the view is not a
    // Switch.
    target.voiceToggle = Utils.findRequiredViewAsType(source, R.id.voice_toggle, "field 'voiceToggle'", Switch.class);
    target.return_icon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'return_icon'", ImageView.class);
    target.fontSizeTextView = Utils.findRequiredViewAsType(source, R.id.font_size_textview, "field 'fontSizeTextView'", TextView.class);
    target.fontSizeLayout = Utils.findRequiredViewAsType(source, R.id.font_size_layout, "field 'fontSizeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // Binding can be cleared only once; the target is nulled next so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceToggle = null;
    target.return_icon = null;
    target.fontSizeTextView = null;
    target.fontSizeLayout = null;
  }
}
