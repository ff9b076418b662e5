/*
 * Uploads a local file as one object with the OSS SDK and reports the result on the main thread.
 * Each call builds a fresh client that fetches credentials from an STS endpoint. The upload uses a
 * CRC64 check and a server callback, and the asynchronous put's result is relayed through a
 * main-looper handler.
 */
package com.quarivia.dou.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;

/**
 * Puts a file into the app's OSS bucket as the upload screens do (STS credentials, CRC64, the
 * upload callback) and hands its public address back on the main thread.
 */
public class OssUploadManager {
    private static final String BUCKET = "example-bucket";

    public interface Callback {
        void onUploaded(String url);

        void onFailed();
    }

    public static void upload(Context context, String path, String objectName, Callback callback) {
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 15 s. At most 5 requests run at once, and a failed
        // request is retried up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(context.getApplicationContext(), "https://oss-cn-shanghai.aliyuncs.com",
                new OSSAuthCredentialsProvider("https://app.example/sts/sts.php"), conf);
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectName, path);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        HashMap<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackUrl", "https://app.example/callback.php");
        // OSS fills ${object} with the uploaded object's key before it calls the callback URL.
        callbackParam.put("callbackBody", "filename=${object}");
        put.setCallbackParam(callbackParam);
        Handler main = new Handler(Looper.getMainLooper());
        // Both outcomes are posted to main, so callback always runs on the main thread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The address is built from the bucket and objectName alone; nothing is read from
                // result.
                main.post(() -> callback.onUploaded("https://" + BUCKET + ".example/" + objectName));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The client and service exceptions are dropped, so callback learns only that the
                // upload failed.
                main.post(callback::onFailed);
            }
        });
    }
}
