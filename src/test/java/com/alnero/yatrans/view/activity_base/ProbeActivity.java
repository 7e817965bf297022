/*
 * A BaseActivity subclass for tests that inflates the custom toast layout and records in shown
 * which of its two overridden hooks ran last.
 */
package com.alnero.yatrans.view.activity_base;

import android.os.Bundle;
import android.widget.TextView;

import com.alnero.yatrans.R;

import butterknife.BindView;

/** A screen of the tests on BaseActivity. */
public class ProbeActivity extends BaseActivity {
    /**
     * Assigned by ProbeActivity_ViewBinding from the inflated layout.
     */
    @BindView(R.id.costom_toast)
    TextView text;
    String shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_toast);
    }

    @Override
    protected void getData() {
        shown = "data";
    }

    @Override
    protected void showNoNetStateView() {
        shown = "no network";
    }
}
