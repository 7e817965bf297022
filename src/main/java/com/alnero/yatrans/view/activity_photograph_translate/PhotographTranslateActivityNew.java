/*
 * Runs a photo-translation screen: the user shoots a picture with the camera preview or picks one
 * from the gallery, then crops and rotates it in a crop view. The cropped image is saved, zipped
 * and handed to a presenter, which calls back into showTranslationResults, textTranslate or
 * getDataFail. The text of the main button is the state flag: "photograph" captures, "translation"
 * crops and uploads, and "done" posts the result and finishes. The language codes are shared by
 * every step. They can be set by intent extras, by the language picker or by the swap icon. The
 * presenter exists only after the first zip succeeds, so re-editing the recognized text works only
 * after that.
 */
package com.alnero.yatrans.view.activity_photograph_translate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.translate_record_home_page.HomePageTranslateRecord;
import com.alnero.yatrans.presenter.activity_photograph_translate.PhotographTranslateActivityPresenterImp;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.file.FileTool;
import com.alnero.yatrans.tool.many_language.LocalManageUtil;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.tool.string.StringTool;
import com.alnero.yatrans.tool.voice.AppCache;
import com.alnero.yatrans.tool.voice.PlayService;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivity;
import com.alnero.yatrans.widget.dialog.AgainEditDiaLog;
import com.alnero.yatrans.widget.dialog.LoadingDiaLog;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.layout.GridSurfaceView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.wonderkiln.camerakit.CameraKitEventCallback;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照翻译新页面
 *
 */

public class PhotographTranslateActivityNew extends FragmentActivity implements View.OnClickListener, PhotographTranslateActivityView, AgainEditDiaLog.OnClickSureListener {

    /**
     * Live camera preview, hidden whenever the crop or result screen is up and shown again on
     * return or back.
     */
    @BindView(R.id.camera)
    CameraView cameraView;
    /**
     * Grid overlay on the preview. The album button treats its GONE state as a sign that the crop
     * screen is showing.
     */
    @BindView(R.id.grid_surface_view)
    GridSurfaceView grid_surface_view;//网格
    @BindView(R.id.return_icon)
    ImageView returnIcon;//关闭
    @BindView(R.id.flash_translate_icon)
    TextView flashTranslateIcon;//闪光灯
    @BindView(R.id.photograph_textview)
    TextView photographTextView;//拍照
    @BindView(R.id.language_switch_layout)
    RelativeLayout language_switch_layout;
    @BindView(R.id.original_layout_big)
    LinearLayout originalLayout;//原文语言点击区域
    @BindView(R.id.translation_layout_big)
    LinearLayout translationLayout;//译文语言点击区域
    @BindView(R.id.switch_icon)
    ImageView switchIcon;
    @BindView(R.id.original_textview)
    TextView topOriginalTextView;//原文语言名称
    @BindView(R.id.translation_textview)
    TextView topTranslationTextView;//译文语言名称
    @BindView(R.id.picture_translate_result_view)
    LinearLayout pictureTranslateResultLayout;
    @BindView(R.id.left_original_text_textview)
    TextView originalTextView;//原文文本
    @BindView(R.id.left_translation_textview)
    TextView translationTextView;//译文文本
    /**
     * Receives either the captured JPEG bitmap or the picked gallery Uri. Its crop result arrives
     * in the listener registered in initViews.
     */
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;//图片
    @BindView(R.id.cropImageViewLayout)
    LinearLayout cropImageViewLayout;
    @BindView(R.id.rotate_textview)
    TextView rotateTextView;//旋转
    @BindView(R.id.toast_text)
    TextView toastText;
    @BindView(R.id.album_return_icon)
    TextView albumReturnIcon;//相册

