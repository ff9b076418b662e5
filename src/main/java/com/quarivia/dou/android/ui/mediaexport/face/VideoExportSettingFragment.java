/*
 * Lets the user confirm and run an export of the current editing timeline to an MP4 file, with a
 * checkbox whose state is passed to the hosting VideoClipsActivity. The fragment lifecycle calls
 * initView to size the panel, find the checkbox and read the timeline end, and initEvent to wire
 * the confirm button. The click sends the checkbox as "1" or "0", builds a 720x480 property and a
 * path in the project folder, and starts an HVEExportManager with this fragment as its callback.
 * Progress, success and failure are forwarded to the activity, and onDestroy interrupts an
 * unfinished export.
 */
package com.quarivia.dou.android.ui.mediaexport.face;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.videoeditor.sdk.HVEExportManager;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.bean.HVEVideoProperty;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.LazyFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;

import java.io.File;

/**
 * Video export settings fragment.
 */
public class VideoExportSettingFragment extends LazyFragment implements HVEExportManager.HVEExportVideoCallback {
    /**
     * Keys under which onCompileFailed stores the resolution and aspect ratio in the bundle for
     * export_fail.
     */
    public static final String RESOLUTION = "Resolution";
    public static final String ASPECT_RATIO = "AspectRatio";

    private Button confirm;
    private CheckBox show;

    // Video export resolution passed on to the failure page.
    private int pResolution = -1;

    /**
     * Never assigned in this class, so the failure bundle carries null under ASPECT_RATIO.
     */
    private String mAspectRatio;

    // Video export encoding format.
    private HVEVideoProperty.EncodeType mEncodeType = HVEVideoProperty.EncodeType.ENCODE_H_265;
    /**
     * A new manager is made on each confirm click and kept so interruptVideoExport can cancel it;
     * it stays null until a click happens.
     */
    private HVEExportManager exportManager;

    private ConstraintLayout clExportSetting;

    private FrameLayout.LayoutParams params;

    /**
     * Timeline end time read in initView; it stays 0 without a VideoClipsActivity host or
     * timeline.
     */
    private long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already holds this colour while it runs.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_face_export_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View contentView) {
        confirm = contentView.findViewById(R.id.export);
        clExportSetting = contentView.findViewById(R.id.cl_export);
        // When a foldable is unfolded, the panel width becomes two thirds of the screen and is
        // centred; for example, 1800 px gives (int)(1800 / 1.5f) = 1200 px.
        boolean foldable = FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mContext);
        if (foldable) {
            params = (FrameLayout.LayoutParams) clExportSetting.getLayoutParams();
            if (params != null) {
                params.width = (int) (SizeUtils.screenWidth(mContext) / 1.5f);
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }
        }
        // The checkbox is looked up before the host check, so it is found even when the host is
        // not a VideoClipsActivity.
        show = contentView.findViewById(R.id.barrage_btn);
        if (!(mActivity instanceof VideoClipsActivity)) {
            return;
        }
        // Only a VideoClipsActivity host supplies the editor whose timeline end is stored.
        HuaweiVideoEditor editor = ((VideoClipsActivity) mActivity).getEditor();
        if (editor != null && editor.getTimeLine() != null) {
            time = editor.getTimeLine().getEndTime();
        }


    }

    @Override
    protected void initObject() {

    }

    @Override
    protected void initEvent() {
        if (confirm != null) {
            confirm.setOnClickListener(onClickRepeatedListener);
        }
    }


    // Starts the export when the confirm button is clicked.
    OnClickRepeatedListener onClickRepeatedListener = new OnClickRepeatedListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VideoClipsActivity activity = (VideoClipsActivity) mActivity;
            if (activity == null) {
                return;
            }
            // The checked state reaches the activity as the string "1" or "0" before the export
            // begins.
            if (show.isChecked()) {
                activity.setShow("1");
            } else {
                activity.setShow("0");
            }
            // Flags the export as started and hides the panel and the button, so settings and the
            // button cannot be used again while exporting.
            activity.setStartExport(true);
            activity.startConfirm();
            if (clExportSetting != null) {
                clExportSetting.setVisibility(View.INVISIBLE);
            }
            confirm.setVisibility(View.INVISIBLE);

            // The video size is fixed at 720 by 480 here.
            HVEVideoProperty property = new HVEVideoProperty(720, 480);

            // The path points into the project's folder under the app files directory, with the
            // name Face_ plus VideoClipsActivity.getTime() and .mp4.
            String path = mActivity.getFilesDir().getAbsolutePath() + File.separator
                    + HAEApplication.getInstance().getTag() + "project/" + EditorManager.getInstance().getEditor().getProjectId() + "/"
                    + "Face_" + VideoClipsActivity.getTime() + ".mp4";

            // Export task
            exportManager = new HVEExportManager();
            HuaweiVideoEditor editor = activity.getEditor();
            // A missing editor ends the click without exporting, leaving the panel and button
            // hidden and setShow already called.
            if (editor == null || TextUtils.isEmpty(path)) {
                return;
            }

            // Registers this fragment as the callback, so the three compile methods below receive
            // the export's events.
            exportManager.exportVideo(editor, VideoExportSettingFragment.this, property, path);
        }
    });

    @Override
    public void onCompileProgress(long currentProgress, final long totalTasks) {
        // Events that arrive after the activity is gone, destroyed or finishing are ignored.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        final VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The method skips a zero total to avoid division by zero, and works in long
                // before capping at 100; for example, 5 of 6 tasks gives 500 / 6 = 83.
                if (totalTasks != 0) {
                    int progress = (int) (currentProgress * 100 / totalTasks);
                    if (progress >= 100) {
                        progress = 100;
                    }
                    activity.setExportProgress(progress);
                }
            }
        });
    }

    @Override
    public void onCompileFinished(String outputPath, Uri uri) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        if (activity == null) {
            return;
        }
        // Success is handed to exportSuccessface directly on the callback's thread, while progress
        // and failure are posted with runOnUiThread.
        activity.exportSuccessface(uri, outputPath);
    }

    @Override
    public void onCompileFailed(int errorCode, String errorInfo) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }

        final VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it navigates: the activity is told of the failure,
                // then export_fail is opened with the bundle.
                activity.exportFail();
                NavController controller = NavHostFragment.findNavController(VideoExportSettingFragment.this);
                Bundle bundle = new Bundle();
                // Since pResolution is never reassigned here, the value sent is -1.
                bundle.putInt(RESOLUTION, pResolution);
                bundle.putString(ASPECT_RATIO, mAspectRatio);
                controller.navigate(R.id.export_fail, bundle);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Interrupt the capability of exporting video.
    public void interruptVideoExport() {
        // There is nothing to interrupt until a confirm click has created the manager.
        if (exportManager != null) {
            exportManager.interruptVideoExport();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any unfinished export before the fragment is destroyed.
        interruptVideoExport();
        super.onDestroy();
    }

}
