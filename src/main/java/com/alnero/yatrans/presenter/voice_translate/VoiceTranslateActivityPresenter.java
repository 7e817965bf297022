/*
 * Lists the actions the voice translation screen asks of its presenter: recognition, synthesis,
 * file download, text translation and language detection.
 */
package com.alnero.yatrans.presenter.voice_translate;

public interface VoiceTranslateActivityPresenter {
    //语音识别
    void languageDistinguishTranslate();

    //语音合成
    void voiceSynthesis();

    //下载语音文件到本地
    void downLoadVoiceFileToLocal(String fileUrl, String name, String fileType);

    //文本翻译
    void textTranslate();

    //语种检测
    void checkLanguage(String language);
}
