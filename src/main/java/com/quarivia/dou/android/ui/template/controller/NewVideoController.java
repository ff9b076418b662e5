/*
 * Player controller built on the gesture controller base. It inflates layout_newcontroller, finds
 * the thumbnail, play button and loading views in it, and hands the thumbnail out through
 * getThumb. Play state changes go straight to the base class.
 */
package com.quarivia.dou.android.ui.template.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.videoplayer.controller.GestureVideoController;

public class NewVideoController extends GestureVideoController {



    private ImageView playButton;
    private ImageView thumb;
    private ProgressBar loadingProgress;


    public NewVideoController(@NonNull Context context) {
        super(context);
    }

    public NewVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void initView() {
        super.initView();

        // These lookups search controllerView, so the ids must be in the layout that getLayoutId
        // names; findViewById gives null for a missing id, and the field then stays null.
        thumb = controllerView.findViewById(R.id.thumb);
        playButton = controllerView.findViewById(R.id.iv_play);
        loadingProgress = controllerView.findViewById(R.id.loading);

    }


    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);

    }

    @Override
    public void show() {
       show(sDefaultTimeout);
    }

    private void show(int timeout){

    }


    @Override
    public void hide() {

    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_newcontroller;
    }

    /**
     * Returns null until initView has run.
     */
    public ImageView getThumb() {
        return thumb;
    }
}
