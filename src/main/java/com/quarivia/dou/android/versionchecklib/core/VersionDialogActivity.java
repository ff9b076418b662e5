package com.quarivia.dou.android.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Html;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.versionchecklib.callback.APKDownloadListener;
import com.quarivia.dou.android.versionchecklib.callback.CommitClickListener;
import com.quarivia.dou.android.versionchecklib.callback.DialogDismissListener;

import java.io.File;

/**
 * Hosts the dialogs of an update: it offers the update (showVersionDialog), has the params'
 * service download the APK (dealAPK), shows the progress (showLoadingDialog) or the failure
 * (showFailDialog), and installs the APK once it is here. Subclasses replace the dialogs.
 *
 * The service is started with the params under VersionParams.KEY, the path to write the APK to
 * under EXTRA_APK_PATH and a ResultReceiver under EXTRA_RECEIVER. It sends RESULT_DOWNLOADING
 * with EXTRA_PROGRESS (0 to 100) as the download goes, then RESULT_DOWNLOAD_SUCCESS once the whole
 * file is at that path, or RESULT_DOWNLOAD_FAIL.
 */
public class VersionDialogActivity extends Activity implements DialogInterface.OnDismissListener {

    public static final String EXTRA_APK_PATH = "versionchecklib.apk_path";
    public static final String EXTRA_RECEIVER = "versionchecklib.receiver";
    public static final String EXTRA_PROGRESS = "versionchecklib.progress";
    public static final int RESULT_DOWNLOADING = 1;
    public static final int RESULT_DOWNLOAD_SUCCESS = 2;
    public static final int RESULT_DOWNLOAD_FAIL = 3;

    protected Dialog versionDialog;
    protected Dialog loadingDialog;
    protected Dialog failDialog;

    private VersionParams mParams;
    private boolean mDownloading;
    private ProgressBar mLoadingBar;
    private APKDownloadListener mApkDownloadListener;
    private CommitClickListener mCommitClickListener;
    private DialogDismissListener mDialogDismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = (VersionParams) getIntent().getSerializableExtra(VersionParams.KEY);
    }

    /** Runs after the subclass's onCreate, so that the listeners it sets there hear everything. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mParams.isOnlyDownload()) {
            dealAPK();
        } else {
            showVersionDialog();
        }
    }

    public void setApkDownloadListener(APKDownloadListener listener) {
        mApkDownloadListener = listener;
    }

    public void setCommitClickListener(CommitClickListener listener) {
        mCommitClickListener = listener;
    }

    public void setDialogDimissListener(DialogDismissListener listener) {
        mDialogDismissListener = listener;
    }

    public String getVersionTitle() {
        return mParams.getTitle();
    }

    public String getVersionUpdateMsg() {
        return mParams.getUpdateMsg();
    }

    /** The extras that this activity was started with, the version params among them. */
    public Bundle getVersionParamBundle() {
        return getIntent().getExtras();
    }

    public void showVersionDialog() {
        versionDialog = new AlertDialog.Builder(this)
                .setTitle(getVersionTitle())
                .setMessage(Html.fromHtml(getVersionUpdateMsg()))
                .setPositiveButton(R.string.versionchecklib_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealAPK();
                    }
                })
                .setNegativeButton(R.string.versionchecklib_cancel, null)
                .create();
        versionDialog.setOnDismissListener(this);
        versionDialog.show();
    }

    /**
     * The user agreed: installs the APK of this download URL if it is here and no new download
     * is asked for, else has the params' service download it.
     */
    public void dealAPK() {
        if (mCommitClickListener != null) {
            mCommitClickListener.onCommitClick();
        }
        File apk = new File(getCacheDir(), "update_" + Integer.toHexString(mParams.getDownloadUrl().hashCode()) + ".apk");
        if (apk.exists() && !mParams.isForceRedownload()) {
            onDownloadSuccess(apk);
            return;
        }
        mDownloading = true;
        Intent intent = new Intent(this, mParams.getService());
        intent.putExtra(VersionParams.KEY, mParams);
        intent.putExtra(EXTRA_APK_PATH, apk.getAbsolutePath());
        intent.putExtra(EXTRA_RECEIVER, new DownloadReceiver());
        startService(intent);
        onDownloading(0);
    }

    /** Shows the download progress, if the params want the downloading dialog. */
    public void showLoadingDialog(int progress) {
        if (!mParams.isShowDownloadingDialog()) {
            return;
        }
        if (mLoadingBar == null) {
            mLoadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            mLoadingBar.setMax(100);
            loadingDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.versionchecklib_progress, 0))
                    .setView(mLoadingBar)
                    .setCancelable(false)
                    .create();
        }
        mLoadingBar.setProgress(progress);
        ((AlertDialog) loadingDialog).setTitle(getString(R.string.versionchecklib_progress, progress));
        loadingDialog.show();
    }

    /** Offers to try again, if the params want the failure dialog; else leaves. */
    public void showFailDialog() {
        if (!mParams.isShowDownLoadFailDialog()) {
            finish();
            return;
        }
        failDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.versionchecklib_download_fail)
                .setCancelable(false)
                .setPositiveButton(R.string.versionchecklib_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealAPK();
                    }
                })
                .setNegativeButton(R.string.versionchecklib_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        failDialog.show();
    }

    /** The update dialog went away: without a download to wait for, there is nothing left here. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialogDismissListener != null) {
            mDialogDismissListener.dialogDismiss(dialog);
        }
        if (!mDownloading) {
            finish();
        }
    }

    private void onDownloading(int progress) {
        if (mApkDownloadListener != null) {
            mApkDownloadListener.onDownloading(progress);
        }
        if (!mParams.isSilentDownload()) {
            showLoadingDialog(progress);
        }
    }

    private void onDownloadSuccess(File apk) {
        mDownloading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mApkDownloadListener != null) {
            mApkDownloadListener.onDownloadSuccess(apk);
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileProvider.getUriForFile(this, "com.quarivia.dou.android.fileprovider", apk),
                "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
        finish();
    }

    private void onDownloadFail() {
        mDownloading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mApkDownloadListener != null) {
            mApkDownloadListener.onDownloadFail();
        }
        if (mParams.isSilentDownload()) {
            finish();
        } else {
            showFailDialog();
        }
    }

    private class DownloadReceiver extends ResultReceiver {

        DownloadReceiver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == RESULT_DOWNLOADING) {
                onDownloading(resultData.getInt(EXTRA_PROGRESS));
            } else if (resultCode == RESULT_DOWNLOAD_SUCCESS) {
                onDownloadSuccess(new File(resultData.getString(EXTRA_APK_PATH)));
            } else if (resultCode == RESULT_DOWNLOAD_FAIL) {
                onDownloadFail();
            }
        }
    }
}
