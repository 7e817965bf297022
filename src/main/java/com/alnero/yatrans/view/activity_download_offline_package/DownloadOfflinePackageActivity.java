/*
 * Screen for offline packages. It has a return icon and a two-tab segment control, and it only
 * sets up those views and shows a fixed toast.
 */
package com.alnero.yatrans.view.activity_download_offline_package;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.view.activity_base.BaseActivity;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.sectional_indicator.SegmentTabLayout;

public class DownloadOfflinePackageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.return_icon)
    ImageView returnIcon;
    @BindView(R.id.segment_tablayout)
    SegmentTabLayout segmentTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_offline_package);
        // initViews must come after setContentView, which binds returnIcon and segmentTabLayout.
        initViews();
        CustomToast.show(this,"后续更新");
    }

    private void initViews() {
        returnIcon.setOnClickListener(this);
        String noDownLoad = getResources().getString(R.string.not_downloaded);
        String alreadyDownLoad =  getResources().getString(R.string.already_downloaded);
        // The tab order follows the array: not_downloaded is index 0 and already_downloaded is
        // index 1.
        String[] mTitles = {noDownLoad,alreadyDownLoad};
        segmentTabLayout.setTabData(mTitles);
    }

    @Override
    public void onClick(View view) {
        // Only the return icon has this listener, so only its id is handled, and the screen
        // closes.
        switch (view.getId()){
            case R.id.return_icon:
                finish();
                break;
        }
    }


}
