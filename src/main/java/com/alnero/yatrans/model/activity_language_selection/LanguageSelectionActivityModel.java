/*
 * Declares how the language picker gets its list: once from the server, and again by filtering an
 * already loaded list against typed text. Both paths answer through the listener.
 */
package com.alnero.yatrans.model.activity_language_selection;

import android.content.Context;

import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.model.RequestResultListener;

/**
 * 语种选择Model层
 */
public interface LanguageSelectionActivityModel {
    void showLanguageList(RequestResultListener<LanguageList> listener);

    void showSearchLanguageList(Context context, RequestResultListener<LanguageList> listener, LanguageList languageList, String inputContext);
}
