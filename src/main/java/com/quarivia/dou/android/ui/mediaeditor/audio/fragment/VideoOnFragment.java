/*
 * Panel that extracts the audio track from the main-lane video asset and adds it to the timeline.
 * Tapping the record row passes the asset's path to videobeginExtractAudio, which switches to the
 * progress layout, derives a base file name and starts HAEAudioExpansion.extractAudio. The
 * callbacks hop onto the UI thread: success, and one specific error code, lead to
 * beginLocalDivideAudioFile, which adds the audio and closes the panel through
 * dismissTransferringDialog. Other failures and cancellation restore the main layout and show a
 * toast. A touch listener registered with the host VideoClipsActivity resets the timeout on each
 * touch and is unregistered on back press and on destroy. initObject casts the host to
 * VideoClipsActivity, so it must be one.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BackgroundTasks;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.util.List;
import java.util.TimerTask;

public class VideoOnFragment extends BaseFragment implements View.OnClickListener{
    public static final String TAG = VideoOnFragment.class.getSimpleName();
    //标题
    private TextView tvTitle;
    //确定
    private ImageView mConfirmIv;
    //主页面显示
    private RelativeLayout layout_see;
    //处理中时显示
    private RelativeLayout layout_in;
    private String mTaskId;
    private String mLongTaskId;
    private EditPreviewViewModel mEditPreviewViewModel;
    private ProgressBar mProgressLoading;
    //加载时文字显示
    private TextView joiner_tv_msg;
    //进度条显示
    private TextView tv_progress;
    private TextView quxiao;
    /**
     * Holds a progress value that arrives before the progress bar exists; initView applies it when
     * the bar is created.
     */
    private int mProgressNo;
    private RelativeLayout icon_record;
    private RelativeLayout rl_language;
    private TextView tvLanguage;
    private TextView tvType;
    private TextView tvRecord;
    /**
     * Recognition language code; it starts as "zh", and the language row sets it to LANGUAGE_ZH.
     */
    private String mLanguage = "zh";
    private static final String LANGUAGE_EN = "en-US";
    private static final String LANGUAGE_ZH = "zh";
    private TextEditViewModel textEditViewModel;
    private int scaleTextSize;
    private String mEditType;
    private TimerTask mTimerTask;
    private MaterialEditViewModel mMaterialEditViewModel;
    private List<String> localInstruments;
    private MyApp myApp;

    public static VideoOnFragment newInstance() {
        return new VideoOnFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_audio_file_description;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        // 设置自己申请的 API Key
        MLApplication.getInstance().setApiKey("YOUR_API_KEY");
        mConfirmIv = rootView.findViewById(R.id.iv_certain);
        layout_see = rootView.findViewById(R.id.layout_see);
        layout_in = rootView.findViewById(R.id.layout_in);
        // The panel opens on the main layout, with the processing layout hidden.
        layout_in.setVisibility(View.GONE);
        layout_see.setVisibility(View.VISIBLE);
        tv_progress = rootView.findViewById(R.id.tv_progress);
        joiner_tv_msg = rootView.findViewById(R.id.joiner_tv_msg);
        /**
         * 处理进度
         */
        mProgressLoading = rootView.findViewById(R.id.pb_progress);
        mProgressLoading.setMax(100);
        // Applies any progress buffered by updateGenerateProgress before the view existed.
        mProgressLoading.setProgress(mProgressNo);
        tvTitle=rootView.findViewById(R.id.tv_title);
        quxiao = rootView.findViewById(R.id.joiner_iv_stop);
        icon_record = rootView.findViewById(R.id.icon_record);
        icon_record.setOnClickListener(this);
        //语言
        rl_language = rootView.findViewById(R.id.rl_language);
        rl_language.setOnClickListener(this);
        tvLanguage = rootView.findViewById(R.id.languagetext);
        tvType = rootView.findViewById(R.id.typetext);
        tvRecord = rootView.findViewById(R.id.tv_record);
        tvType.setText(getString(R.string.aft_long));
        tvRecord.setText(getString(R.string.select_file));
        tvRecord.setTextSize(16);
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v ->mActivity.onBackPressed()));
    }

    @Override
    public void onClick(View view) {
        // Only a video asset on the main lane starts extraction; a null or non-video asset makes
        // the tap do nothing.
        if(view.getId() == R.id.icon_record) {
            HVEAsset asset = mEditPreviewViewModel.getMainLaneAsset();
            if (asset == null) {
                return;
            }
            if (asset instanceof HVEVideoAsset) {
                videobeginExtractAudio(asset.getPath());
            }
        } else if (view.getId() == R.id.rl_language) {
            tvLanguage.setText(R.string.chinese);
            mLanguage = LANGUAGE_ZH;
        }
    }
    /**
     * 更新进度条
     * @param progressNo
     */
    public void updateGenerateProgress(final int progressNo) {
        // Posts to the UI thread so it can be called from SDK callbacks; e.g. 50 sets the bar to
        // 50 and the label to "50%". When the views are not created yet, the value is only stored
        // in mProgressNo.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressLoading == null) {
                    mProgressNo = progressNo;
                    return;
                }
                mProgressLoading.setProgress(progressNo);
                tv_progress.setText(progressNo+"%");
            }
        });
    }

    /**
     * 更新处理状态文字
     * @param stage
     */
    public void updateGenerateTitle(final String stage) {
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the label view has not been created yet.
                if (joiner_tv_msg != null) {
                    joiner_tv_msg.setText(stage);
                }
            }
        });
    }

    /**
     * 开始人声分离
     * @param audioFilePath
     */
    private void beginLocalDivideAudioFile(String audioFilePath) {
        // The stage label and the 50% progress are posted first; the panel is then dismissed
        // within this same call.
        updateGenerateTitle("人声分离中");
        updateGenerateProgress(50);
        // the extracted audio goes onto the timeline's audio lane, and the panel closes
        mEditPreviewViewModel.addAudios(audioFilePath);
        dismissTransferringDialog();
    }

    /**
     * 从视频提取音频
     * @param path
     */
    private void videobeginExtractAudio(String path) {
        // INVISIBLE rather than GONE keeps the main layout's space, so the layout does not jump
        // while the progress layout is shown.
        layout_see.setVisibility(View.INVISIBLE);
        layout_in.setVisibility(View.VISIBLE);
        updateGenerateTitle("音频提取中");
        updateGenerateProgress(10);
        String storageDirectory = FileUtil.getAudioExtractStorageDirectory(mActivity);
        String audioName = "audio_extract";
        // Reduces the path to a base name, e.g. "/sdcard/DCIM/clip.mp4" gives "clip.mp4" and then
        // "clip". A path without "/" is used whole, "a.b.mp4" keeps "a.b", and a null path keeps
        // "audio_extract".
        if (path != null) {
            int index = path.lastIndexOf("/");
            String temp = path;
            if (index == -1) {
                audioName = path;
            } else {
                audioName = temp.substring(index + 1);
            }
            index = audioName.lastIndexOf(".");
            if (index >= 0) {
                audioName = audioName.substring(0, index);
            }
        }
        videorealExtractAudio(path, storageDirectory, audioName);
    }

    /**
     * 音频提取
     * @param path
     * @param storageDirectory
     * @param audioName
     */
    private void videorealExtractAudio(String path, String storageDirectory, String audioName) {
        // Extraction needs a Context, so nothing starts without the host activity.
        if (mActivity == null) {
            return;
        }
        // The result arrives through the callback, and every branch that touches views first moves
        // onto the UI thread with runOnUiThread.
        HAEAudioExpansion.getInstance().extractAudio(mActivity, path, storageDirectory, audioName, new AudioExtractCallBack() {
            @Override
            public void onSuccess(String filePath) {
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(() -> {
                    beginLocalDivideAudioFile(filePath);
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged, so the bar stays at 10% until success.
                Log.d(TAG, "ExtractAudio onProgress : " + progress);
            }

            @Override
            public void onFail(int errCode) {
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(() -> {
                    // Error code 1006 is handled like success, using the path the output is
                    // expected at, e.g. storageDirectory + "/clip.wav".
                    if (errCode == 1006) {
                        beginLocalDivideAudioFile(storageDirectory + "/" + audioName + ".wav");
                    } else {
                        // Any other error code restores the main layout and shows the code in the
                        // toast so the user can retry.
                        layout_in.setVisibility(View.GONE);
                        layout_see.setVisibility(View.VISIBLE);
                        Toast.makeText(mActivity, getResources().getString(R.string.extract_fail) + " , errCode : " + errCode, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onCancel() {
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(() -> {
                    layout_in.setVisibility(View.GONE);
                    layout_see.setVisibility(View.VISIBLE);
                    Toast.makeText(mActivity, getResources().getString(R.string.dm_extract_cancel), Toast.LENGTH_LONG).show();
                });
            }
        });
    }
    /**
     * Backs out of the panel first, then stops the timeout manager and tells the host
     * VideoClipsActivity via onConfigword; nothing runs without an activity.
     */
    private void dismissTransferringDialog() {
        if (mActivity == null) {
            return;
        }
        mActivity.onBackPressed();

        mEditPreviewViewModel.destroyTimeoutManager();
        VideoClipsActivity videoClipsActivity = (VideoClipsActivity) mActivity;
        if (videoClipsActivity == null) {
            return;
        }
        videoClipsActivity.onConfigword();
    }
    /**
     * Appends a word asset to the given sticker lane, spanning startTime to endTime; returns null
     * when the lane is null or the append yields nothing.
     */
    public HVEWordAsset addText(HVEStickerLane lane,String text, long startTime, long endTime,String effect) {
        if (lane == null) {
            return null;
        }
        HVEWordAsset wordAsset = lane.appendWord(text, startTime, endTime);
        if (null == wordAsset) {
            return null;
        }
        return wordAsset;
    }

    @Override
    protected void initViewModelObserve() {
        Log.e(TAG,"initViewModelObserve");
    }

    @Override
    protected void initObject() {
        setTimeoutEnable();
        // Registers the touch listener so any touch in the host resets this panel's timeout;
        // onBackPressed and onDestroy remove it.
        if(mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).registerMyOnTouchListener(onTouchListener);
        }
        // This cast is not guarded by the instanceof check above, so the host must be a
        // VideoClipsActivity.
        mEditType = ((VideoClipsActivity)mActivity).getEditType();

        // All three view models are activity-scoped and shared with the host's other fragments.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        textEditViewModel = new ViewModelProvider(mActivity,mFactory).get(TextEditViewModel.class);
        mMaterialEditViewModel = new ViewModelProvider(mActivity, mFactory).get(MaterialEditViewModel.class);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.text_second_menu_add_shibie);
        tvTitle.setTextSize(16);
        myApp = (MyApp) getActivity().getApplication();
    }

    @Override
    protected void initEvent() {
        // Closes the panel when the shared timeout fires, unless the fragment is in the
        // background.
        mEditPreviewViewModel.getTimeout().observe(this, timeout -> {
            if (timeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(view -> mActivity.onBackPressed()));
        // The stop button on the progress layout backs out the same way as the confirm button.
        quxiao.setOnClickListener(new OnClickRepeatedListener(view -> mActivity.onBackPressed()));
    }

    private float mX = 0;
    private float mY = 0;
    /**
     * Built from the public Music directory plus "/AudioEdit/sample".
     */
    String outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath()
            + "/AudioEdit/" + "sample";

    @Override
    public void onBackPressed() {
        // Unregistering here as well as in onDestroy makes either exit path remove the touch
        // listener and stop the timeout manager.
        super.onBackPressed();
        if(mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer task only when one has been assigned.
        if(null != mTimerTask) {
            mTimerTask.cancel();
        }
        if(mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicViewLayoutChange();
    }
    //触摸接口回调
    VideoClipsActivity.TimeOutOnTouchListener onTouchListener = new VideoClipsActivity.TimeOutOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent event) {
            initTimeoutState();
            return false;
        }
    };
}
