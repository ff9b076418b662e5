/*
 * Runs the template export screen inside VideoClipsActivity. A tap on the export button checks
 * that the activity holds a template title and description, hides this screen's panel and button,
 * and exports the editor's timeline as a 720x480 MP4 into the current project folder. The fragment
 * is its own export callback, so the SDK reports back here. Progress becomes a percentage capped
 * at 100 and is applied on the UI thread, success goes to the activity, and failure tells the
 * activity and navigates to export_fail. The latest export manager is kept in a field so that
 * destroying the fragment interrupts a running export.
 */
package com.quarivia.dou.android.ui.mediaexport.muban;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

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

public class VideoEditExportSettingFragment extends LazyFragment implements HVEExportManager.HVEExportVideoCallback {
    public static final String RESOLUTION = "Resolution";
    public static final String ASPECT_RATIO = "AspectRatio";
    /**
     * Sent under RESOLUTION on failure; this class never assigns it, so the failure screen
     * receives -1.
     */
    private int pResolution = -1;
    private Button confirm;
    private ConstraintLayout clExportSetting;
    private FrameLayout.LayoutParams params;
    private long time;
    private HVEVideoProperty.EncodeType mEncodeType = HVEVideoProperty.EncodeType.ENCODE_H_264;
    /**
     * Replaced on every accepted tap and null before the first one, so interruptVideoExport
     * reaches only the most recent export.
     */
    private HVEExportManager exportManager;
    private String mAspectRatio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // creation code runs.
        navigationBarColor = R.color.export_bg;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_muban_export_setting;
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
        // centred, e.g. a 2200 px screen gives int(2200 / 1.5) = 1466 px.
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mContext)) {
            params = (FrameLayout.LayoutParams) clExportSetting.getLayoutParams();
            if (params != null) {
                params.width = (int) (SizeUtils.screenWidth(mContext) / 1.5f);
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }
        }

        // With any other host the cast below would fail, so setup stops here and time stays 0.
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

    OnClickRepeatedListener onClickRepeatedListener = new OnClickRepeatedListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A detached fragment has a null activity, and then the tap is ignored; otherwise the
            // host is assumed to be VideoClipsActivity.
            VideoClipsActivity videoClipsActivity = (VideoClipsActivity) mActivity;
            if (videoClipsActivity == null) {
                return;
            }
            // The title and then the description must each be non-null, non-empty and not the
            // literal text "null". A failing check shows a toast and returns before any state
            // changes, so the panel stays up for another try.
            if (videoClipsActivity.getIv_title() == null || videoClipsActivity.getIv_title().equals("") || videoClipsActivity.getIv_title().equals("null")) {
                Toast.makeText(mActivity, "模板标题不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (videoClipsActivity.getIv_desc() == null || videoClipsActivity.getIv_desc().equals("") || videoClipsActivity.getIv_desc().equals("null")) {
                Toast.makeText(mActivity, "模板介绍不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            videoClipsActivity.setShowlocation();
            videoClipsActivity.setStartExport(true);

            videoClipsActivity.startConfirm();
            // Invisible views take no touches, so hiding the panel and button keeps a second
            // export from starting while this one runs.
            if (clExportSetting!=null){
                clExportSetting.setVisibility(View.INVISIBLE);
            }
            confirm.setVisibility(View.INVISIBLE);
            HVEVideoProperty property = new HVEVideoProperty(720,480);
            // The project id comes from EditorManager's editor rather than the activity's. The
            // path ends in "project/<id>/Muban_<time>.mp4" after the files directory and the
            // application tag.
            String outputPath = mActivity.getFilesDir().getAbsolutePath()+File.separator +HAEApplication.getInstance().getTag()+"project/"+EditorManager.getInstance().getEditor().getProjectId()+"/Muban_" + VideoClipsActivity.getTime() + ".mp4";
            exportManager = new HVEExportManager();
            HuaweiVideoEditor editor = videoClipsActivity.getEditor();
            if (editor != null && !TextUtils.isEmpty(outputPath)) {
                exportManager.exportVideo(editor, VideoEditExportSettingFragment.this, property, outputPath);
            }
        }
    });

    @Override
    public void onCompileProgress(long progress, long duration) {
        // Each callback first drops events that arrive once the activity is gone or finishing.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (duration != 0) {
                    // The multiplication is done in long before dividing, and a zero duration is
                    // skipped. For example, 3000 of 12000 gives 25, while 12500 of 12000 gives
                    // 104, which is clamped to 100.
                    int percent = (int) (progress * 100 / duration);
                    if (percent >= 100) {
                        percent = 100;
                    }
                    activity.setExportProgress(percent);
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
        // Unlike progress and failure, success is handed over on whichever thread delivered the
        // callback.
        videoClipsActivity.exportMubanSuccess(previewUri, filePath);
    }

    @Override
    public void onCompileFailed(int errorCode, String msg) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is told first, then navigation moves to export_fail carrying the
                // resolution and aspect ratio under the keys declared above.
                activity.exportFail();
                NavController controller = NavHostFragment.findNavController(VideoEditExportSettingFragment.this);
                Bundle bundle = new Bundle();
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

    public void interruptVideoExport() {
        if (exportManager != null) {
            exportManager.interruptVideoExport();
        }
    }

    @Override
    public void onDestroy() {
        // Any running export is interrupted before the base class tears the fragment down.
        interruptVideoExport();
        super.onDestroy();
    }
}
