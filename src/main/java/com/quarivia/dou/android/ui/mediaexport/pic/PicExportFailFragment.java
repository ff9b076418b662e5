/*
 * Shows the failure screen for an image export and lets the user retry it. The retry button resets
 * the host activity, hides both buttons and starts a new 720x480 export to a Pic_ MP4 in the
 * current project folder, with the fragment as its own callback. Progress is passed on as a raw
 * percentage, and success hands the path and preview Uri to the activity. A further failure tells
 * the activity and shows both buttons again on the UI thread so the user can retry once more.
 */
package com.quarivia.dou.android.ui.mediaexport.pic;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.videoeditor.sdk.HVEExportManager;
import com.huawei.hms.videoeditor.sdk.bean.HVEVideoProperty;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.LazyFragment;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;

import java.io.File;

/**
 * 导出失败
 */
public class PicExportFailFragment extends LazyFragment implements HVEExportManager.HVEExportVideoCallback {
    private Button mExportAgain;
    private Button mExportCancel;
    private int pResolution;
    private HVEExportManager exportManager;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_export_fail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle bundle = getArguments();
        // Without arguments the method returns before the buttons are looked up, so no retry
        // listener is attached.
        if (bundle == null) {
            return;
        }
        // getInt yields 0 if the key is absent; the key constant belongs to
        // PicExportSettingFragment, which puts it.
        pResolution = bundle.getInt(PicExportSettingFragment.RESOLUTION);
        mExportAgain = view.findViewById(R.id.export_again);
        mExportCancel = view.findViewById(R.id.back);
        // Inside this lambda, this refers to the fragment, which is why it can be passed as the
        // export callback below.
        mExportAgain.setOnClickListener(clickedView -> {
            VideoClipsActivity activity = (VideoClipsActivity) mActivity;
            if (activity == null) {
                return;
            }
            activity.exportAgain();
            activity.startConfirm();
            if (mExportAgain != null) {
                mExportAgain.setVisibility(View.INVISIBLE);
            }
            if (mExportCancel != null) {
                mExportCancel.setVisibility(View.INVISIBLE);
            }
            HVEVideoProperty property = new HVEVideoProperty(720,480);
            String outputPath = mActivity.getFilesDir().getAbsolutePath()+ File.separator + HAEApplication.getInstance().getTag()+"project/"+EditorManager.getInstance().getEditor().getProjectId()+"/Pic_" + VideoClipsActivity.getTime() + ".mp4";
            exportManager = new HVEExportManager();
            // With no editor no export starts, and the buttons hidden above stay hidden.
            if (activity.getEditor() == null) {
                return;
            }
            exportManager.exportVideo(activity.getEditor(), this, property, outputPath);
        });
    }

    @Override
    public void onCompileProgress(long progress, long duration) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        // No clamp is applied here, so progress past the duration reports over 100; for example,
        // 13000 of 12000 gives 108.
        if (duration != 0) {
            int percent = (int) (progress * 100 / duration);
            activity.setExportProgressPic(percent);
        }
    }

    @Override
    public void onCompileFinished(String filePath, Uri previewUri) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.exportSuccessPic(previewUri, filePath);
    }

    @Override
    public void onCompileFailed(int errorCode, String msg) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        // The activity is notified on the callback's own thread, while the buttons are restored on
        // the UI thread.
        activity.exportAgainFail();
        activity.runOnUiThread(() -> {
            if (mExportAgain != null) {
                mExportAgain.setVisibility(View.VISIBLE);
            }
            if (mExportCancel != null) {
                mExportCancel.setVisibility(View.VISIBLE);
            }
        });
    }

    public void interruptVideoExport() {
        if (exportManager != null) {
            exportManager.interruptVideoExport();
        }
    }
}
