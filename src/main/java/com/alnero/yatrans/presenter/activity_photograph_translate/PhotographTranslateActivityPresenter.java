package com.alnero.yatrans.presenter.activity_photograph_translate;

/**
 * 照片翻译页面Presenter层接口类
 */
public interface PhotographTranslateActivityPresenter {
    /*返回翻译结果*/
    void showTranslationResults();

    /*返回文本翻译*/
    void textTranslate();

    /*返回语音合成*/
    void voiceSynthesis();

    /*downLoad voice file*/
    void downLoadVoiceFileToLocal(String fileNetUrl, String folderPath, String fileName);
}
