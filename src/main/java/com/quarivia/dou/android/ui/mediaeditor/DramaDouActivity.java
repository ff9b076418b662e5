/*
 * Collects a story text and a narrating voice for a story-drama job. The story and voice panels
 * open with the current values and report back through updateStoryText and setSoundName. Each
 * setter turns null into an empty string and recomputes whether sending is allowed, which needs
 * non-blank text and a non-empty voice id. checkInputs repeats that test at send time and toasts
 * the first missing field, and putInputs writes text, voice and voice_name.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import android.os.Bundle;
import android.text.TextUtils;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.DouTextVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.MadeVideoFragment;

import java.util.Map;

/**
 * Story drama (order type 93): the story text (故事, DouTextVideoFragment) and the voice that tells
 * it (配音, MadeVideoFragment).
 */
public class DramaDouActivity extends AiEditorActivity {
    /**
     * Holds the latest created or resumed instance for the panels to call back; onDestroy clears
     * it only while it still refers to this one.
     */
    public static DramaDouActivity mDramaDouActivity;

    private String story = "";
    private String voiceLink = "";
    private String voiceTitle = "";
    private int voiceIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDramaDouActivity = this;
        cacheVoices();
        addTool(R.string.ai_story, v -> showPanel(1, DouTextVideoFragment.newInstance(story)));
        addTool(R.string.ai_voice, v -> showPanel(2, MadeVideoFragment.newInstance(voiceLink, voiceIndex, voiceTitle)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDramaDouActivity = this;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_drama_dou;
    }

    @Override
    protected String orderType() {
        return "93";
    }

    @Override
    protected int price() {
        return 20;
    }

    @Override
    protected String helpType() {
        return "93";
    }

    /**
     * Whitespace-only text counts as empty, so a story of "  " leaves sending disabled.
     */
    public void updateStoryText(String text) {
        story = text == null ? "" : text;
        updateSend();
    }

    public void setSoundName(String link, int index, String title) {
        // voiceIndex is only handed back to the voice panel when it reopens; putInputs does not
        // send it with the job.
        voiceLink = link == null ? "" : link;
        voiceIndex = index;
        voiceTitle = title == null ? "" : title;
        updateSend();
    }

    private void updateSend() {
        setSendEnabled(!TextUtils.isEmpty(story.trim()) && !TextUtils.isEmpty(voiceLink));
    }

    @Override
    protected boolean checkInputs() {
        if (TextUtils.isEmpty(story.trim())) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_story)).show();
            return false;
        }
        if (TextUtils.isEmpty(voiceLink)) {
            ToastWrapper.makeText(this, getString(R.string.ai_need_voice)).show();
            return false;
        }
        return true;
    }

    @Override
    protected void putInputs(Map<String, String> params) {
        params.put("text", story);
        params.put("voice", voiceLink);
        params.put("voice_name", voiceTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDramaDouActivity == this) {
            mDramaDouActivity = null;
        }
    }
}
