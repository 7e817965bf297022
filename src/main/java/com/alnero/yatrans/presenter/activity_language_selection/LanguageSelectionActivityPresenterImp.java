/*
 * Connects the language selection view to its model. Each call is forwarded to a model created in
 * the constructor, with a RequestResultListener that routes the model's answers back to the view.
 * The full list goes to showLanguageList and a failure to getDataFail. Search results go to
 * showSearchLanguageList, and search hints are shown as a toast.
 */
package com.alnero.yatrans.presenter.activity_language_selection;

import android.content.Context;

import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.activity_language_selection.LanguageSelectionActivityModel;
import com.alnero.yatrans.model.activity_language_selection.LanguageSelectionActivityModelImp;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivityView;

/**
 * 语种选择Presenter层
 */
public class LanguageSelectionActivityPresenterImp implements LanguageSelectionActivityPresenter {
    private LanguageSelectionActivityModel languageSelectionActivityModel;//Model层
    private LanguageSelectionActivityView languageSelectionActivityView;//View层
    /**
     * Kept only to pass to the model's search call; the plain list request does not need it.
     */
    private Context context;

    public LanguageSelectionActivityPresenterImp(Context context, LanguageSelectionActivityView languageSelectionActivityView) {
        this.context = context;
        this.languageSelectionActivityView = languageSelectionActivityView;
        // Each presenter instance creates its own model and keeps it for its whole life.
        languageSelectionActivityModel = new LanguageSelectionActivityModelImp();
    }

    @Override
    public void showLanguageList() {
        languageSelectionActivityModel.showLanguageList(new RequestResultListener<LanguageList>() {
            @Override
            public void onSuccess(LanguageList languageList) {
                try {
                    // Exceptions thrown while the view shows the list are caught and dropped, so
                    // they do not travel back into the model's callback.
                    languageSelectionActivityView.showLanguageList(languageList);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String hint) {
                languageSelectionActivityView.getDataFail();
            }

            @Override
            public void hint(String hint) {

            }
        });
    }

    @Override
    public void showSearchLanguageList(LanguageList languageList, String string) {
        // The caller's list and typed text are handed to the model unchanged, along with the
        // context. The model produces the result and reports it through onSuccess or hint.
        languageSelectionActivityModel.showSearchLanguageList(context, new RequestResultListener<LanguageList>() {
            @Override
            public void onSuccess(LanguageList readJsonFileLanguageList) {
                languageSelectionActivityView.showSearchLanguageList(readJsonFileLanguageList);
            }

            @Override
            public void onError(String string) {
            }

            @Override
            public void hint(String hint) {
                languageSelectionActivityView.showToastMessage(hint);
            }
        }, languageList, string);
    }
}
