package com.alnero.yatrans.view.activity_language_selection;

import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.view.base.BaseView;

import java.io.IOException;

import org.json.JSONException;

/**
 * 选择语言Activity的View接口！
 */
public interface LanguageSelectionActivityView extends BaseView {
    //显示语言list
    void showLanguageList(LanguageList languageList) throws IOException, JSONException;
    //显示搜索到的语言list
    void showSearchLanguageList(LanguageList languageList);
    //显示Toast弹框
    void showToastMessage(String msg);
}
