/*
 * Runs the image export screen inside VideoClipsActivity. A tap on the export button marks the
 * activity as exporting, hides this screen's panel and button, and exports the editor's timeline
 * as a 720x480 MP4 named Pic_<time> in the current project folder, with no title or description
 * check first. The fragment is its own export callback: progress becomes a percentage capped at
 * 100 on the UI thread, and success goes to the activity's image success handler. Failure tells
 * the activity and navigates to export_fail, where PicExportFailFragment reads RESOLUTION and can
 * retry. Destroying the fragment interrupts the latest export.
 */
package com.quarivia.dou.android.ui.mediaexport.pic;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
 *导出页面
 */
public class PicExportSettingFragment extends LazyFragment  implements HVEExportManager.HVEExportVideoCallback {
    /**
     * Argument keys for the failure screen; PicExportFailFragment reads RESOLUTION through this
     * constant.
     */
    public static final String RESOLUTION = "Resolution";
    public static final String ASPECT_RATIO = "AspectRatio";
    /**
     * Forwarded under RESOLUTION on failure; this class never assigns it, so the failure screen
     * receives -1.
     */
    private int pResolution = -1;
    private Button confirm;
    private ConstraintLayout clExportSetting;
    private FrameLayout.LayoutParams params;
    private long time;
    private HVEVideoProperty.EncodeType mEncodeType = HVEVideoProperty.EncodeType.ENCODE_H_265;
    private HVEExportManager exportManager;
    private String mAspectRatio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's creation code sees it.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_pic_export_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initObject() {
    }

    @Override
    protected void initView(View view) {
        confirm = view.findViewById(R.id.export);
        clExportSetting = view.findViewById(R.id.cl_export);
        // On an unfolded foldable the panel is narrowed to two thirds of the screen width and
        // centred; for example, 1800 px gives 1200 px.
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mContext)) {
            params = (FrameLayout.LayoutParams) clExportSetting.getLayoutParams();
            if (params != null) {
                params.width = (int) (SizeUtils.screenWidth(mContext) / 1.5f);
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }
        }

        // With another host the cast below would fail, so setup stops and time stays 0.
        if (!(mActivity instanceof VideoClipsActivity)) {
            return;
        }
        HuaweiVideoEditor editor = ((VideoClipsActivity) mActivity).getEditor();
        if (editor != null && editor.getTimeLine() != null) {
            time = editor.getTimeLine().getEndTime();
        }
    }

    @Override
    protected void initEvent() {
        if (confirm != null) {
            confirm.setOnClickListener(onClickRepeatedListener);
        }
    }

    OnClickRepeatedListener onClickRepeatedListener = new OnClickRepeatedListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The activity is null once the fragment is detached, and then the tap is ignored.
            VideoClipsActivity videoClipsActivity = (VideoClipsActivity) mActivity;
            if (videoClipsActivity == null) {
                return;
            }
            videoClipsActivity.setStartExport(true);
            videoClipsActivity.startConfirm();
            // Invisible views take no touches, so the button cannot start a second export while
            // this one runs.
            if (clExportSetting!=null){
                clExportSetting.setVisibility(View.INVISIBLE);
            }
            confirm.setVisibility(View.INVISIBLE);
            HVEVideoProperty property = new HVEVideoProperty(720,480);
            // Built from the files directory, the application tag and EditorManager's project id,
            // e.g. <files>/<tag>project/<id>/Pic_<time>.mp4.
            String outputPath = mActivity.getFilesDir().getAbsolutePath()+File.separator + HAEApplication.getInstance().getTag()+"project/"+EditorManager.getInstance().getEditor().getProjectId()+"/Pic_" + VideoClipsActivity.getTime() + ".mp4";
            // A fresh manager on each tap replaces the field, so interruptVideoExport reaches only
            // the latest export.
            exportManager = new HVEExportManager();
            HuaweiVideoEditor editor = videoClipsActivity.getEditor();
            if (editor != null && !TextUtils.isEmpty(outputPath)) {
                exportManager.exportVideo(editor, PicExportSettingFragment.this, property, outputPath);
            }
        }
    });

    @Override
    public void onCompileProgress(long progress, long duration) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (duration != 0) {
                    // The multiplication is done in long before dividing, and a zero duration is
                    // skipped. For example, 6000 of 8000 gives 75, and any overshoot past 100 is
                    // clamped to 100.
                    int percent = (int) (progress * 100 / duration);
                    if (percent >= 100) {
                        percent = 100;
                    }
                    activity.setExportProgressPic(percent);
                }
            }
        });
    }
    @Override
    public void onCompileFinished(String filePath, Uri previewUri) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity videoClipsActivity = (VideoClipsActivity) mActivity;
        if (videoClipsActivity == null) {
            return;
        }
        // Success reaches the activity on the callback's own thread, unlike progress and failure.
        videoClipsActivity.exportSuccessPic(previewUri, filePath);
    }

    @Override
    public void onCompileFailed(int errorCode, String msg) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        final VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is told first, then navigation opens export_fail with the
                // resolution and aspect ratio.
                activity.exportFail();
                NavController controller = NavHostFragment.findNavController(PicExportSettingFragment.this);
                Bundle bundle = new Bundle();
                bundle.putInt(RESOLUTION,pResolution);
                bundle.putString(ASPECT_RATIO,mAspectRatio);
                controller.navigate(R.id.export_fail,bundle);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void interruptVideoExport() {
        if(exportManager != null) {
            exportManager.interruptVideoExport();
        }
    }
    @Override
    public void onDestroy() {
        // Interrupts any running export before the base class destroys the fragment.
        interruptVideoExport();
        super.onDestroy();
    }
}
