/*
 * Fills FeedbackActivity's view fields from a root view and nulls them again on unbind. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. Every lookup is required, so a missing id or a view of the wrong type throws
 * while binding.
 */
package com.alnero.yatrans.view.activity_feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alnero.yatrans.widget.edit_text.ScrollEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // The quoted label names the field in the exception raised when its id is absent or the view
    // has another type.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
    target.commitTextview = Utils.findRequiredViewAsType(source, R.id.commit_textview, "field 'commitTextview'", TextView.class);
    target.feedbackContentEdit = Utils.findRequiredViewAsType(source, R.id.feedback_content_edit, "field 'feedbackContentEdit'", ScrollEditText.class);
    target.contactInformationEdit = Utils.findRequiredViewAsType(source, R.id.contact_information_edit, "field 'contactInformationEdit'", ScrollEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target field doubles as the bound flag: nulling it below makes a second unbind throw
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIcon = null;
    target.commitTextview = null;
    target.feedbackContentEdit = null;
    target.contactInformationEdit = null;
  }
}
