/*
 * Runs the home screen: a chat-style list of translation records, typed and spoken input, a camera
 * entry and a settings drawer. Every translation goes through VoiceTranslateActivityPresenterImp,
 * and the shared field textTranslateType tells the textTranslate callback whether to rewrite an
 * edited record (1), add a typed one (2) or add a spoken one (3). Records live both in the list
 * behind the adapter and in Realm, and each add, update or delete touches both. Playback uses
 * three speech engines chosen by target language, and a horn icon is animated through the
 * PlayService kept in AppCache.
 */
package com.alnero.yatrans.view.activity_main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.check_language.CheckLanguage;
import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.entity.translate_record_home_page.HomePageTranslateRecord;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.presenter.activity_language_selection.LanguageSelectionActivityPresenterImp;
import com.alnero.yatrans.presenter.version_update.VersionUpdatePresenter;
import com.alnero.yatrans.presenter.version_update.VersionUpdatePresenterImp;
import com.alnero.yatrans.presenter.voice_translate.VoiceTranslateActivityPresenterImp;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.database.RealmHelper;
import com.alnero.yatrans.tool.file.CacheManager;
import com.alnero.yatrans.tool.file.FileTool;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonAdapter;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonViewHolder;
import com.alnero.yatrans.tool.share.ShareTools;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.tool.soft_keyboard.SoftKeyboardUtil;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.tool.string.StringTool;
import com.alnero.yatrans.tool.version_update.UpdatedVersionDetector;
import com.alnero.yatrans.tool.view.SingleDoubleClickListenerNew;
import com.alnero.yatrans.tool.voice.AppCache;
import com.alnero.yatrans.tool.voice.PlayService;
import com.alnero.yatrans.tool.voice_play.TextToSpeechTool;
import com.alnero.yatrans.tool.voice_play.VoiceAutoPlayUtil;
import com.alnero.yatrans.view.activity_about.AboutActivity;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.view.activity_download_offline_package.DownloadOfflinePackageActivity;
import com.alnero.yatrans.view.activity_feedback.FeedbackActivity;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivity;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivityView;
import com.alnero.yatrans.view.activity_language_set.LanguageSetActivity;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew;
import com.alnero.yatrans.view.activity_set.SetActivity;
import com.alnero.yatrans.view.activity_tool.ToolActivity;
import com.alnero.yatrans.view.activity_voice_translate.VoiceTranslateActivityView;
import com.alnero.yatrans.view.update.VersionUpdateView;
import com.alnero.yatrans.widget.dialog.AgainEditDiaLog;
import com.alnero.yatrans.widget.dialog.EnlargeViewDiaLog;
import com.alnero.yatrans.widget.dialog.FullScrreenDialog;
import com.alnero.yatrans.widget.dialog.LoadingDiaLog;
import com.alnero.yatrans.widget.dialog.ShareDialog;
import com.alnero.yatrans.widget.edit_text.LineEditText;
import com.alnero.yatrans.widget.hint_view.snackbar.TSnackbar;
import com.alnero.yatrans.widget.layout.ProportionRelativeLayout;
import com.alnero.yatrans.widget.layout.SwipeItemLayout;
import com.alnero.yatrans.widget.text_view.JustifyTextView;
import com.alnero_sdk_android.yatrans.speech_recognition.Nuance.SpeechSynthesis_N;
import com.alnero_sdk_android.yatrans.speech_recognition.SignalFlight.SpeechRecognition_SF;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.githang.statusbar.StatusBarCompat;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * The presenters built in onCreate receive this activity as their view. onClick handles every icon
 * and drawer row registered in initViews, and it dispatches on the view id.
 */
