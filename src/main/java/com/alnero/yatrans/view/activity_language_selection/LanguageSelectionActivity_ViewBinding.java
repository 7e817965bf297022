/*
 * Finds each view of LanguageSelectionActivity's layout by id and assigns it to the matching field
 * of the activity. unbind clears those fields again, so the views are no longer reachable through
 * them. The one-argument constructor binds against the window's decor view, and the two-argument
 * one binds against any given root.
 */
package com.alnero.yatrans.view.activity_language_selection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.layout.LoadingLayout;
import com.alnero.yatrans.widget.view.AZSideBarView;

public class LanguageSelectionActivity_ViewBinding implements Unbinder {
  private LanguageSelectionActivity target;

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target) {
    // The decor view is used as the search root, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type. The quoted
    // field name labels that failure.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.searchSwitchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchSwitchIcon'", ImageView.class);
    target.languageEditText = Utils.findRequiredViewAsType(source, R.id.language_edit_text, "field 'languageEditText'", EditText.class);
    target.languageRecycleView = Utils.findRequiredViewAsType(source, R.id.language_recycle_view, "field 'languageRecycleView'", RecyclerView.class);
    target.azSideBarView = Utils.findRequiredViewAsType(source, R.id.bar_list, "field 'azSideBarView'", AZSideBarView.class);
    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'loadLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSelectionActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.returnIcon = null;
    target.titleText = null;
    target.searchSwitchIcon = null;
    target.languageEditText = null;
    target.languageRecycleView = null;
    target.azSideBarView = null;
    target.loadLayout = null;
  }
}
