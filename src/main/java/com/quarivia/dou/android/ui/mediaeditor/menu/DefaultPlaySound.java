/*
 * Inflates a layout holding a switch icon, a label and a clickable mask, and keeps a sound on/off
 * flag in step with them. setVideoPlaying sets the flag from outside without notifying anyone,
 * while a tap on the mask flips it and reports the new value to the listener. The constructors
 * chain to the four-argument one, which inflates before the views are looked up.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.view.EditorTextView;

public class DefaultPlaySound extends RelativeLayout {
    private static final String TAG = "DefaultPlaySound";
    /**
     * Public and mutable, and written by both setVideoPlaying and the click handler, so it holds
     * whichever ran last.
     */
    public boolean isSoundPlay;
    private final Context mContext;
    private ImageView soundSwitch;
    private EditorTextView soundView;
    private View mask_view;
    private OnSoundSwitchClickListener soundListener;

    public void setSoundListener(OnSoundSwitchClickListener listener) {
        this.soundListener = listener;
    }
    public interface OnSoundSwitchClickListener {
        void onSoundSwitchClick(boolean isPlay);
    }

    public DefaultPlaySound(Context context) {
        this(context,null);
    }

    public DefaultPlaySound(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPlaySound(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DefaultPlaySound(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // Attaching to this layout puts the inflated children under it, so initView can find them
        // by id.
        LayoutInflater.from(context).inflate(R.layout.default_sound_view_layout,
                this, true);
        initView();
        initEvent();
    }

    private void initView() {
        soundSwitch = (ImageView) findViewById(R.id.sound_switch);
        soundView = (EditorTextView) findViewById(R.id.sound_view);
        mask_view = findViewById(R.id.mask_view);
    }

    /**
     * Updates icon and label but not the listener, so an outside sync does not echo back as a
     * click.
     */
    public void setVideoPlaying(boolean isPlay) {
        isSoundPlay = isPlay;
        soundSwitch.setSelected(isSoundPlay);
        if (isSoundPlay) {
            soundView.setText("开启原声");
        } else {
            soundView.setText("关闭原声");
        }
    }

    private void initEvent() {
        mask_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSoundPlay = !isSoundPlay;
                if (isSoundPlay) {
                    soundView.setText("开启原声");
                } else {
                    soundView.setText("关闭原声");
                }
                soundSwitch.setSelected(isSoundPlay);
                // Runs after the icon and label change; a tap while false sends true.
                soundListener.onSoundSwitchClick(isSoundPlay);
            }
        });

    }


}
