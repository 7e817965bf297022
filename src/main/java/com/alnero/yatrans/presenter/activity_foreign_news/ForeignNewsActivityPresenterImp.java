/*
 * Loads the news categories through the presenter's own model and hands the outcome to the view.
 * On success the view shows the categories. On an error the view is told loading failed. Hints
 * from the model are ignored. The view is given at construction, and each presenter creates its
 * own model.
 */
package com.alnero.yatrans.presenter.activity_foreign_news;

import com.alnero.yatrans.entity.activity_foreign_news.NewsTypes;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.activity_foreign_news.ForeignNewsActivityModelImp;
import com.alnero.yatrans.view.activity_foreign_news.ForeignNewsActivityView;

/**
 * 外文新闻Presenter层
 */
public class ForeignNewsActivityPresenterImp implements ForeignNewsActivityPresenter {
    private final ForeignNewsActivityView foreignNewsActivityView;
    private final ForeignNewsActivityModelImp foreignNewsActivityModel = new ForeignNewsActivityModelImp();

    public ForeignNewsActivityPresenterImp(ForeignNewsActivityView foreignNewsActivityView) {
        this.foreignNewsActivityView = foreignNewsActivityView;
    }

    @Override
    public void showNewsTypes() {
        foreignNewsActivityModel.showNewsTypes(new RequestResultListener<NewsTypes>() {
            @Override
            public void onSuccess(NewsTypes newsTypes) {
                foreignNewsActivityView.showNewsTypes(newsTypes);
            }

            @Override
            public void onError(String string) {
                foreignNewsActivityView.getDataFail();
            }

            @Override
            public void hint(String string) {
            }
        });
    }
}
