/*
 * A ButterKnife Unbinder that finds the costom_toast TextView under a source view, stores it in
 * the activity's text field, and clears both references on unbind.
 */
package com.alnero.yatrans.view.activity_base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;

public class ProbeActivity_ViewBinding implements Unbinder {
  private ProbeActivity target;

  public ProbeActivity_ViewBinding(ProbeActivity target) {
    // The decor view holds the toast view only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public ProbeActivity_ViewBinding(ProbeActivity target, View source) {
    this.target = target;
    target.text = Utils.findRequiredViewAsType(source, R.id.costom_toast, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    target.text = null;
    target = null;
  }
}
