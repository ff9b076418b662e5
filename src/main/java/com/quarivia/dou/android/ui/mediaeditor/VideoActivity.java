/*
 * Builds the digital-human page: it creates and registers a video editor, shows the preview with
 * its play callbacks, and adds tools for import, the text and voice panel, the tip panel, and a
 * replace tool that stays hidden until a clip is selected. The picker's result either appends the
 * chosen video to lane 0 or replaces the selected clip there, then refreshes the timeline. The
 * panels and the preview report back through mStartOpen, updateTipText, replace, setMediaData,
 * setBackground and setReset. updateSend enables sending only with a video and non-empty text, and
 * putInputs writes the collected fields into the order.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.AiVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.AiVideoTipFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.AiPreviewFragment;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;

import java.util.Map;

/**
 * Digital-human video (order type 70): a video of the person (导入, on the video editor's timeline,
 * shown by AiPreviewFragment), the text that the person speaks with its voice and mode (口播,
 * AiVideoFragment: 口播/唱歌/剧情 as index_id) and a hint for the scene (提示, AiVideoTipFragment).
 */
public class VideoActivity extends AiEditorActivity {
    /**
     * onCreate and onResume point this at the activity that is in front; onDestroy clears it only
     * while it still points here.
     */
    public static VideoActivity mVideoActivity;
    /**
     * Request code that marks the picker's result in onActivityResult.
     */
    private static final int VIDEO_CHOOSE = 81;

