package com.quarivia.dou.android.ui.mediaeditor;

import android.os.Bundle;
import android.text.TextUtils;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.MadeVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TextVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TitleVideoFragment;

import java.util.Map;

/**
 * Short drama (order type 90; index_id the mode 初级/进阶/专业): the title and its style (标题,
 * TitleVideoFragment), the story, which the AI writer can draft (故事, TextVideoFragment), and the
 * voice that tells it (配音, MadeVideoFragment, where a cloned voice can be added).
 */
public class DramaActivity extends AiEditorActivity {
    public static DramaActivity mDramaActivity;

    private String story = "";
    private String storyId = "";
    private int storyLength;
    private int storySize;
    private String voiceLink = "";
    private String voiceTitle = "";
    private int voiceIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDramaActivity = this;
        cacheVoices();
        addTool(R.string.ai_title, v -> showPanel(1, TitleVideoFragment.newInstance(getString(R.string.ai_title_drama), 0)));
        addTool(R.string.ai_story, v -> showPanel(2, TextVideoFragment.newInstance(story, "1")));
        addTool(R.string.ai_voice, v -> showPanel(3, MadeVideoFragment.newInstance(voiceLink, voiceIndex, voiceTitle)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDramaActivity = this;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ai_title_drama;
    }

    @Override
    protected String orderType() {
        return "90";
    }

    @Override
    protected int price() {
        return 50;
    }

    @Override
    protected String helpType() {
        return "90";
    }

    /** The story as the story panel hands it on: its text, the id of the AI draft, its length and size tab. */
    public void updateStoryText(String text, String textId, int length, int size) {
        story = text == null ? "" : text;
        storyId = textId == null ? "" : textId;
        storyLength = length;
        storySize = size;
        updateSend();
    }

    /** The voice chosen in the voice panel: its id, its tab and its name. */
    public void setSoundName(String link, int index, String title) {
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
        params.put("text_id", storyId);
        params.put("text_length", String.valueOf(storyLength));
        params.put("text_size", String.valueOf(storySize));
        params.put("voice", voiceLink);
        params.put("voice_name", voiceTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDramaActivity == this) {
            mDramaActivity = null;
        }
    }
}
