/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Reports an audio extraction of HAEAudioExpansion, on the SDK's worker thread.
 */
package com.huawei.hms.audioeditor.sdk;

public interface AudioExtractCallBack {
    void onSuccess(String audioPath);

    void onProgress(int progress);

    void onFail(int errorCode);

    void onCancel();
}
