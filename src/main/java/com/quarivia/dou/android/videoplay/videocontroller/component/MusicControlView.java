/*
 * Shows and drives the playback bar of a song. The controller passes in its ControlWrapper through
 * attach. Play-state changes set the button and start or stop the controller's progress updates,
 * which arrive in setProgress to move the bar and times. Dragging the bar sets mDragging so those
 * updates pause, previews the time while the finger moves, and seeks once when it lifts.
 */
package com.quarivia.dou.android.videoplay.videocontroller.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarivia.dou.android.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The bar under a song: play/pause button, position, seek bar and length. It stays shown, since
 * the music pages have no controller overlay to show or hide.
 */
public class MusicControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    private final ImageView mPlayButton;
    private final SeekBar mSeekBar;
    private final TextView mPosition;
    private final TextView mDuration;
    private ControlWrapper mControlWrapper;
    /**
     * True from touch-down to release on the seek bar; while set, setProgress ignores the player's
     * updates so they don't pull the thumb from under the finger.
     */
    private boolean mDragging;

    public MusicControlView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_music_control_view, this, true);
        mPlayButton = findViewById(R.id.dkplayer_music_play);
        mSeekBar = findViewById(R.id.dkplayer_music_seek);
        mPosition = findViewById(R.id.dkplayer_music_position);
        mDuration = findViewById(R.id.dkplayer_music_duration);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before attach do nothing.
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The button is selected only while playing; every other state, paused included, clears
        // it.
        mPlayButton.setSelected(playState == VideoView.STATE_PLAYING);
        switch (playState) {
            case VideoView.STATE_IDLE:
                // Idle resets the bar and both times to zero.
                mSeekBar.setProgress(0);
                mPosition.setText(PlayerUtils.stringForTime(0));
                mDuration.setText(PlayerUtils.stringForTime(0));
                break;
            case VideoView.STATE_PLAYING:
                // Starting play asks the controller for its periodic progress updates.
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
                // Completion and errors stop the updates; pausing leaves them running.
                mControlWrapper.stopProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // Skipped while dragging, and while the length is zero or unknown, which also keeps the
        // division below from dividing by zero.
        if (mDragging || duration <= 0) {
            return;
        }
        // The 1L makes the product long so a long song can't overflow int. E.g. position 90000 of
        // 180000 ms with a max of 1000 gives 90000*1000/180000 = 500.
        mSeekBar.setProgress((int) (position * 1L * mSeekBar.getMax() / duration));
        mPosition.setText(PlayerUtils.stringForTime(position));
        mDuration.setText(PlayerUtils.stringForTime(duration));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mControlWrapper != null) {
            long duration = mControlWrapper.getDuration();
            // Only user drags change the label, to duration * progress / max; e.g. 200000 ms at
            // 250 of 1000 shows 50000 ms. The player is not moved until release.
            mPosition.setText(PlayerUtils.stringForTime((int) (duration * progress / seekBar.getMax())));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared so setProgress resumes, then one seek goes to the chosen fraction of
        // the length.
        mDragging = false;
        if (mControlWrapper != null) {
            mControlWrapper.seekTo(mControlWrapper.getDuration() * seekBar.getProgress() / seekBar.getMax());
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