    /**
     * Last gallery result. It is handed back to the picker through selectionMedia, so a reopened
     * picker starts with that selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    public static final String FRAGMENT_TAG = "camera";
    /**
     * Default pair is en to zh. Intent extras, the language picker or the swap icon can replace
     * it. The pair is sent to the presenter and returned to the caller on done.
     */
    private String originalCode = "en";
    private String translationCode = "zh";
    /**
     * Null until a cropped image has been zipped. A new presenter is built for each picture, and
     * onClickSure does nothing while this is null.
     */
    private PhotographTranslateActivityPresenterImp photographTranslateActivityPresenter;
    private LoadingDiaLog loadingDiaLog;
    /**
     * Path of the saved cropped image, stored in the history record built on done.
     */
    private String cropPicPath;
    /**
     * Beans returned by the language picker, null until the user picks a side. Swapping exchanges
     * them with the codes. translateLanguage supplies the speech flag of the record.
     */
    private LanguageList.DataBean originalLanguage;
    private LanguageList.DataBean translateLanguage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because binding looks the annotated
        // views up in it. initViews then uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_translate_new_layout);
        loadingDiaLog = new LoadingDiaLog(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.half_transparent));
        // The language pair that the caller passes, when it passes one.
        Intent start = getIntent();
        // The pair from the caller is applied only when "or_code" is present. Otherwise the
        // defaults above and the layout's own labels stay.
        if (start.getStringExtra("or_code") != null) {
            topOriginalTextView.setText(start.getCharSequenceExtra("or_text"));
            originalCode = start.getStringExtra("or_code");
            topTranslationTextView.setText(start.getCharSequenceExtra("tr_text"));
            translationCode = start.getStringExtra("tr_code");
        }
        //检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asked for here; the listeners and the camera are set up all the same, so the screen
            // works once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }

        //相机设置
        language_switch_layout.setBackgroundColor(getResources().getColor(R.color.half_transparent));
        // The camera is left uncropped here; the user crops afterward in the crop view.
        cameraView.setMethod(0);
        cameraView.setCropOutput(false);

        // All these buttons share the single onClick dispatcher below, which switches on the view
        // id.
        returnIcon.setOnClickListener(this);
        originalLayout.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        albumReturnIcon.setOnClickListener(this);
        flashTranslateIcon.setOnClickListener(this);
        photographTextView.setOnClickListener(this);
        rotateTextView.setOnClickListener(this);
        //CromImageView设置
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                try {
                    // A crop error is dropped silently: no dialog and no toast, and the button
                    // stays on "translation".
                    if (result.getError() == null) {
                        Bitmap bitmap;
                        if (cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
                            // if oval need to draw oval on bitmap
                            bitmap = CropImage.toOvalBitmap(result.getBitmap());
                        } else {
                            bitmap = result.getBitmap();
                        }

                        //将裁剪后的图片保存到本地
                        String picPath = FileTool.savePicToFile(PhotographTranslateActivityNew.this, bitmap, "AlneRo_Pic");
                        //保存保存到本地的文件路径
                        cropPicPath = picPath;
                        //裁剪后的图片压缩为zip
                        int resultCode = FileTool.compressZip4j(picPath, FileTool.getFolderOrFilePath(PhotographTranslateActivityNew.this, "AlneRo_Pic_Zip", false, ""), "");
                        // Only a zip result of 0 continues. Any other code ends without a dialog,
                        // request or message.
                        if (resultCode == 0) {
                            //压缩成功
                            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                                loadingDiaLog.show();
                            }
                            // Builds a fresh presenter in mode 1 with the current codes. The zip
                            // location is read from a static field of FileTool, not from the
                            // return value above.
                            photographTranslateActivityPresenter = new PhotographTranslateActivityPresenterImp(PhotographTranslateActivityNew.this, 1, originalCode, translationCode, FileTool.zipFileAbsolutePath);
                            //图片翻译
                            photographTranslateActivityPresenter.showTranslationResults();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while saving, zipping or starting the request closes the
                    // dialog and shows the failure toast.
                    getDataFail();
                }
            }
        });
        //原文文本点击事件
        originalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the edit dialog with the trimmed recognized text and index 0.
                    // Confirming it comes back through onClickSure to retranslate the text.
                    AgainEditDiaLog instance = AgainEditDiaLog.getInstance(PhotographTranslateActivityNew.this, originalTextView.getText().toString().trim(), 0);
                    instance.setOnClickSureListener(PhotographTranslateActivityNew.this);
                    instance.show();
                } catch (Exception e) {

                }

            }
        });


    }


    @Override
    public void onClick(View view) {
        // Dispatches every button of the screen. The capture button's branch depends on its
        // current label.
        switch (view.getId()) {
            case R.id.return_icon://关闭
                // While a voice clip plays, the first tap only stops playback and the screen stays
                // open.
                if (PlayService.isPlaying) {
                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                    return;
                }
                //如果当前是截取图片页面，点击返回，则进入刚打开软件进入翻译主页面 状态
                if (cropImageViewLayout.getVisibility() == View.VISIBLE) {
                    cameraView.setVisibility(View.VISIBLE);
                    cropImageViewLayout.setVisibility(View.GONE);
                    grid_surface_view.setVisibility(View.VISIBLE);
                    toastText.setVisibility(View.VISIBLE);
                    albumReturnIcon.setVisibility(View.VISIBLE);
                    photographTextView.setText(getResources().getString(R.string.photograph));
                    flashTranslateIcon.setVisibility(View.VISIBLE);
                    rotateTextView.setVisibility(View.GONE);
                    photographTextView.setEnabled(true);
                    pictureTranslateResultLayout.setVisibility(View.GONE);
                    return;
                }
                finish();
                break;
            case R.id.flash_translate_icon://闪光灯
                // Flash toggles only between 0 and 1. Any other value falls to the else branch and
                // becomes 0. The icon and toast follow the new value.
                if (cameraView.getFlash() == 0) {
                    cameraView.setFlash(1);
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.flash_lamp_open);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    flashTranslateIcon.setCompoundDrawables(null, drawableTop, null, null);
                    CustomToast.show(this, getResources().getString(R.string.flash_open));
                } else {
                    cameraView.setFlash(0);
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.flash_lamp_close);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    flashTranslateIcon.setCompoundDrawables(null, drawableTop, null, null);
                    CustomToast.show(this, getResources().getString(R.string.flash_close));
                }
                break;
            case R.id.album_return_icon://点击打开相册
                // With the grid hidden, the album button resets the screen to camera mode and
                // stops any playing voice instead of opening the gallery.
                if (grid_surface_view.getVisibility() == View.GONE) {
                    //如果当前是截取图片页面，点击返回，则进入刚打开软件进入翻译主页面 状态
                    if (PlayService.isPlaying) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                    cameraView.setVisibility(View.VISIBLE);
                    cropImageView.setVisibility(View.GONE);
                    grid_surface_view.setVisibility(View.VISIBLE);
                    toastText.setVisibility(View.VISIBLE);
                    albumReturnIcon.setVisibility(View.VISIBLE);
                    photographTextView.setText(getResources().getString(R.string.photograph));
                    flashTranslateIcon.setVisibility(View.VISIBLE);
                    rotateTextView.setVisibility(View.GONE);
                    photographTextView.setEnabled(true);
                    pictureTranslateResultLayout.setVisibility(View.GONE);
                    return;
                }
                // If storage is not held, a request is made. A false answer shows a hint toast; a
                // true answer opens the picker, as it does when the permission is already held.
                if (!AuthorizationTool.isHasPermission(this, Permission.Group.STORAGE)) {
                    if (!AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.STORAGE)) {
                        CustomToast.show(this, getResources().getString(R.string.open_storage));
                    } else {
                        //配置相册
                        configurePictureSelector();
                    }
                } else {
                    //配置相册
                    configurePictureSelector();
                }
                break;
            case R.id.photograph_textview://拍照
                // The label is compared with the same string resources that set it, so the check
                // works in any app language.
                if (photographTextView.getText().toString().equals(getResources().getString(R.string.photograph))) {
                    //点击拍照
                    if (!isHasCameraPermission()) {
                        //如果重来没有获取摄像头权限，则不执行后面代码
                        return;
                    }
                    // The capture callback may arrive off the main thread, so decoding and view
                    // changes are posted with runOnUiThread.
                    cameraView.captureImage(new CameraKitEventCallback<CameraKitImage>() {
                        @Override
                        public void callback(final CameraKitImage event) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bytes = event.getJpeg();
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = byteToBitmap(bytes);
                                        if (bitmap != null) {
                                            cropImageView.setImageBitmap(bitmap);
                                        }
                                    } catch (OutOfMemoryError e) {
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                        System.gc();
                                        return;
                                    }

                                    // Switches to crop mode. The button now reads "translation",
                                    // so the next tap crops and uploads.
                                    cropImageView.setVisibility(View.VISIBLE);
                                    albumReturnIcon.setVisibility(View.GONE);
                                    flashTranslateIcon.setVisibility(View.GONE);
                                    rotateTextView.setVisibility(View.VISIBLE);
                                    photographTextView.setText(getResources().getString(R.string.translation));
                                    cameraView.setVisibility(View.GONE);
                                    grid_surface_view.setVisibility(View.GONE);
                                    toastText.setVisibility(View.GONE);
                                    cropImageViewLayout.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    });
                } else if (photographTextView.getText().toString().equals(getResources().getString(R.string.translation))) {
                    // Starts an asynchronous crop. Its result reaches the listener set in
                    // initViews, which saves, zips and uploads.
                    cropImageView.getCroppedImageAsync();//裁剪后图片回调监听
                } else if (photographTextView.getText().toString().equals(getResources().getString(R.string.done))) {
                    //如果在播放语音，则停止
                    if (PlayService.isPlaying){
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                    // Broadcasts the string "close_activity" on the EventBus to whatever
                    // subscribes to it.
                    EventBus.getDefault().post("close_activity");
                    //构造
                    HomePageTranslateRecord homePageTranslateRecord;
                    // With no target bean picked, the record's speech flag is "1". Otherwise it is
                    // the bean's istts_android value. The record type is 2.
                    if (translateLanguage == null) {
                        homePageTranslateRecord = new HomePageTranslateRecord(
                                originalTextView.getText().toString().trim(),
                                translationTextView.getText().toString().trim(),
                                StringTool.getRecordTime(), "", originalCode, translationCode, 2, cropPicPath, "1");
                    } else {
                        homePageTranslateRecord = new HomePageTranslateRecord(
                                originalTextView.getText().toString().trim(),
                                translationTextView.getText().toString().trim(),
                                StringTool.getRecordTime(), "", originalCode, translationCode, 2, cropPicPath, translateLanguage.getIstts_android());
                    }
                    //将翻译的结果发送到主页面
                    EventBus.getDefault().post(homePageTranslateRecord);
                    //返回
                    Intent intent = new Intent();
                    intent.putExtra("or_text",topOriginalTextView.getText().toString());
                    intent.putExtra("or_code",originalCode);
                    intent.putExtra("tr_text",topTranslationTextView.getText().toString());
                    intent.putExtra("tr_code",translationCode);
                    // Returns result code 23 with both language names and codes, so the caller can
                    // adopt the pair chosen here.
                    setResult(23,intent);
                    finish();
                }
                break;
            case R.id.rotate_textview://旋转
                // Each tap turns the image 90 degrees, so four taps bring it back to the start.
                cropImageView.rotateImage(90);
                break;
            case R.id.original_layout_big:
                //如果在播放语音，则停止
                if (PlayService.isPlaying) {
                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                }
                // Request code 1 tells onActivityResult to update the source side.
                Intent intentToLanguageSelectionActivity = new Intent(this, LanguageSelectionActivity.class);
                intentToLanguageSelectionActivity.putExtra("LanguageSelectionActivity", PhotographTranslateActivityNew.class.getSimpleName());
                startActivityForResult(intentToLanguageSelectionActivity, 1);
                break;
            case R.id.translation_layout_big:
                //如果在播放语音，则停止
                if (PlayService.isPlaying) {
                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                }
                // Request code 2 tells onActivityResult to update the target side.
                Intent intentToLanguageSelectionActivity2 = new Intent(this, LanguageSelectionActivity.class);
                intentToLanguageSelectionActivity2.putExtra("LanguageSelectionActivity", PhotographTranslateActivityNew.class.getSimpleName());
                startActivityForResult(intentToLanguageSelectionActivity2, 2);
                break;
            case R.id.switch_icon:
                // Names, codes and beans are swapped together so each label stays paired with its
                // code and bean.
                String topTranslationText = topTranslationTextView.getText().toString().trim();//译文语言名称
                String topOriginalText = topOriginalTextView.getText().toString().trim();//原文语言名称
                topOriginalTextView.setText(topTranslationText);
                topTranslationTextView.setText(topOriginalText);
                String temp_code = originalCode;//原文语言代号
                String translation_code = translationCode;//译文语言代号

                originalCode = translation_code;
                translationCode = temp_code;

                LanguageList.DataBean temp = originalLanguage;
                originalLanguage = translateLanguage;
                translateLanguage = temp;
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The gallery branch also needs request code 188, the code
        // passed to forResult.
        switch (resultCode) {
            case -1://相册
                if (requestCode == 188) {
                    //图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only entries flagged compressed are loaded, from their path. The picker
                    // allows one image, so at most one entry is expected.
                    for (LocalMedia media : selectList) {
                        if (media.isCompressed()) {
                            //这里自己处理压缩路径，开发者可根据自己的项目情况选择上传原图还是压缩图
                            Log.e("图片-----》", media.getPath());
                            cropImageView.setImageUriAsync(Uri.fromFile(new File(String.valueOf(media.getPath()))));
                            cropImageView.setVisibility(View.VISIBLE);
                            albumReturnIcon.setVisibility(View.GONE);
                            flashTranslateIcon.setVisibility(View.GONE);
                            rotateTextView.setVisibility(View.VISIBLE);
                            photographTextView.setText(getResources().getString(R.string.translation));
                            cameraView.setVisibility(View.GONE);
                            grid_surface_view.setVisibility(View.GONE);
                            toastText.setVisibility(View.GONE);
                            cropImageViewLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }

        // Language results are read whatever the result code is. A null intent, such as when the
        // picker closes with no data, leaves the pair unchanged.
        if (requestCode == 1 && data != null) {
            //数据回传
            originalLanguage = (LanguageList.DataBean) data.getSerializableExtra("data");
            topOriginalTextView.setText(data.getStringExtra("name"));//源语言名称
            originalCode = data.getStringExtra("code");//源语言代号
        }
        if (requestCode == 2 && data != null) {
            //数据回传
            translateLanguage = (LanguageList.DataBean) data.getSerializableExtra("data");
            topTranslationTextView.setText(data.getStringExtra("name"));//目标语言名称
            translationCode = data.getStringExtra("code");//目标语言代号
        }
    }

    /**
     * 配置相册
     */
    private void configurePictureSelector() {
        // Opens the gallery for one image only: no camera button, no cropping in the picker, with
        // compression on. The selection returns to onActivityResult with code 188.
        int themeId = R.style.picture_default_style;

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(1)// 最大图片选择数量 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath("/KakaComic")// 自定义拍照保存路径,可不填
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true) // 裁剪是否可放大缩小图片 true or false
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    public void showTranslationResults(TranslationResults translationResults) {
        // The loading dialog is closed first, whatever the outcome.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        // Success only when result equals "success". Otherwise the panel is hidden with no toast,
        // and the label stays "translation" so the user can retry.
        if (translationResults != null && translationResults.getResult() != null && translationResults.getResult().equals("success")) {
            //显示翻译后的文本
            flashTranslateIcon.setVisibility(View.GONE);//闪光灯
            rotateTextView.setVisibility(View.GONE);//旋转界面
            // Setting the label to "done" makes the next tap post the record and finish.
            photographTextView.setText(getResources().getString(R.string.done));
            pictureTranslateResultLayout.setVisibility(View.VISIBLE);
            //赋值
            originalTextView.setText(translationResults.getData().getOrig_text());
            translationTextView.setText(translationResults.getData().getTgt_text());
            if (translationResults.getData().getTgt_text() == null) {
                Log.e("译文值", "null");
            }
        } else {
            pictureTranslateResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickSure(String inputContent, int index) {
        if (photographTranslateActivityPresenter != null) {
            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                loadingDiaLog.show();
            }
            photographTranslateActivityPresenter.setParameters(1, originalCode, translationCode, "", "YOUR_APP_KEY");
            photographTranslateActivityPresenter.setTranslationText(inputContent);
            photographTranslateActivityPresenter.textTranslate();
        }
    }

    @Override
    public void textTranslate(TranslationResults translationResults) {

        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        // On success both texts are replaced. On failure the previous texts stay and a toast is
        // shown.
        if (translationResults != null && translationResults.getResult() != null && translationResults.getResult().equals("success")) {
            originalTextView.setText(translationResults.getData().getOrig_text());
            translationTextView.setText(translationResults.getData().getTgt_text());
        } else {
            CustomToast.show(this, getResources().getString(R.string.translation_fail));
        }
    }

    @Override
    public void getDataFail() {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        CustomToast.show(this, getResources().getString(R.string.translation_fail));
    }

    /**
     * 返回监听函数
     */
    @Override
    public void onBackPressed() {
        // Same order as the close icon: first stop playback, then leave crop or result mode, and
        // only then close.
        if (PlayService.isPlaying) {
            AppCache.getPlayService().stopPlayVoiceAnimation2();
            return;
        }
        //如果当前是截取图片页面，点击返回，则进入刚打开软件进入翻译主页面 状态
        if (cropImageViewLayout.getVisibility() == View.VISIBLE) {
            cameraView.setVisibility(View.VISIBLE);
            cropImageViewLayout.setVisibility(View.GONE);
            grid_surface_view.setVisibility(View.VISIBLE);
            toastText.setVisibility(View.VISIBLE);
            albumReturnIcon.setVisibility(View.VISIBLE);
            flashTranslateIcon.setVisibility(View.VISIBLE);
            rotateTextView.setVisibility(View.GONE);
            photographTextView.setEnabled(true);
            photographTextView.setText(getResources().getString(R.string.photograph));
            pictureTranslateResultLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 判断是否有摄像头权限
     *
     * @return
     */
    private boolean isHasCameraPermission() {
        // Returns true when the permission is already held or the request grants it. Otherwise it
        // shows a hint and returns false.
        if (!AuthorizationTool.isHasPermission(this, Permission.Group.CAMERA)) {
            if (!AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.CAMERA)) {
                CustomToast.show(this, getResources().getString(R.string.open_camera));
                return false;
            }
        }
        return true;
    }

    /**
     * 绑定语言环境
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before any resources are loaded, so
        // the string comparisons in onClick use that language.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The camera runs only while the screen is in front. It starts here and stops in onPause.
        cameraView.start();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause so it is released as the screen leaves the
        // foreground.
        cameraView.stop();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 将二进制转换成bitmap
     *
     * @param imgByte 二进制数组
     * @return
     */
    private Bitmap byteToBitmap(byte[] imgByte) {
        InputStream input = null;
        Bitmap bitmap = null;
        // Default options decode the JPEG at full size, which is why the caller catches
        // OutOfMemoryError.
        BitmapFactory.Options options = new BitmapFactory.Options();
        input = new ByteArrayInputStream(imgByte);
        // decodeStream returns null for bytes it cannot decode. The caller checks for null before
        // showing the bitmap.
        SoftReference softRef = new SoftReference(BitmapFactory.decodeStream(
                input, null, options));
        bitmap = (Bitmap) softRef.get();

        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
