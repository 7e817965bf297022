/*
 * View contract for ForeignNewsActivity; the presenter delivers fetched news types through
 * showNewsTypes.
 */
package com.alnero.yatrans.view.activity_foreign_news;

import com.alnero.yatrans.entity.activity_foreign_news.NewsTypes;
import com.alnero.yatrans.view.base.BaseView;

public interface ForeignNewsActivityView extends BaseView {
    void showNewsTypes(NewsTypes newsTypes);
}
