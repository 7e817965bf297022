/*
 * Gives the photograph-translate screen two callbacks, textTranslate and showTranslationResults,
 * that each take a TranslationResults, on top of BaseView.
 */
package com.alnero.yatrans.view.activity_photograph_translate;

import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.view.base.BaseView;

public interface PhotographTranslateActivityView extends BaseView {

    void textTranslate(TranslationResults result);

    //需要翻译的结果
    void showTranslationResults(TranslationResults result);
}
