/*
 * Forwards each voice-translation request of the screen to a VoiceTranslateModelImp it creates
 * itself, and turns the model's callbacks into calls on the view. Languages, audio data and text
 * reach the model through setParameters and setTranslationText, while downloads and language
 * detection take their inputs as arguments. Recognition, synthesis and text translation report
 * failure through getDataFail, download reports it with an empty string, and language detection
 * ignores it.
 */
package com.alnero.yatrans.presenter.voice_translate;

import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.check_language.CheckLanguage;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.voice_translate.VoiceTranslateModelImp;
import com.alnero.yatrans.tool.string.StringTool;
import com.alnero.yatrans.view.activity_voice_translate.VoiceTranslateActivityView;

public class VoiceTranslateActivityPresenterImp implements VoiceTranslateActivityPresenter {
    private VoiceTranslateActivityView voiceTranslateActivityView;
    private VoiceTranslateModelImp voiceTranslateModel;
    private String translationText;

    public VoiceTranslateActivityPresenterImp(VoiceTranslateActivityView voiceTranslateActivityView) {
        this.voiceTranslateActivityView = voiceTranslateActivityView;
        voiceTranslateModel = new VoiceTranslateModelImp();
    }

    /**
     * Exposes the model so callers can reach members this presenter does not wrap.
     */
    public VoiceTranslateModelImp getVoiceTranslateModel() {
        return voiceTranslateModel;
    }

    /**
     * Any language code containing a hyphen is rewritten by
     * StringTool.handleCantoneseAndTaiwanDialect before both codes and the audio values are passed
     * to the model; codes without a hyphen pass unchanged. Source and target must be non-null,
     * since contains is called on them.
     */
    public void setParameters(String zsm, String source, String target, String base64, String wavRate) {
        if (source.contains("-")) {
            source = StringTool.handleCantoneseAndTaiwanDialect(source);
        }
        if (target.contains("-")) {
            target = StringTool.handleCantoneseAndTaiwanDialect(target);
        }
        voiceTranslateModel.setParameters(zsm, source, target, base64, wavRate);
    }

    @Override
    public void languageDistinguishTranslate() {
        voiceTranslateModel.languageDistinguishTranslate(new RequestResultListener<TranslationResults>() {
            @Override
            public void onSuccess(TranslationResults o) {
                voiceTranslateActivityView.languageDistinguishTranslate(o);
            }

            @Override
            public void onError(String err) {
                voiceTranslateActivityView.getDataFail();
            }

            // Hints from the model are ignored here and in every other listener of this class.
            @Override
            public void hint(String s) {

            }
        });
    }

    public void setTranslationText(String translationText) {
        voiceTranslateModel.setTranslationText(translationText);
    }

    @Override
    public void voiceSynthesis() {
        voiceTranslateModel.voiceSynthesis(new RequestResultListener<VoiceSynthesis>() {
            @Override
            public void onSuccess(VoiceSynthesis o) {
                voiceTranslateActivityView.voiceSynthesis(o);
            }

            @Override
            public void onError(String err) {
                voiceTranslateActivityView.getDataFail();
            }

            @Override
            public void hint(String s) {

            }
        });
    }

    @Override
    public void downLoadVoiceFileToLocal(String fileNetUrl, String folderPath, String type) {
        voiceTranslateModel.downLoadVoiceFileToLocal(fileNetUrl, folderPath, type, new RequestResultListener<String>() {
            @Override
            public void onSuccess(String o) {
                voiceTranslateActivityView.downLoadVoiceFileToLocal(o);
            }

            @Override
            public void onError(String err) {
                // Failure reaches the view as an empty string in place of the success string, so
                // the view must treat "" as a failed download.
                voiceTranslateActivityView.downLoadVoiceFileToLocal("");
            }

            @Override
            public void hint(String s) {

            }
        });
    }

    @Override
    public void textTranslate() {
        // Failure calls getDataFail, as recognition and synthesis do.
        voiceTranslateModel.textTranslate(new RequestResultListener<TranslationResults>() {
            @Override
            public void onSuccess(TranslationResults o) {
                voiceTranslateActivityView.textTranslate(o);
            }

            @Override
            public void onError(String err) {
                voiceTranslateActivityView.getDataFail();
            }

            @Override
            public void hint(String s) {

            }
        });
    }

    @Override
    public void checkLanguage(String text) {
        // The text to examine is passed after the listener, matching the order of the model's
        // parameters.
        voiceTranslateModel.checkLanguage(new RequestResultListener<CheckLanguage>() {
            @Override
            public void onSuccess(CheckLanguage o) {
                voiceTranslateActivityView.checklanguage(o);
            }

            // Detection failure is ignored, so the view gets no call and keeps whatever it shows.
            @Override
            public void onError(String err) {

            }

            @Override
            public void hint(String s) {

            }
        }, text);
    }
}
