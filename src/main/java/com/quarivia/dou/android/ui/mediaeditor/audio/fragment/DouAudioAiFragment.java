/*
 * Lets the user type text, pick a synthetic voice from four horizontal lists chosen by tabs, set a
 * speed, hear a preview, and add the speech to the open video project as an audio clip. Every
 * voice click and the play button cancel any running synthesis, make sure the NativeNui engine is
 * initialized, and stream PCM from its callback to an AudioPlayer. The add button re-creates the
 * engine with b_savewav set, so the same callback writes PCM to a project file. On the end event,
 * hecheng makes defaultSelectSound convert that file to WAV, insert it on the timeline and close
 * the fragment. The flags initialized, b_savewav and hecheng, plus renyuan and speedVal, are
 * shared between the click handlers and the engine callback.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.aliyun.AudioPlayer;
import com.quarivia.dou.android.aliyun.AudioPlayerCallback;
import com.quarivia.dou.android.aliyun.Auth;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.PCMToWav;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DouAudioAiFragment extends BaseFragment {
    public static final String TAG = DouAudioAiFragment.class.getSimpleName();
    private View mView;
    private RecyclerView mNanType;
    private RecyclerView mNvType;
    private RecyclerView mFangType;
    private RecyclerView mTongType;
    private ImageView mConfirmIv;
    private List<ItemEntity> mNanEntityList;
    private List<ItemEntity> mNvEntityList;
    private List<ItemEntity> mFangEntityList;
    private List<ItemEntity> mTongEntityList;
    private RecyclerViewAdapter mNanAdapter;
    private RecyclerViewAdapter mNvAdapter;
    private RecyclerViewAdapter mFangAdapter;
    private RecyclerViewAdapter mTongAdapter;
    private EditPreviewViewModel mEditPreviewViewModel;
    private TextView nan;
    private TextView nv;
    private TextView fang;
    private TextView tong;
    /**
     * Index of the highlighted entry in each list. A click clears the flag at this index before
     * setting the new one, so at most one entry per list is highlighted. All flags start false, so
     * the first click only sets one.
     */
    private int mNanPosition = 0;
    private int mNvPosition = 0;
    private int mFangPosition = 0;
    private int mTongPosition = 0;

    private EditText editText;
    private Button   addBtn;
    private RelativeLayout layout_see;
    private RelativeLayout layout_in;
    private Button   playBtn;
    private SeekBar  speedSeek;
    private TextView textView_speed;
    private ImageView clear;
    private TextView tvTitle;
    /**
     * Speed shown to the user, from 50 to 200. Initialize and the seek bar send it to the engine
     * divided by 100, so 150 becomes "1.5".
     */
    private int      speedVal = 100;

    public static DouAudioAiFragment newInstance() {
        return new DouAudioAiFragment();
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_audio;
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return  0;
    }
    private MyApp myApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        // Kept for the member id and VIP checks in the add button handler.
        myApp=(MyApp) mActivity.getApplication();
    }

    @Override
    protected void initView(View mRootView) {
        mView = mRootView;
        mNanType = mView.findViewById(R.id.audio_nan);
        mNvType = mView.findViewById(R.id.audio_nv);
        mFangType = mView.findViewById(R.id.audio_fang);
        mTongType = mView.findViewById(R.id.audio_tong);
        mConfirmIv = mView.findViewById(R.id.iv_certain);
        nan = mView.findViewById(R.id.nan);
        nv = mView.findViewById(R.id.nv);
        fang = mView.findViewById(R.id.fang);
        tong = mView.findViewById(R.id.tong);
        layout_see = mView.findViewById(R.id.layout_see);
        layout_in = mView.findViewById(R.id.layout_in);
        // layout_see holds the editing controls and layout_in holds the progress message shown
        // while a clip is generated. The add handler and the engine's error event swap the two.
        layout_in.setVisibility(View.GONE);
        layout_see.setVisibility(View.VISIBLE);
        tvTitle  = mView. findViewById(R.id.tv_title);
        joiner_tv_msg   = mView.findViewById(R.id.joiner_tv_msg);
        editText = mView.findViewById(R.id.edit_text);
        addBtn = mView.findViewById(R.id.btn_add);
        playBtn = mView.findViewById(R.id.btn_play);
        speedSeek    = mView.findViewById(R.id.speedSeek);
        speedSeek.setMax(150);
        clear = mView.findViewById(R.id.close);
        textView_speed = mView.findViewById(R.id.textView_speed);
        // Matches the initial speedVal of 100.
        textView_speed.setText("100");
        // Closes through the back press path, which also unregisters the touch listener and stops
        // the timeout manager.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(view -> {
            mActivity.onBackPressed();
        }));

        mNanEntityList = createAudioChangeItemsNan();
        mNanAdapter = new RecyclerViewAdapter(mActivity, mNanEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stops any synthesis and playback still running, so two previews never overlap.
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                // Retries engine creation when the first attempt in initData failed or the engine
                // was released.
                if (!initialized) {

                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                // The voice is also stored in renyuan, because Initialize reapplies it whenever
                // the engine is re-created, as the add button does.
                renyuan = mNanEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                // Empty text shows a toast and nothing is synthesized. The voice selection above
                // still changes.
                if(TextUtils.isEmpty(ttsText)){
                    Toast.makeText(mActivity,getResources().getString(R.string.text_to_speech_toast_1),Toast.LENGTH_SHORT).show();
                }else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
                // Moves the highlight to the clicked entry. The voice changes even when the text
                // is empty and nothing is synthesized.
                mNanEntityList.get(mNanPosition).mIsSelected = false;
                mNanEntityList.get(position).mIsSelected = true;
                mNanPosition = position;
                // Rebinds every row so each one redraws its border and title color from
                // mIsSelected.
                mNanAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManagerNan = new LinearLayoutManager(mActivity);
        linearLayoutManagerNan.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNanType.setLayoutManager(linearLayoutManagerNan);
        mNanType.setAdapter(mNanAdapter);

        // Same click flow as the first list, with its own selection index.
        mNvEntityList = createAudioChangeItemsNv();
        mNvAdapter = new RecyclerViewAdapter(mActivity, mNvEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                renyuan = mNvEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                if(TextUtils.isEmpty(ttsText)){
                    Toast.makeText(mActivity,getResources().getString(R.string.text_to_speech_toast_1),Toast.LENGTH_SHORT).show();
                }else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
                mNvEntityList.get(mNvPosition).mIsSelected = false;
                mNvEntityList.get(position).mIsSelected = true;
                mNvPosition = position;
                mNvAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManagerNv = new LinearLayoutManager(mActivity);
        linearLayoutManagerNv.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNvType.setLayoutManager(linearLayoutManagerNv);
        mNvType.setAdapter(mNvAdapter);

        // Same click flow. This list reuses voice ids from the other lists, and each list tracks
        // its selection on its own, so one voice can be highlighted in two lists at once.
        mFangEntityList = createAudioChangeItemsFang();
        mFangAdapter = new RecyclerViewAdapter(mActivity, mFangEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                renyuan = mFangEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                if(TextUtils.isEmpty(ttsText)){
                    Toast.makeText(mActivity,getResources().getString(R.string.text_to_speech_toast_1),Toast.LENGTH_SHORT).show();
                }else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
                mFangEntityList.get(mFangPosition).mIsSelected = false;
                mFangEntityList.get(position).mIsSelected = true;
                mFangPosition = position;
                mFangAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManagerFang = new LinearLayoutManager(mActivity);
        linearLayoutManagerFang.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFangType.setLayoutManager(linearLayoutManagerFang);
        mFangType.setAdapter(mFangAdapter);

        // Same click flow as the other lists.
        mTongEntityList = createAudioChangeItemsTong();
        mTongAdapter = new RecyclerViewAdapter(mActivity, mTongEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                renyuan = mTongEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                if(TextUtils.isEmpty(ttsText)){
                    Toast.makeText(mActivity,getResources().getString(R.string.text_to_speech_toast_1),Toast.LENGTH_SHORT).show();
                }else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
                mTongEntityList.get(mTongPosition).mIsSelected = false;
                mTongEntityList.get(position).mIsSelected = true;
                mTongPosition = position;
                mTongAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManagerTong = new LinearLayoutManager(mActivity);
        linearLayoutManagerTong.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTongType.setLayoutManager(linearLayoutManagerTong);
        mTongType.setAdapter(mTongAdapter);
    }
    /**
     * Resets all four tab titles to the unselected color, so each tab handler only has to color
     * itself.
     */
    private void  clearCheckTitle ()
    {
        nan.setTextColor(getResources().getColor(R.color.ciyaotwo));
        nv.setTextColor(getResources().getColor(R.color.ciyaotwo));
        fang.setTextColor(getResources().getColor(R.color.ciyaotwo));
        tong.setTextColor(getResources().getColor(R.color.ciyaotwo));
    }
    @Override
    protected void initObject () {
        // Enables the inactivity timeout. The listener registered below resets it on every touch
        // in the editing activity.
        setTimeoutEnable();
        if (mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).registerMyOnTouchListener(onTouchListener);
        }
        // Uses the activity as the ViewModel owner, so this fragment shares the preview model the
        // activity holds.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.audio_second_ai);
        tvTitle.setTextSize(16);
        // The model path is both the argument to Initialize and the workspace field of the ticket.
        asset_path = CommonUtils.getModelPath(mActivity);
        // Assets must be copied before Initialize because the engine's workspace is this model
        // path. If copying or init fails, initialized stays false and every play or voice click
        // calls Initialize again until it succeeds.
        if(CommonUtils.copyAssetsData(mActivity)){
            Log.i(TAG, "copy assets data done");
            int ret_init = Initialize(asset_path);
            if (ret_init == 0)
            {
                initialized = true;

            }
            else
            {
                Log.e(TAG, "init failed");
            }
        }
        else
        {
            Log.i(TAG, "copy assets failed");
        }


    }

    @Override
    protected void initEvent() {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // On ACTION_DOWN the field takes focus, and the keyboard state held by the
                    // view model is copied into isShowKeyBoard.
                    if (!editText.requestFocus()) {
                        editText.requestFocus();
                    }

                    Boolean isShow = mEditPreviewViewModel.getKeyBordShow().getValue();
                    if (isShow != null) {
                        isShowKeyBoard = isShow;
                    }

                }
                // Returns false so the EditText still gets the touch for its normal cursor and
                // keyboard handling.
                return false;
            }
        });
        // Only clears the text. The chosen voice and speed stay as they are.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Each tab shows only its own list and highlights its own title.
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                nan.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.VISIBLE);
                mNvType.setVisibility(View.GONE);
                mTongType.setVisibility(View.GONE);
                mFangType.setVisibility(View.GONE);
            }
        });
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                nv.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.GONE);
                mTongType.setVisibility(View.GONE);
                mNvType.setVisibility(View.VISIBLE);
                mFangType.setVisibility(View.GONE);
            }
        });
        fang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                fang.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.GONE);
                mNvType.setVisibility(View.GONE);
                mTongType.setVisibility(View.GONE);
                mFangType.setVisibility(View.VISIBLE);
            }
        });
        tong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                tong.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.GONE);
                mNvType.setVisibility(View.GONE);
                mFangType.setVisibility(View.GONE);
                mTongType.setVisibility(View.VISIBLE);
            }
        });
        speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the bar runs 0..150, the shown speed 50..200
                int speed = progress+50;
                // Both branches show progress plus 50, so progress 50 shows 100 and progress 0
                // shows 50.
                if(progress == 50){
                    seekBar.setProgress(50);
                    textView_speed.setText(speed+"");
                } else {
                    textView_speed.setText(speed+"");
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speed is only sent to the engine when the drag ends, not on each progress
                // step.
                if (seekBar.getId() == R.id.speedSeek) {
                    speedVal = seekBar.getProgress()+50;
                    if (nui_tts_instance != null) {
                        // With progress 100, speedVal is 150 and the engine gets "1.5". The value
                        // is also kept in speedVal, so a later Initialize reapplies it.
                        nui_tts_instance.setparamTts("speed_level", String.valueOf(speedVal / 100.0f));
                    }
                }
            }
        });
        // Replays the current text with the current voice. It goes through the same cancel,
        // lazy-init and empty-text checks as the list clicks.
        playBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                ttsText = editText.getText().toString();
                if(TextUtils.isEmpty(ttsText)){
                    Toast.makeText(mActivity,getResources().getString(R.string.text_to_speech_toast_1),Toast.LENGTH_SHORT).show();
                }else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }

            }
        });
        // Adding is allowed only for a member id that is not null, not empty and not the text
        // "null", and only when the VIP value is "1".
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ttsText = editText.getText().toString();
                if(TextUtils.isEmpty(ttsText)){
                    Toast.makeText(mActivity,getResources().getString(R.string.text_to_speech_toast_1),Toast.LENGTH_SHORT).show();
                }else {
                    if (myApp.getMember_id()!=null&&!myApp.getMember_id().equals("")&&!myApp.getMember_id().equals("null")) {

                        if (myApp.getMember_vip().equals("1")) {

                            // nui_tts_instance is assigned when the fragment is constructed and is
                            // never set to null here, so the engine is always released and
                            // initialized is cleared.
                            if (nui_tts_instance != null) {
                                nui_tts_instance.cancelTts("");
                                mAudioTrack.stop();
                                nui_tts_instance.tts_release();
                                initialized = false;
                            }

                            if (!initialized) {

                                Log.e(TAG, "init tts");
                                // b_savewav must be set before Initialize, because Initialize
                                // opens the PCM output file only in save mode. The start event
                                // also skips playback while it is set.
                                b_savewav = true;
                                Initialize(asset_path);

                            }
                            layout_see.setVisibility(View.INVISIBLE);
                            layout_in.setVisibility(View.VISIBLE);
                            joiner_tv_msg.setText("智能生成中");
                            // hecheng makes the engine's end event call defaultSelectSound, which
                            // turns the saved PCM into a timeline clip.
                            hecheng = true;
                            nui_tts_instance.startTts("1", "", ttsText);
                        } else {
                            // Users without VIP see the VIP bottom dialog and nothing is
                            // synthesized.
                            BottomDialogVip BottomDialog   =new BottomDialogVip(getActivity(),getActivity(),0);
                            BottomDialog.show();


                        }

                    } else {

                        // With no usable member id, IndexActivity is opened with index_type
                        // "video" instead of synthesizing.
                        Intent activity = new Intent(mActivity, IndexActivity.class);
                        activity.putExtra("index_type","video");
                        startActivity(activity);
                    }

                }

            }
        });

        // When the shared timeout fires while the app is in the foreground, the fragment closes
        // itself.
        mEditPreviewViewModel.getTimeout().observe(DouAudioAiFragment.this, timeout -> {
            if (timeout) {
                if (!isBackground) {
                    mActivity.onBackPressed();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Undoes the registration made in initObject and stops the timeout manager, so touches no
        // longer reset a timer for a closed panel.
        super.onBackPressed();
        if (mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        // Stops playback and releases the engine. initialized is cleared so that any later call
        // has to re-create the engine.
        mAudioTrack.stop();
        nui_tts_instance.tts_release();
        initialized = false;
        // output_file is open only after a save-mode Initialize. The end and error events may
        // already have closed it.
        if (output_file != null) {
            try {
                output_file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mEditPreviewViewModel.destroyTimeoutManager();

    }
    /**
     * Receives the adapter position of a clicked voice row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Binds one voice list. Each of the four lists has its own instance and its own click
     * callback.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        private Context mContext;
        private OnItemClickListener onItemClickListener;
        private List<ItemEntity> mList;
        public RecyclerViewAdapter(Context context, List<ItemEntity> list, OnItemClickListener o)
        {
            this.mContext = context;
            this.mList = list;
            this.onItemClickListener = o;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_edit_entry_item, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ItemEntity item = mList.get(position);
            // Passes the position along so the row's click reports the entry it was bound to.
            holder.bind(item, position, onItemClickListener);
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView mItemImg;
            private TextView mTitleTv;
            public ViewHolder(View itemView)
            {
                super(itemView);
                initView(itemView);
            }

            /**
             * The border width is 4 in both states. Only the border and title colors show the
             * selection.
             */
            public void bind(ItemEntity item, int pos, OnItemClickListener o)
            {
                mItemImg.setImageResource(item.mIconId);
                mTitleTv.setText(item.mTitle);
                if(item.mIsSelected){
                    mItemImg.setBorderWidth(4);
                    mItemImg.setBorderColor(getResources().getColor(R.color.nv));
                    mTitleTv.setTextColor(getResources().getColor(R.color.nv));
                }else {
                    mItemImg.setBorderWidth(4);
                    mItemImg.setBorderColor(getResources().getColor(R.color.white));
                    mTitleTv.setTextColor(getResources().getColor(R.color.white));
                }

                // The listener is replaced on every bind, so it always reports the position of the
                // latest binding.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        o.onItemClick(pos);
                    }
                });
            }
            private void initView(View view) {
                mItemImg = view.findViewById(R.id.img_item);
                mTitleTv = view.findViewById(R.id.tv_title);

            }
        }
    }
    /**
     * One selectable voice: its shown title, icon, selection flag and engine voice name.
     */
    public class ItemEntity{
        public int mIconId;
        public String mTitle;
        public boolean mIsSelected = false;
        /**
         * Sent to the engine as the font_name parameter and stored in renyuan.
         */
        public String mType;
        public ItemEntity(String title, int id, String t) {
            mTitle = title;
            mIconId = id;
            mType = t;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the base fragment adjust its layout after a configuration change.
        setDynamicViewLayoutChange();
    }

    /**
     * Builds a new list on each call. Every entry uses the same avatar drawable.
     */
    private List<ItemEntity> createAudioChangeItemsNan() {
        List<ItemEntity> ret = new ArrayList<>();
        ret.add(new ItemEntity("小刚",
                R.drawable.avatar, "xiaogang"));
        ret.add(new ItemEntity("思诚",
                R.drawable.avatar, "sicheng"));
        ret.add(new ItemEntity("艾诚",
                R.drawable.avatar, "aicheng"));
        ret.add(new ItemEntity("艾达",
                R.drawable.avatar, "aida"));
        ret.add(new ItemEntity("艾硕",
                R.drawable.avatar, "aishuo"));
        ret.add(new ItemEntity("小泽",
                R.drawable.avatar, "xiaoze"));
        ret.add(new ItemEntity("剩尼",
                R.drawable.avatar, "stanley"));
        ret.add(new ItemEntity("侃比",
                R.drawable.avatar, "kenny"));
        ret.add(new ItemEntity("艾飞",
                R.drawable.avatar, "aifei"));
        ret.add(new ItemEntity("亚群",
                R.drawable.avatar, "yaqun"));
        ret.add(new ItemEntity("大虎",
                R.drawable.avatar, "dahu"));
        ret.add(new ItemEntity("艾伦",
                R.drawable.avatar, "ailun"));
        ret.add(new ItemEntity("老铁",
                R.drawable.avatar, "laotie"));
        ret.add(new ItemEntity("艾侃",
                R.drawable.avatar, "aikan"));

        return ret;
    }

    private List<ItemEntity> createAudioChangeItemsNv() {
        List<ItemEntity> ret = new ArrayList<>();
        ret.add(new ItemEntity("小云",
                R.drawable.avatar, "xiaoyun"));
        ret.add(new ItemEntity("若兮",
                R.drawable.avatar, "ruoxi"));
        ret.add(new ItemEntity("思琪",
                R.drawable.avatar, "siqi"));
        ret.add(new ItemEntity("思佳",
                R.drawable.avatar, "sijia"));
        ret.add(new ItemEntity("艾琪",
                R.drawable.avatar, "aiqi"));
        ret.add(new ItemEntity("艾佳",
                R.drawable.avatar, "aijia"));
        ret.add(new ItemEntity("宁儿",
                R.drawable.avatar, "ninger"));
        ret.add(new ItemEntity("瑞琳",
                R.drawable.avatar, "ruilin"));
        ret.add(new ItemEntity("思悦",
                R.drawable.avatar, "siyue"));
        ret.add(new ItemEntity("艾雅",
                R.drawable.avatar, "aiya"));
        ret.add(new ItemEntity("艾夏",
                R.drawable.avatar, "aixia"));
        ret.add(new ItemEntity("艾美",
                R.drawable.avatar, "aimei"));
        ret.add(new ItemEntity("艾雨",
                R.drawable.avatar, "aiyu"));
        ret.add(new ItemEntity("艾悦",
                R.drawable.avatar, "aiyue"));
        ret.add(new ItemEntity("艾婧",
                R.drawable.avatar, "aijing"));
        ret.add(new ItemEntity("小美",
                R.drawable.avatar, "xiaomei"));
        ret.add(new ItemEntity("艾娜",
                R.drawable.avatar, "aina"));
        ret.add(new ItemEntity("伊娜",
                R.drawable.avatar, "yina"));
        ret.add(new ItemEntity("思婧",
                R.drawable.avatar, "sijing"));
        ret.add(new ItemEntity("姗姗",
                R.drawable.avatar, "shanshan"));
        ret.add(new ItemEntity("小玥",
                R.drawable.avatar, "chuangirl"));
        ret.add(new ItemEntity("青青",
                R.drawable.avatar, "qingqing"));
        ret.add(new ItemEntity("翠姐",
                R.drawable.avatar, "cuijie"));
        ret.add(new ItemEntity("佳佳",
                R.drawable.avatar, "jiajia"));
        ret.add(new ItemEntity("桃子",
                R.drawable.avatar, "taozi"));
        ret.add(new ItemEntity("柜姐",
                R.drawable.avatar, "guijie"));
        ret.add(new ItemEntity("莎莎",
                R.drawable.avatar, "stella"));
        ret.add(new ItemEntity("瑞丽",
                R.drawable.avatar, "rosa"));
        ret.add(new ItemEntity("小仙",
                R.drawable.avatar, "xiaoxian"));
        ret.add(new ItemEntity("小美",
                R.drawable.avatar, "maoxiaomei"));
        ret.add(new ItemEntity("巧薇",
                R.drawable.avatar, "qiaowei"));
        ret.add(new ItemEntity("老妹",
                R.drawable.avatar, "laomei"));
        ret.add(new ItemEntity("知甜",
                R.drawable.avatar, "zhitian"));
        ret.add(new ItemEntity("知青",
                R.drawable.avatar, "zhiqing"));

        return ret;
    }

    /**
     * Several entries share a title but map to different voice ids.
     */
    private List<ItemEntity> createAudioChangeItemsFang() {
        List<ItemEntity> ret = new ArrayList<>();
        ret.add(new ItemEntity("粤语女声",
                R.drawable.avatar, "shanshan"));
        ret.add(new ItemEntity("四川女声",
                R.drawable.avatar, "chuangirl"));
        ret.add(new ItemEntity("台湾女声",
                R.drawable.avatar, "qingqing"));
        ret.add(new ItemEntity("东北女声",
                R.drawable.avatar, "cuijie"));
        ret.add(new ItemEntity("湖南男声",
                R.drawable.avatar, "xiaoze"));
        ret.add(new ItemEntity("粤语女声",
                R.drawable.avatar, "jiajia"));
        ret.add(new ItemEntity("粤语女声",
                R.drawable.avatar, "taozi"));
        ret.add(new ItemEntity("东北男声",
                R.drawable.avatar, "dahu"));
        ret.add(new ItemEntity("东北老铁",
                R.drawable.avatar, "laotie"));
        ret.add(new ItemEntity("天津男声",
                R.drawable.avatar, "aikan"));
        ret.add(new ItemEntity("台湾女声",
                R.drawable.avatar, "zhiqing"));
        return ret;
    }

    private List<ItemEntity> createAudioChangeItemsTong() {
        List<ItemEntity> ret = new ArrayList<>();

        ret.add(new ItemEntity("思彤",
                R.drawable.avatar, "sitong"));
        ret.add(new ItemEntity("艾彤",
                R.drawable.avatar, "aitong"));
        ret.add(new ItemEntity("悦儿",
                R.drawable.avatar, "yuer"));
        ret.add(new ItemEntity("马树",
                R.drawable.avatar, "mashu"));
        ret.add(new ItemEntity("小北",
                R.drawable.avatar, "xiaobei"));

        return ret;
    }

    /**
     * Created in TTS mode when the fragment is constructed. Initialize only sets it up, and its
     * callback is replaced on each call.
     */
    NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
    final String Tag = this.getClass().getName();

    private boolean isShowKeyBoard = false;

    private String                         outputPath;
    /**
     * The voice applied by Initialize. It starts as "aida" and is replaced on each list click.
     */
    private String renyuan = "aida";
    String asset_path;
    /**
     * The PCM stream written in save mode. outputPath keeps its file path for the WAV conversion.
     */
    private OutputStream output_file = null;
    /**
     * Save mode: the start event does not start playback, and the data callback also appends to
     * output_file. Only the error event clears this flag in the shown code.
     */
    private boolean b_savewav = false;


    /**
     * Set by the add button. The end event then converts and inserts the clip, and the error event
     * clears it.
     */
    private boolean hecheng=false;
    /**
     * Plays the PCM chunks that the engine's data callback feeds to it. Its callbacks only log.
     */
    private AudioPlayer mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
        @Override
        public void playStart() {
            Log.i(TAG, "start play");
        }

        @Override
        public void playOver() {
            Log.i(TAG, "play over");
        }

        @Override
        public void playSoundLevel(int val) {
        }
    });


    /**
     * True only after an Initialize that returned 0. Each click handler reads it to decide whether
     * to create the engine again.
     */
    boolean initialized = false;
    private String ttsText = new String();

    /**
     * Creates the TTS engine with the callback that drives playback and file saving, then applies
     * fixed parameters and the voice held in renyuan. Returns the engine's result code; only 0
     * counts as success, which initialized records.
     */
    private int Initialize(String file_path)
    {
        // The callback holds all of the runtime behaviour. It reads b_savewav and hecheng when
        // each event arrives, not when it is registered.
        int ret = nui_tts_instance.tts_initialize(new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(INativeTtsCallback.TtsEvent event, String task_id, int ret_code) {
                if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START)
                {
                    // Preview mode starts the player. In save mode the audio goes only to the
                    // file.
                    if(!b_savewav)
                        mAudioTrack.play();
                    Log.e(TAG, "start play");
                }
                else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_END)
                {
                    Log.e(TAG, "play end");

                    // In save mode the end of synthesis closes the PCM file before
                    // defaultSelectSound reads it. This order matters, or the converter could see
                    // an incomplete file.
                    if(b_savewav)
                    {
                        try {
                            output_file.close();
                        }catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                    }
                    if(hecheng){
                        defaultSelectSound();
                    }
                }
                else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE)
                {
                    // Pause and resume events are mirrored on the player.
                    mAudioTrack.pause();
                    Log.i(TAG, "play pause");
                }
                else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME)
                {
                    mAudioTrack.play();
                }
                else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR)
                {
                    // On error the partial file is closed and both flags are cleared, so the next
                    // add starts clean.
                    if(b_savewav)
                    {
                        try {
                            output_file.close();
                        }catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        b_savewav = false;
                    }
                    hecheng = false;
                    // View changes must run on the main thread, so the layout swap back to the
                    // editing controls is posted there.
                    mActivity.runOnUiThread(() -> {
                        layout_in.setVisibility(View.GONE);
                        layout_see.setVisibility(View.VISIBLE);
                    });
                }
            }

            @Override
            public void onTtsDataCallback(String info, int info_len, byte[] data) {
                // info carries the engine's text info, such as the subtitles enabled below. It is
                // only logged.
                if (info.length() > 0)
                    Log.e(TAG, "info: " + info);
                // Each PCM chunk goes to the player and, in save mode, is appended to output_file
                // in arrival order.
                if (data.length > 0){
                    mAudioTrack.setAudioData(data);
                    Log.e(TAG, "write:" + data.length);
                    if(b_savewav)
                    {
                        try {
                            output_file.write(data);
                        }catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onTtsVolCallback(int vol) {
                Log.e(TAG, "tts vol " + vol);
            }
        }, genTicket(file_path), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        // A failed create is only logged. The parameters below are still set, and initialized ends
        // up false.
        if (ret != 0) {
            Log.e(TAG, "create failed");
        }
        // The rate must match the 16000 that defaultSelectSound passes to the WAV converter, or
        // the clip's header would not match its data.
        nui_tts_instance.setparamTts("sample_rate", "16000");
        nui_tts_instance.setparamTts("enable_subtitle", "1"); // 打开后将增加时间戳字幕返回
        nui_tts_instance.setparamTts("font_name", renyuan);
        nui_tts_instance.setparamTts("pitch_level", "0");
        nui_tts_instance.setparamTts("volume", "2.0");
        // Reapplies the current speed and voice, so a re-created engine keeps the user's last
        // choices.
        nui_tts_instance.setparamTts("speed_level", String.valueOf(speedVal / 100.0f));
        // The output file sits in the current editor project's folder. It is named sound_ plus the
        // current time in milliseconds plus .pcm, so each add writes a new file.
        if(b_savewav)
        {
            try {
                /**
                 * 配音路径
                 */
                String outputPathTen = mActivity.getFilesDir().getAbsolutePath()
                        + File.separator + HAEApplication.getInstance().getTag()

                        + "project/" + EditorManager.getInstance()
                        .getEditor().getProjectId() + "/sound_"
                        + System.currentTimeMillis() + ".pcm";


                outputPath=outputPathTen;
                output_file = new FileOutputStream(outputPathTen);
                Log.e(TAG, "start 88888888888888888888语速" + output_file);
            }catch (IOException e)
            {
                e.printStackTrace();
            }


        }
        // Sets initialized from the create result even when save mode reopened a file.
        initialized = ret == 0;
        return ret;
    }
    /**
     * 生成ticket并返回
     * @param file_path 工作目录路径
     * @return 返回有效的ticket字符串，否则返回""
     */
    private String genTicket(String file_path) {
        // Starts from the ticket returned by Auth and adds the gateway address, the workspace path
        // and the mode type.
        String str_ticket = "";
        try {
            JSONObject ticket = Auth.getAliYunTicket();
            ticket.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            ticket.put("workspace", file_path);
            ticket.put("mode_type", "2");
            str_ticket = ticket.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when building the JSON throws JSONException.
        return str_ticket;
    }
    private TextView joiner_tv_msg;
    /**
     * Runs from the engine's end event once the PCM file is closed. It writes a WAV next to the
     * PCM file with a fresh timestamp, adds it to the project and closes the fragment.
     */
    public void defaultSelectSound() {
        String  soundPath = mActivity.getFilesDir().getAbsolutePath()
                + File.separator + HAEApplication.getInstance().getTag()
                + "project/" + EditorManager.getInstance()
                .getEditor().getProjectId() + "/sound_"
                + System.currentTimeMillis() + ".wav";

        // Reads the PCM path recorded by the last save-mode Initialize.
        String outPath = PCMToWav.convertWaveFile( outputPath,soundPath,16000, 16, 2);

        Log.e(TAG, "play pause"+outPath);
        if((VideoClipsActivity) mActivity == null) {
            return;
        }
        // Adds the WAV as an audio asset through the shared preview model. If no asset is
        // returned, the timeline is not touched.
        HVEAsset hVEAsset = mEditPreviewViewModel.addAudios(outPath);
        if (hVEAsset != null) {
            HuaweiVideoEditor editor  = EditorManager.getInstance().getEditor();
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
            if (editor == null) {
                return ;
            }
            // Seeks to the current time, and once the seek completes marks the new asset as
            // selected.
            editor.seekTimeLine(timeLine.getCurrentTime(), () ->{
                mEditPreviewViewModel.setSelectedUUID(hVEAsset.getUuid());
            });
        }
        if(mActivity == null) {
            return;
        }
        // Closing goes through the main thread because this method is reached from the engine
        // callback.
        mActivity.runOnUiThread(() ->{
            mActivity.onBackPressed();
            mEditPreviewViewModel.destroyTimeoutManager();
        });
    }




    /**
     * Every touch in the editing activity resets the timeout. Returning false leaves the touch to
     * its normal handling.
     */
    VideoClipsActivity.TimeOutOnTouchListener onTouchListener = new VideoClipsActivity.TimeOutOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent motionEvent) {
            initTimeoutState();
            return false;
        }
    };

}
