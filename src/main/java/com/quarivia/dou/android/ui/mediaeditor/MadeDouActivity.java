/*
 * Builds the music drama page: it creates the audio editor, puts the timeline preview in place,
 * ties the preview's duration and play position to the player and seek bar, and adds an import
 * tool. The sound that the base activity extracts reaches onAudioExtracted, which keeps its path
 * and hands it to the preview. The preview then calls defaultSelectAi to allow sending and
 * setDuration with the timeline's length. checkInputs, mediaPath and putInputs then supply the
 * order that the base activity sends.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.MadeDouPreviewFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.Map;

/**
 * A music drama (order type 94): a sound of the device's videos (导入音频, the sound of a picked video on the
 * audio editor's timeline, MadeDouPreviewFragment), trimmed, made into a drama. DramaMadeDouActivity
 * does the same on its own preview.
 */
public class MadeDouActivity extends AiEditorActivity {
    /**
     * Static reference to the most recent instance; onDestroy clears it only while it still points
     * here, so destroying an older instance leaves a newer one's reference in place.
     */
    public static MadeDouActivity mMadeDouActivity;

    private MadeDouPreviewFragment mPreviewFragment;
    private String audioPath;
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMadeDouActivity = this;
        AudioManager.getInstance().createEditor();
        // commitNow attaches the preview synchronously, so mPreviewFragment is set before any
        // observer below can reach setSeekBarProgress.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, newPreview()).commitNow();
        AudioPreviewViewModel audioViewModel = new ViewModelProvider(this, mFactory).get(AudioPreviewViewModel.class);
        VideoClipsPlayViewModel playViewModel = new ViewModelProvider(this, mFactory).get(VideoClipsPlayViewModel.class);
        // The timeline's length goes to the player model, and each play position moves the
        // preview's seek bar.
        audioViewModel.getVideoDuration().observe(this, playViewModel::setVideoDuration);
        audioViewModel.getCurrentTime().observe(this, this::setSeekBarProgress);
        addTool(R.string.ai_import_audio, v -> pickAudio());
        // Runs after the observers are registered, so the first duration and time it publishes
        // reach them.
        audioViewModel.updateTimeLine();
    }

    /** The preview of the audio timeline, made once in onCreate. */
    protected Fragment newPreview() {
        mPreviewFragment = new MadeDouPreviewFragment();
        return mPreviewFragment;
    }

    protected void setSeekBarProgress(long time) {
        mPreviewFragment.setSeekBarProgress(time);
    }

    protected void importIntegration(String path) {
        mPreviewFragment.importIntegration(path);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_made_dou;
    }

    @Override
    protected String orderType() {
        return "94";
    }

    @Override
    protected int price() {
        return 20;
    }

    @Override
    protected String helpType() {
        return "94";
    }

    @Override
    protected void onAudioExtracted(String path) {
        // The path is stored before the import, so the later defaultSelectAi call finds it and
        // enables sending.
        audioPath = path;
        importIntegration(path);
    }

    /** The sound is on the timeline (called from the preview's worker thread). */
    public void defaultSelectAi() {
        // UI state must change on the main thread; sending is enabled only once an extracted path
        // is held.
        runOnUiThread(() -> setSendEnabled(audioPath != null));
    }

    /** The timeline's length. */
    public void setDuration(long duration) {
        this.duration = duration;
        // A length of zero or less means the timeline is empty, so the sound is dropped and
        // sending is disabled; a positive length leaves the send state to defaultSelectAi.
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
        // Sent as a decimal string, e.g. 15000 becomes "15000", in whatever unit the preview
        // passed to setDuration.
        params.put("audio_duration", String.valueOf(duration));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's static reference intact.
        if (mMadeDouActivity == this) {
            mMadeDouActivity = null;
        }
    }
}
