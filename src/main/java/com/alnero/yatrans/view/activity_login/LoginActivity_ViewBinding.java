/*
 * Fills LoginActivity's view fields from a root view and nulls them on unbind. Each field takes
 * the view found under the id written beside it, whatever that id's name. A missing view or a type
 * that does not match the declared class throws while binding.
 */
package com.alnero.yatrans.view.activity_login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searching from the decor view reaches every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The label string is used only in the error raised when this id is absent or holds another
    // view type.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.rotate_scroll_wheel, "field 'returnIcon'", ImageView.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.picture_translate_result_layout, "field 'phoneNumberEditText'", EditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.commit_textview, "field 'codeEditText'", EditText.class);
    target.getCodeText = Utils.findRequiredViewAsType(source, R.id.ghost_view, "field 'getCodeText'", TextView.class);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.max720p, "field 'loginText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran; clearing it next makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIcon = null;
    target.phoneNumberEditText = null;
    target.codeEditText = null;
    target.getCodeText = null;
    target.loginText = null;
  }
}
