/*
 * Binds eleven views from a MoreTranslateActivity layout to that activity's fields by resource id,
 * and later sets those fields back to null. A binder is built either from the activity alone,
 * which searches its window's decor view, or from an explicit root view. It holds the activity
 * until unbind is called once. A second call to unbind throws.
 */
package com.alnero.yatrans.view.activity_more_translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.edit_text.ScrollEditText;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;

public class MoreTranslateActivity_ViewBinding implements Unbinder {
  private MoreTranslateActivity target;

  @UiThread
  public MoreTranslateActivity_ViewBinding(MoreTranslateActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreTranslateActivity_ViewBinding(MoreTranslateActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of a different class, throws, and the
    // quoted field name appears in the message.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.right_original_text_textview, "field 'returnIcon'", ImageView.class);
    target.languageText = Utils.findRequiredViewAsType(source, R.id.language_set_recycle_view, "field 'languageText'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", ScrollEditText.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_textview, "field 'deleteIcon'", ImageView.class);
    target.cleanTextView = Utils.findRequiredViewAsType(source, R.id.clean_cache_arrow, "field 'cleanTextView'", TextView.class);
    target.voiceTranslateTextView = Utils.findRequiredViewAsType(source, R.id.wrap_content, "field 'voiceTranslateTextView'", TextView.class);
    target.voice_translate_layout = Utils.findRequiredViewAsType(source, R.id.wrapper_controls, "field 'voice_translate_layout'", LinearLayout.class);
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.withText, "field 'voiceRecorderView'", VoiceRecorderView.class);
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.tv_Quit, "field 'translationTextView'", TextView.class);
    target.translation_layout = Utils.findRequiredViewAsType(source, R.id.tv_Stop, "field 'translation_layout'", LinearLayout.class);
    target.languageRecycleView = Utils.findRequiredViewAsType(source, R.id.largeLabel, "field 'languageRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreTranslateActivity target = this.target;
    // A null target means this binder was already unbound, so a repeated call fails loudly instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references. Any later use of these
    // fields in the activity sees null.
    target.returnIcon = null;
    target.languageText = null;
    target.editText = null;
    target.deleteIcon = null;
    target.cleanTextView = null;
    target.voiceTranslateTextView = null;
    target.voice_translate_layout = null;
    target.voiceRecorderView = null;
    target.translationTextView = null;
    target.translation_layout = null;
    target.languageRecycleView = null;
  }
}
