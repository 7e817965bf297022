/*
 * Runs a voice translation chat screen that records speech, sends it to be recognized and
 * translated, and keeps each result as a row saved in Realm. A press on the voice input area
 * passes network and permission checks, then hands the touch to VoiceRecorderView; a finished
 * recording is zipped and given to the presenter, whose languageDistinguishTranslate callback
 * appends a new TranslateRecord. Tapping a row's translation plays its local audio or starts
 * synthesis followed by a download, and tapping its original text opens an edit dialog that
 * re-translates it. The record list mirrors Realm, originalCode and translationCode steer every
 * new request, and clickedTranslateRecord tells the asynchronous callbacks which row to update.
 * PlayService is bound while the screen exists and reached through AppCache.
 */
package com.alnero.yatrans.view.activity_voice_translate;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.check_language.CheckLanguage;
import com.alnero.yatrans.entity.translate_record.TranslateRecord;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.presenter.voice_translate.VoiceTranslateActivityPresenterImp;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.database.RealmHelper;
import com.alnero.yatrans.tool.file.FileTool;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonAdapter;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonViewHolder;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.tool.string.StringTool;
import com.alnero.yatrans.tool.voice.AppCache;
import com.alnero.yatrans.tool.voice.PlayService;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivity;
import com.alnero.yatrans.widget.dialog.AgainEditDiaLog;
import com.alnero.yatrans.widget.dialog.LoadingDiaLog;
import com.alnero.yatrans.widget.layout.RippleView;
import com.alnero_sdk_android.yatrans.speech_recognition.SignalFlight.SpeechRecognition_SF;
import com.alnero.yatrans.widget.layout.SwipeItemLayout;
import com.alnero.yatrans.widget.text_view.JustifyTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.githang.statusbar.StatusBarCompat;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the view the presenter reports results to and as the sure-listener of the re-edit
 * dialog, so each request started here comes back through one of the overridden callbacks below.
 */
