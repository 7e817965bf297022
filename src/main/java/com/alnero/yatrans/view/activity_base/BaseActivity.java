/*
 * Common setup for activities. Each setContentView call inflates the layout, binds the @BindView
 * fields with ButterKnife, tints the status bar and runs the network check.
 */
package com.alnero.yatrans.view.activity_base;

import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.githang.statusbar.StatusBarCompat;

public class BaseActivity extends YouMengSessionActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to come after super.setContentView, because the views exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        setStatusBarBGColor();
        checkNetwork();
    }

    protected void setStatusBarBGColor() {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.gray_title_bg), true);
    }

    /**
     * 检查当前联网状态，无网时展示无网界面，有网时获取数据并初始化界面
     */
    protected void checkNetwork() {
        // getData and showNoNetStateView are empty here for subclasses to override. They run
        // inside setContentView, before any code that follows it in onCreate.
        if (NetDetector.isNetworkConnected(this)) {
            getData();
        } else {
            showNoNetStateView();
        }
    }

    /**
     * 如果有联网，获取数据
     */
    protected void getData() {

    }

    /**
     * 如果无网络展示
     */
    protected void showNoNetStateView() {

    }
}
