/*
 * Sets up a single-clip video job on the video editor. onCreate creates and registers an editor,
 * attaches the preview fragment as its play callback, and wires the view-model's duration and time
 * to the player and the seek bar. The import tool starts a picker, and onActivityResult appends
 * the returned file to the first video lane and keeps its path. That path gates sending, serves as
 * the media path and, together with the timeline duration, fills the request; onDestroy releases
 * the static instance and the shared editor only while they still point at this activity's own
 * objects.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.DouPreviewFragment;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;

import java.util.Map;

/**
 * Quick video (order type 20, free: a login is all it needs): one clip of the device (导入), trimmed
 * on the video editor's timeline (DouPreviewFragment), made into a video.
 */
public class DouActivity extends AiEditorActivity {
    /**
     * Holds the latest created or resumed instance so other screens can reach it statically;
     * onDestroy clears it only while it still refers to this one.
     */
    public static DouActivity mDouActivity;
    /**
     * Request code of the picker; results that carry any other request code are ignored.
     */
    private static final int VIDEO_CHOOSE = 81;

    private HuaweiVideoEditor mEditor;
    private DouPreviewFragment mPreviewFragment;
    /**
     * Path of the clip on the timeline, null until an import succeeds; it decides whether sending
     * is allowed and is returned as the media path.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDouActivity = this;
        mEditor = HuaweiVideoEditor.create(getApplicationContext(), null);
        mEditor.initEnvironment();
        EditorManager.getInstance().setEditor(mEditor);
        mPreviewFragment = new DouPreviewFragment();
        // commitNow attaches the fragment synchronously, so it is already in place when it becomes
        // the editor's play callback below.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, mPreviewFragment).commitNow();
        mEditor.setPlayCallback(mPreviewFragment);
        VideoClipsPlayViewModel playViewModel = new ViewModelProvider(this, mFactory).get(VideoClipsPlayViewModel.class);
        previewViewModel.getVideoDuration().observe(this, playViewModel::setVideoDuration);
        previewViewModel.getSeekTime().observe(this, playViewModel::setCurrentTime);
        previewViewModel.getCurrentTime().observe(this, mPreviewFragment::setSeekBarProgress);
        addTool(R.string.ai_import_clip, v -> startActivityForResult(new Intent(this, VideoPickActivity.class), VIDEO_CHOOSE));
        previewViewModel.updateTimeLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDouActivity = this;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_dou;
    }

    @Override
    protected String orderType() {
        return "20";
    }

    @Override
    protected int price() {
        return 0;
    }

    @Override
    protected String helpType() {
        return "20";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with result code 200 and a non-null video_path extra is used;
        // anything else leaves the timeline untouched.
        if (requestCode != VIDEO_CHOOSE || resultCode != 200 || data == null || data.getStringExtra("video_path") == null) {
            return;
        }
        // A clip is already loaded, so the preview is reset before the new one is appended.
        if (videoPath != null) {
            mPreviewFragment.setFragmentReset();
        }
        HVETimeLine timeLine = mEditor.getTimeLine();
        // Reuses the first video lane and creates one only if the timeline has none yet.
        HVEVideoLane lane = timeLine.getVideoLane(0) == null ? timeLine.appendVideoLane() : timeLine.getVideoLane(0);
        HVEVideoAsset asset = lane.appendVideoAsset(data.getStringExtra("video_path"));
        // If the editor returns no asset for the file, videoPath keeps its previous value.
        if (asset != null) {
            videoPath = asset.getPath();
            mPreviewFragment.handleCutEventAudio(asset);
        }
    }

    /** The clip is in place: it can be sent. */
    public void defaultSelectAi() {
        setSendEnabled(videoPath != null);
    }

    /** The clip was taken away. */
    public void setReset() {
        videoPath = null;
        setSendEnabled(false);
    }

    @Override
    protected boolean checkInputs() {
        if (videoPath == null) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_clip)).show();
            return false;
        }
        return true;
    }

    @Override
    protected String mediaPath() {
        return videoPath;
    }

    @Override
    protected void putInputs(Map<String, String> params) {
        params.put("video_duration", String.valueOf(mEditor.getTimeLine().getDuration()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDouActivity == this) {
            mDouActivity = null;
        }
        mEditor.stopEditor();
        if (EditorManager.getInstance().getEditor() == mEditor) {
            EditorManager.getInstance().setEditor(null);
        }
    }
}
