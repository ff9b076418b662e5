package com.quarivia.dou.android.ui.mediaeditor;

import androidx.fragment.app.Fragment;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.DramaMadeDouPreviewFragment;

/**
 * A dubbed drama (order type 92): a voice recording (导入音频, the sound of a picked video on the audio
 * editor's timeline, DramaMadeDouPreviewFragment), trimmed, made into a drama; the rest as in
 * MadeDouActivity.
 */
public class DramaMadeDouActivity extends MadeDouActivity {
    private DramaMadeDouPreviewFragment mPreviewFragment;

    @Override
    protected Fragment newPreview() {
        mPreviewFragment = new DramaMadeDouPreviewFragment();
        return mPreviewFragment;
    }

    @Override
    protected void setSeekBarProgress(long time) {
        mPreviewFragment.setSeekBarProgress(time);
    }

    @Override
    protected void importIntegration(String path) {
        mPreviewFragment.importIntegration(path);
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
    protected String helpType() {
        return "92";
    }
}
