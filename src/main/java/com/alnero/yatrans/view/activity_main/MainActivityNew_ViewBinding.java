/*
 * Connects MainActivityNew's view fields to the views of its layout and later releases them.
 * Construction looks up each id under a root view, checks the view's type, and assigns it straight
 * into the activity's package-visible field. unbind clears those same fields together with the
 * stored target. The activity's layout must already be set before construction, because every
 * lookup is required to succeed. The target reference also serves as the marker of whether the
 * bindings are still live, which ties each construction to a single unbind.
 */
package com.alnero.yatrans.view.activity_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.edit_text.LineEditText;
import com.alnero.yatrans.widget.layout.ProportionRelativeLayout;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;

public class MainActivityNew_ViewBinding implements Unbinder {
  private MainActivityNew target;

  /**
   * Searches from the window's decor view, so any view in the activity's window, including the
   * drawer contents, can be found.
   */
  @UiThread
  public MainActivityNew_ViewBinding(MainActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Precondition: every listed id must exist under source with the stated type; otherwise
   * findRequiredViewAsType fails with an error naming the field from its description string.
   */
  @UiThread
  public MainActivityNew_ViewBinding(MainActivityNew target, View source) {
    this.target = target;

    // Ids and field names do not always match, as with memu_icon feeding menuIcon. When an id
    // changes in the layout, the R.id reference here must change, not the field name.
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.memu_icon, "field 'menuIcon'", ImageView.class);
    target.smallToolIcon = Utils.findRequiredViewAsType(source, R.id.tool_icon, "field 'smallToolIcon'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerContentLayout = Utils.findRequiredViewAsType(source, R.id.drawer_content_layout, "field 'drawerContentLayout'", RelativeLayout.class);
    // The view with this id must be a ProportionRelativeLayout or a subclass, or the typed lookup
    // fails.
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", ProportionRelativeLayout.class);
    target.twoVoiceButtonLayout = Utils.findRequiredViewAsType(source, R.id.voice_button_layout, "field 'twoVoiceButtonLayout'", LinearLayout.class);
    target.voiceTextSwitchIcon = Utils.findRequiredViewAsType(source, R.id.voice_text_icon, "field 'voiceTextSwitchIcon'", ImageView.class);
    target.voiceOriginalTextView = Utils.findRequiredViewAsType(source, R.id.original_text, "field 'voiceOriginalTextView'", TextView.class);
    target.voiceTranslationTextView = Utils.findRequiredViewAsType(source, R.id.translation_text, "field 'voiceTranslationTextView'", TextView.class);
    target.blueStyleLayout = Utils.findRequiredViewAsType(source, R.id.blue_style_text_layout, "field 'blueStyleLayout'", LinearLayout.class);
    target.greenStyleLayout = Utils.findRequiredViewAsType(source, R.id.green_style_text_layout, "field 'greenStyleLayout'", LinearLayout.class);
    target.scrollViewEditTextLayout = Utils.findRequiredViewAsType(source, R.id.scrollview_edit_text_layout, "field 'scrollViewEditTextLayout'", ScrollView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", LineEditText.class);
    target.photographIcon = Utils.findRequiredViewAsType(source, R.id.photograph_icon, "field 'photographIcon'", ImageView.class);
    target.sendIcon = Utils.findRequiredViewAsType(source, R.id.send_icon, "field 'sendIcon'", ImageView.class);
    target.switchIcon = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchIcon'", ImageView.class);
    target.originalLayout = Utils.findRequiredViewAsType(source, R.id.original_layout, "field 'originalLayout'", LinearLayout.class);
    target.translationLayout = Utils.findRequiredViewAsType(source, R.id.translation_layout, "field 'translationLayout'", LinearLayout.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.original_textview, "field 'originalTextView'", TextView.class);
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.translation_textview, "field 'translationTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recycle_view, "field 'recyclerView'", RecyclerView.class);
    // The recorder view comes from an external widget library, and the layout must declare that
    // exact class for the type check to pass.
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", VoiceRecorderView.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'aboutLayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.feedBackLayout = Utils.findRequiredViewAsType(source, R.id.feed_back_layout, "field 'feedBackLayout'", RelativeLayout.class);
    target.languageSetLayout = Utils.findRequiredViewAsType(source, R.id.language_set_layout, "field 'languageSetLayout'", RelativeLayout.class);
    target.cleanCacheLayout = Utils.findRequiredViewAsType(source, R.id.clean_cache_layout, "field 'cleanCacheLayout'", RelativeLayout.class);
    target.downLoadLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downLoadLayout'", RelativeLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityNew target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target means this binding holds no reference to the activity, even if the
    // binding object itself is kept.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added there must be added
    // here too, or the activity keeps holding on to that view.
    target.menuIcon = null;
    target.smallToolIcon = null;
    target.drawerLayout = null;
    target.drawerContentLayout = null;
    target.loginLayout = null;
    target.twoVoiceButtonLayout = null;
    target.voiceTextSwitchIcon = null;
    target.voiceOriginalTextView = null;
    target.voiceTranslationTextView = null;
    target.blueStyleLayout = null;
    target.greenStyleLayout = null;
    target.scrollViewEditTextLayout = null;
    target.editText = null;
    target.photographIcon = null;
    target.sendIcon = null;
    target.switchIcon = null;
    target.originalLayout = null;
    target.translationLayout = null;
    target.originalTextView = null;
    target.translationTextView = null;
    target.recyclerView = null;
    target.voiceRecorderView = null;
    target.aboutLayout = null;
    target.shareLayout = null;
    target.feedBackLayout = null;
    target.languageSetLayout = null;
    target.cleanCacheLayout = null;
    target.downLoadLayout = null;
    target.settingLayout = null;
  }
}
