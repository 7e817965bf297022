/*
 * Drives the photo translation screens end to end under Robolectric, against a local BackendServer
 * started on its fixed port before each test and stopped after it. Each test opens an activity and
 * feeds it a picture: a camera frame, a gallery file, or a raw preview buffer. It then taps the
 * capture button and reads back the original and translated texts. The test instance also
 * subscribes to the default EventBus and collects every String and HomePageTranslateRecord posted,
 * so assertions can check what the screen broadcasts when it closes. Camera and storage
 * permissions are granted in setup, so a test that needs one withheld must deny it itself.
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.translate_record_home_page.HomePageTranslateRecord;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew2;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import standin.BackendServer;
import testing.Loop;

/**
 * NATIVE graphics mode gives real bitmap pixels, scaling and JPEG encoding, which the size checks
 * on rotated and decoded pictures depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslateTest {
    /**
     * Events in arrival order; tests index it by position, so the close event must come before the
     * record. The copy-on-write list lets adds from whatever thread EventBus delivers on run
     * alongside reads from the test thread.
     */
    final List<Object> posted = new CopyOnWriteArrayList<>();
    BackendServer server;

    /**
     * EventBus routes by parameter type, so any String posted on the default bus while a test runs
     * lands here.
     */
    @Subscribe
    public void onText(String event) {
        posted.add(event);
    }

    @Subscribe
    public void onRecord(HomePageTranslateRecord record) {
        posted.add(record);
    }

    @Before
    public void start() throws Exception {
        // Bound to the fixed BackendServer.PORT; stop() releases it so the next test can bind the
        // same port again.
        server = new BackendServer(BackendServer.PORT);
        EventBus.getDefault().register(this);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // The default bus is a process-wide singleton; without unregistering, this instance would
        // keep receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the camerakit screen with 中文/zh as source and 英语/en as target; setup() runs create
     * through resume, and visible() attaches the window so clicks and layout work.
     */
    PhotographTranslateActivityNew photo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographTranslateActivityNew.class);
        intent.putExtra("or_text", "中文");
        intent.putExtra("or_code", "zh");
        intent.putExtra("tr_text", "英语");
        intent.putExtra("tr_code", "en");
        return Robolectric.buildActivity(PhotographTranslateActivityNew.class, intent).setup().visible().get();
    }

    /** Translates the picture in the crop view and returns the texts shown. */
    static String translate(Activity photo) {
        // Tapping the capture button while a picture sits in the crop view sends it off; the wait
        // ends when the label reads 完成, after which both result views are read.
        tap(photo, R.id.photograph_textview);
        Loop.until(() -> "完成".equals(text(photo, R.id.photograph_textview)));
        // Joined as "original / translation", e.g. "picture 240x320 / [en] picture 240x320".
        return text(photo, R.id.left_original_text_textview) + " / " + text(photo, R.id.left_translation_textview);
    }

    @Test
    public void takenPictureIsRotatedTranslatedCorrectedAndReturned() {
        PhotographTranslateActivityNew photo = photo();
        assertEquals("中文", text(photo, R.id.original_textview));
        ((CameraView) photo.findViewById(R.id.camera)).setFrame(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // With a 320x240 frame set on the camera view, the first tap captures it and shows the
        // crop layout, after which the same button reads 翻译.
        tap(photo, R.id.photograph_textview);
        Loop.until(() -> photo.findViewById(R.id.cropImageViewLayout).getVisibility() == View.VISIBLE);
        assertEquals("翻译", text(photo, R.id.photograph_textview));
        // Rotating swaps the sides: the 320x240 capture becomes 240 wide, and the expected
        // recognised text reports 240x320.
        tap(photo, R.id.rotate_textview);
        assertEquals(240, ((BitmapDrawable) ((CropImageView) photo.findViewById(R.id.cropImageView)).getDrawable()).getBitmap().getWidth());
        assertEquals("picture 240x320 / [en] picture 240x320", translate(photo));

        // Tapping the recognised text opens the correction dialog; entering 你好 and confirming
        // retranslates it, and the translation then reads "[en] 你好".
        tap(photo, R.id.left_original_text_textview);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.again_edit_text)).setText("你好");
        dialog.findViewById(R.id.again_edit_sure).performClick();
        Loop.until(() -> "[en] 你好".equals(text(photo, R.id.left_translation_textview)));

        // A further tap finishes the screen. It posts "close_activity" and then a
        // HomePageTranslateRecord carrying the corrected text and a saved picture file. It also
        // returns result code 23 with the target code in the result intent.
        tap(photo, R.id.photograph_textview);
        assertEquals("close_activity", posted.get(0));
        assertEquals("你好", ((HomePageTranslateRecord) posted.get(1)).getOriginalText());
        assertTrue(new File(((HomePageTranslateRecord) posted.get(1)).getPicUrl()).exists());
        assertEquals(23, shadowOf(photo).getResultCode());
        assertEquals("en", shadowOf(photo).getResultIntent().getStringExtra("tr_code"));
    }

    @Test
    public void galleryPictureIsTranslatedAndBackStepsBack() throws Exception {
        PhotographTranslateActivityNew photo = photo();
        Bitmap noise = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise, and so the JPEG bytes, identical on every run; the expected text
        // still reports 600x400, so decoding keeps the size.
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                noise.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File picked = new File(photo.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Quality-95 JPEG written to the app's cache dir, which the screen reads back through
            // a file Uri.
            noise.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The album icon starts an ACTION_GET_CONTENT pick for result; receiveResult then answers
        // it as a picker returning that file would.
        tap(photo, R.id.album_return_icon);
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits for the decoded picture to reach the crop view before translating.
        Loop.until(() -> ((CropImageView) photo.findViewById(R.id.cropImageView)).getDrawable() != null);
        assertEquals("picture 600x400 / [en] picture 600x400", translate(photo));
        // Back steps out one level at a time: the first press leaves the result and returns to
        // capture mode, with label 拍照 and the result view GONE; only the second press finishes the
        // activity.
        photo.onBackPressed();
        assertEquals("拍照", text(photo, R.id.photograph_textview));
        assertEquals(View.GONE, photo.findViewById(R.id.picture_translate_result_view).getVisibility());
        photo.onBackPressed();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void languagesArePickedAndSwappedAndTheFlashToggles() {
        // Camera permission is denied only while the activity is created and is granted again
        // right after, so the screen starts without it but later taps run with it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PhotographTranslateActivityNew photo = photo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The big target-language area starts a pick for result; answering with result code 3 and
        // name/code extras sets the target label to 日语.
        tap(photo, R.id.translation_layout_big);
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(pick, 3, new Intent().putExtra("name", "日语").putExtra("code", "ja"));
        assertEquals("日语", text(photo, R.id.translation_textview));
        // Swap exchanges the two labels: the source becomes 日语 and the target 中文.
        tap(photo, R.id.switch_icon);
        assertEquals("日语", text(photo, R.id.original_textview));
        assertEquals("中文", text(photo, R.id.translation_textview));
        CameraView camera = photo.findViewById(R.id.camera);
        // Each tap flips the camera flash value: the first gives 1, the second returns it to 0.
        tap(photo, R.id.flash_translate_icon);
        assertEquals(1, camera.getFlash());
        tap(photo, R.id.flash_translate_icon);
        assertEquals(0, camera.getFlash());
    }

    @Test
    public void ownCameraTakesAPictureAndWordPickTranslatesEveryFrame() {
        // The second screen drives android.hardware.Camera itself and is built without any intent
        // extras.
        PhotographTranslateActivityNew2 photo = Robolectric.buildActivity(PhotographTranslateActivityNew2.class).setup().visible().get();
        // The ShadowCamera behind the screen's opened camera can push preview frames as the
        // hardware would.
        ShadowCamera camera = Shadow.extract(getOpenCamera(photo));
        tap(photo, R.id.photograph_textview);
        // 640*480*3/2 = 460800 bytes, the size of one 640x480 frame in a 4:2:0 YUV layout at 1.5
        // bytes per pixel; the bytes are all zero, but the expected text only reports the size.
        camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        Loop.until(() -> photo.findViewById(R.id.crop_imageview).getVisibility() == View.VISIBLE);
        assertEquals("picture 640x480 / [en] picture 640x480", translate(photo));
        // Tapping again after the result returns code 23 with or_code zh, even though this
        // activity was started with no extras.
        tap(photo, R.id.photograph_textview);
        assertEquals(23, shadowOf(photo).getResultCode());
        assertEquals("zh", shadowOf(photo).getResultIntent().getStringExtra("or_code"));

        // A fresh screen checks word-pick mode: its icon shows the scanner mask, and from then on
        // preview frames are sent to the server.
        PhotographTranslateActivityNew2 words = Robolectric.buildActivity(PhotographTranslateActivityNew2.class).setup().visible().get();
        ShadowCamera wordCamera = Shadow.extract(getOpenCamera(words));
        tap(words, R.id.get_word_icon);
        assertEquals(View.VISIBLE, words.findViewById(R.id.camera_scanner_mask_view).getVisibility());
        // Two rounds show frames keep going out: each waits until the server holds one more
        // picture than before the frame and the label reads 完成.
        for (int round = 0; round < 2; round++) {
            // Read anew each round, so the lambda compares against this round's starting count.
            int before = server.pictures.size();
            wordCamera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            Loop.until(() -> server.pictures.size() > before && "完成".equals(text(words, R.id.photograph_textview)));
        }
        assertEquals("[en] picture 640x480", text(words, R.id.left_translation_textview));
        // Tapping the icon again leaves word-pick mode and restores the label 拍照.
        tap(words, R.id.get_word_icon);
        assertEquals("拍照", text(words, R.id.photograph_textview));
    }

    /**
     * Reads the private field named camera of the camera_view by reflection, giving the Camera
     * instance the screen opened.
     */
    static Camera getOpenCamera(Activity activity) {
        return (Camera) org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.camera_view), "camera");
    }
}
