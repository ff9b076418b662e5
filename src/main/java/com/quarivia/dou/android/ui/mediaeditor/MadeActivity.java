package com.quarivia.dou.android.ui.mediaeditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.MusicVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TitleVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.MadeMenuClickManager;
import com.quarivia.dou.android.ui.mediaeditor.menu.MadeMenuFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.fragment.MusicEditPanelFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.MadePreviewFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.Map;

/**
 * AI song video (order type 91): the lyrics, written or drafted by the AI writer, with a mood, a genre,
 * a timbre and a reference (歌词, MusicEditPanelFragment and the made_text panels), a reference track
 * from the sound of a device video (导入, on the audio editor's timeline, MadePreviewFragment, whose
 * volume the menu sets: MadeMenuFragment), the subtitles' style (字幕) and the lyric pages (歌词页,
 * MusicVideoFragment). Started from a song of the player (from_id "1") it carries that song's
 * music_id and music_url.
 */
public class MadeActivity extends AiEditorActivity {
    public static MadeActivity mMadeActivity;

    private MadePreviewFragment mPreviewFragment;
    private String title = "";
    private String lyric = "";
    private String genre = "";
    private String mood = "";
    private String vocalId = "";
    private String referenceId = "";
    private String referencePath;
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMadeActivity = this;
        AudioManager.getInstance().createEditor();
        mPreviewFragment = new MadePreviewFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preview_container, mPreviewFragment)
                .replace(R.id.menu_container, new MadeMenuFragment())
                .commitNow();
        findViewById(R.id.menu_container).setVisibility(View.VISIBLE);
        AudioPreviewViewModel audioViewModel = new ViewModelProvider(this, mFactory).get(AudioPreviewViewModel.class);
        VideoClipsPlayViewModel playViewModel = new ViewModelProvider(this, mFactory).get(VideoClipsPlayViewModel.class);
        audioViewModel.getVideoDuration().observe(this, playViewModel::setVideoDuration);
        audioViewModel.getCurrentTime().observe(this, mPreviewFragment::setSeekBarProgress);
        addTool(R.string.ai_lyrics, v -> showLyrics());
        addTool(R.string.ai_import_reference, v -> setImport());
        addTool(R.string.ai_subtitle, v -> showPanel(2, TitleVideoFragment.newInstance(title, 0)));
        addTool(R.string.ai_lyric_pages, v -> showMusicVideoFragment());
        audioViewModel.updateTimeLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMadeActivity = this;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_song;
    }

    /** The song editor's own menu (assets/menu/edit_menu.json "made"). */
    @Override
    public String getEditType() {
        return "made";
    }

    @Override
    protected String orderType() {
        return "91";
    }

    @Override
    protected int price() {
        return 50;
    }

    @Override
    protected String helpType() {
        return "91";
    }

    @Override
    protected String jobUrl() {
        return "https://api.example/ai2026new/music_ai.php";
    }

    private void showLyrics() {
        showPanel(1, MusicEditPanelFragment.newInstance(false, false, false));
    }

    /** Picks a video whose sound is the reference track. */
    public void setImport() {
        pickAudio();
    }

    public void showMusicVideoFragment() {
        showPanel(3, MusicVideoFragment.newInstance());
    }

    @Override
    protected void onAudioExtracted(String path) {
        referencePath = path;
        mPreviewFragment.importIntegration(path);
    }

    /** The reference track is on the timeline (from the preview's worker thread): the lyrics come next. */
    public void defaultSelectAi() {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(lyric)) {
                showLyrics();
            }
        });
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The reference track was taken away. */
    public void setReset() {
        referencePath = null;
    }

    /** The lyrics panel's send: the song's fields, then the gates and the job. */
    public void generateMusic(String title, String lyric, String genre, String mood, String vocalId, String referenceId) {
        this.title = title == null ? "" : title;
        this.lyric = lyric == null ? "" : lyric;
        this.genre = genre == null ? "" : genre;
        this.mood = mood == null ? "" : mood;
        this.vocalId = vocalId == null ? "" : vocalId;
        this.referenceId = referenceId == null ? "" : referenceId;
        setSendEnabled(!TextUtils.isEmpty(this.lyric));
        send();
    }

    @Override
    protected boolean checkInputs() {
        if (TextUtils.isEmpty(lyric.trim())) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_lyric)).show();
            return false;
        }
        return true;
    }

    @Override
    protected String mediaPath() {
        return referencePath;
    }

    @Override
    protected void putInputs(Map<String, String> params) {
        params.put("music_name", title);
        params.put("music_text", lyric);
        params.put("my_style", genre);
        params.put("my_mood", mood);
        params.put("vocal_id", vocalId);
        params.put("reference_id", referenceId);
        params.put("music_id", getIntent().getStringExtra("music_id") == null ? "0" : getIntent().getStringExtra("music_id"));
        params.put("audio_duration", String.valueOf(duration));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMadeActivity == this) {
            mMadeActivity = null;
        }
        MadeMenuClickManager.getInstance().destroy();
    }
}
