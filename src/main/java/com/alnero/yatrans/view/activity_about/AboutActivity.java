/*
 * Shows the about screen: app info texts, a phone label, a link to an in-app web page and a
 * check-for-updates label. onCreate must call setContentView before initViews, because
 * BaseActivity binds the @BindView fields inside it. initViews starts a version check through
 * VersionUpdatePresenterImp. A NewVersion passed to checkVersionUpdate(NewVersion) then fills
 * updatedVersionDetector and sets the update label. onClick handles every tap by view id, and the
 * update label becomes tappable only once that detector exists.
 */
package com.alnero.yatrans.view.activity_about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.presenter.version_update.VersionUpdatePresenter;
import com.alnero.yatrans.presenter.version_update.VersionUpdatePresenterImp;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.version_update.UpdatedVersionDetector;
import com.alnero.yatrans.view.activity_base.BaseActivity;
import com.alnero.yatrans.view.activity_webview.WebViewActivity;
import com.alnero.yatrans.view.update.VersionUpdateView;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.text_view.JustifyTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.Calendar;

public class AboutActivity extends BaseActivity implements View.OnClickListener, VersionUpdateView {

    @BindView(R.id.return_icon)
    ImageView returnIcon;
    @BindView(R.id.logo_icon)
    ImageView logoIcon;
    @BindView(R.id.version_number_textview)
    TextView versionNumberTextView;
    @BindView(R.id.phone_textview)
    TextView phoneTextView;
    @BindView(R.id.copyright_textview)
    TextView copyrightTextView;
    @BindView(R.id.open_platform_url)
    TextView urlTextView;
    @BindView(R.id.email_textview)
    TextView emailTextView;
    @BindView(R.id.introduce_textview)
    JustifyTextView introduceTextView;
    @BindView(R.id.check_update_text)
    TextView checkUpdateText;


    /**
     * Null until checkVersionUpdate receives a successful NewVersion; onClick depends on
     * check_update_text getting its listener only after this is set.
     */
    private UpdatedVersionDetector updatedVersionDetector;//版本检测工具

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //初始化视图控件
        initViews();
    }

    @SuppressLint("StringFormatInvalid")
    private void initViews() {
        // The update label is not registered here; checkVersionUpdate registers it only when a
        // newer version exists.
        returnIcon.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        urlTextView.setOnClickListener(this);
        emailTextView.setOnClickListener(this);
        //设置版本号
        versionNumberTextView.setText("V1.3.5");
        //设置版权信息
        copyrightTextView.setText(getResources().getString(R.string.copyright) + " 2012 - " + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + " " + getResources().getString(R.string.copy_right));
        //设置介绍
        introduceTextView.setText(getResources().getString(R.string.introduce));

        // The activity is passed as both constructor arguments, and the outcome is handled in
        // checkVersionUpdate(NewVersion) below.
        VersionUpdatePresenter versionUpdatePresenter = new VersionUpdatePresenterImp(this, this);
        versionUpdatePresenter.checkVersionUpdate();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_icon://退出当前界面
                finish();
                break;
            //拨打电话
            case R.id.phone_textview:
                // If the permission is already held, the dial dialog opens at once. Otherwise
                // AuthorizationTool is asked for it, and a false result shows the open_call toast
                // instead.
                if (AuthorizationTool.isHasPermission(this, Permission.Group.CALL_PHONE)) {//已经拥有权限
                    callPhone();
                } else {
                    if (AuthorizationTool.getSomeOneAuthorization(this, Permission.Group.CALL_PHONE)) {//没有权限
                        callPhone();
                    } else {
                        CustomToast.show(this, getResources().getString(R.string.open_call));
                    }
                }
                break;
            //跳转到h5页面
            case R.id.open_platform_url:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The page title is the open_platform string without its last character; a
                // six-character string gives its first five.
                String title = getResources().getString(R.string.open_platform).substring(0, getResources().getString(R.string.open_platform).length() - 1);
                intent.putExtra(WebViewActivity.title, title);
                intent.putExtra(WebViewActivity.url, "https://open-platform.example");
                startActivity(intent);
                break;
            case R.id.check_update_text:
                // updatedVersionDetector is non-null here, because this label gets its listener
                // only after that field is assigned.
                updatedVersionDetector.startCheck("AboutActivity");
                break;
            case R.id.email_textview:
                CustomToast.show(this, "后续更新");
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog with the dial text and the number; nothing happens until a
     * button is pressed.
     */
    private void callPhone() {
        final NormalDialog cleanCachedialog = new NormalDialog(this);
        cleanCachedialog.content(getResources().getString(R.string.dial) + "010-55501234")
                .show();
        // The listeners are set after show(). The first only closes the dialog; the second closes
        // it and opens the dialer.
        cleanCachedialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cleanCachedialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cleanCachedialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "010-55501234");
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void checkVersionUpdate(NewVersion newVersion) {
        // A null NewVersion, a null result, or any result other than "success" leaves the label
        // unchanged and unclickable. The comparison ignores case, so "SUCCESS" passes.
        if (newVersion != null && newVersion.getResult() != null && newVersion.getResult().equalsIgnoreCase("success")) {
            updatedVersionDetector = new UpdatedVersionDetector(this, newVersion);
            // Only a newer version recolours the label and makes it tappable; otherwise it just
            // reads latest_version.
            if (updatedVersionDetector.isHaveNewVersion()) {
                checkUpdateText.setText(getResources().getString(R.string.find_new_version));
                checkUpdateText.setTextColor(getResources().getColor(R.color.title_bg));
                checkUpdateText.setOnClickListener(this);
            } else {
                checkUpdateText.setText(getResources().getString(R.string.latest_version));
            }
        }
    }
}
