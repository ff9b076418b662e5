/*
 * Shows a voice-picker panel: six category tabs above a five-column grid of voices. It plays a
 * spoken preview of the chosen voice through a streaming text-to-speech engine. The grid starts
 * from the application's cached voice list. A server call replaces that list whenever a tab is
 * selected, and on resume while the sixth tab is active. Picking a voice stops playback, cancels
 * any running synthesis, reports the voice to the host editing activity and synthesizes the
 * fragment's title with it. PCM chunks from the engine go to mAudioTrack, and the is_started flag
 * keeps a second synthesis from starting on top of a running one.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeStreamInputTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.SoundMadeAdapter;
import com.quarivia.dou.android.aliyun.AudioPlayer;
import com.quarivia.dou.android.aliyun.AudioPlayerCallback;
import com.quarivia.dou.android.aliyun.Auth;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ArticleList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.AudioEditActivity;
import com.quarivia.dou.android.ui.ai.util.Utils;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.tab.TabTopInfo;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MadeVideoFragment extends BaseFragment {
    public static final String TAG = MadeVideoFragment.class.getSimpleName();
    /**
     * Link of the voice selected before this panel opened, read from the SOUND argument and given
     * to the adapter as its starting selection.
     */
    private String old_name = "";
    private RecyclerView mNanType;
    private SoundMadeAdapter mNanAdapter;
    /**
     * Backing list shared with mNanAdapter; it is only changed in place (addAll, or clear then
     * addAll), so the adapter keeps seeing the same object.
     */
    private List<ArticleList> mNanEntityList;

    private MyApp myApp;

    private TextView tvTitle;
    /**
     * Tab index from the TYPE argument; it must be between 0 and 5 because it indexes mInfoList,
     * which holds one entry per aTabs item.
     */
    private int index_id;
    private ImageView mConfirmIv;
    private EditPreviewViewModel mEditPreviewViewModel;
    /**
     * Currently selected tab; it is sent as type_id when voices are loaded and passed to the host
     * activity along with the picked voice.
     */
    private int mCurrentIndex;
