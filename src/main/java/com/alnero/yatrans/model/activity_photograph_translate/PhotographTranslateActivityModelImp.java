/*
 * Holds the settings of one picture translation and sends them to the server. The zipped picture
 * is uploaded for recognition and translation, text is translated or voiced with the same
 * languages, and a voice file can be downloaded. State is set first, through the constructor or
 * setParameters and through setTranslationText, and each request reads it at call time.
 */
package com.alnero.yatrans.model.activity_photograph_translate;

import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 照片翻译页面Model层: the zipped picture is recognized and translated by the server; texts are
 * translated and voiced there.
 */
public class PhotographTranslateActivityModelImp {
    private int platformType;
    private String fromLanguage;
    private String toLanguage;
    private String zipFilePath;
    private String apikey;
    private String translationText;

    /**
     * Only setParameters sets apikey, so until it runs the requests put a null apikey into their
     * form.
     */
    public PhotographTranslateActivityModelImp(int platformType, String fromLanguage, String toLanguage, String zipFilePath) {
        this.platformType = platformType;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.zipFilePath = zipFilePath;
    }

    public void setParameters(int platformType, String fromLanguage, String toLanguage, String zipFilePath, String apikey) {
        this.platformType = platformType;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.zipFilePath = zipFilePath;
        this.apikey = apikey;
    }

    /**
     * textTranslate and voiceSynthesis both read this text, so set it before calling either; each
     * sends whatever was set here last.
     */
    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    public void showTranslationResults(RequestResultListener<TranslationResults> listener) {
        Map<String, String> params = new HashMap<>();
        // Form values are strings, so the int platform type is concatenated into one; for example,
        // 2 becomes "2".
        params.put("platform_type", "" + platformType);
        params.put("source", fromLanguage);
        params.put("target", toLanguage);
        params.put("apikey", apikey);
        // The zip at zipFilePath is sent as the multipart part named file, alongside the form
        // fields.
        OkHttp3Utils.uploadFile("translate/picture", params, "file", new File(zipFilePath), TranslationResults.class,
                new RequestResultCallback<>(listener));
    }

    public void textTranslate(RequestResultListener<TranslationResults> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("text", translationText);
        params.put("source", fromLanguage);
        params.put("target", toLanguage);
        params.put("apikey", apikey);
        OkHttp3Utils.postForm("translate/text", params, TranslationResults.class, new RequestResultCallback<>(listener));
    }

    public void voiceSynthesis(RequestResultListener<VoiceSynthesis> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("text", translationText);
        // The synthesis request names only the target language, with no source language.
        params.put("language", toLanguage);
        params.put("apikey", apikey);
        OkHttp3Utils.postForm("voice/synthesis", params, VoiceSynthesis.class, new RequestResultCallback<>(listener));
    }

    public void downLoadVoiceFileToLocal(String fileNetUrl, String folderPath, String fileName, RequestResultListener<String> listener) {
        // The file is saved to folderPath/fileName; the listener's String result comes straight
        // from the download helper.
        OkHttp3Utils.downloadFile(fileNetUrl, new File(folderPath, fileName), new RequestResultCallback<>(listener));
    }
}
