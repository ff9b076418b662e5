/*
 * Lists text effects from the server and downloads them into a local material folder, reporting
 * everything through LiveData that the panel observes. loadMaterials sends one paged request and
 * only sets the error, has-more and no-more signals; the items themselves are not kept here.
 * downloadColumn picks a target file and starts an asynchronous OSS fetch of the object named by
 * the material's id. It then copies the stream to disk and publishes completed progress and
 * success, or publishes failure. The videoType given to the constructor selects which list is
 * asked for.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiList;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.bean.MaterialsDownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The text effects (flower words) of the server's material list (a_text.php, video_type "3"): the
 * paging state of the list that the panel shows, and the download of an effect from its bucket (the
 * object named by its id) into the app's material folder (files/source).
 */
public class TextFlowerViewModel extends AndroidViewModel {
    private final MutableLiveData<String> errorString = new MutableLiveData<>();
    private final MutableLiveData<String> emptyString = new MutableLiveData<>();
    private final MutableLiveData<Boolean> clear = new MutableLiveData<>();
    private final MutableLiveData<Boolean> boundaryPageData = new MutableLiveData<>();
    private final MutableLiveData<MaterialsDownloadInfo> downloadProgress = new MutableLiveData<>();
    private final MutableLiveData<MaterialsDownloadInfo> downloadSuccess = new MutableLiveData<>();
    private final MutableLiveData<MaterialsDownloadInfo> downloadFail = new MutableLiveData<>();
    private final MutableLiveData<String> fontColumn = new MutableLiveData<>();
    /**
     * Sent as the video_type parameter. The public constructor fixes it at "3", and the
     * package-private constructor lets a subclass ask for another list.
     */
    private final String videoType;

    public TextFlowerViewModel(@NonNull Application application) {
        this(application, "3");
    }

    TextFlowerViewModel(Application application, String videoType) {
        super(application);
        this.videoType = videoType;
    }

    public LiveData<String> getErrorString() {
        return errorString;
    }

    public LiveData<String> getEmptyString() {
        return emptyString;
    }

    /** The effect of the selected text is to be taken away. */
    public LiveData<Boolean> getClear() {
        return clear;
    }

    /** Whether the list has a page after the last one loaded. */
    public LiveData<Boolean> getBoundaryPageData() {
        return boundaryPageData;
    }

    public LiveData<MaterialsDownloadInfo> getDownloadProgress() {
        return downloadProgress;
    }

    public LiveData<MaterialsDownloadInfo> getDownloadSuccess() {
        return downloadSuccess;
    }

    public LiveData<MaterialsDownloadInfo> getDownloadFail() {
        return downloadFail;
    }

    /** The font that a downloaded effect brings with it (the effects of this server bring none). */
    public LiveData<String> getFontColumn() {
        return fontColumn;
    }

    /** Asks for page `page` of the list (0 is the first, as 1) to learn whether more follow. */
    public void loadMaterials(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_type", videoType);
        // Page numbers below 1 are raised to 1, so 0 and 1 both ask for the first page. For
        // example, 0 becomes "1" and 3 stays "3".
        params.put("pagenumber", String.valueOf(Math.max(page, 1)));
        params.put("pagesize", "20");
        // The callback uses setValue, so it must arrive on the main thread.
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_text.php?commend=tupiantop", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 sets only the error message. The has-more flag keeps its
                // earlier value.
                if (data.getCode() != 200) {
                    errorString.setValue("素材加载失败");
                    return;
                }
                // The has-more flag comes straight from the response.
                boundaryPageData.setValue(data.isHasMore());
                // The response is parsed only to check whether it is empty. An empty first page
                // sets no message, and only later pages report that nothing more follows.
                if (page > 1 && SucaiList.newInstanceList(data.getJson()).isEmpty()) {
                    emptyString.setValue("没有更多了");
                }
            }
        });
    }

    /**
     * Downloads the material shown at position (dataPosition in the list); on success its local
     * path is the downloaded file. oldPosition, the selection before, is not needed here.
     */
    public void downloadColumn(int oldPosition, int position, int dataPosition, CloudMaterialBean bean) {
        // The external files folder can be null when shared storage is not available. The internal
        // files folder then holds a folder of the same name.
        File dir = getApplication().getExternalFilesDir("source");
        if (dir == null) {
            dir = new File(getApplication().getFilesDir(), "source");
        }
        // Creates the folder and any missing parents. An existing folder is left as it is.
        dir.mkdirs();
        // Only the last path segment of the id names the local file, while the whole id is still
        // the object key. For example, the id a/b/c.ttf is saved as c.ttf.
        File target = new File(dir, new File(bean.getId()).getName());
        ClientConfiguration conf = new ClientConfiguration();
        // Connecting and reading each time out after 15 seconds, and a failed request is retried
        // up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // A new client is built on every call, and it gets its credentials through the token
        // provider.
        OSS oss = new OSSClient(getApplication(), "https://oss-cn-shanghai.aliyuncs.com",
                new OSSAuthCredentialsProvider("https://api.example/sts/sts.php"), conf);
        // Uses setValue, so downloadColumn must be called on the main thread. The cell learns at
        // once that the download has started, with 0 in the last argument.
        downloadProgress.setValue(new MaterialsDownloadInfo(bean, position, dataPosition, 0));
        // The bucket comes from the material, and the key is the full id.
        oss.asyncGetObject(new GetObjectRequest(bean.getBucketName(), bean.getId()), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // Try-with-resources closes both streams on every path. The values that follow use
                // postValue, so observers get them on the main thread whatever thread runs this
                // callback.
                try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks. read returns -1 at the end of the stream, and the
                    // loop stops at any count that is not positive.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // A read or write error is reported with the original material and 0.
                    downloadFail.postValue(new MaterialsDownloadInfo(bean, position, dataPosition, 0));
                    return;
                }
                // A new material is built rather than changing the caller's. It carries only the
                // id, name, preview, bucket and the new local path, so any other fields are not
                // set on it.
                CloudMaterialBean done = new CloudMaterialBean();
                done.setId(bean.getId());
                done.setName(bean.getName());
                done.setPreviewUrl(bean.getPreviewUrl());
                done.setBucketName(bean.getBucketName());
                done.setLocalPath(target.getAbsolutePath());
                // Progress with 100 is posted before success, both carrying the copy that has the
                // local path.
                downloadProgress.postValue(new MaterialsDownloadInfo(done, position, dataPosition, 100));
                downloadSuccess.postValue(new MaterialsDownloadInfo(done, position, dataPosition, 100));
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Reached both on client errors, such as no network or a timeout after the
                // retries, and on errors returned by the service.
                downloadFail.postValue(new MaterialsDownloadInfo(bean, position, dataPosition, 0));
            }
        });
    }
}
