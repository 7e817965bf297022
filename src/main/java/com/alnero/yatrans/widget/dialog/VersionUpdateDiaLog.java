/*
 * Shows a non-cancelable dialog with the release notes of a new version and, on request, downloads
 * and installs that version. onCreateView inflates the layout and keeps its views in fields, and
 * setUiBeforShow fills the text and wires the close and upgrade buttons. The upgrade button checks
 * the install and storage permissions, locks itself, registers this dialog on the default EventBus
 * and constructs an ApkDownLoad for the version's URL. Progress then arrives as ProgressEvent on
 * the main thread. A progress of -1 means the download is complete, so the dialog closes,
 * unregisters and hands the file from ApkFileManager to the system installer.
 */
package com.alnero.yatrans.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.version_update.ApkDownLoad;
import com.alnero.yatrans.tool.version_update.ApkFileManager;
import com.alnero.yatrans.tool.version_update.ProgressEvent;
import com.alnero.yatrans.tool.version_update.UpdateProvider;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.view.NumberProgressBar;
import com.flyco.dialog.widget.base.BaseDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:
 *  新版本升级提醒
 */
public class VersionUpdateDiaLog extends BaseDialog<VersionUpdateDiaLog> {

    /**
     * Must be an Activity, because the upgrade handler casts it to Activity for the permission
     * checks.
     */
    private Context      context;
    private NewVersion   newVersion;
    private ImageView    dismissDialogIcon;
    private TextView     upgradeContentTextView;
    private TextView     upgradeNowTextView;
    private NumberProgressBar numberProgressBar;

    public VersionUpdateDiaLog(Context context, NewVersion newVersion) {
        super(context);
        this.context    = context;
        this.newVersion = newVersion;
        // Touching outside the dialog does not close it, so a download in progress is not cut off
        // by a stray tap.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {

        // The views found here are kept in fields that setUiBeforShow and the progress handler
        // read, so this inflation has to happen first.
        View inflate = View.inflate(context, R.layout.version_update_view_layout, null);

        dismissDialogIcon       = (ImageView) inflate.findViewById(R.id.dismiss_dialog_icon);
        upgradeContentTextView  = (TextView) inflate.findViewById(R.id.upgrade_content_textview);
        upgradeNowTextView      = (TextView) inflate.findViewById(R.id.upgrade_now_textview);
        numberProgressBar       = (NumberProgressBar) inflate.findViewById(R.id.progress);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        /**
         * 新版本升级提示
         */
        upgradeContentTextView.setText(newVersion.getData().getRemark());
        dismissDialogIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        upgradeNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 判断用户是否申请了安装文件权限
                 */
                if (!AuthorizationTool.isHasPermission((Activity)context, Permission.Group.REQUEST_INSTALL_PACKAGES) &&
                    !AuthorizationTool.getSomeOneAuthorization((Activity)context, Permission.Group.REQUEST_INSTALL_PACKAGES)) {

                    // This is reached only when the permission is neither held nor granted by the
                    // request. The return leaves the button enabled so the user can try again.
                    CustomToast.show(context, context.getResources().getString(R.string.open_install));
                    return;
                }

                /**
                 * 判断用户是否申请了文件存储权限
                 */
                if (!AuthorizationTool.isHasPermission((Activity)context, Permission.Group.STORAGE) &&
                        !AuthorizationTool.getSomeOneAuthorization((Activity)context, Permission.Group.STORAGE)) {

                    CustomToast.show(context, context.getResources().getString(R.string.open_storage));
                    return;
                }

                /**
                 * 显示下载进度条
                 */
                numberProgressBar.setVisibility(View.VISIBLE);
                // Graying out and disabling the button stops a second tap from starting another
                // download or registering this dialog on EventBus twice, which EventBus rejects.
                upgradeNowTextView.setBackgroundResource(R.drawable.gray_style);
                upgradeNowTextView.setTextColor(context.getResources().getColor(R.color.white));
                upgradeNowTextView.setEnabled(false);
                // Registration happens before the download object is built, so no early progress
                // event is lost.
                EventBus.getDefault().register(VersionUpdateDiaLog.this);
                new ApkDownLoad(newVersion.getData().getUrl(), newVersion, context);
            }
        });
    }




    /**
     * @action: 下载进度通知
     * @param progressEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ProgressEvent progressEvent) {

        // Every value except -1 is a percentage. For example, 42 shows the bar 42 of 100 full.
        if (progressEvent.getProgress() != -1) {

            numberProgressBar.setMax(100);
            numberProgressBar.setProgress(progressEvent.getProgress());
        }

        /**
         * 下载完毕，启动安装应用程序
         */
        if (progressEvent.getProgress() == -1) {

            // This is the completion signal. The dialog unregisters here so later events no longer
            // reach it, and the APK path is found again from the same URL that started the
            // download.
            dismiss();
            EventBus.getDefault().unregister(this);
            install(new ApkFileManager(context, newVersion).getFile(newVersion.getData().getUrl()));
        }
    }

    /**
     * 启动安装app程序
     * @param file
     */
    private void install(File file) {

        // If no file is found at the path, nothing happens and nothing is shown to the user.
        if (!file.exists()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Before API 24 a plain file URI is passed. From 24 on, a content URI from the provider is
        // needed.
        if (Build.VERSION.SDK_INT < 24) {

            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        } else {

            // This authority string must match the one the provider is declared with, or no URI
            // can be built.
            Uri uri = UpdateProvider.getUriForFile(context, "com.alnero.yatrans.UpdateProvider", file);
            // Lets the installer read the content URI, which it otherwise could not open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }
}
