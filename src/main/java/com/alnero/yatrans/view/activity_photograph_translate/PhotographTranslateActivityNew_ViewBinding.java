/*
 * Works the same way as the New2 binding, but for PhotographTranslateActivityNew and a different
 * set of views. The constructor finds each view by ID under the decor view or a given root and
 * assigns it to the activity. unbind() runs once and nulls the same nineteen fields. This version
 * also binds a language-switch layout, a toast text, a crop-image container and a CameraView from
 * the camerakit library. Some IDs differ from the New2 binding, such as cropImageView, camera and
 * picture_translate_result_view.
 */
package com.alnero.yatrans.view.activity_photograph_translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.layout.GridSurfaceView;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wonderkiln.camerakit.CameraView;

public class PhotographTranslateActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); unbind() uses it as a one-time
   * guard.
   */
  private PhotographTranslateActivityNew target;

  @UiThread
  public PhotographTranslateActivityNew_ViewBinding(PhotographTranslateActivityNew target) {
    // The decor view is the default root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotographTranslateActivityNew_ViewBinding(PhotographTranslateActivityNew target,
      View source) {
    this.target = target;

    // A missing ID or a wrong view class makes this lookup throw, with the quoted field
    // description in the message.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
    target.language_switch_layout = Utils.findRequiredViewAsType(source, R.id.language_switch_layout, "field 'language_switch_layout'", RelativeLayout.class);
    target.originalLayout = Utils.findRequiredViewAsType(source, R.id.original_layout_big, "field 'originalLayout'", LinearLayout.class);
    target.translationLayout = Utils.findRequiredViewAsType(source, R.id.translation_layout_big, "field 'translationLayout'", LinearLayout.class);
    target.topOriginalTextView = Utils.findRequiredViewAsType(source, R.id.original_textview, "field 'topOriginalTextView'", TextView.class);
    target.topTranslationTextView = Utils.findRequiredViewAsType(source, R.id.translation_textview, "field 'topTranslationTextView'", TextView.class);
    target.switchIcon = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchIcon'", ImageView.class);
    target.albumReturnIcon = Utils.findRequiredViewAsType(source, R.id.album_return_icon, "field 'albumReturnIcon'", TextView.class);
    target.flashTranslateIcon = Utils.findRequiredViewAsType(source, R.id.flash_translate_icon, "field 'flashTranslateIcon'", TextView.class);
    target.rotateTextView = Utils.findRequiredViewAsType(source, R.id.rotate_textview, "field 'rotateTextView'", TextView.class);
    target.toastText = Utils.findRequiredViewAsType(source, R.id.toast_text, "field 'toastText'", TextView.class);
    target.cropImageViewLayout = Utils.findRequiredViewAsType(source, R.id.cropImageViewLayout, "field 'cropImageViewLayout'", LinearLayout.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    // Bound from R.id.camera and typed as the camerakit CameraView, unlike the New2 binding.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    target.grid_surface_view = Utils.findRequiredViewAsType(source, R.id.grid_surface_view, "field 'grid_surface_view'", GridSurfaceView.class);
    // The field name says layout, but the ID is picture_translate_result_view, and the view must
    // be a LinearLayout.
    target.pictureTranslateResultLayout = Utils.findRequiredViewAsType(source, R.id.picture_translate_result_view, "field 'pictureTranslateResultLayout'", LinearLayout.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.left_original_text_textview, "field 'originalTextView'", TextView.class);
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.left_translation_textview, "field 'translationTextView'", TextView.class);
    target.photographTextView = Utils.findRequiredViewAsType(source, R.id.photograph_textview, "field 'photographTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotographTranslateActivityNew target = this.target;
    // Calling unbind() twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call fails at the check above before it touches any
    // field.
    this.target = null;

    target.returnIcon = null;
    target.language_switch_layout = null;
    target.originalLayout = null;
    target.translationLayout = null;
    target.topOriginalTextView = null;
    target.topTranslationTextView = null;
    target.switchIcon = null;
    target.albumReturnIcon = null;
    target.flashTranslateIcon = null;
    target.rotateTextView = null;
    target.toastText = null;
    target.cropImageViewLayout = null;
    target.cropImageView = null;
    target.cameraView = null;
    target.grid_surface_view = null;
    target.pictureTranslateResultLayout = null;
    target.originalTextView = null;
    target.translationTextView = null;
    target.photographTextView = null;
  }
}
