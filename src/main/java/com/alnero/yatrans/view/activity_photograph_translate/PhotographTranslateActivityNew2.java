/*
 * Runs a photo translation screen: the user takes a picture or picks one from the gallery and
 * crops it, and the cropped image is saved, zipped and handed to
 * PhotographTranslateActivityPresenterImp, whose callbacks fill the result views. The text of
 * photographTextView doubles as the screen's state, moving from photograph to translation to done,
 * and each tap on it acts on the current label. A separate word-pick mode takes bitmaps from
 * cameraView.getWord and translates them, gated by the shared isGetWordResult flag so one bitmap
 * is handled per round. Language codes live in fields, change through LanguageSelectionActivity
 * results or the swap button, and are read whenever a presenter is built or text is translated
 * again. On done, the record is posted on the EventBus and the languages are returned to the
 * caller with result code 23.
 */
package com.alnero.yatrans.view.activity_photograph_translate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.translate_record_home_page.HomePageTranslateRecord;
import com.alnero.yatrans.presenter.activity_photograph_translate.PhotographTranslateActivityPresenterImp;
import com.alnero.yatrans.tool.Interface.camera.BDOCRGetWordCallback;
import com.alnero.yatrans.tool.Interface.camera.BDOCRTakePictureCallback;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.file.FileTool;
import com.alnero.yatrans.tool.string.StringTool;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivity;
import com.alnero.yatrans.widget.camera.CameraScannerMaskView;
import com.alnero.yatrans.widget.camera.CameraView;
import com.alnero.yatrans.widget.dialog.AgainEditDiaLog;
import com.alnero.yatrans.widget.dialog.LoadingDiaLog;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.layout.GridSurfaceView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, as the view the presenter reports to, and as the confirm
 * listener of the edit dialog, so all three callback paths share the fields below.
 */
public class PhotographTranslateActivityNew2 extends Activity implements View.OnClickListener, PhotographTranslateActivityView, AgainEditDiaLog.OnClickSureListener {

    @BindView(R.id.crop_imageview)
    CropImageView cropImageView;
    @BindView(R.id.left_translation_textview)
    TextView translationTextView;
    @BindView(R.id.left_original_text_textview)
    TextView originalTextView;
    @BindView(R.id.translation_textview)
    TextView topTranslationTextView;
    @BindView(R.id.original_textview)
    TextView topOriginalTextView;
    @BindView(R.id.camera_view)
    CameraView cameraView;
    @BindView(R.id.camera_scanner_mask_view)
    CameraScannerMaskView cameraScannerMaskView;
    @BindView(R.id.grid_surface_view)
    GridSurfaceView grid_surface_view;
    @BindView(R.id.original_layout_big)
    LinearLayout originalLayout;
    @BindView(R.id.translation_layout_big)
    LinearLayout translationLayout;
    @BindView(R.id.album_icon)
    TextView albumIcon;
    @BindView(R.id.rotate_textview)
    TextView rotateTextView;
    @BindView(R.id.get_word_icon)
    TextView getWordIcon;
    @BindView(R.id.flash_light_icon)
    ImageView flashLightIcon;
    @BindView(R.id.switch_icon)
    ImageView switchIcon;
    @BindView(R.id.return_icon)
    ImageView returnIcon;
    @BindView(R.id.photograph_textview)
    TextView photographTextView;
    @BindView(R.id.picture_translate_result_layout)
    LinearLayout pictureTranslateResultLayout;


    /**
     * Language codes sent to the presenter; they start as zh and en and change only through the
     * swap button or a LanguageSelectionActivity result.
     */
    private String originalCode = "zh";
    private String translationCode = "en";
    /**
     * Language entries from the selection screen; both stay null until a language is picked, and a
     * null translateLanguage makes the saved record use "1" as its last argument.
     */
    private LanguageList.DataBean originalLanguage;
    private LanguageList.DataBean translateLanguage;
    /**
     * Path of the saved cropped picture; set only on the crop path, not in word-pick mode, and
     * stored in the record built on done.
     */
    private String cropPicPath;
    private LoadingDiaLog loadingDiaLog;
    /**
     * Rebuilt for every image sent for translation; while it is null, confirming an edited
     * original text does nothing.
     */
    private PhotographTranslateActivityPresenterImp photographTranslateActivityPresenter;

    /**
     * Gate for word-pick bitmaps: true lets the next bitmap be translated. It is set when
     * word-pick mode opens, cleared as soon as one bitmap is taken, set again after a successful
     * result while the mask is visible, and cleared on failure or when the mode closes.
     */
    private boolean isGetWordResult = false;

