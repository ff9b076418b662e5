package com.quarivia.dou.android.ui.mediaeditor;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.DramaMadeDouPreviewFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.Map;

/**
 * A dubbed drama (order type 92): a voice recording (导入音频, the sound of a picked video on the audio
 * editor's timeline, DramaMadeDouPreviewFragment), trimmed, made into a drama.
 */
public class DramaMadeDouActivity extends AiEditorActivity {
    public static DramaMadeDouActivity mDramaMadeDouActivity;

    private DramaMadeDouPreviewFragment mPreviewFragment;
    private String audioPath;
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDramaMadeDouActivity = this;
        AudioManager.getInstance().createEditor();
        mPreviewFragment = new DramaMadeDouPreviewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, mPreviewFragment).commitNow();
        AudioPreviewViewModel audioViewModel = new ViewModelProvider(this, mFactory).get(AudioPreviewViewModel.class);
        VideoClipsPlayViewModel playViewModel = new ViewModelProvider(this, mFactory).get(VideoClipsPlayViewModel.class);
        audioViewModel.getVideoDuration().observe(this, playViewModel::setVideoDuration);
        audioViewModel.getCurrentTime().observe(this, mPreviewFragment::setSeekBarProgress);
        addTool(R.string.ai_import_audio, v -> pickAudio());
        audioViewModel.updateTimeLine();
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_drama_made_dou;
    }

    @Override
    protected String orderType() {
        return "92";
    }

    @Override
    protected int price() {
        return 20;
    }

    @Override
    protected String helpType() {
        return "92";
    }

    @Override
    protected void onAudioExtracted(String path) {
        audioPath = path;
        mPreviewFragment.importIntegration(path);
    }

    /** The sound is on the timeline (called from the preview's worker thread). */
    public void defaultSelectAi() {
        runOnUiThread(() -> setSendEnabled(audioPath != null));
    }

    /** The timeline's length. */
    public void setDuration(long duration) {
        this.duration = duration;
        if (duration <= 0) {
            audioPath = null;
            setSendEnabled(false);
        }
    }

    @Override
    protected boolean checkInputs() {
        if (audioPath == null) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_audio)).show();
            return false;
        }
        return true;
    }

    @Override
    protected String mediaPath() {
        return audioPath;
    }

    @Override
    protected void putInputs(Map<String, String> params) {
        params.put("audio_duration", String.valueOf(duration));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDramaMadeDouActivity == this) {
            mDramaMadeDouActivity = null;
        }
    }
}
