/*
 * Fetches the language list from the server, then answers searches locally by filtering a list the
 * caller already holds, so searching needs no network. Both paths end in the listener's onSuccess.
 */
package com.alnero.yatrans.model.activity_language_selection;

import android.content.Context;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 语种选择Model层: the list comes from the server; a search filters the given list here.
 */
public class LanguageSelectionActivityModelImp implements LanguageSelectionActivityModel {
    @Override
    public void showLanguageList(RequestResultListener<LanguageList> listener) {
        // The request carries no parameters, hence the empty map.
        OkHttp3Utils.postForm("language/list", new HashMap<String, String>(), LanguageList.class,
                new RequestResultCallback<>(listener));
    }

    /** The languages whose name or code holds the text, ignoring case. */
    @Override
    public void showSearchLanguageList(Context context, RequestResultListener<LanguageList> listener, LanguageList languageList, String inputContext) {
        // Trimming and lowercasing with Locale.ROOT keeps matching independent of the device
        // locale. Empty or blank input matches every language, because every string contains the
        // empty string.
        String text = inputContext.trim().toLowerCase(Locale.ROOT);
        List<LanguageList.DataBean> found = new ArrayList<>();
        for (LanguageList.DataBean language : languageList.getData()) {
            if (language.getName().toLowerCase(Locale.ROOT).contains(text) || language.getCode().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(language);
            }
        }
        // When nothing matches, the no-result hint is sent and onSuccess is still called with an
        // empty list, so the caller always gets a list. For example, input "xyz" with no matching
        // name or code yields the hint plus zero entries.
        if (found.isEmpty()) {
            listener.hint(context.getString(R.string.no_search_result));
        }
        listener.onSuccess(new LanguageList("success", found));
    }
}
