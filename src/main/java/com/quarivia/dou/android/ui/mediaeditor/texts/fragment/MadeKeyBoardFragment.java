/*
 * Shows streamed lyric text for one message id and hands the finished text to the music edit
 * panel. updateMsg must run first to set the awaited id and reset the counters. updateOne then
 * ignores chunks for other ids, appends a chunk only when its number is higher than the last one
 * appended, and on status done passes the whole text to updateLyric. The static
 * mMadeKeyBoardFragment set in onAttach is how outside code reaches this instance.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioFragment;

public class MadeKeyBoardFragment extends AudioFragment {


    private static final String TAG = "MadeKeyBoardFragment";
    public static MadeKeyBoardFragment mMadeKeyBoardFragment;

    private Context fragmentContext;
    private TextView left_content;
    private TextView left_name;
    private LinearLayout expand_tip;
    private ScrollView scrollView;
    private String type;
    private String msg_id;
    /**
     * number is the latest parsed chunk index and old_num the highest one appended; both start at
     * 0, so only chunks numbered 1 or more are appended.
     */
    private int number = 0 ;
    private int old_num = 0 ;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentContext = getContext();
        mMadeKeyBoardFragment = this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.made_keyboard_edit;
    }

    @Override
    protected void initView(View view) {
        scrollView = view.findViewById(R.id.expand_sv);
        left_content = view.findViewById(R.id.left_content);
        left_content.setMovementMethod(new ScrollingMovementMethod());
        left_name = view.findViewById(R.id.left_name);
        expand_tip = view.findViewById(R.id.expand_tip);
    }
    public void updateMsg(String msg_id) {
        this.msg_id =msg_id;
        // Resetting to 0 lets the new message number its chunks from the start; otherwise chunks
        // below the previous message's highest number would be dropped.
        old_num = 0;
        number = 0;
        left_name.setText(null);
        left_content.setText(null);
    }
    /**
     * A null msgId or status throws NullPointerException. The tip is hidden on every call, even
     * for a chunk of another message.
     */
    public void updateOne(String num_id,String msgId, String delta,String status) {
        expand_tip.setVisibility(View.GONE);
        Log.e(TAG, "no--x--3-- "+status);
        //更新推理进度
        if (msgId.equals(msg_id)) {
            //status 为 done 时停止读取，并提交歌词
            if (status.equals("done")) {
                // The text is read after the same 50 ms delay, queued behind every pending append,
                // so all earlier chunks are included.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                            MusicEditPanelFragment.mMusicEditPanelFragment.updateLyric(left_content.getText().toString());
                        }
                    }
                }, 50);
            } else{
                // Each append waits out the 50 ms in the UI thread's queue, so chunks keep their
                // arrival order; every view change runs on the UI thread.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 序号更大时追加新的内容
                        number=  Integer.parseInt(num_id);
                        if (number>old_num ) {
                            left_content.append(delta);
                            old_num =number;
                            left_name.setText(num_id);
                        }
                        // Posted again so the scroll runs in a later pass of the UI thread than
                        // the append, landing on the newest text.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                }, 50);
            }
        }
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initObject() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected void initEvent() {

    }



}
