/*
 * Presenter for the photo translation screen that forwards each request to a
 * PhotographTranslateActivityModelImp and passes selected callback results to the view. The
 * parameterised constructor stores the platform type, languages and zip path and builds the model
 * from them. setParameters and setTranslationText later push new values into that model.
 * Translation results and text translations go to the view, while failures of result loading and
 * voice synthesis call getDataFail.
 */
package com.alnero.yatrans.presenter.activity_photograph_translate;

import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.activity_photograph_translate.PhotographTranslateActivityModelImp;
import com.alnero.yatrans.presenter.BasePresenter;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityView;

/**
 * 照片翻译页面Presenter层
 */
public class PhotographTranslateActivityPresenterImp extends BasePresenter implements PhotographTranslateActivityPresenter {
    /**
     * Created only by the five-argument constructor, so every method here that delegates needs
     * that constructor to have been used.
     */
    private PhotographTranslateActivityModelImp photographTranslateActivityModel;
    private PhotographTranslateActivityView photographTranslateActivityView;

    /**
     * These four values are copied into the model when it is built; later changes go through
     * setParameters and do not update these fields.
     */
    private int platformtType;
    private String fromLanguage;
    private String toLanguage;
    private String zipFilePath;
    private String translationText;

    public PhotographTranslateActivityPresenterImp(PhotographTranslateActivityView photographTranslateActivityView) {
        super(photographTranslateActivityView);
        this.photographTranslateActivityView = photographTranslateActivityView;
    }

    public PhotographTranslateActivityPresenterImp(PhotographTranslateActivityView photographTranslateActivityView, int platformtType, String fromLanguage, String toLanguage, String zipFilePath) {
        super(photographTranslateActivityView);
        this.photographTranslateActivityView = photographTranslateActivityView;
        this.platformtType = platformtType;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.zipFilePath = zipFilePath;
        /**
         * 初始化Model层
         */
        photographTranslateActivityModel = new PhotographTranslateActivityModelImp(this.platformtType, this.fromLanguage, this.toLanguage, this.zipFilePath);
    }

    /**
     * Unlike the constructor, this also takes an apikey; all five values go straight to the model.
     */
    public void setParameters(int platformtType, String fromLanguage, String toLanguage, String zipFilePath, String apikey) {
        photographTranslateActivityModel.setParameters(platformtType, fromLanguage, toLanguage, zipFilePath, apikey);
    }

    /**
     * The text goes straight to the model; the presenter keeps no copy of it.
     */
    public void setTranslationText(String string) {
        photographTranslateActivityModel.setTranslationText(string);
    }

    /**
     * 返回翻译结果
     */
    @Override
    public void showTranslationResults() {
        // Success renders the results and an error shows the failure view; hints are ignored.
        photographTranslateActivityModel.showTranslationResults(new RequestResultListener<TranslationResults>() {
            @Override
            public void onSuccess(TranslationResults translationResults) {
                photographTranslateActivityView.showTranslationResults(translationResults);
            }

            @Override
            public void onError(String string) {
                photographTranslateActivityView.getDataFail();
            }

            @Override
            public void hint(String string) {
            }
        });
    }

    @Override
    public void textTranslate() {
        // Only success reaches the view, through textTranslate; errors and hints produce no view
        // call.
        photographTranslateActivityModel.textTranslate(new RequestResultListener<TranslationResults>() {
            @Override
            public void onSuccess(TranslationResults translationResults) {
                photographTranslateActivityView.textTranslate(translationResults);
            }

            @Override
            public void onError(String string) {
            }

            @Override
            public void hint(String string) {
            }
        });

    }

    @Override
    public void voiceSynthesis() {
        // Only an error reaches the view here, as getDataFail.
        photographTranslateActivityModel.voiceSynthesis(new RequestResultListener<VoiceSynthesis>() {
            @Override
            public void onSuccess(VoiceSynthesis voiceSynthesis) {
            }

            @Override
            public void onError(String string) {
                photographTranslateActivityView.getDataFail();
            }

            @Override
            public void hint(String string) {
            }
        });

    }

    @Override
    public void downLoadVoiceFileToLocal(String fileNetUrl, String folderPath, String fileName) {
        // The URL, folder and file name go to the model unchanged; none of the callbacks calls the
        // view.
        photographTranslateActivityModel.downLoadVoiceFileToLocal(fileNetUrl, folderPath, fileName, new RequestResultListener<String>() {
            @Override
            public void onSuccess(String string) {
            }

            @Override
            public void onError(String string) {
            }

            @Override
            public void hint(String string) {
            }
        });
    }
}
