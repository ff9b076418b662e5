package com.quarivia.dou.android.ui.mediaeditor.trackview.bean;

import android.content.Context;

/**
 * State of the editor's main track strip: the screen it is shown on and the first-level menu
 * (101 clip, 102 audio, 103 setup, 104 text, 106 transition) whose view it shows.
 */
public class MainRecyclerData {
    private final Context context;
    private int viewState = 101;

    public MainRecyclerData(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
