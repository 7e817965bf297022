/*
 * Attaches AboutActivity's view fields to the views in its layout and detaches them again.
 * ButterKnife.bind, called from BaseActivity.setContentView, finds this class by the activity's
 * name. It passes the window's decor view as the search root, which the one-argument constructor
 * also uses. unbind nulls the same fields and can succeed only once per instance.
 */
package com.alnero.yatrans.view.activity_about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.text_view.JustifyTextView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // text names the field in that message.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
    target.logoIcon = Utils.findRequiredViewAsType(source, R.id.logo_icon, "field 'logoIcon'", ImageView.class);
    target.versionNumberTextView = Utils.findRequiredViewAsType(source, R.id.version_number_textview, "field 'versionNumberTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_textview, "field 'phoneTextView'", TextView.class);
    target.copyrightTextView = Utils.findRequiredViewAsType(source, R.id.copyright_textview, "field 'copyrightTextView'", TextView.class);
    target.urlTextView = Utils.findRequiredViewAsType(source, R.id.open_platform_url, "field 'urlTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_textview, "field 'emailTextView'", TextView.class);
    target.introduceTextView = Utils.findRequiredViewAsType(source, R.id.introduce_textview, "field 'introduceTextView'", JustifyTextView.class);
    target.checkUpdateText = Utils.findRequiredViewAsType(source, R.id.check_update_text, "field 'checkUpdateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.returnIcon = null;
    target.logoIcon = null;
    target.versionNumberTextView = null;
    target.phoneTextView = null;
    target.copyrightTextView = null;
    target.urlTextView = null;
    target.emailTextView = null;
    target.introduceTextView = null;
    target.checkUpdateText = null;
  }
}
