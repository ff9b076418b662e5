package com.quarivia.dou.android.versionchecklib.core;

import android.app.Service;

import java.io.Serializable;

/**
 * What an update check shows and downloads, and how. Made with the Builder, handed to
 * AllenChecker.startVersionCheck, and passed on to the dialog activity and the download service
 * in their intents under KEY.
 */
public class VersionParams implements Serializable {

    public static final String KEY = "versionchecklib.params";

    private String requestUrl;
    private String title;
    private String downloadUrl;
    private String updateMsg;
    private Class<? extends Service> service;
    private Class<? extends VersionDialogActivity> customDownloadActivityClass = VersionDialogActivity.class;
    private long pauseRequestTime;
    private boolean silentDownload;
    private boolean forceRedownload;
    private boolean showNotification;
    private boolean showDownloadingDialog = true;
    private boolean showDownLoadFailDialog = true;
    private boolean onlyDownload;

    private VersionParams() {
    }

    /** The address where the service may ask for the newest version. */
    public String getRequestUrl() {
        return requestUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    /** The service that downloads the APK (see VersionDialogActivity.dealAPK). */
    public Class<? extends Service> getService() {
        return service;
    }

    public Class<? extends VersionDialogActivity> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    /** Seconds after a check during which a new check is not started. */
    public long getPauseRequestTime() {
        return pauseRequestTime;
    }

    /** Downloads with no dialog at all: neither progress nor failure is shown. */
    public boolean isSilentDownload() {
        return silentDownload;
    }

    /** Downloads again even if the APK of this download URL is already here. */
    public boolean isForceRedownload() {
        return forceRedownload;
    }

    /** Whether the download service shows its progress in a notification. */
    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowDownloadingDialog() {
        return showDownloadingDialog;
    }

    public boolean isShowDownLoadFailDialog() {
        return showDownLoadFailDialog;
    }

    /** Skips the update dialog: the download starts at once. */
    public boolean isOnlyDownload() {
        return onlyDownload;
    }

    public static class Builder {

        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setUpdateMsg(String updateMsg) {
            params.updateMsg = updateMsg;
            return this;
        }

        public Builder setService(Class<? extends Service> service) {
            params.service = service;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends VersionDialogActivity> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setPauseRequestTime(long seconds) {
            params.pauseRequestTime = seconds;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            params.silentDownload = silentDownload;
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            params.forceRedownload = forceRedownload;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            params.showNotification = showNotification;
            return this;
        }

        public Builder setShowDownloadingDialog(boolean showDownloadingDialog) {
            params.showDownloadingDialog = showDownloadingDialog;
            return this;
        }

        public Builder setShowDownLoadFailDialog(boolean showDownLoadFailDialog) {
            params.showDownLoadFailDialog = showDownLoadFailDialog;
            return this;
        }

        public Builder setOnlyDownload(boolean onlyDownload) {
            params.onlyDownload = onlyDownload;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
