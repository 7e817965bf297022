/*
 * Callbacks the voice translation presenter uses to hand results back to its screen, one per
 * request kind: language check, recognition and translation, text re-translation, speech
 * synthesis, and the local path of downloaded audio.
 */
package com.alnero.yatrans.view.activity_voice_translate;

import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.check_language.CheckLanguage;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.view.base.BaseView;

public interface VoiceTranslateActivityView extends BaseView {
    void checklanguage(CheckLanguage checkLanguage);

    void downLoadVoiceFileToLocal(String path);

    void languageDistinguishTranslate(TranslationResults translationResults);

    void textTranslate(TranslationResults translationResults);

    void voiceSynthesis(VoiceSynthesis voiceSynthesis);
}