    private HuaweiVideoEditor mEditor;
    private AiPreviewFragment mPreviewFragment;
    private TextView mReplaceTool;
    private String videoPath;
    private long videoDuration;
    /**
     * True only between a tap on the replace tool and the picker's result; every path through
     * onActivityResult sets it back to false.
     */
    private boolean replacing;
    private String selectedPath;
    /**
     * These defaults match the values that mStartOpen and updateTipText substitute for null, so
     * putInputs never writes null.
     */
    private String text = "";
    private String voice = "";
    private String tipText = "";
    private String goodsId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoActivity = this;
        // No project id is passed; the editor is registered globally, and onDestroy unregisters it
        // only if it is still the registered one.
        mEditor = HuaweiVideoEditor.create(getApplicationContext(), null);
        mEditor.initEnvironment();
        EditorManager.getInstance().setEditor(mEditor);
        mPreviewFragment = new AiPreviewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, mPreviewFragment).commitNow();
        mEditor.setPlayCallback(mPreviewFragment);
        VideoClipsPlayViewModel playViewModel = new ViewModelProvider(this, mFactory).get(VideoClipsPlayViewModel.class);
        previewViewModel.getVideoDuration().observe(this, playViewModel::setVideoDuration);
        previewViewModel.getSeekTime().observe(this, playViewModel::setCurrentTime);
        previewViewModel.getCurrentTime().observe(this, mPreviewFragment::setSeekBarProgress);
        cacheVoices();
        addTool(R.string.ai_import_person, v -> setImport());
        addTool(R.string.ai_text_voice, v -> showMusicVideoFragment());
        addTool(R.string.ai_tip, v -> showPanel(2, AiVideoTipFragment.newInstance(tipText, goodsId)));
        // replacing is set before the picker opens, so its result replaces the selected clip
        // instead of appending a new one.
        mReplaceTool = addTool(R.string.ai_replace, v -> {
            replacing = true;
            setImport();
        });
        // Hidden at start; replace(true, path) shows it once a main-lane clip is selected.
        mReplaceTool.setVisibility(View.GONE);
        previewViewModel.updateTimeLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoActivity = this;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_person;
    }

    @Override
    protected String orderType() {
        return "70";
    }

    @Override
    protected int price() {
        return 30;
    }

    @Override
    protected String helpType() {
        return "70";
    }

    /** Picks the video of the person. */
    public void setImport() {
        startActivityForResult(new Intent(this, VideoPickActivity.class), VIDEO_CHOOSE);
    }

    /** Opens the text, voice and mode panel. */
    public void showMusicVideoFragment() {
        showPanel(1, AiVideoFragment.newInstance(voice, indexId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request, any other result code, or a result without video_path changes nothing
        // except clearing the replace flag.
        if (requestCode != VIDEO_CHOOSE || resultCode != 200 || data == null || data.getStringExtra("video_path") == null) {
            replacing = false;
            return;
        }
        String path = data.getStringExtra("video_path");
        HVETimeLine timeLine = mEditor.getTimeLine();
        HVEVideoLane lane = timeLine.getVideoLane(0);
        // Replaces only when the replace tool started the pick and lane 0 holds clips. Otherwise
        // the video is appended, and lane 0 is created first if it is missing. Example: with clips
        // A and B and B's path selected, selectedIndex gives 1 and B is replaced.
        if (replacing && lane != null && !lane.getAssets().isEmpty()) {
            lane.replaceAssetPath(path, selectedIndex(lane), false);
        } else {
            if (lane == null) {
                lane = timeLine.appendVideoLane();
            }
            lane.appendVideoAsset(path);
        }
        replacing = false;
        videoPath = path;
        // Refreshing the timeline republishes its duration and time to the observers set up in
        // onCreate.
        previewViewModel.updateTimeLine();
    }

    /** The text, voice and mode chosen in the text panel. */
    public void mStartOpen(String text, String voice, int index) {
        // Null values become empty strings, so updateSend and putInputs always see text.
        this.text = text == null ? "" : text;
        this.voice = voice == null ? "" : voice;
        indexId = index;
        updateSend();
    }

    public void updateTipText(String tip, String goodsId) {
        tipText = tip == null ? "" : tip;
        this.goodsId = goodsId == null ? "0" : goodsId;
    }

    /** A main-lane clip is selected (true, with its file) or not: it can then be replaced. */
    public void replace(boolean selected, String path) {
        selectedPath = selected ? path : null;
        mReplaceTool.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the index of the first clip whose path equals selectedPath. TextUtils.equals copes
     * with a null selection, and 0 is returned when nothing matches.
     */
    private int selectedIndex(HVEVideoLane lane) {
        for (int i = 0; i < lane.getAssets().size(); i++) {
            if (TextUtils.equals(lane.getAssets().get(i).getPath(), selectedPath)) {
                return i;
            }
        }
        return 0;
    }

    /** The clip at index was trimmed to duration. */
    public void setMediaData(int index, long duration) {
        // The trimmed length replaces the value that putInputs sends as video_duration.
        videoDuration = duration;
    }

    /** The timeline's length: the person's video is there once it is above 0. */
    public void setBackground(long duration) {
        videoDuration = duration;
        // A length of zero or less means the person's video is gone, so the path is cleared and
        // updateSend disables sending.
        if (duration <= 0) {
            videoPath = null;
        }
        updateSend();
    }

    /** The person's video was taken away. */
    public void setReset() {
        videoPath = null;
        videoDuration = 0;
        updateSend();
    }

    private void updateSend() {
        // The text is not trimmed here, so text made only of spaces enables sending, but
        // checkInputs then rejects it with the need-text message.
        setSendEnabled(videoPath != null && !TextUtils.isEmpty(text));
    }

    @Override
    protected boolean checkInputs() {
        if (videoPath == null) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_person)).show();
            return false;
        }
        if (TextUtils.isEmpty(text.trim())) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_text)).show();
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
        params.put("text", text);
        params.put("voice", voice);
        params.put("tip_text", tipText);
        params.put("goods_id", goodsId);
        // The stored duration goes out as a decimal string, in the unit the preview reported.
        params.put("video_duration", String.valueOf(videoDuration));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoActivity == this) {
            mVideoActivity = null;
        }
        // The editor is stopped and then unregistered, but only if no newer activity has
        // registered its own editor since.
        mEditor.stopEditor();
        if (EditorManager.getInstance().getEditor() == mEditor) {
            EditorManager.getInstance().setEditor(null);
        }
    }
}
