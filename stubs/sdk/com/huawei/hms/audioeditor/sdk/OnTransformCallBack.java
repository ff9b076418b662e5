/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Reports a format conversion of HAEAudioExpansion, on the main thread.
 */
package com.huawei.hms.audioeditor.sdk;

public interface OnTransformCallBack {
    void onProgress(int progress);

    void onFail(int errorCode, String errorMessage);

    void onSuccess(String outPutPath);

    void onCancel();
}