/*

    语音合成*/
    private String path;
    /**
     * True while a synthesis task runs. It is set when asyncPlayStreamInputTts returns 0 and
     * cleared on completion, failure or an item click, so mStartOpen will not start a second task
     * over a running one.
     */
    private boolean is_started = false;
    /**
     * Only pcm and wav output is forwarded to the player in the data callback.
     */
    private String mEncodeType = "pcm";
    private String curTaskId = "";
    /**
     * When non-null, every synthesized chunk is also written here; a write error is printed and
     * playback continues.
     */
    private OutputStream mSynthesisAudioFile = null;
    NativeNui stream_input_tts_instance = new NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS); // 实时流式语音合成对象
    private boolean is_first_data = true; // 记录首包数据，用来查看当前句延迟
    private TabTopLayout mTabTopLayout;
    private List<TabTopInfo<?>> mInfoList;
    /**
     * Tab labels in order; a label's position here is the index used for mInfoList, mCurrentIndex
     * and the server's type_id.
     */
    private final int[] aTabs = {R.string.hot, R.string.new_v, R.string.feature, R.string.baby, R.string.dialect, R.string.clone};
    /**
     * Voice id sent as the voice parameter; set from the clicked item's article link before each
     * preview.
     */
    private String font_name = "";
    private String title;
    /**
     * initData reads these keys back, so the fragment must be created here or given the same
     * arguments.
     */
    public static MadeVideoFragment newInstance(String old_link, int index, String title) {
        MadeVideoFragment fragment = new MadeVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SOUND", old_link);
        bundle.putInt("TYPE", index);
        bundle.putString("TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_made;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);

        myApp = ((MyApp) mActivity.getApplication());
        mNanEntityList = new ArrayList<>();
        // Creates a debug folder under the app's external cache directory.
        path = mActivity.getExternalCacheDir().getAbsolutePath() + "/debug";
        Utils.createDir(path);
        // Seeds the grid with the application's cached voice list, so something shows before any
        // server load.
        mNanEntityList.addAll(ArticleList.newInstanceList(myApp.getMan_list()));

        Log.e(TAG, "onCreate");
    }

    @Override
    protected void initView(View view) {
        mTabTopLayout = (TabTopLayout) view.findViewById(R.id.tab_top_layout);
        // Mirrors the tab strip horizontally in right-to-left layouts; the else branch keeps the
        // normal orientation.
        if (ScreenUtil.isRTL()){
            mTabTopLayout.setScaleX(-1);
        }else {
            mTabTopLayout.setScaleX(1);
        }
        mConfirmIv = (ImageView) view.findViewById(R.id.iv_certain);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mNanType = (RecyclerView) view.findViewById(R.id.yun_nan);

    }

    /**
     * Starts a preview only when no synthesis is running. A click during one would be ignored,
     * which is why onItemClick clears is_started first.
     */
    private void mStartOpen(String msg) {
        if (!is_started) {
            Log.e(TAG, "play flow tts");
            int ret = AsyncPlayTts(msg);
            if (ret == 0) {
                is_started = true;
            }
        }
    }

    // 实时版语音合成，流式调用onStreamInputTtsDataCallback获取pcm数据，由mAudioTrack播放。
    private int AsyncPlayTts(String text) {
        // Ticket and parameters are rebuilt on every call, so the current font_name is the voice
        // used; messages meant for the screen are posted with runOnUiThread.
        int ret = stream_input_tts_instance.asyncPlayStreamInputTts(new INativeStreamInputTtsCallback() {
            @Override
            public void onStreamInputTtsEventCallback(INativeStreamInputTtsCallback.StreamInputTtsEvent event, String taskId,
                                                      String sessionId, int ret_code, String error_msg, String timestamp, String all_response) {
                Log.i(TAG, "stream input tts event(" + event + ") session id(" + sessionId + ") task id(" + taskId
                        + ") retCode(" + ret_code + ") errMsg(" + error_msg + ")");

                if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED");
                    // Resets the first-chunk marker for the new task and starts the player, so PCM
                    // chunks are played as they arrive.
                    is_first_data = true;
                    curTaskId = taskId;
                    mAudioTrack.play();
                    Log.e(TAG, "start play");
                } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS:" + timestamp);
                } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE
                        || event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                    // Completion and failure both end the task: the flag is cleared so the next
                    // click can start one, and the player is told no more data will be sent.
                    is_started = false;
                    Log.e(TAG, "play end");
                    mAudioTrack.isFinishSend(true);
                    if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                        String fail_msg = "error_code(" + ret_code + ") error_message(" + error_msg + ")";
                        Log.e(TAG, "STREAM_INPUT_TTS_EVENT_TASK_FAILED: " + fail_msg);
                        // Turns the code and message into readable text, which is only logged.
                        String msg_text = Utils.getMsgWithErrorCode(ret_code, error_msg);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, msg_text);
                            }
                        });
                    }
                } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN:" + all_response);

                } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_END:" + all_response);
                }
            }

            @Override
            public void onStreamInputTtsDataCallback(byte[] data) {
                // PCM格式数据交给播放器播放
                if (data.length > 0) {
                    if (is_first_data) {
                        is_first_data = false;
                        Log.i(TAG, "Get first audio data.");

                    }

                    if (mEncodeType.equals("pcm") || mEncodeType.equals("wav")) {
                        mAudioTrack.setAudioData(data);
                    }
                    try {
                        if (mSynthesisAudioFile != null) {
                            mSynthesisAudioFile.write(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onStreamInputTtsLogTrackCallback(Constants.LogLevel level, String log) {
                Log.i(TAG, "onStreamInputTtsLogTrackCallback log level:" + level + ", message -> " + log);
            }
        }, genTicket(), genParameters(), text, "", Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_VERBOSE), true);

        // A non-zero return means the task never started, so the flag is cleared and the error
        // logged; zero marks the task as running, as mStartOpen also does.
        if (ret != 0) {
            Log.i(TAG, "play tts failed " + ret);
            is_started = false;
            String msg_text = Utils.getMsgWithErrorCode(ret, "start");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "play tts failed " + msg_text);
                }
            });

        } else {
            is_started = true;
        }

        return ret;
    }

    /**
     * Builds the voice settings as JSON: the selected voice, 16000 Hz PCM with subtitles, volume
     * 50, and speech and pitch rate 0. If building fails, the empty string is returned.
     */
    private String genParameters() {
        // parameters 可以设置调用实时合成的发音人、音量、语调、音频采样率等。
        String parameters = "";
        try {
            JSONObject parobj = new JSONObject();
            parobj.put("enable_subtitle", true);
            parobj.put("voice", font_name);
            parobj.put("format", "pcm");
            parobj.put("sample_rate", 16000);
            parobj.put("volume", "50");
            parobj.put("speech_rate", "0");
            parobj.put("pitch_rate", "0");
            parameters = parobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "user parameters:" + parameters);
        return parameters;
    }

    /**
     * Takes the authentication JSON from Auth, adds the service address and a log level, then
     * serializes it. On a parse error the empty string is passed on. Only the ticket's length is
     * logged, not its content.
     */
    private String genTicket() {
        // 在鉴权信息中补充服务地址和日志级别
        String ticket_text = "";
        try {
            com.alibaba.fastjson.JSONObject jsonObject = Auth.getAliYunTicket();
            jsonObject.put("url", "wss://nls-gateway-cn-beijing.aliyuncs.com/ws/v1");
            jsonObject.put("log_track_level", String.valueOf(Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_INFO)));
            ticket_text = jsonObject.toString();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "user ticket length:" + ticket_text.length());
        return ticket_text;
    }

    @Override
    protected void initObject() {
        Log.e(TAG, "initObject");
        setTimeoutEnable();
        // Both host activity types get the same defaultShow call; any other host gets none.
        if(mActivity instanceof  DramaActivity){
            ((DramaActivity)mActivity).defaultShow();
        }
        if(mActivity instanceof  DramaDouActivity){
            ((DramaDouActivity)mActivity).defaultShow();
        }
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        mInfoList = new ArrayList<>();
        int defaultColor = ContextCompat.getColor(mActivity, R.color.white);
        int tintColor = ContextCompat.getColor(mActivity, R.color.tab_text_tint_color);
        float textSize = 14;
        int textPadding = SizeUtils.dp2Px(mActivity, 12);
        // One tab per aTabs entry, in order, each with the same white and tint colours, size 14
        // text and 12dp padding.
        for (int tabName : aTabs) {
            TabTopInfo<String> topInfo = new TabTopInfo<>(getString(tabName), true, defaultColor, tintColor, (int) textSize, (int) textSize, textPadding, textPadding);
            mInfoList.add(topInfo);
        }
        mTabTopLayout.inflateInfo(mInfoList);
    }

    @Override
    protected void initData() {
        Log.e(TAG, "initData");
        tvTitle.setText("视频解说");
        tvTitle.setTextSize(16);
        Bundle bundle = getArguments();
        // Requires the arguments set by newInstance; index_id picks the default tab and seeds
        // mCurrentIndex.
        old_name = bundle.getString("SOUND");
        index_id = bundle.getInt("TYPE");
        title = bundle.getString("TITLE");
        mTabTopLayout.defaultSelected(mInfoList.get(index_id));
        mCurrentIndex = index_id;

        mNanAdapter = new SoundMadeAdapter(mActivity,old_name,-1, mNanEntityList);

        // 8dp converted to pixels for the gap between grid cells.
        int his_num = com.quarivia.dou.android.utils.ScreenUtil.getPxByDp(8F);

        // The 5 here must match the layout manager's span count so the spacing lines up with the
        // columns.
        mNanType.addItemDecoration(new GridSpacingItemDecoration(5, his_num, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        mNanType.setLayoutManager(gridLayoutManager);
        mNanType.setAdapter(mNanAdapter);

        mNanAdapter.setOnItemClickListener(new SoundMadeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                    // Silences audio and cancels any running synthesis before branching, and
                    // clears is_started so mStartOpen below is not blocked by the old task.
                    mAudioTrack.stop();
                    stream_input_tts_instance.cancelStreamInputTts();
                    is_started = false;

                // On the sixth tab the first item opens AudioEditActivity instead of a preview;
                // onResume reloads that tab when the user returns.
                if(mCurrentIndex == 5 && position ==0){
                    startActivity(new Intent(getActivity(), AudioEditActivity.class));

                }else {
                    // The item's article link is the voice id: it sets the highlighted item, the
                    // voice of the next synthesis and what the host activity stores.
                    font_name = mNanEntityList.get(position).getArticle_link();
                    mNanAdapter.setSeclection(font_name);
                    mNanAdapter.notifyDataSetChanged();
                    Log.e(TAG,"onItemClick==="+mCurrentIndex);

                    if(mActivity instanceof DramaActivity){
                        ((DramaActivity) mActivity).setSoundName(mNanEntityList.get(position).getArticle_link(),mCurrentIndex,mNanEntityList.get(position).getArticle_title());
                    }
                    if(mActivity instanceof DramaDouActivity){
                        ((DramaDouActivity) mActivity).setSoundName(mNanEntityList.get(position).getArticle_link(),mCurrentIndex,mNanEntityList.get(position).getArticle_title());
                    }

                    // Speaks the TITLE argument with the newly chosen voice.
                    mStartOpen(title);
                }

            }
        });
    }

    @Override
    protected void initEvent() {

        Log.e(TAG, "initEvent");
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v -> {
            mActivity.onBackPressed();
        }));
        // When the timeout fires while the fragment is in the foreground, the panel closes as if
        // back was pressed.
        mEditPreviewViewModel.getTimeout().observe(this, aBoolean -> {
            if (aBoolean) {
                //noinspection ConstantConditions
                if (!isBackground) {
                    mActivity.onBackPressed();
                }
            }
        });
        // Each tab change reloads the grid with that tab's voices.
        mTabTopLayout.addTabSelectedChangeListener((index, prevInfo, nextInfo) -> {
            Log.e(TAG, "addTabSelectedChangeListener");
            mCurrentIndex = index;
            infolist(index);

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops playback and ends the timeout manager when the panel is left.
        mAudioTrack.stop();
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Refreshes the sixth tab's list, for example after returning from AudioEditActivity.
        if(mCurrentIndex == 5){
            infolist(5);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player and cancels synthesis, so no callback keeps feeding audio after the
        // fragment is gone.
        mAudioTrack.stop();
        stream_input_tts_instance.cancelStreamInputTts();
        mEditPreviewViewModel.destroyTimeoutManager();
    }
    /**
     * Player for the PCM chunks from the data callback. It is created with the fragment, started
     * when synthesis starts, and stopped on item click, back press and destroy. Its own callbacks
     * only log.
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
        public void playSoundLevel(int a){

        }
    });
    // 按分类加载音色列表
    public void infolist(int ii){
        // Posts the member id and the tab index as a string type_id; tab 2, for example, sends
        // type_id "2".
        HashMap params = new HashMap();
        params.put("member_id", myApp.getMember_id());
        params.put("type_id", "" + ii);

        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_infos.php?commend=newsoundlist", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, "tabToOtherFragment run in default case" + data);
                // Only a 200 response replaces the list; with any other code the current voices
                // stay shown.
                if (data.getCode() == 200) {

                        List<ArticleList> tyDatas = ArticleList.newInstanceList(data.getJson());
                        mNanEntityList.clear();
                        mNanEntityList.addAll(tyDatas);
                        mNanAdapter.notifyDataSetChanged();



                }
            }
        });


    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicViewLayoutChange();
    }


    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 4;
    }
}
