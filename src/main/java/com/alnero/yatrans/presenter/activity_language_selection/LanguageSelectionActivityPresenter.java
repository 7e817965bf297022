/*
 * Defines the two requests the language selection screen makes: load the full list, and search
 * with a list plus typed text.
 */
package com.alnero.yatrans.presenter.activity_language_selection;

import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;

/**
 * 语种选择Presenter层
 */
public interface LanguageSelectionActivityPresenter {
    void showLanguageList();

    void showSearchLanguageList(LanguageList languageList, String inputContext);
}
