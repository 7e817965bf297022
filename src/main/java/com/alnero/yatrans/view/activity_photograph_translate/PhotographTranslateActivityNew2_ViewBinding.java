/*
 * Copies the views of the photograph-translate screen into fields of
 * PhotographTranslateActivityNew2 and later clears them, the same way ButterKnife view bindings
 * do. The constructor looks up each view by resource ID under a root view, checks its type and
 * stores it in the matching field of the activity. unbind() hands back the target once, then nulls
 * every field it filled. The fields filled here and the fields cleared in unbind() are the same
 * eighteen, so the two lists must be edited together.
 */
package com.alnero.yatrans.view.activity_photograph_translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.camera.CameraScannerMaskView;
import com.alnero.yatrans.widget.camera.CameraView;
import com.alnero.yatrans.widget.layout.GridSurfaceView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PhotographTranslateActivityNew2_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null means the bindings are already cleared.
   */
  private PhotographTranslateActivityNew2 target;

  @UiThread
  public PhotographTranslateActivityNew2_ViewBinding(PhotographTranslateActivityNew2 target) {
    // Uses the window's decor view as the root, so setContentView must already have run or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotographTranslateActivityNew2_ViewBinding(PhotographTranslateActivityNew2 target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has another type; the quoted string names
    // the field in that error.
    target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
    target.flashLightIcon = Utils.findRequiredViewAsType(source, R.id.flash_light_icon, "field 'flashLightIcon'", ImageView.class);
    // The field names and IDs differ: originalLayout and translationLayout come from the "_big"
    // IDs.
    target.originalLayout = Utils.findRequiredViewAsType(source, R.id.original_layout_big, "field 'originalLayout'", LinearLayout.class);
    target.translationLayout = Utils.findRequiredViewAsType(source, R.id.translation_layout_big, "field 'translationLayout'", LinearLayout.class);
    target.topOriginalTextView = Utils.findRequiredViewAsType(source, R.id.original_textview, "field 'topOriginalTextView'", TextView.class);
    target.topTranslationTextView = Utils.findRequiredViewAsType(source, R.id.translation_textview, "field 'topTranslationTextView'", TextView.class);
    target.switchIcon = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchIcon'", ImageView.class);
    target.albumIcon = Utils.findRequiredViewAsType(source, R.id.album_icon, "field 'albumIcon'", TextView.class);
    target.getWordIcon = Utils.findRequiredViewAsType(source, R.id.get_word_icon, "field 'getWordIcon'", TextView.class);
    target.rotateTextView = Utils.findRequiredViewAsType(source, R.id.rotate_textview, "field 'rotateTextView'", TextView.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_imageview, "field 'cropImageView'", CropImageView.class);
    target.cameraScannerMaskView = Utils.findRequiredViewAsType(source, R.id.camera_scanner_mask_view, "field 'cameraScannerMaskView'", CameraScannerMaskView.class);
    // This CameraView is the app's own widget.camera class, not a library view.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    target.grid_surface_view = Utils.findRequiredViewAsType(source, R.id.grid_surface_view, "field 'grid_surface_view'", GridSurfaceView.class);
    target.pictureTranslateResultLayout = Utils.findRequiredViewAsType(source, R.id.picture_translate_result_layout, "field 'pictureTranslateResultLayout'", LinearLayout.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.left_original_text_textview, "field 'originalTextView'", TextView.class);
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.left_translation_textview, "field 'translationTextView'", TextView.class);
    target.photographTextView = Utils.findRequiredViewAsType(source, R.id.photograph_textview, "field 'photographTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotographTranslateActivityNew2 target = this.target;
    // A second call to unbind() throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.returnIcon = null;
    target.flashLightIcon = null;
    target.originalLayout = null;
    target.translationLayout = null;
    target.topOriginalTextView = null;
    target.topTranslationTextView = null;
    target.switchIcon = null;
    target.albumIcon = null;
    target.getWordIcon = null;
    target.rotateTextView = null;
    target.cropImageView = null;
    target.cameraScannerMaskView = null;
    target.cameraView = null;
    target.grid_surface_view = null;
    target.pictureTranslateResultLayout = null;
    target.originalTextView = null;
    target.translationTextView = null;
    target.photographTextView = null;
  }
}
