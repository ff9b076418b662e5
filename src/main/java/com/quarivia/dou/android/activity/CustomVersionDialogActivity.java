/*
 * Replaces the version-check prompt and, optionally, the download progress dialog with layouts of
 * this app, and can close the main screen when an update is forced. onCreate registers this
 * activity as its own download, confirm-click and dismiss listener. showVersionDialog builds a
 * BaseDialog prompt whose confirm button dismisses it and hands off to dealAPK, while the close
 * icon only dismisses it. Any dismissal, and any finished download, goes through forceCloseApp.
 * That method finishes MainActivity.mMainActivity only when the static isForceUpdate flag is set.
 * The static flags are shared state read when the dialogs are shown, so they must already hold the
 * wanted values by then.
 */
package com.quarivia.dou.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.versionchecklib.callback.APKDownloadListener;
import com.quarivia.dou.android.versionchecklib.callback.CommitClickListener;
import com.quarivia.dou.android.versionchecklib.callback.DialogDismissListener;
import com.quarivia.dou.android.versionchecklib.core.VersionDialogActivity;
import com.quarivia.dou.android.view.RoundTextView;

import java.io.File;

public class CustomVersionDialogActivity extends VersionDialogActivity implements CommitClickListener, DialogDismissListener, APKDownloadListener {
    public static int customVersionDialogIndex = 3;
    View loadingView;
    /**
     * When true, showLoadingDialog draws progress in custom_download_layout; when false it defers
     * to the base class dialog.
     */
    public static boolean isCustomDownloading;
    /**
     * When true, a finished download or any dismissal of the update prompt finishes the main
     * activity.
     */
    public static boolean isForceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // All three callback kinds are handled by this activity itself, so the overrides below are
        // what runs.
        setApkDownloadListener(this);
        setCommitClickListener(this);
        setDialogDimissListener(this);
    }

    @Override
    public void onDownloadSuccess(File file) {
        //下载成功
        forceCloseApp();
        Log.e("CustomVersionDialogActi", "文件下载成功回调");
    }

    @Override
    public void onDownloadFail() {
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onCommitClick() {
        Log.e("CustomVersionDialogActi", "确认按钮点击回调");
    }

    @Override
    public void showVersionDialog() {
        customVersionDialogTwo();
    }

    private void customVersionDialogTwo() {
        // Stored in the inherited versionDialog field, which both button handlers dismiss.
        versionDialog = new BaseDialog(this, com.quarivia.dou.android.R.style.UGCKitNormalDialog, R.layout.custom_dialog_two_layout);
        TextView tv_title = (TextView) versionDialog.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) versionDialog.findViewById(R.id.tv_msg);
        RoundTextView yes = (RoundTextView) versionDialog.findViewById(R.id.btn_update);

        ImageView no = (ImageView) versionDialog.findViewById(R.id.dialog_negativebutton);

        versionDialog.show();
        // Because every dismissal reaches dialogDismiss, pressing the close icon also finishes the
        // main activity when isForceUpdate is set.
        versionDialog.setOnDismissListener(this);

        tv_title.setText(getVersionTitle());
        // The update message is rendered as HTML, so markup in it becomes styled text.
        tv_msg.setText(Html.fromHtml(getVersionUpdateMsg()));

        getVersionParamBundle();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionDialog.dismiss();
                // dealAPK from the base class takes over the APK handling once the prompt is
                // closed.
                dealAPK();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionDialog.dismiss();
            }
        });
        versionDialog.show();
    }

    @Override
    public void showFailDialog() {
        //下载失败显示对话框，可以自定义
        super.showFailDialog();
    }

    @Override
    public void showLoadingDialog(int progress) {
        if (!isCustomDownloading) {
            super.showLoadingDialog(progress);
        } else {
            // Built once on the first progress call and then reused, so later calls only update
            // its views.
            if (loadingDialog == null) {
                loadingView = LayoutInflater.from(this).inflate(R.layout.custom_download_layout, null);
                loadingDialog = new AlertDialog.Builder(this).setTitle("").setView(loadingView).create();
                // Back presses and outside touches can't cancel it; the cancel listener below runs
                // only if cancel() is called in code.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
            ProgressBar pb = loadingView.findViewById(R.id.pb);
            TextView tv_progress = loadingView.findViewById(R.id.tv_progress);
            // Progress is inserted into the versionchecklib_progress format string, e.g. 42 for 42
            // percent.
            tv_progress.setText(String.format(getString(com.quarivia.dou.android.R.string.versionchecklib_progress), progress));

            pb.setProgress(progress);
            // show is called on every update, which keeps the dialog up after the first call.
            loadingDialog.show();
        }
    }

    @Override
    public void dialogDismiss(DialogInterface dialog) {
        Log.e("CustomVersionDialogActi", "dialog dismiss 回调");
        forceCloseApp();
    }

    private void forceCloseApp() {
        if (isForceUpdate) {
            MainActivity.mMainActivity.finish();
        }
    }

}
