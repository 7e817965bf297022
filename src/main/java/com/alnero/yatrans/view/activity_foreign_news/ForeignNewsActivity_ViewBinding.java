/*
 * ButterKnife binding for ForeignNewsActivity: the constructors look up four views by id and
 * assign them to the activity's fields, and unbind clears them again.
 */
package com.alnero.yatrans.view.activity_foreign_news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnero.yatrans.R;
import com.alnero.yatrans.widget.layout.LoadingLayout;
import com.alnero.yatrans.widget.scroll_indicator.ScrollIndicatorView;

public class ForeignNewsActivity_ViewBinding implements Unbinder {
    private ForeignNewsActivity target;

    @UiThread
    public ForeignNewsActivity_ViewBinding(ForeignNewsActivity target) {
        // Uses the window's decor view as the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForeignNewsActivity_ViewBinding(ForeignNewsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another type, so the layout
        // must keep all four views.
        target.returnIcon = Utils.findRequiredViewAsType(source, R.id.return_icon, "field 'returnIcon'", ImageView.class);
        target.loadStateLayout = Utils.findRequiredViewAsType(source, R.id.load_state_layout, "field 'loadStateLayout'", LoadingLayout.class);
        target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", ScrollIndicatorView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForeignNewsActivity target = this.target;
        // A second unbind throws rather than passing silently, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.returnIcon = null;
        target.loadStateLayout = null;
        target.topIndicator = null;
        target.viewPager = null;
    }
}
