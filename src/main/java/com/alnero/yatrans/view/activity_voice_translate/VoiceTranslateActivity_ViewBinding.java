/*
 * Binds twelve views of the voice-translation screen to fields of VoiceTranslateActivity and
 * clears them again. The one-argument constructor searches from the window's decor view, and the
 * two-argument one looks up each id under the given source view. Each lookup goes through
 * Utils.findRequiredViewAsType, so a missing view or one of the wrong class throws during binding
 * instead of leaving a null field. unbind nulls every bound field and forgets the target, and it
 * must be called at most once.
 */
package com.alnero.yatrans.view.activity_voice_translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.layout.RippleView;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;

public class VoiceTranslateActivity_ViewBinding implements Unbinder {
  private VoiceTranslateActivity target;

  @UiThread
  public VoiceTranslateActivity_ViewBinding(VoiceTranslateActivity target) {
    // The decor view is the window root, so every view set by the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceTranslateActivity_ViewBinding(VoiceTranslateActivity target, View source) {
    // The target is kept so that unbind can later reach the same activity and null its fields.
    this.target = target;

    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
    target.originalLayout = Utils.findRequiredViewAsType(source, R.id.original_layout_big, "field 'originalLayout'", LinearLayout.class);
    target.translationLayout = Utils.findRequiredViewAsType(source, R.id.translation_layout_big, "field 'translationLayout'", LinearLayout.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.original_textview, "field 'originalTextView'", TextView.class);
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.translation_textview, "field 'translationTextView'", TextView.class);
    target.switchIcon = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchIcon'", ImageView.class);
    target.voiceInputLayout = Utils.findRequiredViewAsType(source, R.id.voice_input_layout, "field 'voiceInputLayout'", RelativeLayout.class);
    target.sayLanguagesTextView = Utils.findRequiredViewAsType(source, R.id.say_languages, "field 'sayLanguagesTextView'", TextView.class);
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.rippleView, "field 'rippleView'", RippleView.class);
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", VoiceRecorderView.class);
    target.msgRecycleView = Utils.findRequiredViewAsType(source, R.id.msg_recycle_view, "field 'msgRecycleView'", RecyclerView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTranslateActivity target = this.target;
    // Clearing this.target before the fields means a second unbind call fails at this check
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnIcon = null;
    target.originalLayout = null;
    target.translationLayout = null;
    target.originalTextView = null;
    target.translationTextView = null;
    target.switchIcon = null;
    target.voiceInputLayout = null;
    target.sayLanguagesTextView = null;
    target.rippleView = null;
    target.voiceRecorderView = null;
    target.msgRecycleView = null;
    target.deleteIcon = null;
  }
}
