package com.quarivia.dou.android.ui.common;

/**
 * Base of the panels of the audio editors (songs, drama voices): the same life cycle and shared
 * state as the video editor's panels (BaseFragment), for screens that hold an AudioManager editor.
 */
public abstract class AudioFragment extends BaseFragment {
    /** Lays the panel out again when the keyboard or the screen's size changes. */
    protected void setUsuallyViewLayoutChange() {
        setDynamicViewLayoutChange();
    }
}