public class MainActivityNew extends YouMengSessionActivity implements View.OnClickListener,
        VoiceTranslateActivityView,AgainEditDiaLog.OnClickSureListener, VersionUpdateView, LanguageSelectionActivityView {
    /**
     * ButterKnife.bind in onCreate fills these view fields from activity_main, so they stay null
     * until setContentView and bind have both run.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.memu_icon)
    ImageView menuIcon;
    @BindView(R.id.drawer_content_layout)
    RelativeLayout drawerContentLayout;
    @BindView(R.id.setting_layout)
    LinearLayout settingLayout;
    @BindView(R.id.blue_style_text_layout)
    LinearLayout blueStyleLayout;
    @BindView(R.id.green_style_text_layout)
    LinearLayout greenStyleLayout;
    @BindView(R.id.voice_text_icon)
    ImageView voiceTextSwitchIcon;
    @BindView(R.id.photograph_icon)
    ImageView photographIcon;
    @BindView(R.id.send_icon)
    ImageView sendIcon;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorderView;
    @BindView(R.id.msg_recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_text)
    LineEditText editText;
    @BindView(R.id.original_textview)
    TextView originalTextView;
    @BindView(R.id.translation_textview)
    TextView translationTextView;
    @BindView(R.id.tool_icon)
    ImageView smallToolIcon;
    @BindView(R.id.switch_icon)
    ImageView switchIcon;
    @BindView(R.id.original_layout)
    LinearLayout originalLayout;
    @BindView(R.id.translation_layout)
    LinearLayout translationLayout;
    @BindView(R.id.voice_button_layout)
    LinearLayout twoVoiceButtonLayout;
    @BindView(R.id.scrollview_edit_text_layout)
    ScrollView scrollViewEditTextLayout;
    @BindView(R.id.original_text)
    TextView voiceOriginalTextView;
    @BindView(R.id.translation_text)
    TextView voiceTranslationTextView;
    @BindView(R.id.login_layout)
    ProportionRelativeLayout loginLayout;
    @BindView(R.id.about_layout)
    RelativeLayout aboutLayout;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.feed_back_layout)
    RelativeLayout feedBackLayout;
    @BindView(R.id.clean_cache_layout)
    RelativeLayout cleanCacheLayout;
    @BindView(R.id.language_set_layout)
    RelativeLayout languageSetLayout;
    @BindView(R.id.download_layout)
    RelativeLayout downLoadLayout;
    /**
     * Handed to the adapter when it is built, and read by index in the adapter's overrides. Each
     * change here is followed by a notify call and a matching RealmHelper write.
     */
    private List<HomePageTranslateRecord> recycleViewAllTranslateRecordData = new ArrayList<>();
    /**
     * Built once in initViews. messageEventBus and changeFontSize skip their refresh while it is
     * null.
     */
    private RecyclerViewCommonAdapter<HomePageTranslateRecord> recyclerViewCommonAdapter;
    /**
     * Records which flow started the pending request, and textTranslate reads it. 1 rewrites the
     * record at clickedVoiceMsgPosition after a re-edit. 2 appends a typed record on the source
     * side. 3 appends a spoken record on the side given by voiceEntryPosition. It starts at 1 and
     * keeps its last value between requests.
     */
    private int textTranslateType = 1;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long firstTime = 0;
    /**
     * Shared by all translation paths. Every caller here sets the parameters and the text before
     * calling textTranslate.
     */
    private VoiceTranslateActivityPresenterImp voiceTranslateActivityPresenter;
    /**
     * Source and target codes for new requests, with zh and en as defaults. onCreate replaces them
     * with the pair that textTranslate saved after the last successful translation. switch_icon,
     * language selection, the camera screen and checklanguage also change them.
     */
    private String originalCode = "zh";
    private String translationCode = "en";
    private RealmHelper realmHelper;
    /**
     * Index into the record list of the row being re-edited. onClickSure sets it, and
     * textTranslate reads it for type 1.
     */
    private int clickedVoiceMsgPosition;
    /**
     * Language beans chosen on the selection screen. They stay null until a choice comes back
     * through onActivityResult; until then the recorder skips its support check, the ASR code is
     * not taken from a bean, and new records get the TTS flag "1". switch_icon swaps them along
     * with the codes.
     */
    private LanguageList.DataBean originalLanguage;
    private LanguageList.DataBean translateLanguage;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Text size for record bubbles. It is read from preferences in onCreate and read again when a
     * changeFontSize event arrives.
     */
    private float fontSize;
    /**
     * Which side was used last: 1 for the blue source-language button, 2 for the green
     * target-language one. Single taps on rows also set it. textTranslate uses it to pick the
     * side, the language direction and the horn for type 3 results, and updateOneData reads it
     * too.
     */
    private int voiceEntryPosition;
    /**
     * Kept so that onDestroy can unbind the service bound in initViews.
     */
    private PlayServiceConnection mPlayServiceConnection;
    private LoadingDiaLog loadingDiaLog;
    /**
     * ASR code handed to the recorder. It is the chosen bean's asr code, replaced by mandarin for
     * zh and by en_us for en. When no bean is chosen and the code is neither of these, it keeps
     * its previous value, which may come from checklanguage.
     */
    private String languageCode = "";
    /**
     * Language list cached by showLanguageList. It is null until that succeeds, and it is passed
     * to StringTool.getVoiceSynthesisCode for SpeechSynthesis_N voices.
     */
    private List<LanguageList.DataBean> langList;
    /**
     * Login prompt, built anew on each logged-out tap of login_layout.
     */
    NormalDialog dialogPublic;
    /**
     * True only when the last recorder callback passed 1 as resultType. It gates the wav
     * upload.
     */
    private boolean isZhEnTranslation = true;

    /**
     * Sets up the screen in a fixed order: layout, ButterKnife binding, Realm, preferences, then
     * the presenter. initViews must come after these because it reads records through realmHelper
     * and bubble size from fontSize. After that it starts the version check and the language list
     * requests, and then restores the saved language pair.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray_title_bg), true);
        AuthorizationTool.getAllAuthorizations(this);
        setContentView(R.layout.activity_main);
        loadingDiaLog = new LoadingDiaLog(this);
        // The loading dialog can be dismissed by a touch or by back, so a request may still finish
        // after the user has closed it. textTranslate and getDataFail dismiss it only when it is
        // still showing.
        loadingDiaLog.setCanceledOnTouchOutside(true);
        loadingDiaLog.setCancelable(true);
        ButterKnife.bind(this);
        // Registered before initViews builds the adapter. messageEventBus and changeFontSize are
        // the subscribers, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        realmHelper = new RealmHelper(this);
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        fontSize = sharedPreferencesUtil.getFontSize();//设置字体大小
        voiceTranslateActivityPresenter = new VoiceTranslateActivityPresenterImp(this);
        initViews();

        // Both presenters get this activity as view and context, and their results are handled in
        // checkVersionUpdate and showLanguageList.
        VersionUpdatePresenter versionUpdatePresenter = new VersionUpdatePresenterImp(this, this);
        versionUpdatePresenter.checkVersionUpdate();

        LanguageSelectionActivityPresenterImp languageSelectionActivityPresenter = new LanguageSelectionActivityPresenterImp(this, this);
        languageSelectionActivityPresenter.showLanguageList();

        // An empty trace means nothing was saved yet, and the default code stays.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        String orCode = sharedPreferencesUtil.getLanguageTraces("originalCode");
        String trCode = sharedPreferencesUtil.getLanguageTraces("translationCode");
        if (!"".equals(orCode)) {
            Map<String, String> map = StringTool.checklanguage(orCode, this);
            // If StringTool.checklanguage finds no entry for the saved source code, the method
            // returns here. The target is then not restored either and keeps its default.
            if (map == null) {
                return;
            }
            originalTextView.setText(map.get("lang_name"));
            // The voice panel's label copies the text panel's label, so both panels show the same
            // pair.
            voiceOriginalTextView.setText(originalTextView.getText().toString());
            editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
            originalCode = orCode;
        }
        if (!"".equals(trCode)) {
            Map<String, String> map = StringTool.checklanguage(trCode, this);
            if (map == null) {
                return;
            }
            translationTextView.setText(map.get("lang_name"));
            voiceTranslationTextView.setText(translationTextView.getText().toString());
            translationCode = trCode;
        }
    }

    /**
     * Binds the play service, wires the click, text and drawer listeners and the two hold-to-talk
     * buttons, and builds the record adapter over the records loaded from Realm. It must run after
     * realmHelper and fontSize are set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // The bound service reaches AppCache only when PlayServiceConnection.onServiceConnected
        // runs, which happens after this call returns. onPause checks AppCache.getPlayService()
        // for null before using it.
        bindService(intent, mPlayServiceConnection, Service.BIND_AUTO_CREATE);
        menuIcon.setOnClickListener(this);
        voiceTextSwitchIcon.setOnClickListener(this);
        photographIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        smallToolIcon.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        originalLayout.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        languageSetLayout.setOnClickListener(this);
        downLoadLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        // The hint is built from the source name shown at this point; onCreate builds it again
        // when it restores the saved source.
        editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces alone, swaps the camera icon for the send icon.
                // INVISIBLE keeps the camera's slot in the layout, while GONE frees the send
                // icon's slot. send_icon trims before its check, so spaces alone get the
                // please-input toast.
                if (!s.toString().equals("")) {
                    photographIcon.setVisibility(View.INVISIBLE);
                    sendIcon.setVisibility(View.VISIBLE);
                } else {
                    photographIcon.setVisibility(View.VISIBLE);
                    sendIcon.setVisibility(View.GONE);
                    // Clearing the box scrolls to the last row. The size check keeps an empty list
                    // from scrolling to -1.
                    if (recycleViewAllTranslateRecordData.size() >= 1) {
                        recyclerView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
                    }
                }
            }
        });
        // Only the opened event does anything: it makes the drawer clickable and closes the
        // keyboard. The other drawer events are ignored.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {//抽屉开启时调用
                // A clickable drawer consumes touches, so taps on its empty areas do not fall
                // through to the list and input behind it.
                drawerView.setClickable(true);
                hideSoftKeyBoardAndMoreLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        voiceRecorderView.setShowReleaseToCancelHint(getResources().getString(R.string.loosen_the_finger));
        voiceRecorderView.setShowMoveUpToCancelHint(getResources().getString(R.string.finger_paddle));//向上滑动录音取消说话
        // Hold-to-talk for the source language. Every touch event reruns the checks for network,
        // microphone permission, storage permission and ASR support. A missing permission is
        // requested through getSomeOneAuthorization. Each failed check shows a toast and returns
        // true, so the event is consumed and recording does not start.
        blueStyleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NetDetector.isNetworkConnected(MainActivityNew.this)){
                    CustomToast.show(MainActivityNew.this, getResources().getString(R.string.net_no_connect));
                    return true;
                }
                if(!AuthorizationTool.isHasPermission(MainActivityNew.this, Permission.Group.RECORD) && !AuthorizationTool.getSomeOneAuthorization(MainActivityNew.this, Permission.Group.RECORD)){
                    CustomToast.show(MainActivityNew.this,getResources().getString(R.string.open_audio));
                    return true;
                }
                if(!AuthorizationTool.isHasPermission(MainActivityNew.this, Permission.Group.STORAGE) && !AuthorizationTool.getSomeOneAuthorization(MainActivityNew.this, Permission.Group.STORAGE)){
                    CustomToast.show(MainActivityNew.this,getResources().getString(R.string.open_storage));
                    return true;
                }
                // A flag of "0" on the chosen source bean blocks recording with a toast. With no
                // bean chosen yet, or a null flag, recording goes ahead.
                if (originalLanguage != null && originalLanguage.getIsasr_android() != null && originalLanguage.getIsasr_android().equals("0")) {
                    //暂时不支持
                    CustomToast.show(MainActivityNew.this, getResources().getString(R.string.chinese_and_english_translation));
                    return true;
                }
                // Set before recording, so textTranslate later builds a source-side record and
                // uploads with the source-to-target pair.
                voiceEntryPosition = 1;
                // When the finger goes down, the horn animation of any playback in progress is
                // stopped.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PlayService.isPlaying) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                }

                // Type 3 is set on every touch event, ahead of the request that the completion
                // callback sends later.
                textTranslateType = 3;
                if (originalLanguage != null) {
                    languageCode = originalLanguage.getAsr_code();
                }
                // The recorder uses its own names for Chinese and English, which override the
                // bean's ASR code. For example, originalCode zh gives mandarin whatever the bean
                // holds. originalCode ja with no bean chosen keeps the languageCode left by an
                // earlier touch or by checklanguage.
                if (originalCode.equals("zh")) {
                    languageCode = "mandarin";
                }
                if (originalCode.equals("en")) {
                    languageCode = "en_us";
                }
                // Returns whatever the recorder view returns for this event. The callback reads
                // originalCode and translationCode when the recording completes, not when the
                // button was pressed. The recognised text is then sent as an ordinary text
                // translation.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String result, int resultType) {
                        // Translates from source to target. The green button's callback uses the
                        // two codes in the opposite order.
                        voiceTranslateActivityPresenter.setParameters("1",  originalCode, translationCode, "", "YOUR_API_KEY");
                        voiceTranslateActivityPresenter.setTranslationText(result);
                        voiceTranslateActivityPresenter.textTranslate();
                        if (1 == resultType) {
                            isZhEnTranslation = true;
                        } else {
                            isZhEnTranslation = false;
                        }
                    }

                    @Override
                    public void showDiaLog() {
                        if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                            loadingDiaLog.show();
                        }
                    }

                    @Override
                    public void returnFailState() {
                        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                            loadingDiaLog.dismiss();
                        }
                    }
                }, languageCode);
            }
        });
        // Mirror of the source button for the target language. It runs the same checks against
        // translateLanguage, sets voiceEntryPosition to 2, takes the ASR code from
        // translationCode, and sends the request from target to source.
        greenStyleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NetDetector.isNetworkConnected(MainActivityNew.this)){
                    CustomToast.show(MainActivityNew.this, getResources().getString(R.string.net_no_connect));
                    return true;
                }
                if(!AuthorizationTool.isHasPermission(MainActivityNew.this, Permission.Group.RECORD) && !AuthorizationTool.getSomeOneAuthorization(MainActivityNew.this, Permission.Group.RECORD)){
                    CustomToast.show(MainActivityNew.this,getResources().getString(R.string.open_audio));
                    return true;
                }
                if(!AuthorizationTool.isHasPermission(MainActivityNew.this, Permission.Group.STORAGE) && !AuthorizationTool.getSomeOneAuthorization(MainActivityNew.this, Permission.Group.STORAGE)){
                    CustomToast.show(MainActivityNew.this,getResources().getString(R.string.open_storage));
                    return true;
                }

                if (translateLanguage != null && translateLanguage.getIsasr_android() != null && translateLanguage.getIsasr_android().equals("0")) {
                    //暂时不支持
                    CustomToast.show(MainActivityNew.this, getResources().getString(R.string.chinese_and_english_translation));
                    return true;
                }

                voiceEntryPosition = 2;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PlayService.isPlaying) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                }
                textTranslateType = 3;
                if (translateLanguage != null) {
                    languageCode = translateLanguage.getAsr_code();
                }
                if (translationCode.equals("zh")) {
                    languageCode = "mandarin";
                }
                if (translationCode.equals("en")) {
                    languageCode = "en_us";
                }
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String result, int resultType) {
                        voiceTranslateActivityPresenter.setParameters("1",  translationCode, originalCode, "", "YOUR_API_KEY");
                        voiceTranslateActivityPresenter.setTranslationText(result);
                        voiceTranslateActivityPresenter.textTranslate();
                        if (1 == resultType ) {
                            isZhEnTranslation = true;
                        } else {
                            isZhEnTranslation = false;
                        }
                    }

                    @Override
                    public void showDiaLog() {
                        if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                            loadingDiaLog.show();
                        }
                    }

                    @Override
                    public void returnFailState() {
                        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                            loadingDiaLog.dismiss();
                        }
                    }
                }, languageCode);
            }
        });
        // Passes list touches to SwipeItemLayout's item touch listener.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // Records are read from Realm through queryAllDatas with the build-time field name. A null
        // or empty result leaves the list empty.
        List<HomePageTranslateRecord> list = realmHelper.queryAllDatas(new HomePageTranslateRecord(), HomePageTranslateRecord.class, "homePageTranslateRecordBuildTime");
        if (list != null && list.size() > 0) {
            recycleViewAllTranslateRecordData.addAll(list);
        }

        // The adapter inflates msg_item_layout for each record. comparisonTime decides the time
        // label and convert binds a full row. updateOneData is a lighter binding that relies on
        // the global StringTool.requestIdentifier.
        recyclerViewCommonAdapter = new RecyclerViewCommonAdapter<HomePageTranslateRecord>(this, R.layout.msg_item_layout, recycleViewAllTranslateRecordData) {
            // Decides whether a row shows its time label. It returns 0 to show the label and 1 to
            // hide it, and stores the same value in isTimeShow. Row 0 always shows its time and
            // seeds lastShowTime. A later row shows its time when StringTool.compareTime returns 0
            // against the row above or against lastShowTime, and that row then becomes the new
            // lastShowTime.
            @Override
            protected int comparisonTime(int position) {
                HomePageTranslateRecord current = recycleViewAllTranslateRecordData.get(position);
                HomePageTranslateRecord before;
                if (position > 0) {
                    before = recycleViewAllTranslateRecordData.get(position - 1);
                } else {
                    // At position 0 there is no row above, so before points at the row itself. The
                    // position 0 branch below returns before before is used.
                    before = recycleViewAllTranslateRecordData.get(position);
                }
                if (position == 0) {
                    lastShowTime = recycleViewAllTranslateRecordData.get(0).getBuildTime();
                    isTimeShow = 0;
                    return isTimeShow;
                }
                if (StringTool.compareTime(current.getBuildTime(), before.getBuildTime()) == 0 || StringTool.compareTime(current.getBuildTime(), lastShowTime) == 0) {
                    lastShowTime = current.getBuildTime();
                    isTimeShow = 0;
                    return isTimeShow;
                }
                isTimeShow = 1;
                return isTimeShow;
            }

            @Override
            protected void updateOneData(RecyclerViewCommonViewHolder holder, HomePageTranslateRecord translateRecord) {
                TextView timeTextView = holder.getView(R.id.time);
                if (isTimeShow == 0) {
                    // Shows the build time without its first five and last three characters. For a
                    // time of 19 characters, that is characters 5 to 15, which is 11 characters.
                    String time = translateRecord.getBuildTime().substring(5, translateRecord.getBuildTime().length());
                    time = time.substring(0, time.length() - 3);
                    timeTextView.setText(time);
                } else {
                    timeTextView.setVisibility(View.GONE);
                }
                View lineView = holder.getView(R.id.line);
                final ImageView imageView = holder.getView(R.id.photo_translate_pic);
                // Which fields are refreshed depends on the global StringTool.requestIdentifier
                // and on voiceEntryPosition, not on this record's position. "01" fills the left
                // texts and enables the left horn. "3" fills the side of the last voice entry
                // through holder.setTextAlignment.
                if (StringTool.requestIdentifier.equals("01")) {
                    JustifyTextView left_original_text_textview = holder.getView(R.id.left_original_text_textview);
                    left_original_text_textview.setText(translateRecord.getOriginalText());
                    left_original_text_textview.setTextSize(fontSize);
                    JustifyTextView left_translation_textview = holder.getView(R.id.left_translation_textview);
                    left_translation_textview.setText(translateRecord.getTranslationText());
                    left_translation_textview.setTextSize(fontSize);
                    imageView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    holder.getView(R.id.left_voice).setEnabled(true);
                    holder.getView(R.id.left_again_send_icon).setVisibility(View.GONE);
                }
                if (voiceEntryPosition == 1 && StringTool.requestIdentifier.equals("3")) {
                    holder.setTextAlignment(R.id.left_original_text_textview, translateRecord.getOriginalText());
                    holder.setTextAlignment(R.id.left_translation_textview, translateRecord.getTranslationText());
                    imageView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }
                if (voiceEntryPosition == 2 && StringTool.requestIdentifier.equals("3")) {
                    holder.setTextAlignment(R.id.right_original_text_textview, translateRecord.getOriginalText());
                    holder.setTextAlignment(R.id.right_translation_textview, translateRecord.getTranslationText());
                    imageView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }
                // A picture loads only on the right side with identifier "3". Glide crops the
                // image to fill the view and shows the launcher icon while it loads and on error.
                if (voiceEntryPosition == 2 && !translateRecord.getPicUrl().equals("") && StringTool.requestIdentifier.equals("3")) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setAdjustViewBounds(true);
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher);
                    Glide.with(MainActivityNew.this).load(translateRecord.getPicUrl()).apply(options).into(imageView);
                }

                // Tapping the picture opens it full screen from its URL.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FullScrreenDialog fullScrreenDialog = FullScrreenDialog.getInstance(MainActivityNew.this);
                        fullScrreenDialog.show();
                        fullScrreenDialog.showPic(translateRecord.getPicUrl());

                    }
                });
            }

            // Binds one row in full. The three bracketed blocks run in order. Position 1 shows the
            // left bubble. Position 2 shows the right bubble and hides the picture. Position 2
            // with a picture URL then shows the picture again. Listeners read
            // holder.getAdapterPosition() when they fire, so indexes stay correct after rows above
            // were removed.
            @Override
            public void convert(RecyclerViewCommonViewHolder holder, HomePageTranslateRecord translateRecord) {
                TextView timeTextView = holder.getView(R.id.time);
                // Both visibility states are set explicitly because row views are reused. A label
                // hidden for one record must reappear for the next.
                if (isTimeShow == 0) {
                    timeTextView.setVisibility(View.VISIBLE);
                    String time = translateRecord.getBuildTime().substring(5, translateRecord.getBuildTime().length());
                    time = time.substring(0, time.length() - 3);
                    timeTextView.setText(time);
                }
                if (isTimeShow == 1) {
                    timeTextView.setVisibility(View.GONE);
                }
                final ImageView imageView = holder.getView(R.id.photo_translate_pic);
                LinearLayout linearLayout = holder.getView(R.id.msg_item_dialog_box_layout);
                // A tap on the bubble background only closes the keyboard.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyBoardAndMoreLayout();
                    }
                });
                {
                    // Left bubble, for records made from the source side. Its text size follows
                    // fontSize, so a changeFontSize event takes effect when rows are rebound.
                    if (translateRecord.getPosition() == 1) {
                        holder.getView(R.id.left_msg_layout).setVisibility(View.VISIBLE);
                        holder.getView(R.id.right_msg_layout).setVisibility(View.GONE);
                        JustifyTextView leftOriginalTextView = holder.getView(R.id.left_original_text_textview);
                        leftOriginalTextView.setTextSize(fontSize);
                        JustifyTextView leftTranslationTextView = holder.getView(R.id.left_translation_textview);
                        leftTranslationTextView.setTextSize(fontSize);
                        leftOriginalTextView.setText(translateRecord.getOriginalText());
                        leftTranslationTextView.setText(translateRecord.getTranslationText());
                        // SingleDoubleClickListenerNew splits touches into gestures. One tap opens
                        // the re-edit dialog. A double tap shows both texts enlarged. A long press
                        // copies the original text to the clipboard and shows a confirmation
                        // snackbar.
                        leftOriginalTextView.setOnTouchListener(new SingleDoubleClickListenerNew(new SingleDoubleClickListenerNew.ClickCallBack() {
                            @Override
                            public void oneClick() {
                                hideSoftKeyBoardAndMoreLayout();
                                // Records the tapped side, which updateOneData reads when the
                                // edited row is redrawn.
                                voiceEntryPosition = 1;
                                //            getAdapterPosition() 获取点击的索引，到时定位用
                                AgainEditDiaLog dialog = AgainEditDiaLog.getInstance(MainActivityNew.this, translateRecord.getOriginalText(), holder.getAdapterPosition());
                                // Confirming the dialog leads to onClickSure. That method finds
                                // the record by this index and translates the edited text with the
                                // record's own from and to codes.
                                dialog.setOnClickSureListener(MainActivityNew.this);
                                dialog.showDiaLog();
                            }

                            @Override
                            public void doubleClick() {
                                EnlargeViewDiaLog enlargeViewDiaLog = EnlargeViewDiaLog.getInstance(MainActivityNew.this);
                                enlargeViewDiaLog.show();
                                enlargeViewDiaLog.showContent(translateRecord.getOriginalText(), translateRecord.getTranslationText());
                            }

                            @Override
                            public void longClick() {
                                //复制功能
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统的粘贴板，可以在别的应用程序中使用
                                ClipData mClipData = ClipData.newPlainText("Label", leftOriginalTextView.getText().toString());
                                cm.setPrimaryClip(mClipData);
                                TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.copy_success), TSnackbar.LENGTH_SHORT, 0);
                                tSnackbar.show();
                            }
                        }));
                    }
                }
                {
                    // Right bubble, for records made from the target side. The picture and the
                    // divider are hidden here, and the next block shows the picture again when the
                    // record has one.
                    if (translateRecord.getPosition() == 2) {
                        holder.getView(R.id.right_msg_layout).setVisibility(View.VISIBLE);
                        holder.getView(R.id.left_msg_layout).setVisibility(View.GONE);
                        JustifyTextView rightOriginalTextView = holder.getView(R.id.right_original_text_textview);
                        rightOriginalTextView.setTextSize(fontSize);
                        JustifyTextView rightTranslationTextView = holder.getView(R.id.right_translation_textview);
                        rightTranslationTextView.setTextSize(fontSize);
                        rightOriginalTextView.setText(translateRecord.getOriginalText());
                        rightTranslationTextView.setText(translateRecord.getTranslationText());
                        View lineView = holder.getView(R.id.line);
                        rightOriginalTextView.setOnTouchListener(new SingleDoubleClickListenerNew(new SingleDoubleClickListenerNew.ClickCallBack() {
                            @Override
                            public void oneClick() {
                                hideSoftKeyBoardAndMoreLayout();
                                voiceEntryPosition = 2;
                                //            getAdapterPosition() 获取点击的索引，到时定位用
                                AgainEditDiaLog dialog = AgainEditDiaLog.getInstance(MainActivityNew.this, translateRecord.getOriginalText(), holder.getAdapterPosition());
                                dialog.setOnClickSureListener(MainActivityNew.this);
                                dialog.showDiaLog();
                            }

                            @Override
                            public void doubleClick() {
                                EnlargeViewDiaLog enlargeViewDiaLog = EnlargeViewDiaLog.getInstance(MainActivityNew.this);
                                enlargeViewDiaLog.show();
                                enlargeViewDiaLog.showContent(translateRecord.getOriginalText(), translateRecord.getTranslationText());
                            }

                            @Override
                            public void longClick() {
                                //复制功能
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统的粘贴板，可以在别的应用程序中使用
                                ClipData mClipData = ClipData.newPlainText("Label", rightOriginalTextView.getText().toString());
                                cm.setPrimaryClip(mClipData);
                                TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.copy_success), TSnackbar.LENGTH_SHORT, 0);
                                tSnackbar.show();
                            }
                        }));
                        imageView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }
                }
                {
                    // Picture records also reuse the right bubble. Their original text gets a
                    // plain click listener that opens the same re-edit dialog.
                    if (translateRecord.getPosition() == 2 && !translateRecord.getPicUrl().equals("")) {
                        holder.getView(R.id.right_msg_layout).setVisibility(View.VISIBLE);
                        holder.getView(R.id.left_msg_layout).setVisibility(View.GONE);
                        JustifyTextView rightOriginalTextView = holder.getView(R.id.right_original_text_textview);
                        JustifyTextView rightTranslationTextView = holder.getView(R.id.right_translation_textview);
                        rightOriginalTextView.setText(translateRecord.getOriginalText());
                        rightTranslationTextView.setText(translateRecord.getTranslationText());
                        rightOriginalTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideSoftKeyBoardAndMoreLayout();
                                voiceEntryPosition = 2;
                                AgainEditDiaLog dialog = AgainEditDiaLog.getInstance(MainActivityNew.this, translateRecord.getOriginalText(), holder.getAdapterPosition());
                                dialog.setOnClickSureListener(MainActivityNew.this);
                                dialog.showDiaLog();
                            }
                        });
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setAdjustViewBounds(true);
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher);
                        Glide.with(MainActivityNew.this).load(translateRecord.getPicUrl()).apply(options).into(imageView);
                    }
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FullScrreenDialog fullScrreenDialog = FullScrreenDialog.getInstance(MainActivityNew.this);
                        fullScrreenDialog.show();
                        fullScrreenDialog.showPic(translateRecord.getPicUrl());

                    }
                });
                // Deletes the row at the position read at click time. The row leaves the list and
                // the adapter first, then Realm deletes the record that matches its build time.
                // The recording file is deleted only when the path is non-empty and names an
                // existing regular file.
                TextView delete_textview = holder.getView(R.id.delete_textview);
                delete_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideSoftKeyBoardAndMoreLayout();
                        int position = holder.getAdapterPosition();
                        recycleViewAllTranslateRecordData.remove(position);
                        notifyItemRemoved(position);
                        realmHelper.deleteOneData(HomePageTranslateRecord.class, translateRecord, "homePageTranslateRecordBuildTime", translateRecord.getBuildTime());
                        String path = translateRecord.getVoiceFilePath();
                        if (path != null && !path.equals("")) {
                            File f = new File(path);
                            if (f.exists() && f.isFile()) {
                                f.delete();
                            }
                        }

                    }
                });

                final ImageView leftHornIcon = holder.getView(R.id.left_voice);
                final JustifyTextView leftVoiceTextView = holder.getView(R.id.left_translation_textview);

                // One tap on the left translation speaks it. If an engine is already speaking, the
                // tap stops it instead, so a second tap acts as stop. The engine depends on the
                // record's target. en and zh go to SpeechRecognition_SF. Languages that
                // TextToSpeechTool.getLanguage does not know go to SpeechSynthesis_N. The rest go
                // to TextToSpeechTool, which hands over to SpeechSynthesis_N when it reports no
                // support.
                holder.getView(R.id.left_translation_textview_layout).setOnTouchListener(new SingleDoubleClickListenerNew(new SingleDoubleClickListenerNew.ClickCallBack() {
                    @Override
                    public void oneClick() {
                        // The network check runs before any engine is chosen, so even the
                        // TextToSpeechTool path is blocked offline.
                        if(!NetDetector.isNetworkConnected(MainActivityNew.this)){
                            com.alnero.yatrans.widget.hint_view.CustomToast.show(MainActivityNew.this, getResources().getString(R.string.connect_net));
                            return;
                        }
                        if("en".equals(translateRecord.getTo()) || "zh".equals(translateRecord.getTo())){
                            // SpeechSynthesis_N is cancelled first so that it does not overlap.
                            // Then, if either of the other engines is speaking, that engine and
                            // the horn animation stop and the tap ends there.
                            SpeechSynthesis_N.getInstance(MainActivityNew.this).cancel();
                            if (SpeechRecognition_SF.getInstance(MainActivityNew.this).isSpeaking()) {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                SpeechRecognition_SF.getInstance(MainActivityNew.this).stopSpeak();
                                return;
                            }
                            if (TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).isSpeaking()) {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).stop();
                                return;
                            }
                            // This row's horn icon is handed to the play service before the
                            // animation starts, and the completion callback stops it.
                            AppCache.getPlayService().setImageView(leftHornIcon);
                            AppCache.getPlayService().showAnimation();
                            SpeechRecognition_SF.getInstance(MainActivityNew.this).startSynthesis(translateRecord.getTo(), leftVoiceTextView.getText().toString(), new SpeechRecognition_SF.VoicePlayCompletedListener() {
                                @Override
                                public void completed() {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                }
                            });
                        }else {
                            if (TextToSpeechTool.getLanguage(translateRecord.getTo()) == null) {
                                if (SpeechRecognition_SF.getInstance(MainActivityNew.this).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    SpeechRecognition_SF.getInstance(MainActivityNew.this).stopSpeak();
                                    return;
                                }
                                if (TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).stop();
                                    return;
                                }
                                // The voice code comes from langList, which stays null until
                                // showLanguageList has cached the list. The horn animation starts
                                // from the engine's startHornAnimation or readyPlay callbacks, not
                                // up front. A synthesis failure shows a timeout snackbar.
                                SpeechSynthesis_N.getInstance(MainActivityNew.this).startSpeechSynthesis(StringTool.getVoiceSynthesisCode(langList, translateRecord.getTo()), leftVoiceTextView.getText().toString(), new SpeechSynthesis_N.NSpeechSynthesisStateListener() {
                                    @Override
                                    public void startHornAnimation() {
                                        AppCache.getPlayService().setImageView(leftHornIcon);
                                        AppCache.getPlayService().showAnimation();
                                    }

                                    @Override
                                    public void readyPlay() {
                                        AppCache.getPlayService().setImageView(leftHornIcon);
                                        AppCache.getPlayService().showAnimation();
                                    }

                                    @Override
                                    public void playFail() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    @Override
                                    public void playFinished() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    @Override
                                    public void synthesisFail() {
                                        TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.voice_speech_overtime), TSnackbar.LENGTH_SHORT, 0);
                                        tSnackbar.show();
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }
                                });
                                boolean isPlay = SpeechSynthesis_N.isPlay;
                            } else {
                                SpeechSynthesis_N.getInstance(MainActivityNew.this).cancel();
                                if (SpeechRecognition_SF.getInstance(MainActivityNew.this).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    SpeechRecognition_SF.getInstance(MainActivityNew.this).stopSpeak();
                                    return;
                                }
                                if (TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).stop();
                                    return;
                                }
                                AppCache.getPlayService().setImageView(leftHornIcon);
                                AppCache.getPlayService().showAnimation();
                                TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), leftVoiceTextView.getText().toString()).startSynthesis(new TextToSpeechTool.TextToSpeechToolOnUtteranceProgressListener() {
                                    @Override
                                    public void onDone() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    // Called when the platform engine cannot speak this language.
                                    // The text then goes to SpeechSynthesis_N with the same
                                    // callbacks as the branch above.
                                    @Override
                                    public void nonSupportSpeechSynthesis() {
                                        SpeechSynthesis_N.getInstance(MainActivityNew.this).startSpeechSynthesis(StringTool.getVoiceSynthesisCode(langList, translateRecord.getTo()), leftVoiceTextView.getText().toString(), new SpeechSynthesis_N.NSpeechSynthesisStateListener() {
                                            @Override
                                            public void startHornAnimation() {
                                                AppCache.getPlayService().setImageView(leftHornIcon);
                                                AppCache.getPlayService().showAnimation();
                                            }

                                            @Override
                                            public void readyPlay() {
                                                AppCache.getPlayService().setImageView(leftHornIcon);
                                                AppCache.getPlayService().showAnimation();
                                            }

                                            @Override
                                            public void playFail() {
                                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                            }

                                            @Override
                                            public void playFinished() {
                                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                            }

                                            @Override
                                            public void synthesisFail() {
                                                TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.voice_speech_overtime), TSnackbar.LENGTH_SHORT, 0);
                                                tSnackbar.show();
                                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                            }
                                        });
                                        boolean isPlay = SpeechSynthesis_N.isPlay;
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void doubleClick() {
                        EnlargeViewDiaLog enlargeViewDiaLog = EnlargeViewDiaLog.getInstance(MainActivityNew.this);
                        enlargeViewDiaLog.show();
                        enlargeViewDiaLog.showContent(translateRecord.getOriginalText(), translateRecord.getTranslationText());
                    }

                    @Override
                    public void longClick() {
                        //复制功能
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统的粘贴板，可以在别的应用程序中使用
                        ClipData mClipData = ClipData.newPlainText("Label", leftVoiceTextView.getText().toString());
                        cm.setPrimaryClip(mClipData);
                        TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.copy_success), TSnackbar.LENGTH_SHORT, 0);
                        tSnackbar.show();
                    }
                }));
                // Same behaviour as the left translation, bound to the right bubble's text and
                // horn icon.
                final ImageView rightHornIcon = holder.getView(R.id.right_voice);
                final JustifyTextView rightVoiceTextView = holder.getView(R.id.right_translation_textview);
                holder.getView(R.id.right_translation_textview_layout).setOnTouchListener(new SingleDoubleClickListenerNew(new SingleDoubleClickListenerNew.ClickCallBack() {
                    @Override
                    public void oneClick() {
                        if(!NetDetector.isNetworkConnected(MainActivityNew.this)){
                            com.alnero.yatrans.widget.hint_view.CustomToast.show(MainActivityNew.this, getResources().getString(R.string.connect_net));
                            return;
                        }
                        if("en".equals(translateRecord.getTo()) || "zh".equals(translateRecord.getTo())){
                            SpeechSynthesis_N.getInstance(MainActivityNew.this).cancel();
                            if (SpeechRecognition_SF.getInstance(MainActivityNew.this).isSpeaking()) {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                SpeechRecognition_SF.getInstance(MainActivityNew.this).stopSpeak();
                                return;
                            }
                            if (TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).isSpeaking()) {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).stop();
                                return;
                            }
                            AppCache.getPlayService().setImageView(rightHornIcon);
                            AppCache.getPlayService().showAnimation();
                            SpeechRecognition_SF.getInstance(MainActivityNew.this).startSynthesis(translateRecord.getTo(), rightVoiceTextView.getText().toString(), new SpeechRecognition_SF.VoicePlayCompletedListener() {
                                @Override
                                public void completed() {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                }
                            });
                        }else {
                            if (TextToSpeechTool.getLanguage(translateRecord.getTo()) == null) {
                                if (SpeechRecognition_SF.getInstance(MainActivityNew.this).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    SpeechRecognition_SF.getInstance(MainActivityNew.this).stopSpeak();
                                    return;
                                }
                                if (TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).stop();
                                    return;
                                }
                                SpeechSynthesis_N.getInstance(MainActivityNew.this).startSpeechSynthesis(StringTool.getVoiceSynthesisCode(langList, translateRecord.getTo()), rightVoiceTextView.getText().toString(), new SpeechSynthesis_N.NSpeechSynthesisStateListener() {
                                    @Override
                                    public void startHornAnimation() {
                                        AppCache.getPlayService().setImageView(rightHornIcon);
                                        AppCache.getPlayService().showAnimation();
                                    }

                                    @Override
                                    public void readyPlay() {
                                        AppCache.getPlayService().setImageView(rightHornIcon);
                                        AppCache.getPlayService().showAnimation();
                                    }

                                    @Override
                                    public void playFail() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    @Override
                                    public void playFinished() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    @Override
                                    public void synthesisFail() {
                                        TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.voice_speech_overtime), TSnackbar.LENGTH_SHORT, 0);
                                        tSnackbar.show();
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }
                                });
                                boolean isPlay = SpeechSynthesis_N.isPlay;
                            } else {
                                SpeechSynthesis_N.getInstance(MainActivityNew.this).cancel();
                                if (SpeechRecognition_SF.getInstance(MainActivityNew.this).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    SpeechRecognition_SF.getInstance(MainActivityNew.this).stopSpeak();
                                    return;
                                }
                                if (TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).isSpeaking()) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).stop();
                                    return;
                                }
                                AppCache.getPlayService().setImageView(rightHornIcon);
                                AppCache.getPlayService().showAnimation();
                                TextToSpeechTool.getInstance(MainActivityNew.this, translateRecord.getTo(), rightVoiceTextView.getText().toString()).startSynthesis(new TextToSpeechTool.TextToSpeechToolOnUtteranceProgressListener() {
                                    @Override
                                    public void onDone() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    @Override
                                    public void nonSupportSpeechSynthesis() {
                                        SpeechSynthesis_N.getInstance(MainActivityNew.this).startSpeechSynthesis(StringTool.getVoiceSynthesisCode(langList, translateRecord.getTo()), rightVoiceTextView.getText().toString(), new SpeechSynthesis_N.NSpeechSynthesisStateListener() {
                                            @Override
                                            public void startHornAnimation() {
                                                AppCache.getPlayService().setImageView(rightHornIcon);
                                                AppCache.getPlayService().showAnimation();
                                            }

                                            @Override
                                            public void readyPlay() {
                                                AppCache.getPlayService().setImageView(rightHornIcon);
                                                AppCache.getPlayService().showAnimation();
                                            }

                                            @Override
                                            public void playFail() {
                                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                            }

                                            @Override
                                            public void playFinished() {
                                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                            }

                                            @Override
                                            public void synthesisFail() {
                                                TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.voice_speech_overtime), TSnackbar.LENGTH_SHORT, 0);
                                                tSnackbar.show();
                                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                                            }
                                        });
                                        boolean isPlay = SpeechSynthesis_N.isPlay;
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void doubleClick() {
                        EnlargeViewDiaLog enlargeViewDiaLog = EnlargeViewDiaLog.getInstance(MainActivityNew.this);
                        enlargeViewDiaLog.show();
                        enlargeViewDiaLog.showContent(translateRecord.getOriginalText(), translateRecord.getTranslationText());
                    }

                    @Override
                    public void longClick() {
                        //复制功能
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统的粘贴板，可以在别的应用程序中使用
                        ClipData mClipData = ClipData.newPlainText("Label", rightVoiceTextView.getText().toString());
                        cm.setPrimaryClip(mClipData);
                        TSnackbar tSnackbar = TSnackbar.make(menuIcon, getResources().getString(R.string.copy_success), TSnackbar.LENGTH_SHORT, 0);
                        tSnackbar.show();
                    }
                }));

                // Records flagged "0" lose both horns. Disabling the layouts also silences their
                // touch listeners, because a disabled view does not pass touches to its
                // OnTouchListener. Otherwise the left side is enabled, and the right side only
                // when the translation text is not empty. Each branch sets every state it touches,
                // because the row view may still carry another record's settings.
                if ("0".equals(translateRecord.getIsSupportSynthesis())) {
                    holder.getView(R.id.left_voice).setVisibility(View.GONE);
                    holder.getView(R.id.right_voice).setVisibility(View.GONE);
                    holder.getView(R.id.left_translation_textview_layout).setEnabled(false);
                    holder.getView(R.id.right_translation_textview_layout).setEnabled(false);

                } else {
                    holder.getView(R.id.left_voice).setVisibility(View.VISIBLE);
                    holder.getView(R.id.left_translation_textview_layout).setEnabled(true);
                    //屏蔽空容器和不支持语音合成
                    if ("".equals(translateRecord.getTranslationText())) {
                        holder.getView(R.id.right_voice).setVisibility(View.GONE);
                        holder.getView(R.id.right_translation_textview_layout).setEnabled(false);

                    } else {

                        holder.getView(R.id.right_voice).setVisibility(View.VISIBLE);
                        holder.getView(R.id.right_translation_textview_layout).setEnabled(true);
                    }
                }

            }

        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewCommonAdapter);
        recyclerView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
    }

    /**
     * Re-translates an edited record. The index selects the record, and the request uses that
     * record's from and to codes instead of the current pair. Type 1 makes textTranslate overwrite
     * the record in place. When the presenter is null, nothing happens, not even the loading
     * dialog.
     */
    @Override
    public void onClickSure(String inputContent, int index) {  //点击 重新识别 对话框的确定按钮
        //进行文本请求
        if (voiceTranslateActivityPresenter != null) {
            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                loadingDiaLog.show();
            }
            clickedVoiceMsgPosition = index;
            textTranslateType = 1;
            // requestIdentifier is global state, and updateOneData reads it when rows are redrawn.
            StringTool.requestIdentifier = "3";

            HomePageTranslateRecord translateRecord = recycleViewAllTranslateRecordData.get(index);
            voiceTranslateActivityPresenter.setParameters("1",  translateRecord.getFrom(), translateRecord.getTo(), "", "YOUR_API_KEY");
            voiceTranslateActivityPresenter.setTranslationText(inputContent);
            voiceTranslateActivityPresenter.textTranslate();
        }
    }

    /**
     * Dispatches on the view id. Most icons hide the keyboard first, and most drawer rows close
     * the drawer before they open another screen.
     */
    @Override
    public void onClick(View view) {
        Intent intentToToolActivity;
        Intent intentToLanguageSelectionActivity;
        Intent intentToFeedbackActivity;
        Intent intentToAboutActivity;
        Intent intent;
        switch (view.getId()) {
            case R.id.memu_icon://按下菜单按钮
                hideSoftKeyBoardAndMoreLayout();
                drawerLayout.openDrawer(drawerContentLayout);
                break;
            case R.id.tool_icon:
                hideSoftKeyBoardAndMoreLayout();
                intentToToolActivity = new Intent(this, ToolActivity.class);
                startActivity(intentToToolActivity);
                break;
            case R.id.switch_icon:
                hideSoftKeyBoardAndMoreLayout();
                // Swaps everything that defines the pair together: the trimmed labels on both
                // panels, the codes and the language beans. For example, zh to en becomes en to zh
                // with the labels exchanged. The new pair is stored only when a later translation
                // succeeds, because onCreate restores what textTranslate saved.
                String translationTextString = translationTextView.getText().toString().trim();
                String originalTextString = originalTextView.getText().toString().trim();
                originalTextView.setText(translationTextString);
                translationTextView.setText(originalTextString);
                voiceOriginalTextView.setText(translationTextString);
                voiceTranslationTextView.setText(originalTextString);

                String original_code = originalCode;
                String translation_code = translationCode;
                originalCode = translation_code;
                translationCode = original_code;
                LanguageList.DataBean originalData = originalLanguage;
                LanguageList.DataBean translationData = translateLanguage;
                originalLanguage = translationData;
                translateLanguage = originalData;
                editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
                break;
            case R.id.original_layout:
                hideSoftKeyBoardAndMoreLayout();
                intentToLanguageSelectionActivity = new Intent(this, LanguageSelectionActivity.class);
                // The extra carries this class's simple name to the selection screen. Request
                // codes 1 and 2 tell onActivityResult whether a source or a target came back.
                intentToLanguageSelectionActivity.putExtra("LanguageSelectionActivity", MainActivityNew.class.getSimpleName());
                startActivityForResult(intentToLanguageSelectionActivity, 1);
                break;
            case R.id.translation_layout:
                hideSoftKeyBoardAndMoreLayout();
                intentToLanguageSelectionActivity = new Intent(this, LanguageSelectionActivity.class);
                intentToLanguageSelectionActivity.putExtra("LanguageSelectionActivity", MainActivityNew.class.getSimpleName());
                startActivityForResult(intentToLanguageSelectionActivity, 2);
                break;
            case R.id.voice_text_icon:
                // The two input panels exclude each other. When the voice buttons are showing, the
                // keyboard opens and the text panel replaces them. Otherwise the keyboard closes,
                // the voice buttons return, and the camera icon takes the send icon's place.
                if (twoVoiceButtonLayout.getVisibility() == View.VISIBLE) {//语音
                    SoftKeyboardUtil.showSoftInputFromWindow(this, editText);
                    voiceTextSwitchIcon.setImageResource(R.mipmap.activity_main_text_icon);
                    twoVoiceButtonLayout.setVisibility(View.GONE);
                    scrollViewEditTextLayout.setVisibility(View.VISIBLE);
                } else {//文本
                    hideSoftKeyBoardAndMoreLayout();
                    voiceTextSwitchIcon.setImageResource(R.mipmap.home_record_icon);
                    twoVoiceButtonLayout.setVisibility(View.VISIBLE);
                    scrollViewEditTextLayout.setVisibility(View.GONE);
                    sendIcon.setVisibility(View.GONE);
                    photographIcon.setVisibility(View.VISIBLE);
                    editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
                }
                break;
            case R.id.photograph_icon:

                intent = new Intent();
                // The camera screen receives the current labels and codes. onActivityResult reads
                // the pair back under the same keys for request code 23.
                intent.putExtra("or_text", originalTextView.getText());
                intent.putExtra("or_code", originalCode);
                intent.putExtra("tr_text", translationTextView.getText());
                intent.putExtra("tr_code", translationCode);
                intent.setClass(this, PhotographTranslateActivityNew.class);
                // With camera permission the screen opens at once. Without it, a request is made,
                // and the screen opens only when getSomeOneAuthorization returns true; otherwise a
                // toast is shown and the switch breaks.
                if(!AuthorizationTool.isHasPermission(this, Permission.Group.CAMERA)){
                    if(!AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.CAMERA)){
                        CustomToast.show(this,getResources().getString(R.string.open_camera));
                        break;
                    }
                    startActivityForResult(intent, 23);
                }else {
                    startActivityForResult(intent, 23);
                }
                break;
            case R.id.send_icon:
                // The text is trimmed before the empty check and before sending, so leading and
                // trailing spaces never reach the request. When offline, the method returns at
                // once. A storage permission that cannot be obtained gives a toast.
                if (editText.getText().toString().trim().equals("")) {
                    CustomToast.show(this, getResources().getString(R.string.please_input_text));
                } else {
                    if (!NetDetector.isNetworkConnected(this)) {
                        CustomToast.show(this, getResources().getString(R.string.connect_net));
                        return;
                    }
                    if(!AuthorizationTool.isHasPermission(this, Permission.Group.STORAGE) && !AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.STORAGE)){
                        CustomToast.show(this,getResources().getString(R.string.open_storage));
                        break;
                    }

                    // Type 2 makes textTranslate append a left-side record and clear the box.
                    textTranslateType = 2;
                    if (voiceTranslateActivityPresenter != null) {
                        if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                            loadingDiaLog.show();
                        }
                        StringTool.requestIdentifier = "3";
                        voiceTranslateActivityPresenter.setParameters("1",  originalCode, translationCode, "", "YOUR_API_KEY");
                        voiceTranslateActivityPresenter.setTranslationText(editText.getText().toString().trim());
                        voiceTranslateActivityPresenter.textTranslate();

                    }
                }
                break;

            case R.id.setting_layout:
                drawerLayout.closeDrawer(drawerContentLayout);
                Intent intentToSetWallPaperActivity = new Intent(this, SetActivity.class);
                startActivity(intentToSetWallPaperActivity);
                break;

            case R.id.share_layout:
                drawerLayout.closeDrawer(drawerContentLayout);
                ShareDialog dialog = new ShareDialog(this);
                BounceTopEnter mBasIn = new BounceTopEnter();
                dialog.showAnim(mBasIn)
                        .show();
                // Each platform id chosen in the dialog is passed to ShareTools.shareURL.
                dialog.setOnClickPlatformListener(new ShareDialog.OnClickPlatformListener() {
                    @Override
                    public void clickPlatform(int platformId) {
                        ShareTools.shareURL(MainActivityNew.this, platformId);
                    }
                });

                break;
            case R.id.feed_back_layout:
                drawerLayout.closeDrawer(drawerContentLayout);
                intentToFeedbackActivity = new Intent(this, FeedbackActivity.class);
                startActivity(intentToFeedbackActivity);
                break;
            case R.id.about_layout:
                drawerLayout.closeDrawer(drawerContentLayout);
                intentToAboutActivity = new Intent(this, AboutActivity.class);
                startActivity(intentToAboutActivity);
                break;

            case R.id.clean_cache_layout:
                // The first button cancels. The second deletes every HomePageTranslateRecord in
                // Realm and empties the list before the refresh. The drawer is closed either way.
                final NormalDialog cleanCachedialog = new NormalDialog(this);
                cleanCachedialog.content(getResources().getString(R.string.confirm_delete_all_voices))
                        .btnText(getResources().getString(R.string.cancel)
                                , getResources().getString(R.string.sure))
                        .show();
                cleanCachedialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                cleanCachedialog.dismiss();
                                drawerLayout.closeDrawer(drawerContentLayout);
                            }
                        },
                        new OnBtnClickL() { //清空历史聊天数据数据
                            @Override
                            public void onBtnClick() {
                                realmHelper.deleteOneformAllDatas(new HomePageTranslateRecord(), HomePageTranslateRecord.class);
                                recycleViewAllTranslateRecordData.clear();
                                recyclerViewCommonAdapter.notifyDataSetChanged();
                                cleanCachedialog.dismiss();
                                drawerLayout.closeDrawer(drawerContentLayout);
                            }
                        });
                break;
            case R.id.language_set_layout:
                drawerLayout.closeDrawer(drawerContentLayout);
                Intent intentToLanguageSetActivity = new Intent(this, LanguageSetActivity.class);
                startActivity(intentToLanguageSetActivity);
                break;
            case R.id.login_layout:
                // Logged out, the tap offers the login screen.
                if ("".equals(sharedPreferencesUtil.getUserPhoneNumber())) {
                    dialogPublic = new NormalDialog(this);
                    dialogPublic.content(getResources().getString(R.string.login_hint)).show();
                    dialogPublic.setOnBtnClickL(new DismissDialogListener(this), new LoginDialogListener(this));
                }
                break;
            case R.id.download_layout:
                drawerLayout.closeDrawer(drawerContentLayout);
                Intent intentToDownLoadActivity = new Intent(this, DownloadOfflinePackageActivity.class);
                startActivity(intentToDownLoadActivity);
                break;

            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise two presses within 2000 ms exit. With
        // firstTime at 10000, a press at 11500 gives a gap of 1500 and exits. A press at 12500
        // gives 2500, shows the exit hint and moves firstTime to 12500.
        if (drawerLayout.isDrawerOpen(drawerContentLayout)) {
            drawerLayout.closeDrawer(drawerContentLayout);
        } else {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                CustomToast.show(this, getResources().getString(R.string.exit_app));
                firstTime = secondTime;//更新firstTime
            } else {
                // 两次按键小于2秒时退出应用
                MobclickAgent.onKillProcess(this);
                finish();
                Process.killProcess(Process.myPid());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI receives every result first, for the share SDK. A null data intent leaves all
        // language state unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //友盟
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 1 returns the source: the bean under data, the label under name and the code
        // under code. The hint is rebuilt from the new label.
        if (requestCode == 1 && data != null) {
            originalLanguage = (LanguageList.DataBean) data.getSerializableExtra("data");
            originalTextView.setText(data.getStringExtra("name"));
            originalCode = data.getStringExtra("code");
            voiceOriginalTextView.setText(data.getStringExtra("name"));
            editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
        }
        // Request 2 sets the target the same way. The hint is rebuilt from the unchanged source
        // label.
        if (requestCode == 2 && data != null) {
            translateLanguage = (LanguageList.DataBean) data.getSerializableExtra("data");
            translationTextView.setText(data.getStringExtra("name"));
            translationCode = data.getStringExtra("code");
            voiceTranslationTextView.setText(data.getStringExtra("name"));
            editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
        }
        // Request 23 brings back labels and codes from the camera screen. originalLanguage and
        // translateLanguage keep their earlier beans.
        if (requestCode == 23 && data != null) {
            originalTextView.setText(data.getStringExtra("or_text"));
            translationTextView.setText(data.getStringExtra("tr_text"));
            originalCode = data.getStringExtra("or_code");
            translationCode = data.getStringExtra("tr_code");
            voiceOriginalTextView.setText(data.getStringExtra("or_text"));
            voiceTranslationTextView.setText(data.getStringExtra("tr_text"));
            editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
        }
    }

    /**
     * Receives records posted on EventBus, on the main thread. Each record is stored, appended and
     * shown at the bottom. When auto-play is on and the translation text is not empty,
     * VoiceAutoPlayUtil plays it from the last row using the right horn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(HomePageTranslateRecord homePageTranslateRecord) {
        realmHelper.addOneData(homePageTranslateRecord);
        recycleViewAllTranslateRecordData.add(homePageTranslateRecord);
        if (recyclerViewCommonAdapter != null) {
            recyclerViewCommonAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
            if(!(homePageTranslateRecord == null || "".equals(homePageTranslateRecord.getTranslationText()) || !SharedPreferencesUtil.getInstance(this).getAutoPlayState())){
                if (homePageTranslateRecord.getTo().equals("zh") || homePageTranslateRecord.getTo().equals("en")) {
                    VoiceAutoPlayUtil.play(homePageTranslateRecord.getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.right_voice, homePageTranslateRecord.getTranslationText());
                } else {
                    VoiceAutoPlayUtil.play(homePageTranslateRecord.getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.right_voice, homePageTranslateRecord.getTranslationText());
                }
            }
        }
    }

    /**
     * Every String posted on the bus arrives here. Only the exact text changeFontSize reloads
     * fontSize and redraws the rows, whose convert applies the new size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFontSize(String changeFontSize) {
        if (changeFontSize.equals("changeFontSize")) {
            fontSize = sharedPreferencesUtil.getFontSize();
            if (recyclerViewCommonAdapter != null) {
                recyclerViewCommonAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
            }
        }
    }

    /**
     * Only closes the soft keyboard.
     */
    private void hideSoftKeyBoardAndMoreLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    /**
     * Leaving the screen stops all three speech engines and the horn animation, so nothing keeps
     * speaking in the background. TextToSpeechTool's static instance and the play service are
     * checked for null, because either one may not exist yet.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SpeechRecognition_SF.getInstance(this).stopSpeak();
        if (TextToSpeechTool.textToSpeechTool != null) {
            TextToSpeechTool.textToSpeechTool.stop();
        }
        SpeechSynthesis_N.getInstance(this).cancel();
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().stopPlayVoiceAnimation2();
        }
    }

    //VoiceTranslateActivityView
    @Override
    public void languageDistinguishTranslate(TranslationResults translationResults) {

    }

    /**
     * Left empty: this screen makes no use of the voiceSynthesis or downLoadVoiceFileToLocal
     * results.
     */
    @Override
    public void voiceSynthesis(VoiceSynthesis voiceSynthesis) {

    }

    @Override
    public void downLoadVoiceFileToLocal(String path) {

    }

    /**
     * Handles each text translation result. The loading dialog closes first, whatever the outcome.
     * On success the language pair is saved for the next onCreate, and textTranslateType picks the
     * follow-up: 1 rewrites the edited record, 2 appends a typed record, 3 appends a spoken
     * record. Any other outcome shows translation_fail.
     */
    @Override
    public void textTranslate(TranslationResults translationResults) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (translationResults != null && translationResults.getResult() != null && translationResults.getResult().equals("success")) {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
            try {
                // A failure to save is printed and ignored, so the record is still shown.
                sharedPreferencesUtil.saveLanguageTraces("originalCode", originalCode, "translationCode", translationCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (textTranslateType == 1) {

                // Type 1 edits the record at clickedVoiceMsgPosition in place. The voice path is
                // cleared. The build time is written back unchanged, so it still matches the value
                // that deletion looks up. Both texts come from the response, and then Realm and
                // that one row are updated.
                final HomePageTranslateRecord translateRecord = recycleViewAllTranslateRecordData.get(clickedVoiceMsgPosition);
                translateRecord.setVoiceFilePath("");
                translateRecord.setBuildTime(translateRecord.getBuildTime());
                translateRecord.setOriginalText(translationResults.getData().getOrig_text());
                translateRecord.setTranslationText(translationResults.getData().getTgt_text());
                realmHelper.updateOneData(translateRecord);
                recyclerViewCommonAdapter.notifyItemChanged(clickedVoiceMsgPosition, translateRecord);
                if (SharedPreferencesUtil.getInstance(MainActivityNew.this).getAutoPlayState()) {
                    // With auto-play on, playback waits for the next layout pass so that the
                    // redrawn row's horn icon can be found. The listener removes itself after one
                    // run, including on the early return. Targets other than en and zh play
                    // through TextToSpeechTool only when a phone number is stored; otherwise the
                    // animation stops at once.
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (1 == translateRecord.getPosition()) {
                                // The record's side picks the horn: position 1 uses the left icon,
                                // and any other value uses the right one.
                                AppCache.getPlayService().setImageView((ImageView) recyclerView.getLayoutManager().findViewByPosition(clickedVoiceMsgPosition).findViewById(R.id.left_voice));
                            } else {
                                AppCache.getPlayService().setImageView((ImageView) recyclerView.getLayoutManager().findViewByPosition(clickedVoiceMsgPosition).findViewById(R.id.right_voice));
                            }
                            AppCache.getPlayService().showAnimation();
                            if (!"en".equals(translationResults.getData().getTo()) && !"zh".equals(translationResults.getData().getTo())) {
                                String phoneNumber = SharedPreferencesUtil.getInstance(MainActivityNew.this).getUserPhoneNumber();
                                if (phoneNumber == null || "".equals(phoneNumber)) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    return;
                                }
                                TextToSpeechTool.getInstance(MainActivityNew.this, translationResults.getData().getTo(), translationResults.getData().getTgt_text()).startSynthesis(new TextToSpeechTool.TextToSpeechToolOnUtteranceProgressListener() {
                                    @Override
                                    public void onDone() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }

                                    @Override
                                    public void nonSupportSpeechSynthesis() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }
                                });
                            } else {
                                // zh and en results play through SpeechRecognition_SF, with no
                                // phone-number check.
                                SpeechRecognition_SF.getInstance(MainActivityNew.this).startSynthesis(translationResults.getData().getTo(), translationResults.getData().getTgt_text(), new SpeechRecognition_SF.VoicePlayCompletedListener() {
                                    @Override
                                    public void completed() {
                                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                                    }
                                });
                            }
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }

            if (textTranslateType == 2) {
                // setText("") fires afterTextChanged, which shows the camera icon and hides send.
                // The next two lines keep that state.
                editText.setText("");
                photographIcon.setVisibility(View.VISIBLE);
                sendIcon.setVisibility(View.GONE);
                // The new typed record sits on the left with position 1 and no voice file. It gets
                // the current from and to codes and the target bean's Android TTS flag, or "1"
                // when no target bean has been chosen. It goes to Realm, then to the list, then to
                // the bottom of the view.
                HomePageTranslateRecord translateRecord;
                if (translateLanguage == null) {
                    translateRecord = new HomePageTranslateRecord(translationResults.getData().getOrig_text(), translationResults.getData().getTgt_text(), StringTool.getRecordTime(), "", originalCode, translationCode, 1, "", "1");
                } else {
                    translateRecord = new HomePageTranslateRecord(translationResults.getData().getOrig_text(), translationResults.getData().getTgt_text(), StringTool.getRecordTime(), "", originalCode, translationCode, 1, "", translateLanguage.getIstts_android());
                }
                realmHelper.addOneData(translateRecord);
                recycleViewAllTranslateRecordData.add(translateRecord);
                recyclerViewCommonAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
                //是否点击自动播放

                //合成

                if (SharedPreferencesUtil.getInstance(this).getAutoPlayState()) {
                    // Auto-play uses the left horn of the last row. zh and en targets always play.
                    // Other targets need a stored phone number; without one the method returns and
                    // nothing plays.
                    if (translateRecord.getTo().equals("zh") || translateRecord.getTo().equals("en")) {
                        VoiceAutoPlayUtil.play(translationResults.getData().getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.left_voice, translationResults.getData().getTgt_text());
                    } else {
                        String phoneNumber = SharedPreferencesUtil.getInstance(this).getUserPhoneNumber();
                        if (phoneNumber == null || "".equals(phoneNumber)) {
                            return;
                        }
                        VoiceAutoPlayUtil.play(translationResults.getData().getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.left_voice, translationResults.getData().getTgt_text());
                    }
                }
            }

            if (textTranslateType == 3) {

                // The record stays null, and nothing is added, when voiceEntryPosition is neither
                // 1 nor 2.
                HomePageTranslateRecord translateRecord = null;
                String original_text = translationResults.getData().getOrig_text();
                String translation_text = translationResults.getData().getTgt_text();

                if (voiceEntryPosition == 1) {
                    //音频上传
                    if (isZhEnTranslation) {
                        // The wav at SpeechRecognition_SF.wavFilePath is zipped into the
                        // AlneRo_Voice_Zip folder. Only when compressZip4j returns 0 is it posted
                        // with both texts and the source-to-target codes.
                        String zipFolderPath = FileTool.getFolderOrFilePath(this, "AlneRo_Voice_Zip", false, "");
                        int resultCode = FileTool.compressZip4j(SpeechRecognition_SF.wavFilePath, zipFolderPath, "");
                        if (resultCode == 0) {
                            voiceTranslateActivityPresenter.getVoiceTranslateModel().postWavFileToServer(original_text, translation_text, originalCode, translationCode, FileTool.zipFileAbsolutePath);
                        }
                    }

                    // A source-side record takes the target bean's TTS flag, matching its to code.
                    // With no bean, the flag defaults to "1".
                    if (translateLanguage == null) {
                        translateRecord = new HomePageTranslateRecord(original_text, translation_text, StringTool.getRecordTime(), "", originalCode, translationCode, 1, "", "1");
                    } else {
                        translateRecord = new HomePageTranslateRecord(original_text, translation_text, StringTool.getRecordTime(), "", originalCode, translationCode, 1, "", translateLanguage.getIstts_android());
                    }
                }

                // The target-side mirror: the upload and the record use the reversed pair and
                // position 2. The record takes the source bean's TTS flag, because it translates
                // into the source language.
                if (voiceEntryPosition == 2) {
                    if (isZhEnTranslation) {
                        String zipFolderPath = FileTool.getFolderOrFilePath(this, "AlneRo_Voice_Zip", false, "");
                        int resultCode = FileTool.compressZip4j(SpeechRecognition_SF.wavFilePath, zipFolderPath, "");
                        if (resultCode == 0) {
                            voiceTranslateActivityPresenter.getVoiceTranslateModel().postWavFileToServer(original_text, translation_text, translationCode, originalCode, FileTool.zipFileAbsolutePath);
                        }
                    }
                    if (originalLanguage == null) {
                        translateRecord = new HomePageTranslateRecord(original_text, translation_text, StringTool.getRecordTime(), "", translationCode, originalCode, 2, "", "1");
                    } else {
                        translateRecord = new HomePageTranslateRecord(original_text, translation_text, StringTool.getRecordTime(), "", translationCode, originalCode, 2, "", originalLanguage.getIstts_android());
                    }
                }

                // The record is shown before it is stored in Realm. Auto-play then uses the left
                // horn for source-side records and the right horn for target-side ones. The same
                // zh/en and phone-number rule as for typed records applies.
                if (translateRecord != null) {
                    recycleViewAllTranslateRecordData.add(translateRecord);
                    recyclerViewCommonAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
                    realmHelper.addOneData(translateRecord);
                    if (voiceEntryPosition == 1 && SharedPreferencesUtil.getInstance(this).getAutoPlayState()) {
                        if (translateRecord.getTo().equals("zh") || translateRecord.getTo().equals("en")) {
                            VoiceAutoPlayUtil.play(translateRecord.getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.left_voice, translation_text);
                        } else {
                            String phoneNumber = SharedPreferencesUtil.getInstance(this).getUserPhoneNumber();
                            if (phoneNumber == null || "".equals(phoneNumber)) {
                                return;
                            }
                            VoiceAutoPlayUtil.play(translateRecord.getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.left_voice, translation_text);
                        }
                    }
                    if (voiceEntryPosition == 2 && SharedPreferencesUtil.getInstance(this).getAutoPlayState()) {
                        if (translateRecord.getTo().equals("zh") || translateRecord.getTo().equals("en")) {
                            VoiceAutoPlayUtil.play(translateRecord.getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.right_voice, translation_text);
                        } else {
                            String phoneNumber = SharedPreferencesUtil.getInstance(this).getUserPhoneNumber();
                            if (phoneNumber == null || "".equals(phoneNumber)) {
                                return;
                            }
                            VoiceAutoPlayUtil.play(translateRecord.getTo(),this, recyclerView, recycleViewAllTranslateRecordData.size() -1, R.id.right_voice, translation_text);
                        }
                    }
                }
            }
        } else {
            CustomToast.show(this, getResources().getString(R.string.translation_fail));
        }
    }

    /**
     * Handles a detected-language result for the typed text. A usable result makes the detected
     * language the source, corrects the target, then translates the box text as type 2. A code
     * with no entry translates with the current pair. An unusable result shows
     * cannot_translate_language.
     */
    @Override
    public void checklanguage(CheckLanguage checkLanguage) {

        if (checkLanguage != null && checkLanguage.getResult() != null && "success".equals(checkLanguage.getResult()) && checkLanguage.getData() != null && checkLanguage.getData().getLanguage() != null && !"".equals(checkLanguage.getData().getLanguage())) {
            Log.e("蒙语", checkLanguage.getData().getLanguage());
            Map<String, String> map = StringTool.checklanguage(checkLanguage.getData().getLanguage(), this);
            if (map != null) {

                String oldOriginalString = originalTextView.getText().toString();
                String oldOriginalCode = originalCode;
                originalTextView.setText(map.get("lang_name"));
                originalCode = map.get("lang_code");
                languageCode  = map.get("asr_code");
                // The target is corrected by comparing displayed labels with R.string.chinese. A
                // non-Chinese source forces a Chinese target, and if both end up Chinese, the
                // target takes the previous source. For example, zh to en detected as ja gives ja
                // to zh, and en to zh detected as zh gives zh to en.
                if (!getResources().getString(R.string.chinese).equals(originalTextView.getText().toString())) {

                    translationTextView.setText(getResources().getString(R.string.chinese));
                    translationCode = "zh";
                    voiceTranslationTextView.setText(getResources().getString(R.string.chinese));
                }
                if (getResources().getString(R.string.chinese).equals(originalTextView.getText().toString())
                        && getResources().getString(R.string.chinese).equals(translationTextView.getText().toString())) {

                    translationTextView.setText(oldOriginalString);
                    translationCode = oldOriginalCode;
                    voiceTranslationTextView.setText(oldOriginalString);
                }

                // The voice panel's source label follows the detection, and the hint is rebuilt
                // from the new source.
                voiceOriginalTextView.setText(map.get("lang_name"));
                editText.setHint(getResources().getString(R.string.please_input) + originalTextView.getText().toString());
                textTranslateType = 2;
                if (voiceTranslateActivityPresenter != null) {
                    if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                        loadingDiaLog.show();
                    }
                    // The trimmed text still in the input box is translated under the corrected
                    // pair.
                    StringTool.requestIdentifier = "3";
                    voiceTranslateActivityPresenter.setParameters("1", originalCode, translationCode, "", "YOUR_API_KEY");
                    voiceTranslateActivityPresenter.setTranslationText(editText.getText().toString().trim());
                    voiceTranslateActivityPresenter.textTranslate();

                }
            } else {
                // A code with no entry still translates with the current pair, but no loading
                // dialog is shown.
                voiceTranslateActivityPresenter.setParameters("1", originalCode, translationCode, "", "YOUR_API_KEY");
                voiceTranslateActivityPresenter.setTranslationText(editText.getText().toString().trim());
                voiceTranslateActivityPresenter.textTranslate();
            }
        } else {
            CustomToast.show(this, getResources().getString(R.string.cannot_translate_language));
        }
    }

    /**
     * Closes the loading dialog if it is open and shows msg_make_fail. No record or language state
     * changes.
     */
    @Override
    public void getDataFail() {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        CustomToast.show(this, getResources().getString(R.string.msg_make_fail));
    }

    //检查版本更新
    @Override
    public void checkVersionUpdate(NewVersion newVersion) {
        // Only a result of success, in any letter case, reaches UpdatedVersionDetector, which is
        // given the MainActivity tag.
        if (newVersion != null && newVersion.getResult() != null && newVersion.getResult().equalsIgnoreCase("success")) {
            UpdatedVersionDetector updatedVersionDetector = new UpdatedVersionDetector(this, newVersion);
            updatedVersionDetector.startCheck("MainActivity");
        }
    }

    /**
     * Starts this screen afresh from any context, in place of the one running.
     */
    public static void reStart(Context context) {
        Intent intent = new Intent(context, MainActivityNew.class);
        // The new home screen replaces the old one, which would otherwise stay on the bus.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Saves a successful language list to a file and reads it back into langList, which the
     * synthesis voice lookups use. Any exception in that pair is swallowed, so langList keeps its
     * previous value, which is null until the first success.
     */
    @Override
    public void showLanguageList(LanguageList languageList) throws IOException, JSONException {
        if (languageList != null && languageList.getResult() != null && languageList.getResult().equals("success")) {
            try {
                CacheManager.saveLanguageListToFile(languageList.getData(), this, "LanguageList");
                langList = CacheManager.getLanguageListFromFile(this, "LanguageList");
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void showSearchLanguageList(LanguageList languageList) {

    }

    @Override
    public void showToastMessage(String msg) {

    }

    /**
     * Receives the PlayService binder and publishes the service through AppCache, where the horn
     * animation calls reach it. onServiceDisconnected leaves AppCache unchanged.
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            Log.e("onServiceConnected----", "onServiceConnected");
            AppCache.setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Closes Realm, drops the bus registration, releases the recognizer and unbinds the play
     * service. Null checks cover an onCreate that stopped before these were built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realmHelper != null) {
            realmHelper.close();
        }
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        if(voiceRecorderView != null){
            voiceRecorderView.releaseRecognizer();
        }
        if (mPlayServiceConnection != null) {
            unbindService(mPlayServiceConnection);
        }

    }
}