public class VoiceTranslateActivity extends YouMengSessionActivity implements OnClickListener, VoiceTranslateActivityView, AgainEditDiaLog.OnClickSureListener {
    @BindView(R.id.return_icon)
    ImageView returnIcon;
    @BindView(R.id.delete_icon)
    ImageView deleteIcon;
    @BindView(R.id.msg_recycle_view)
    RecyclerView msgRecycleView;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorderView;
    @BindView(R.id.voice_input_layout)
    RelativeLayout voiceInputLayout;
    @BindView(R.id.original_layout_big)
    LinearLayout originalLayout;
    @BindView(R.id.original_textview)
    TextView originalTextView;
    @BindView(R.id.switch_icon)
    ImageView switchIcon;
    @BindView(R.id.translation_textview)
    TextView translationTextView;
    @BindView(R.id.translation_layout_big)
    LinearLayout translationLayout;
    @BindView(R.id.say_languages)
    TextView sayLanguagesTextView;
    @BindView(R.id.rippleView)
    RippleView rippleView;
    /**
     * Shown before a recognition or re-edit request and dismissed at the start of every presenter
     * callback, including failures.
     */
    private LoadingDiaLog loadingDiaLog;
    /**
     * Source language code sent with new recordings; it also picks the recognizer language, where
     * "en" gives "en_us" and any other code gives "mandarin".
     */
    private String originalCode = "zh";
    /**
     * Target language code; the switch icon swaps it with originalCode, and onActivityResult sets
     * one side while forcing the other to "zh".
     */
    private String translationCode = "en";
    private RecyclerViewCommonAdapter<TranslateRecord> recyclerViewCommonAdapter;
    /**
     * Backing list of the adapter, loaded from Realm in initViews and kept in step with Realm when
     * rows are added, deleted or cleared.
     */
    private List<TranslateRecord> recycleViewAllTranslateRecordData = new ArrayList<>();
    private RealmHelper realmHelper;
    private VoiceTranslateActivityPresenterImp voiceTranslateActivityPresenter;
    /**
     * Remote file path from the last successful synthesis; getVoiceSynthesisMp3 downloads it and
     * takes the local file name from it.
     */
    private String urlMp3Path;
    private PlayServiceConnection mPlayServiceConnection;
    /**
     * Row record that the async callbacks downLoadVoiceFileToLocal and textTranslate write to. Both
     * synthesis and re-edit set it before their request, so a later request overwrites the earlier
     * record. Held as the record, not its index, so rows removed meanwhile do not shift it.
     */
    private TranslateRecord clickedTranslateRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_translate);
        loadingDiaLog = new LoadingDiaLog(this);
        /*依赖注入*/
        ButterKnife.bind(this);
        realmHelper = new RealmHelper(this);
        initViews();
        initVoiceRecorder();
        // The presenter is created last; every use of it is inside touch, click or dialog
        // callbacks that run after onCreate returns.
        voiceTranslateActivityPresenter = new VoiceTranslateActivityPresenterImp(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVoiceRecorder() {
        // Sets the hint shown while the finger has moved into the release-to-cancel area.
        voiceRecorderView.setShowReleaseToCancelHint("手指松开，取消发送");
        // The ripple view is visible only while the recorder reports its wave animation as
        // running.
        voiceRecorderView.setOnGesturesListener(new VoiceRecorderView.OnGesturesListener() {
            @Override
            public void showWaveAnimation() {
                rippleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void cancelWaveAnimation() {
                rippleView.setVisibility(View.GONE);
            }
        });
        // Gate for every touch: with no network, or if the record or storage permission is neither
        // held nor granted by getSomeOneAuthorization, it shows a toast and consumes the event, so
        // the recorder never sees it.
        voiceInputLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NetDetector.isNetworkConnected(VoiceTranslateActivity.this)) {        //网络不给力
                    CustomToast.show(VoiceTranslateActivity.this, getResources().getString(R.string.net_no_connect));
                    return true;
                } else if (!AuthorizationTool.isHasPermission(VoiceTranslateActivity.this, Permission.Group.RECORD) && !AuthorizationTool.getSomeOneAuthorization(VoiceTranslateActivity.this, Permission.Group.RECORD)) {
                    CustomToast.show(VoiceTranslateActivity.this, getResources().getString(R.string.open_audio));
                    return true;
                }
                if (!AuthorizationTool.isHasPermission(VoiceTranslateActivity.this, Permission.Group.STORAGE) && !AuthorizationTool.getSomeOneAuthorization(VoiceTranslateActivity.this, Permission.Group.STORAGE)) {
                    CustomToast.show(VoiceTranslateActivity.this, getResources().getString(R.string.open_storage));
                    return true;
                }
                // On the first touch any running playback is stopped before recording starts.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PlayService.isPlaying && (AppCache.getPlayService() != null)) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                    }
                }
                // The recorder's return value decides whether the touch is consumed; the language
                // argument is evaluated per touch, so a swap or new selection takes effect on the
                // next press.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String resultString, int resultType) {
                        // resultType is logged under the label "time".
                        Log.e("voiceFilePath=", resultString + "  time = " + resultType);
                        //语音文件压缩、保存成功才上传服务器
                        // The recognized text is not sent; the upload is the SF engine's WAV recording.
                        int isSuccess = FileTool.compressZip4j(SpeechRecognition_SF.wavFilePath, FileTool.getFolderOrFilePath(VoiceTranslateActivity.this, "AlneRo_Voice_Zip", false, ""), "");
                        // compressZip4j reports success as 0; only then is the zip, whose path is
                        // read from FileTool.zipFileAbsolutePath, sent for recognition and
                        // translation.
                        if (isSuccess == 0) {
                            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                                loadingDiaLog.show();
                            }
                            // setParameters has to run before languageDistinguishTranslate, which
                            // sends whatever parameters were last set; the codes are read at
                            // completion time, not at press time.
                            voiceTranslateActivityPresenter.setParameters("1", originalCode, translationCode, FileTool.zipFileAbsolutePath, "YOUR_APP_KEY");
                            voiceTranslateActivityPresenter.languageDistinguishTranslate();
                        } else {
                            CustomToast.show(VoiceTranslateActivity.this, getResources().getString(R.string.voice_make_fail));
                        }
                    }

                    @Override
                    public void showDiaLog() {
                    }

                    @Override
                    public void returnFailState() {
                    }
                }, "en".equals(originalCode) ? "en_us" : "mandarin");
            }
        });
    }

    private void initViews() {
        // PlayService is bound with BIND_AUTO_CREATE; until onServiceConnected stores it in
        // AppCache, AppCache.getPlayService() can return null, which is why playback calls check
        // for null.
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
        /*设置系统导航栏、状态栏颜色*/
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray_title_bg), true);

        // The "say" label always shows the current source language name.
        sayLanguagesTextView.setText(originalTextView.getText().toString());
        deleteIcon.setOnClickListener(this);
        returnIcon.setOnClickListener(this);
        originalLayout.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        msgRecycleView.setLayoutManager(layoutManager);
        // The swipe listener lets a row slide open to reveal its delete button.
        msgRecycleView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        //Realm查询所有数据
        List<TranslateRecord> list = realmHelper.queryAllDatas(new TranslateRecord(), TranslateRecord.class, "buildTime");
        if (list != null && list.size() > 0) {
            recycleViewAllTranslateRecordData.addAll(list);
        }
        recyclerViewCommonAdapter = new RecyclerViewCommonAdapter<TranslateRecord>(this, R.layout.voice_translate_msg_item_layout, recycleViewAllTranslateRecordData) {

            // Rebinds only the time and both texts, leaving the click listeners that convert
            // installed on the row.
            @Override
            protected void updateOneData(RecyclerViewCommonViewHolder holder, TranslateRecord translateRecord) {
                // Drops the last three characters of buildTime for display; a 19-character value
                // shows its first 16. buildTime needs at least three characters or substring
                // throws.
                String time = translateRecord.getBuildTime().substring(0, translateRecord.getBuildTime().length() - 3);
                holder.setText(R.id.time, time);
                holder.setTextAlignment(R.id.left_original_text_textview, translateRecord.getOriginalText());
                holder.setTextAlignment(R.id.left_translation_textview, translateRecord.getTranslationText());
            }

            @Override
            protected int comparisonTime(int position) {
                return 0;
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void convert(RecyclerViewCommonViewHolder holder, TranslateRecord translateRecord) {
                String time = translateRecord.getBuildTime().substring(0, translateRecord.getBuildTime().length() - 3);
                holder.setText(R.id.time, time);
                JustifyTextView leftOriginalTextView = (JustifyTextView) holder.getView(R.id.left_original_text_textview);
                JustifyTextView leftTranslationTextView = (JustifyTextView) holder.getView(R.id.left_translation_textview);
                leftOriginalTextView.setText(translateRecord.getOriginalText());
                leftTranslationTextView.setText(translateRecord.getTranslationText());
                leftOriginalTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog carries the row's current adapter position, which it later
                        // passes back as the index argument of onClickSure.
                        AgainEditDiaLog dialog = AgainEditDiaLog.getInstance(VoiceTranslateActivity.this, translateRecord.getOriginalText(), holder.getAdapterPosition());
                        dialog.setOnClickSureListener(VoiceTranslateActivity.this);
                        dialog.show();

                    }
                });
                TextView delete_textview = (TextView) holder.getView(R.id.delete_textview);
                delete_textview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time so removals of earlier rows are taken
                        // into account; the row leaves the list and adapter first, then Realm by
                        // its buildTime key, then its audio file.
                        int position = holder.getAdapterPosition();
                        recycleViewAllTranslateRecordData.remove(position);
                        notifyItemRemoved(position);
                        realmHelper.deleteOneData(TranslateRecord.class, translateRecord, "buildTime", translateRecord.getBuildTime());
                        String path = translateRecord.getVoiceFilePath();
                        // A null or empty path means no audio was ever downloaded for this row, so
                        // there is no file to remove.
                        if (path != null && !path.equals("")) {
                            File file = new File(path);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                });

                final ImageView hornIcon = (ImageView) holder.getView(R.id.left_voice);
                // This is the same view as leftTranslationTextView, since both use the translation
                // text id, so the listener below sets the click on the translation text.
                JustifyTextView voiceTextView = (JustifyTextView) holder.getView(R.id.left_translation_textview);
                voiceTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the row's audio is already on disk it is played locally; otherwise it
                        // is synthesized and downloaded, and downLoadVoiceFileToLocal then plays
                        // it.
                        if (FileTool.fileIsExists(translateRecord.getVoiceFilePath())) {       //本地文件已经存在，直接播放
                            if ((AppCache.getPlayService() != null)) {
                                // While any audio is playing, a tap on any row only stops it; a
                                // second tap starts this row's audio.
                                if (AppCache.getPlayService().isPlaying) {
                                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                                } else {
                                    // The horn icon is handed to the service before playing so the
                                    // service animates this row's icon.
                                    AppCache.getPlayService().setImageView(hornIcon);
                                    AppCache.getPlayService().stopPlayVoiceAnimation();
                                    AppCache.getPlayService().play(translateRecord.getVoiceFilePath());
                                }

                            }
                        } else {        //合成音频
                            // Remembered so the download callback stores the file path on this
                            // record; a later synthesis or re-edit overwrites it.
                            clickedTranslateRecord = translateRecord;
                            // Synthesis uses the row's own from and to codes and its translation
                            // text, not the languages currently selected at the top.
                            voiceTranslateActivityPresenter.setParameters("1", translateRecord.getFrom(), translateRecord.getTo(), "", "YOUR_APP_KEY");
                            voiceTranslateActivityPresenter.setTranslationText(translateRecord.getTranslationText());
                            voiceTranslateActivityPresenter.voiceSynthesis();
                        }

                    }
                });
                holder.getView(R.id.voice_msg_item_dialog_box_layout);

            }
        };
        // Scrolling to the last index shows the newest record, since the list is in buildTime
        // order.
        msgRecycleView.setAdapter(recyclerViewCommonAdapter);
        msgRecycleView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);

    }

    /**
     * The index is resolved to its record at once and kept in clickedTranslateRecord, so
     * textTranslate updates that record even if rows move before the reply arrives.
     */
    @Override
    public void onClickSure(String inputContent, int index) {
        if (voiceTranslateActivityPresenter != null) {
            if (loadingDiaLog != null && !loadingDiaLog.isShowing()) {
                loadingDiaLog.show();
            }
            TranslateRecord translateRecord = recycleViewAllTranslateRecordData.get(index);
            clickedTranslateRecord = translateRecord;
            // Re-translation keeps the row's original language pair; only the text comes from the
            // dialog.
            voiceTranslateActivityPresenter.setParameters("1", translateRecord.getFrom(), translateRecord.getTo(), "", "YOUR_APP_KEY");
            voiceTranslateActivityPresenter.setTranslationText(inputContent);
            voiceTranslateActivityPresenter.textTranslate();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_icon:
                finish();
                break;
            case R.id.delete_icon:     //删除所有语音对话消息

                // The first button listener only closes the dialog; the second wipes every record
                // from Realm, clears the list and adapter, and deletes every file in the
                // AlneRo_Voice folder where downloaded audio is stored.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content(getResources().getString(R.string.confirm_delete_all_records)).show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        realmHelper.deleteOneformAllDatas(new TranslateRecord(), TranslateRecord.class);
                        recycleViewAllTranslateRecordData.clear();
                        recyclerViewCommonAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        String folderPath = FileTool.getFolderOrFilePath(VoiceTranslateActivity.this, "AlneRo_Voice", false, "");
                        FileTool.delAllFile(folderPath);

                    }
                });
                break;
            case R.id.original_layout_big:
                Intent originalIntent = new Intent(this, LanguageSelectionActivity.class);
                // Request code 1 marks a source-language pick and 2 a target-language pick;
                // onActivityResult branches on these values.
                startActivityForResult(originalIntent, 1);
                break;
            case R.id.translation_layout_big:
                Intent translationIntent = new Intent(this, LanguageSelectionActivity.class);
                startActivityForResult(translationIntent, 2);
                break;
            case R.id.switch_icon:
                // Swaps the two labels and, through temporaries, the two codes; zh to en becomes
                // en to zh, which also switches the recognizer to "en_us" on the next press.
                String translationTextString = translationTextView.getText().toString().trim();
                String originalTextString = originalTextView.getText().toString().trim();
                originalTextView.setText(translationTextString);
                translationTextView.setText(originalTextString);
                String original_code = originalCode;
                String translation_code = translationCode;
                originalCode = translation_code;
                translationCode = original_code;
                sayLanguagesTextView.setText(originalTextView.getText().toString());

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when data is not null, whatever the resultCode; picking the
        // source forces the target to "zh" and the Chinese label, and the second branch does the
        // reverse.
        if (requestCode == 1 && data != null) {

            originalTextView.setText(data.getStringExtra("name"));
            translationTextView.setText(getResources().getString(R.string.chinese));
            originalCode = data.getStringExtra("code");
            translationCode = "zh";
            sayLanguagesTextView.setText(originalTextView.getText().toString());

        }
        if (requestCode == 2 && data != null) {

            translationTextView.setText(data.getStringExtra("name"));
            translationCode = data.getStringExtra("code");
            originalTextView.setText(getResources().getString(R.string.chinese));
            originalCode = "zh";
            sayLanguagesTextView.setText(originalTextView.getText().toString());

        }
    }

    @Override
    public void checklanguage(CheckLanguage checkLanguage) {

    }

    @Override
    public void downLoadVoiceFileToLocal(String path) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (path != null && !path.equals("")) {
            TranslateRecord translateRecord = clickedTranslateRecord;
            translateRecord.setVoiceFilePath(path);
            realmHelper.updateOneData(translateRecord, TranslateRecord.class, "buildTime", translateRecord.getBuildTime(), path, translateRecord.getOriginalText(), translateRecord.getTranslationText());
            File file = new File(path);
            // Playback needs both an existing file and a bound service; a missing file shows a
            // toast, and with no service nothing plays.
            if (file.exists()) {
                if ((AppCache.getPlayService() != null)) {
                    AppCache.getPlayService().play(path);
                }
            } else {
                CustomToast.show(this, getResources().getString(R.string.play_fail));
            }
        }

    }

    @Override
    public void getDataFail() {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        Log.e("请求", "失败");
        CustomToast.show(this, getResources().getString(R.string.msg_make_fail));
    }


    @Override
    public void languageDistinguishTranslate(TranslationResults translationResults) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (translationResults != null && translationResults.getResult().equals("success")) {     //请求数据成功
            String original_text = translationResults.getData().getOrig_text();
            String translation_text = translationResults.getData().getTgt_text();
            // Arguments in order: recognized text, translated text, record time used as the
            // buildTime key, empty audio path, then the current source and target codes.
            TranslateRecord translateRecord = new TranslateRecord(original_text, translation_text, StringTool.getRecordTime(), "", originalCode, translationCode);
            realmHelper.addOneData(translateRecord);
            recycleViewAllTranslateRecordData.add(translateRecord);
            if (recyclerViewCommonAdapter != null) {
                recyclerViewCommonAdapter.notifyDataSetChanged();
                msgRecycleView.scrollToPosition(recycleViewAllTranslateRecordData.size() - 1);
            }
        } else {      //请求数据失败
            CustomToast.show(this, getResources().getString(R.string.translation_fail));
        }
    }

    @Override
    public void textTranslate(TranslationResults translationResults) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (translationResults != null && translationResults.getResult().equals("success")) {
            // Writes back to the row saved in clickedTranslateRecord when the edit dialog was
            // confirmed.
            TranslateRecord translateRecord = clickedTranslateRecord;
            translateRecord.setVoiceFilePath("");
            translateRecord.setOriginalText(translationResults.getData().getOrig_text());
            translateRecord.setTranslationText(translationResults.getData().getTgt_text());
            realmHelper.updateOneData(translateRecord, TranslateRecord.class, "buildTime", translateRecord.getBuildTime(), "", translationResults.getData().getOrig_text(), translationResults.getData().getTgt_text());
            // indexOf finds the record's current position, and the record is passed as the change
            // payload.
            recyclerViewCommonAdapter.notifyItemChanged(recycleViewAllTranslateRecordData.indexOf(translateRecord), translateRecord);
        } else {
            CustomToast.show(this, getResources().getString(R.string.translation_fail));
        }
    }

    @Override
    public void voiceSynthesis(VoiceSynthesis voiceSynthesis) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (voiceSynthesis != null && voiceSynthesis.getResult().equals("success")) {
            urlMp3Path = voiceSynthesis.getData().getFile_path();
            getVoiceSynthesisMp3();
        } else {
            CustomToast.show(this, getResources().getString(R.string.voice_make_fail));
        }
    }

    /**
     * The local file is named after the text following the last '/', so "a/b/c.mp3" is saved as
     * "c.mp3" in the AlneRo_Voice folder, the same folder that delete-all empties.
     */
    private void getVoiceSynthesisMp3() {
        String folderPath = FileTool.getFolderOrFilePath(this, "AlneRo_Voice", false, "");
        String fileName = urlMp3Path.substring(urlMp3Path.lastIndexOf("/") + 1, urlMp3Path.length());
        voiceTranslateActivityPresenter.downLoadVoiceFileToLocal(urlMp3Path, folderPath, fileName);

    }

    /**
     * Publishes the bound PlayService through AppCache, where the touch handler, the rows and the
     * download callback all reach it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes Realm and unbinds the service bound in initViews.
        if (realmHelper != null) {
            realmHelper.close();
        }
        if (mPlayServiceConnection != null) {
            unbindService(mPlayServiceConnection);
        }
    }

}