    /**
     * Last gallery selection, passed back into the picker so it opens with that image already
     * chosen.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_translate_new2_layout);
        ButterKnife.bind(this);
        // Views must be bound before initViewsConfig touches any of them.
        initViewsConfig();
    }

    /**
     * 初始化拍照翻译页面
     */
    private void initViewsConfig() {
        // Both camera and storage permissions are needed to use the screen; if either is missing
        // the activity is asked to finish.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        loadingDiaLog = new LoadingDiaLog(this);
        // Word-pick mode starts off; the mask's visibility is what later marks that mode as active
        // in onClick and showTranslationResults.
        cameraScannerMaskView.setVisibility(View.GONE);
        returnIcon.setOnClickListener(this);
        originalLayout.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        flashLightIcon.setOnClickListener(this);
        albumIcon.setOnClickListener(this);
        getWordIcon.setOnClickListener(this);
        photographTextView.setOnClickListener(this);
        rotateTextView.setOnClickListener(this);
        // Fires after getCroppedImageAsync, which the translation label starts; the crop result
        // goes from save to zip to presenter.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            /**
             * 结果返回监听
             * @param view
             * @param result
             */
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                try {
                    // A crop error is dropped without any message or dialog.
                    if (result.getError() == null) {
                        Bitmap mBitmap = null;
                        // For an oval crop shape the bitmap is first turned into an oval one;
                        // otherwise the crop result is used as it is.
                        if (cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
                            mBitmap = CropImage.toOvalBitmap(result.getBitmap());
                        } else {
                            mBitmap = result.getBitmap();
                        }
                        String picPath = FileTool.savePicToFile(PhotographTranslateActivityNew2.this, mBitmap, "AlneRo_Pic");
                        cropPicPath = picPath;
                        // Zips the saved picture into the AlneRo_Pic_Zip folder; only a result of
                        // 0 goes on, and any other result stops here with no dialog and no
                        // message.
                        int compressResult = FileTool.compressZip4j(picPath, FileTool.getFolderOrFilePath(PhotographTranslateActivityNew2.this, "AlneRo_Pic_Zip", false, ""), "");
                        if (compressResult == 0) {
                            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                                // The loading dialog is shown only on this crop path; each
                                // presenter callback dismisses it.
                                loadingDiaLog.show();
                            }
                            // FileTool.zipFileAbsolutePath is read only after compression returned
                            // 0, and the presenter takes the language codes as they stand at this
                            // moment.
                            photographTranslateActivityPresenter = new PhotographTranslateActivityPresenterImp(PhotographTranslateActivityNew2.this, 1, originalCode, translationCode, FileTool.zipFileAbsolutePath);
                            photographTranslateActivityPresenter.showTranslationResults();
                        }
                    }
                } catch (Exception e) {
                    // Save, compression and presenter errors all end here, and are reported as a
                    // failed translation.
                    Log.e("保存图片异常", String.valueOf(e.getMessage()));
                    getDataFail();
                }
            }
        });
        // Tapping the recognized text opens an edit dialog prefilled with it and flag 0; its
        // confirm comes back through onClickSure, which translates the edited text again.
        originalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgainEditDiaLog againEditDiaLog = AgainEditDiaLog.getInstance(PhotographTranslateActivityNew2.this, originalTextView.getText().toString().trim(), 0);
                againEditDiaLog.setOnClickSureListener(PhotographTranslateActivityNew2.this);
                againEditDiaLog.show();
            }
        });
    }

    /**
     * 控件点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        Intent intentToLanguageSelectionActivity;
        switch (view.getId()) {
            case R.id.return_icon:  //返回键
                finish();
                break;
            case R.id.original_layout_big:  //原文字选择语言
                intentToLanguageSelectionActivity = new Intent(this, LanguageSelectionActivity.class);
                // Both language buttons pass the simple name of PhotographTranslateActivityNew as
                // the extra; request codes 1 and 2 tell onActivityResult which side to update.
                intentToLanguageSelectionActivity.putExtra("LanguageSelectionActivity", PhotographTranslateActivityNew.class.getSimpleName());
                startActivityForResult(intentToLanguageSelectionActivity, 1);
                break;
            case R.id.translation_layout_big:   //译文字选择语言
                intentToLanguageSelectionActivity = new Intent(this, LanguageSelectionActivity.class);
                intentToLanguageSelectionActivity.putExtra("LanguageSelectionActivity", PhotographTranslateActivityNew.class.getSimpleName());
                startActivityForResult(intentToLanguageSelectionActivity, 2);
                break;
            case R.id.switch_icon:  //交换语言
                // Swaps the two labels, the codes and the language entries together so they stay
                // matched; for example zh to en becomes en to zh, and the next presenter or text
                // translation uses the swapped codes.
                String translate_text = topTranslationTextView.getText().toString().trim();
                String original_text = topOriginalTextView.getText().toString().trim();
                topOriginalTextView.setText(translate_text);
                topTranslationTextView.setText(original_text);
                String original_code = originalCode;
                String translation_code = translationCode;
                originalCode = translation_code;
                translationCode = original_code;
                LanguageList.DataBean originalData = originalLanguage;
                LanguageList.DataBean translationData = translateLanguage;
                originalLanguage = translationData;
                translateLanguage = originalData;
                break;
            case R.id.flash_light_icon: //闪光灯
                // Toggles the flash mode: 0 becomes 1, and any other value becomes 0.
                if (cameraView.getCameraControl().getFlashMode() == 0) {
                    cameraView.getCameraControl().setFlashMode(1);
                } else {
                    cameraView.getCameraControl().setFlashMode(0);
                }
                break;
            case R.id.album_icon:   //打开图库
                // The gallery opens when storage permission is already held or
                // getSomeOneAuthorization returns true; otherwise a toast asks the user to allow
                // storage.
                if (AuthorizationTool.isHasPermission(this, Permission.Group.STORAGE)) {
                    configurePictureSelector();
                } else if (AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.STORAGE)) {
                    configurePictureSelector();
                } else {
                    CustomToast.show(this, getResources().getString(R.string.open_storage));
                }
                break;
            case R.id.get_word_icon:    //取词
                // A visible mask means word-pick mode is on, so this tap closes it: the flag is
                // cleared, the normal camera controls come back, the result panel hides and the
                // button label returns to photograph.
                if (cameraScannerMaskView.getVisibility() == View.VISIBLE) {
                    isGetWordResult = false;
                    cameraScannerMaskView.setVisibility(View.GONE);
                    grid_surface_view.setVisibility(View.VISIBLE);
                    albumIcon.setVisibility(View.VISIBLE);
                    photographTextView.setVisibility(View.VISIBLE);
                    pictureTranslateResultLayout.setVisibility(View.GONE);
                    photographTextView.setText(getResources().getString(R.string.photograph));
                } else {
                    // The flag is armed before getWord starts, so the first bitmap delivered is
                    // accepted.
                    isGetWordResult = true;
                    cameraScannerMaskView.setVisibility(View.VISIBLE);
                    grid_surface_view.setVisibility(View.GONE);
                    albumIcon.setVisibility(View.GONE);
                    photographTextView.setVisibility(View.GONE);
                    String picPath = FileTool.getFolderOrFilePath(this, "AlneRo_Pic", true, "get_word_pic.jpg");
                    // Bitmaps arrive through returnBitMap; the outer flag check drops them early,
                    // and the file and presenter work is posted to the UI thread with
                    // runOnUiThread.
                    cameraView.getWord(new File(picPath), new BDOCRGetWordCallback(new BDOCRGetWordCallback.GetWordCallBack() {
                        @Override
                        public void returnBitMap(final Bitmap bitmap) {
                            if (isGetWordResult) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Checked again and cleared before the file work, so
                                            // of several queued bitmaps only the first is used,
                                            // even if saving or compressing throws.
                                            if (!isGetWordResult) {
                                                return;
                                            }
                                            isGetWordResult = false;
                                            String picPath = FileTool.savePicToFile(PhotographTranslateActivityNew2.this, bitmap, "AlneRo_Pic");
                                            int compressResult = FileTool.compressZip4j(picPath, FileTool.getFolderOrFilePath(PhotographTranslateActivityNew2.this, "AlneRo_Pic_Zip", false, ""), "");
                                            // Unlike the crop path, no loading dialog is shown
                                            // here, and a non-zero result leaves the flag cleared,
                                            // so no further bitmap is translated until the mode is
                                            // toggled.
                                            if (compressResult == 0) {
                                                photographTranslateActivityPresenter = new PhotographTranslateActivityPresenterImp(PhotographTranslateActivityNew2.this, 1, originalCode, translationCode, FileTool.zipFileAbsolutePath);
                                                photographTranslateActivityPresenter.showTranslationResults();
                                            }
                                        } catch (Exception e) {
                                            Log.e("保存图片异常", String.valueOf(e.getMessage()));
                                            getDataFail();
                                        }
                                    }
                                });
                            }
                        }
                    }));
                }
                break;
            case R.id.rotate_textview:  //旋转图片
                // Rotates the image in the cropper by 90 degrees per tap; four taps bring it back
                // to where it started.
                cropImageView.rotateImage(90);
                break;
            case R.id.photograph_textview:  //拍照/翻译/确定
                // The label is compared against string resources to pick the step: photograph
                // takes a picture, translation crops and sends it, done saves and returns.
                // Changing those strings or where setText is called changes this flow.
                if (photographTextView.getText().toString().equals(getResources().getString(R.string.photograph))) {
                    // Returns without taking a picture when camera permission is neither held nor
                    // granted by the request.
                    if (!isHasCameraPermission()) {
                        return;
                    }
                    String picPath = FileTool.getFolderOrFilePath(this, "AlneRo_Pic", true, "take_photo_pic.jpg");
                    cameraView.takePicture(new File(picPath), new BDOCRTakePictureCallback(new BDOCRTakePictureCallback.BitmapCallBack() {
                        @Override
                        public void returnBitMap(final Bitmap bitmap) {
                            // On the UI thread, shows the taken bitmap in the cropper, hides the
                            // camera views and relabels the button to translation, so the next tap
                            // crops.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cropImageView.setImageBitmap(bitmap);
                                    cropImageView.setVisibility(View.VISIBLE);
                                    cameraView.setVisibility(View.GONE);
                                    cameraScannerMaskView.setVisibility(View.GONE);
                                    getWordIcon.setVisibility(View.GONE);
                                    grid_surface_view.setVisibility(View.GONE);
                                    rotateTextView.setVisibility(View.VISIBLE);
                                    photographTextView.setText(getResources().getString(R.string.translation));
                                }
                            });
                        }
                    }));
                } else if (photographTextView.getText().toString().equals(getResources().getString(R.string.translation))) {
                    // Starts the crop; the result arrives in the OnCropImageCompleteListener set
                    // in initViewsConfig.
                    cropImageView.getCroppedImageAsync();
                } else if (photographTextView.getText().toString().equals(getResources().getString(R.string.done))) {
                    EventBus.getDefault().post("close_activity");
                    HomePageTranslateRecord homePageTranslateRecord;
                    // With no target language chosen the record's last argument is "1"; otherwise
                    // it comes from the chosen entry's getIstts_android().
                    if (translateLanguage == null) {
                        homePageTranslateRecord = new HomePageTranslateRecord(originalTextView.getText().toString().trim(), translationTextView.getText().toString().trim(), StringTool.getRecordTime(), "", originalCode, translationCode, 2, cropPicPath, "1");
                    } else {
                        homePageTranslateRecord = new HomePageTranslateRecord(originalTextView.getText().toString().trim(), translationTextView.getText().toString().trim(), StringTool.getRecordTime(), "", originalCode, translationCode, 2, cropPicPath, translateLanguage.getIstts_android());
                    }
                    EventBus.getDefault().post(homePageTranslateRecord);
                    Intent intent = new Intent();
                    // The returned extras carry the two language labels, not the recognized texts,
                    // plus both codes, under result code 23.
                    intent.putExtra("or_text", topOriginalTextView.getText().toString());
                    intent.putExtra("or_code", originalCode);
                    intent.putExtra("tr_text", topTranslationTextView.getText().toString());
                    intent.putExtra("tr_code", translationCode);
                    setResult(23, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回的拍照翻译结果
     *
     * @param translationResults
     */
    @Override
    public void showTranslationResults(TranslationResults translationResults) {
        // Called for both crop and word-pick images; the dialog is dismissed first, whatever the
        // outcome.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        // Success needs a non-null result equal to success; getData() is then used without a null
        // check.
        if (translationResults != null && translationResults.getResult() != null && translationResults.getResult().equals("success")) {
            // In word-pick mode a success arms the flag again so the next bitmap from getWord is
            // translated, which keeps the scan going; after a failure the flag stays cleared.
            if (cameraScannerMaskView.getVisibility() == View.VISIBLE) {
                isGetWordResult = true;
            }
            rotateTextView.setVisibility(View.GONE);
            // Relabeling to done makes the next tap on the button save the record and close the
            // screen.
            photographTextView.setText(getResources().getString(R.string.done));
            pictureTranslateResultLayout.setVisibility(View.VISIBLE);
            originalTextView.setText(translationResults.getData().getOrig_text());
            translationTextView.setText(translationResults.getData().getTgt_text());
            if (translationResults.getData().getTgt_text() == null) {
                Log.e("译文值", "null");
            }
        } else {
            // A failure only hides the panel and clears the flag; no toast is shown here.
            pictureTranslateResultLayout.setVisibility(View.GONE);
            isGetWordResult = false;
        }
    }

    /**
     * 返回的文本翻译结果
     *
     * @param translationResults
     */
    @Override
    public void textTranslate(TranslationResults translationResults) {
        // Result of translating edited text from onClickSure; only the two result text views
        // change, while the label and the flag are left as they were.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        // success is compared from the literal side, so a null result string counts as failure.
        if (translationResults != null && "success".equals(translationResults.getResult())) {
            originalTextView.setText(translationResults.getData().getOrig_text());
            translationTextView.setText(translationResults.getData().getTgt_text());
        } else {
            CustomToast.show(this, getResources().getString(R.string.translation_fail));
        }
    }

    /**
     * 获取数据失败
     */
    @Override
    public void getDataFail() {
        // Reached from both catch blocks in this class; it leaves isGetWordResult as it is.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        CustomToast.show(this, getResources().getString(R.string.translation_fail));
    }


    /**
     * 修改原文内容信息
     *
     * @param inputContent
     * @param flag
     */
    @Override
    public void onClickSure(String inputContent, int flag) {
        // Needs a presenter from an earlier image translation, so before the first image nothing
        // happens; the flag from the dialog is not used.
        if (photographTranslateActivityPresenter != null) {
            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                loadingDiaLog.show();
            }
            // Reconfigures the existing presenter with the current codes, which differ from those
            // the image was sent with if languages changed since; the result returns through
            // textTranslate.
            photographTranslateActivityPresenter.setParameters(1, originalCode, translationCode, "", "YOUR_APP_KEY");
            photographTranslateActivityPresenter.setTranslationText(inputContent);
            photographTranslateActivityPresenter.textTranslate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only items flagged compressed are loaded into the cropper; with maxSelectNum 1 at most
        // one is picked, and the screen switches to the translation state just as after a photo.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                if (media.isCompressed()) {
                    Log.e("图片所在路径-----》", media.getPath());
                    cropImageView.setImageUriAsync(Uri.fromFile(new File(String.valueOf(media.getPath()))));
                    cropImageView.setVisibility(View.VISIBLE);
                    albumIcon.setVisibility(View.GONE);
                    getWordIcon.setVisibility(View.GONE);
                    rotateTextView.setVisibility(View.VISIBLE);
                    photographTextView.setText(getResources().getString(R.string.translation));
                    cameraView.setVisibility(View.GONE);
                    grid_surface_view.setVisibility(View.GONE);
                    cameraScannerMaskView.setVisibility(View.GONE);
                }
            }
        }
        // Language results are applied whenever data is present, without checking resultCode;
        // request 1 updates the source side and request 2 the target side, each setting label,
        // code and entry together.
        if (requestCode == 1 && data != null) {  //原文
            originalLanguage = (LanguageList.DataBean) data.getSerializableExtra("data");
            topOriginalTextView.setText(data.getStringExtra("name"));
            originalCode = data.getStringExtra("code");
        }
        if (requestCode == 2 && data != null) {  //译文
            translateLanguage = (LanguageList.DataBean) data.getSerializableExtra("data");
            topTranslationTextView.setText(data.getStringExtra("name"));
            translationCode = data.getStringExtra("code");
        }
    }

    /**
     * 配置图片选择器
     */
    private void configurePictureSelector() {
        // Opens the gallery for a single image with compression on and cropping off in the picker,
        // since cropping happens afterwards in cropImageView; the result comes back to
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        int themeId;
        themeId = R.style.picture_default_style;
        PictureSelector.create(PhotographTranslateActivityNew2.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置 主题样式setPictureStyle 需共用
                .maxSelectNum(1)// 最大图片选择数量
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击放大效果 默认true
                .setOutputCameraPath("/KakaComic")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult
    }

    /**
     * 请求摄像头权限
     *
     * @return
     */
    private boolean isHasCameraPermission() {
        // True when camera permission is already held or getSomeOneAuthorization returns true;
        // otherwise a toast asks the user to allow the camera and false is returned.
        boolean isAllow = true;
        if (AuthorizationTool.isHasPermission(this, Permission.Group.CAMERA)) {
            isAllow = true;
        } else if (AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.CAMERA)) {
            isAllow = true;
        } else {
            isAllow = false;
            CustomToast.show(this, getResources().getString(R.string.open_camera));
        }
        return isAllow;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //推荐在权限检查后（或者权限请求成功的回调中）再打开相机
        if (cameraView != null) {
            // The camera is stopped on pause and started again in onResume, so it runs only while
            // the screen is in front.
            cameraView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //推荐在权限检查后（或者权限请求成功的回调中）再打开相机
        if (cameraView != null) {
            // Runs on every return to the screen, including the first start right after onCreate.
            cameraView.start();
        }
    }
}
