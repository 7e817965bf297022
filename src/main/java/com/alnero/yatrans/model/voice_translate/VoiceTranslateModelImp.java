/*
 * Keeps the settings of one voice translation and turns them into server requests. The zipped
 * recording goes to translate/voice for recognition and translation, text goes to translate/text,
 * synthesis to voice/synthesis and detection to language/check. setParameters and
 * setTranslationText fill the shared fields, which each request reads when called, so they must be
 * set first. No apikey is sent from this model.
 */
package com.alnero.yatrans.model.voice_translate;

import android.util.Log;

import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.check_language.CheckLanguage;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Voice translation Model层: the zipped recording is recognized and translated by the server;
 * texts are translated, voiced and their language detected there.
 */
public class VoiceTranslateModelImp {
    /**
     * zsm and wavRate pass through untouched as the zsm and wav_rate form fields; only the
     * recording upload uses them.
     */
    private String zsm;
    private String source;
    private String target;
    private String base64;
    private String wavRate;
    /**
     * This is the text sent by textTranslate and voiceSynthesis; each sends whatever was set last.
     */
    private String translationText;

    /** base64 holds the path of the zipped recording. */
    public void setParameters(String zsm, String source, String target, String base64, String wavRate) {
        this.zsm = zsm;
        this.source = source;
        this.target = target;
        this.base64 = base64;
        this.wavRate = wavRate;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    /**
     * Builds a fresh map on each call, so a caller can add fields without touching another
     * request's form. For example, source en and target fr give {source=en, target=fr}.
     */
    private Map<String, String> languages() {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("target", target);
        return params;
    }

    public void languageDistinguishTranslate(RequestResultListener<TranslationResults> listener) {
        Map<String, String> params = languages();
        params.put("zsm", zsm);
        params.put("wav_rate", wavRate);
        // The recording is read from the path stored in base64 and sent as the multipart part
        // named file.
        OkHttp3Utils.uploadFile("translate/voice", params, "file", new File(base64), TranslationResults.class,
                new RequestResultCallback<>(listener));
    }

    public void textTranslate(RequestResultListener<TranslationResults> listener) {
        Map<String, String> params = languages();
        params.put("text", translationText);
        OkHttp3Utils.postForm("translate/text", params, TranslationResults.class, new RequestResultCallback<>(listener));
    }

    public void voiceSynthesis(RequestResultListener<VoiceSynthesis> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("text", translationText);
        // Synthesis sends only the target language with the text, no source language.
        params.put("language", target);
        OkHttp3Utils.postForm("voice/synthesis", params, VoiceSynthesis.class, new RequestResultCallback<>(listener));
    }

    public void downLoadVoiceFileToLocal(String fileNetUrl, String folderPath, String fileName, RequestResultListener<String> listener) {
        // The download target is folderPath/fileName, joined by File so the path separator is
        // added.
        OkHttp3Utils.downloadFile(fileNetUrl, new File(folderPath, fileName), new RequestResultCallback<>(listener));
    }

    /**
     * Detection takes its text as an argument and reads no stored field, so it can run before
     * setParameters.
     */
    public void checkLanguage(RequestResultListener<CheckLanguage> listener, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        OkHttp3Utils.postForm("language/check", params, CheckLanguage.class, new RequestResultCallback<>(listener));
    }

    /** Uploads a zipped recording with its recognized text and translation; the answer is only logged. */
    public void postWavFileToServer(String originalText, String translationText, String source, String target, String zipPath) {
        // The arguments shadow the fields of the same names, so this upload uses only what is
        // passed in, not the stored languages or text.
        Map<String, String> params = new HashMap<>();
        params.put("orig_text", originalText);
        params.put("tgt_text", translationText);
        params.put("source", source);
        params.put("target", target);
        OkHttp3Utils.uploadFile("voice/upload", params, "file", new File(zipPath), TranslationResults.class,
                new OkHttp3Utils.DataCallbackListener<TranslationResults>() {
                    @Override
                    public void dataCallbackSuccess(TranslationResults response) {
                        Log.d("voice upload", "" + response.getResult());
                    }

                    @Override
                    public void dataCallbackError(String message) {
                        Log.e("voice upload", message);
                    }
                });
    }
}
