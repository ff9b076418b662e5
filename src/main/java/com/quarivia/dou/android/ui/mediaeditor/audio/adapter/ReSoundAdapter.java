/*
 * Lists audio entries in a RecyclerView and downloads an entry's file from OSS when the file is
 * not yet on disk. onBindViewHolder checks whether each entry's path exists and shows either the
 * use label or the download icon. A row click either reports the item to OnItemClickListener or
 * calls downloadvideo. downloadvideo streams the object into memory, pushes progress to the row's
 * bar through the activity's UI thread, and writes the bytes under the source directory made in
 * the constructor. Success shows the use label and reports onItemClick, while failure brings back
 * the download icon.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.SucaiList;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReSoundAdapter extends RecyclerView.Adapter<ReSoundAdapter.ViewHolder> {

    public static final String TAG = ReSoundAdapter.class.getSimpleName();

    /**
     * Starts empty, so getItemCount is 0 until setList runs. setList stores the caller's list
     * itself rather than a copy.
     */
    private List<SucaiList> list = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The context is cast here, so building the adapter with a non-Activity context throws
     * ClassCastException. Download progress and results are posted through this activity's
     * runOnUiThread.
     */
    private Activity activity;
    private MyApp myApp;


    /**
     * The progress bar is found by the id btn_message_input. It stays hidden until a download
     * starts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_duration, tv_title, mUseTv;
        private ImageView mDownloadIv;
        private ProgressBar mDownloadPb;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_title = itemView.findViewById(R.id.local_name_tv);
            mUseTv = itemView.findViewById(R.id.local_use_tv);
            mDownloadIv = itemView.findViewById(R.id.music_download_icon);
            mDownloadPb = itemView.findViewById(R.id.btn_message_input);
        }
    }

    private OnItemClickListener onClickListener;

    /**
     * -1 means no selection. Only setSelectPosition and getSelectPosition touch it, and binding
     * ignores it.
     */
    private volatile int aSelectPosition = -1;


    public void setOnItemClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }


    /**
     * Both call sites in this class pass the same adapter position as both arguments of
     * onItemClick.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, int selectPosition);

        void onUseClick(int position);
    }


    public ReSoundAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();


        // mkdirs also returns false when the directory already exists, so this error is logged on
        // every construction after the first. savePathDir is set either way.
        String uriPath = this.mContext.getExternalFilesDir("") + "/source";
        File uri = new File(uriPath);

        if (!uri.mkdirs()) {
            Log.e(TAG, "fail to make source ");
        }
        savePathDir = uriPath;
    }


    public void setList(List<SucaiList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ReSoundAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.re_sound_grid_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final SucaiList musicInfo = list.get(position);
        holder.tv_title.setText(musicInfo.getGoods_name());
        // video_duration arrives as a string. A value that is not a number makes Long.parseLong
        // throw NumberFormatException while the row is being bound.
        holder.tv_duration.setText(DateUtils.timeParse(Long.parseLong(musicInfo.getVideo_duration())));

        // Existence is checked against the entry's own path, not against savePathDir. So a
        // download only flips this row if the two point to the same file.
        if (fileIsExists(musicInfo.getPath())) {
            holder.mUseTv.setVisibility(View.VISIBLE);
            holder.mDownloadIv.setVisibility(View.GONE);
        } else {
            holder.mUseTv.setVisibility(View.GONE);
            holder.mDownloadIv.setVisibility(View.VISIBLE);
        }
        // Existence is checked again at click time because the file may have arrived since
        // binding. With no listener set, a click does nothing at all, not even a download.
        holder.itemView.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (onClickListener != null) {
                if (fileIsExists(musicInfo.getPath())) {
                    holder.mUseTv.setVisibility(View.VISIBLE);
                    holder.mDownloadIv.setVisibility(View.GONE);
                    onClickListener.onItemClick(position, position);
                } else {
                    holder.mDownloadIv.setVisibility(View.GONE);
                    holder.mDownloadPb.setVisibility(View.VISIBLE);
                    // app_key becomes the object key and app_nokey becomes the saved file's name.
                    downloadvideo(holder, position, musicInfo.getApp_key(), musicInfo.getBucketName(), musicInfo.getApp_nokey());
                }
            }
        }));

        holder.mUseTv.setOnClickListener(new OnClickRepeatedListener(view -> {
            if (onClickListener != null) {
                onClickListener.onUseClick(position);
            }
        }));
    }

    /**
     * Multiplying before dividing keeps integer precision. With 512000 of 2048000 bytes, 51200000
     * / 2048000 gives 25, whereas dividing first would give 0 until the download completes.
     */
    private void refreshUploadProgress(ViewHolder holder, int position, long currentSize, final long totalSize) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long percent = (currentSize * 100 / totalSize);
                holder.mDownloadPb.setProgress((int) percent);
            }
        });
    }

    /**
     * Set once in the constructor to the external files directory plus "/source". resolveSaveFile
     * resolves all file names against it.
     */
    private String savePathDir;


    /**
     * Replaced on every downloadvideo call and by initOSS, so the most recent call decides which
     * client this field holds.
     */
    private OSS mOss;
    private String mBucket;
    private String mCallbackAddress;

    /**
     * Each call builds a fresh client whose credentials come from an STS token endpoint. It uses
     * 15-second connection and socket timeouts, at most 5 concurrent requests and 2 retries. The
     * request itself uses the bucketName argument, not the local bucket string.
     */
    private void downloadvideo(final ViewHolder holder, final int position, final String objectKey, final String bucketName, final String app_nokey) {


        String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
        String bucket = "tuyinapp";

        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.appserver.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
        String callback = "https://api.appserver.example/callback.php";
        setCallbackAddress(callback);


        // 创建下载请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // The SDK calls this off the UI thread, so the bar update is posted through the activity.
        // The row's ProgressBar takes the 0–100 value computed in refreshUploadProgress.
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, final long totalSize) {
                Log.e(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
                long percent = (currentSize * 100 / totalSize);
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUploadProgress(holder, position, currentSize, totalSize);
                    }
                });
            }
        });
        // The call returns at once. The outcome arrives later in onSuccess or onFailure, after the
        // bar has already been made visible by the click handler.
        mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                Log.e(TAG, "DownloadSuccess");
                Log.e(TAG, result.getContentLength() + "");
                long contentLength = result.getContentLength();
                // When the length is zero or negative, neither write nor callback runs. The row
                // keeps showing its progress bar.
                if (contentLength > 0) {
                    int readLength = 0;
                    int temp = (int) contentLength;
                    byte[] mContent = new byte[temp];

                    // Keeps reading until exactly contentLength bytes sit in the buffer. The whole
                    // object is held in memory, and its size is cast to int. A stream that ends
                    // early or fails is a failed download.
                    while (readLength < contentLength) {
                        try {
                            int read = result.getObjectContent().read(mContent, readLength, temp - readLength);
                            if (read < 0) {
                                onFailure(request, new ClientException("stream ended early"), null);
                                return;
                            }
                            readLength += read;
                        } catch (Exception e) {
                            Log.e(TAG, "DownloadSuccess" + e.toString());
                            onFailure(request, new ClientException(e), null);
                            return;
                        }
                    }


                    try {

                        // The file is named by app_nokey, not objectKey. A name rejected by
                        // resolveSaveFile lands in the catch below, so no file is written and the
                        // download fails.
                        FileOutputStream fout = new FileOutputStream(resolveSaveFile(app_nokey));
                        fout.write(mContent);
                        fout.close();

                        // The listener is told only after the bytes are on disk, so a receiver of
                        // onItemClick can open the file right away.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.mDownloadPb.setVisibility(View.GONE);
                                holder.mUseTv.setVisibility(View.VISIBLE);
                                onClickListener.onItemClick(position, position);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "DownloadSuccess" + e.toString());
                        onFailure(request, new ClientException(e), null);
                    }

                }
            }

            // Also called directly from onSuccess with only a client exception when reading or
            // saving fails. Each non-null exception separately restores the download icon on the
            // UI thread.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.mDownloadPb.setVisibility(View.GONE);
                            holder.mDownloadIv.setVisibility(View.VISIBLE);
                        }
                    });
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.mDownloadPb.setVisibility(View.GONE);
                            holder.mDownloadIv.setVisibility(View.VISIBLE);
                        }
                    });
                    Log.e(TAG, serviceException.getErrorCode());
                    Log.e(TAG, serviceException.getRequestId());
                    Log.e(TAG, serviceException.getHostId());
                    Log.e(TAG, serviceException.getRawMessage());
                }
            }
        });

    }


    /**
     * Uses the same timeouts, concurrency and retry settings as downloadvideo, but with a
     * caller-given endpoint and bucket.
     */
    public void initOSS(String endpoint, String bucket) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.appserver.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    /**
     * Both paths are canonicalized before the prefix check, so "song.mp3" resolves to
     * base/song.mp3 and passes. "../x" lands outside base and throws. "." resolves to base itself,
     * which lacks the trailing separator and also throws.
     */
    private File resolveSaveFile(String name) throws IOException {
        File base = new File(savePathDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }


    /**
     * Any exception counts as not existing. A null path makes new File throw NullPointerException,
     * which returns false here.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public void setSelectPosition(int selectPosition) {
        this.aSelectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return aSelectPosition;
    }
}
