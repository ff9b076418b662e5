/*
 * Runs a bottom panel where the user types a short song prompt, picks options across five tabs,
 * previews voice samples and sends a music-generation request through MadeActivity. Tab changes
 * from TabTopLayout go to tabToOtherFragment, which moves a nested NavController between child
 * destinations and shows or hides the text row and soft keyboard. Choices arrive through the
 * public update methods, which the static mMusicEditPanelFragment reference makes reachable. Each
 * update re-runs setBackground, which enables the send button once the stored choices allow it.
 * Keyboard state comes from the activity-scoped AudioPreviewViewModel, and one shared MediaPlayer
 * plays previews asynchronously.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.AudioFragment;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.navigator.FixFragmentNavigator;
import com.quarivia.dou.android.ui.common.view.tab.TabTopInfo;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the player's prepared and completion callbacks so that the single MediaPlayer reports
 * back to this fragment.
 */
public class MusicEditPanelFragment extends AudioFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = "MusicEditPanelFragment";
    /**
     * Set in onCreate. It is cleared in onDestroy only while it still points at this instance, so
     * a newer panel's reference is not wiped.
     */
    public static MusicEditPanelFragment mMusicEditPanelFragment;
    private NavController mNavController;
    private View mView;
    private AudioPreviewViewModel mEditPreviewViewModel;

    private List<TabTopInfo<?>> mInfoList;
    private TabTopLayout mTabTopLayout;
    private EditText mEditText;
    private RelativeLayout rl_edit;
    private ImageView mConfirmIv;
    private ImageView iv_confirm;
    private TextView tvTitle;

    /**
     * Static like mMusicEditPanelFragment, and nulled together with it in onDestroy.
     */
    private static TextView activity_send;

    private LinearLayout activity_send_view;
    private MyApp myApp;

    /**
     * Second arguments of updateGenre and updateMood. These go into the addComment request, while
     * mGenre and mMood go to generateMusic.
     */
    private String my_mGenre,my_mMood;

    private boolean isShowDeep = false;

    /**
     * Only mCurrentPosition starts as an empty string; the others start null. mCurrentPosition
     * holds the last preview path given to startOrStopAudio, and it must stay non-null because
     * startOrStopAudio calls equals on it.
     */
    private String  mGenre,mMood,vocal_id,reference_id,mLyric, mCurrentPosition = "";
    /**
     * Index of the active tab, used to reselect that tab when the keyboard hides. It is only ever
     * set to values from 0 to 4.
     */
    private int mCurrentIndex;
    /**
     * Packs the three flags into the fragment arguments under the keys shown, so they survive
     * recreation of the fragment.
     */
    public static MusicEditPanelFragment newInstance(boolean selectResult,
                                                     boolean textAnimOperate,
                                                     boolean textAddOperate) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("select_result",selectResult);
        bundle.putBoolean("TEXT_ANIM_OPERATE", textAnimOperate);
        bundle.putBoolean("TEXT_ADD_OPERATE", textAddOperate);
        MusicEditPanelFragment fragment = new MusicEditPanelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tab titles in display order. Position i becomes mInfoList entry i and switch case i in
     * tabToOtherFragment, so reordering these strings changes which destination each title opens.
     */
    private final int[] aTabs = new int[]{
            R.string.gender,
            R.string.mood,
            R.string.genre,
            R.string.music_timbre,
            R.string.singer,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class creates
        // itself.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
        mMusicEditPanelFragment = this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.music_add_edit;
    }

    @Override
    protected void initView(final View view) {
        mView = view;
        mConfirmIv = view.findViewById(R.id.iv_certain);
        tvTitle = view.findViewById(R.id.tv_title);
        iv_confirm = view.findViewById(R.id.iv_confirm);
        activity_send = view.findViewById(R.id.activity_send);

        activity_send_view = view.findViewById(R.id.activity_send_view);
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mActivity.getResources().getColor(R.color.ciyao));

        mEditText = view.findViewById(R.id.edit);

        rl_edit = view.findViewById(R.id.rl_edit);

        mTabTopLayout = view.findViewById(R.id.tab_top_layout);
        // Mirrors the tab strip horizontally for right-to-left layouts.
        if (ScreenUtil.isRTL()){
            mTabTopLayout.setScaleX(-1);
        }else {
            mTabTopLayout.setScaleX(1);
        }

        // Scoped to the activity, so other fragments that fetch it from the same activity share
        // this instance and its LiveData.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(AudioPreviewViewModel.class);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.style_fragment_container);
        // If the nested host is missing, navigation setup, the view tag and the edit-text focus
        // settings are all skipped.
        if(fragment == null || mActivity == null) return;
        mNavController = NavHostFragment.findNavController(fragment);
        // Added before setGraph, so this navigator is already available when the graph is
        // inflated.
        mNavController.getNavigatorProvider().addNavigator(new FixFragmentNavigator(mActivity, fragment.getChildFragmentManager(), fragment.getId()));
        view.setTag(Constant.ADDTEXTSTICK);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mNavController.setGraph(R.navigation.made_text);
    }


    @Override
    protected void initObject() {
        if(MadeActivity.mMadeActivity != null){
            MadeActivity.mMadeActivity.defaultShow();
        }
        // Marks text editing as active and sets the title index to the first tab before the tabs
        // are built.
        mEditPreviewViewModel.setEditTextStatus(true);
        mEditPreviewViewModel.setIndexTitle(0);
        mInfoList = new ArrayList<>();
        int normalColor = ContextCompat.getColor(mActivity, R.color.white);
        int selectColor = ContextCompat.getColor(mActivity, R.color.tab_text_tint_color);

        // Every tab gets 10dp padding on each side and 14 text size in both states, and only its
        // colour changes on selection.
        int tabHorizontalPadding = SizeUtils.dp2Px(mActivity, 10f);
        for (int aTab : aTabs) {
            TabTopInfo<?> tabInfo = new TabTopInfo<>(getString(aTab),
                    true, Integer.valueOf(normalColor), Integer.valueOf(selectColor), 14, 14, tabHorizontalPadding, tabHorizontalPadding);
            mInfoList.add(tabInfo);
        }
        mTabTopLayout.inflateInfo(mInfoList);
    }

    @Override
    protected void initData() {
        tvTitle.setText("极速写歌");
        tvTitle.setTextSize(16);
    }

    boolean isShowKeyBord= true;
    private boolean isShowKeyBoard = true;
    /**
     * Pauses any playing preview first. Tab 0 shows the text row, and if the box is empty and the
     * view model reports the keyboard hidden, it focuses the box and opens the keyboard. Other
     * tabs hide the row, drop focus and close the keyboard. Each case navigates only when the
     * current destination differs, so reselecting a tab does not push a second copy; with no
     * current destination, nothing navigates.
     */
    private void tabToOtherFragment(int focusIndex) {
        if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }

        NavDestination navDestination = mNavController.getCurrentDestination();
        switch (focusIndex) {
            case 0:
                // The LiveData value is null until something is posted, and in that case the
                // previous isShowKeyBoard is kept.
                Boolean aBoolean = mEditPreviewViewModel.getKeyBordShow().getValue();
                rl_edit.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(mEditText.getText().toString())){
                    if (aBoolean!=null)
                        isShowKeyBoard =aBoolean;
                    if (!isShowKeyBoard){
                        mEditText.requestFocus();
                        isShowKeyBord = true;
                        showKeyboard(mActivity);
                    }

                }
                mCurrentIndex = 0;
                //show keyboard
                if (navDestination != null && navDestination.getId() != R.id.keyboard_fragment)
                    mNavController.navigate(R.id.action_to_keyboard_fragment);
                break;
            case 1:
                rl_edit.setVisibility(View.GONE);
                mCurrentIndex = 1;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard(mActivity);
                if (navDestination != null && navDestination.getId() != R.id.animate_fragment)
                    mNavController.navigate(R.id.action_to_animate_fragment);
                break;
            case 2:
                rl_edit.setVisibility(View.GONE);
                mCurrentIndex = 2;
                isShowKeyBord = false;

                clearFocus();
                hideKeyboard(mActivity);
                if (navDestination != null && navDestination.getId() != R.id.bubbles_fragment)
                    mNavController.navigate(R.id.action_to_bubbles_fragment);
                break;
            case 3:
                rl_edit.setVisibility(View.GONE);
                mCurrentIndex = 3;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard(mActivity);
                if (navDestination != null && navDestination.getId() != R.id.flower_fragment)
                    mNavController.navigate(R.id.action_to_flower_fragment);
                break;
            case 4:
                rl_edit.setVisibility(View.GONE);
                mCurrentIndex = 4;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard(mActivity);
                if (navDestination != null && navDestination.getId() != R.id.position_fragment)
                    mNavController.navigate(R.id.action_to_position_fragment);
                break;
            default:
                Log.d(TAG, "tabToOtherFragment run in default case");
                break;
        }
    }

    /**
     * Focus is cleared only when requestFocus returns true.
     */
    private void clearFocus(){
        if (mEditText.requestFocus()) {
            mEditText.clearFocus();
        }
    }
    @Override
    protected void initEvent() {
        // On each press the touch handler focuses the box, reads the keyboard state, marks tab 0
        // active and shows the confirm icon. Returning false lets the EditText still handle the
        // touch normally.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mEditText.requestFocus()) {
                    } else {
                        mEditText.requestFocus();
                    }
                    Boolean aBoolean = mEditPreviewViewModel.getKeyBordShow().getValue();
                    if (aBoolean!=null)
                        isShowKeyBoard =aBoolean;
                    mCurrentIndex=0;
                    iv_confirm.setVisibility(View.VISIBLE);

                }
                return false;
            }
        });


        // When shown, the panel height is 0.625 of the screen height plus 60dp. For example, a
        // 2000px screen at density 3 gives 1250 + 180 = 1430px. When hidden, the panel keeps that
        // height, hides the confirm icon, resets the send button if there is no lyric, and
        // reselects the tab at mCurrentIndex.
        mEditPreviewViewModel.getKeyBordShow().observe(getViewLifecycleOwner(), aBoolean ->{
            if (aBoolean){
                int height = (int) (SizeUtils.screenHeight(mActivity) * 0.625f + SizeUtils.dp2Px(mActivity, 60));
                Log.e(TAG, "tabToOtherFragment run in default 111111111111"+"===="+ "3===" + height);

                if (mEditPreviewViewModel.getKeyBordShowHeight()>0){
                    height = (int) (SizeUtils.screenHeight(mActivity) * 0.625f + SizeUtils.dp2Px(mActivity, 60));
                    Log.e(TAG, "tabToOtherFragment run in default 3333333333333"+"===="+ "3===" + height);
                }
                mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                mCurrentIndex = 0;
                iv_confirm.setVisibility(View.VISIBLE);
            }else{
                Log.e(TAG, "tabToOtherFragment run in default 2222222222222");
                clearFocus();
                mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (SizeUtils.screenHeight(mActivity) * 0.625f + SizeUtils.dp2Px(mActivity, 60))));

                iv_confirm.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(mLyric)){
                    setNoBackground();
                }else{
                    setBackground();
                }
                if(mCurrentIndex==0){
                    Log.e(TAG, "tabToOtherFragment run in default 2222222222222================1");
                }else{
                    Log.e(TAG, "tabToOtherFragment run in default 2222222222222================2");

                }
                if (mTabTopLayout!=null && mInfoList!=null && mInfoList.size()>0) {
                    mTabTopLayout.defaultSelected(mInfoList.get(mCurrentIndex));
                }
            }
        });

        // The posted index is used directly with mInfoList.get, so it must be between 0 and 4.
        mEditPreviewViewModel.getTableIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mTabTopLayout.defaultSelected(mInfoList.get(integer));
            }
        });

        mTabTopLayout.addTabSelectedChangeListener((index, prevInfo, nextInfo) -> {
            tabToOtherFragment(index);
        });

        // Confirm closes the panel through the activity's back handling.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(view ->{
           mActivity.onBackPressed();
        }));


        // Caps the prompt at 10 characters. For example, pasting 15 characters deletes positions
        // 10 to 14. Deleting fires the watcher again, but the length is then 10, so it stops.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>10){
                    s.delete(10,s.length());
                }
            }
        });


        // Submits the prompt. Empty input only hides the icon. Otherwise a message id of "msg_"
        // plus the current millis goes to the keyboard fragment and to the request, so both refer
        // to the same message.
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_confirm.setVisibility(View.INVISIBLE);

                if (mEditText.getText().toString().length()<1){
                    return;
                }
                String msgid = "msg_"+System.currentTimeMillis();
                if (MadeKeyBoardFragment.mMadeKeyBoardFragment!=null)
                    MadeKeyBoardFragment.mMadeKeyBoardFragment.updateMsg(msgid);

                // Clearing the lyric means the send button cannot be enabled again until
                // updateLyric supplies a new one.
                mLyric = "";
                isShowDeep = true;
                isShowKeyBord = false;
                addComment(msgid,mEditText.getText().toString());
                clearFocus();
                hideKeyboard(mActivity);


            }
        });

        // The generation request goes out only when a lyric exists. Either way the panel closes.
        activity_send_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求
                if(MadeActivity.mMadeActivity != null && !TextUtils.isEmpty(mLyric)){
                    MadeActivity.mMadeActivity.generateMusic(mEditText.getText().toString(),mLyric,mGenre,mMood,vocal_id,reference_id);
                }
                mActivity.onBackPressed();
            }
        });
        // Observed with the fragment as owner rather than its view lifecycle. A timeout closes the
        // panel only while it is not in the background.
        viewModel.getTimeout().observe(this, aBoolean -> {
            if (aBoolean && !isBackground) {
                mActivity.onBackPressed();
            }
        });


        // Creates the preview player once event wiring is done, before any update method can ask
        // for playback.
        initMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling and stops the view model's timeout manager.
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        View view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showKeyboard(Activity activity) {
        // Tells MadeActivity the keyboard is being shown before the input method is toggled.
        if (activity instanceof MadeActivity){
            ((MadeActivity) activity).setSoftKeyboardShow(true);
        }

        Log.e(TAG, "sho999999999wKeyboard"+isShowKeyBord);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the input method against the text box's window with the SHOW_IMPLICIT flag.
        imm.toggleSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }





    @Override
    protected int setViewLayoutEvent() {
        return 9;
    }

    @Override
    protected void initViewModelObserve() {

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the base class's usual layout after rotation or other configuration changes.
        setUsuallyViewLayoutChange();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops, resets and releases the player, then nulls it, so later callbacks and calls see
        // null and skip it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Also stops the timeout manager here, covering exits that do not pass through
        // onBackPressed.
        viewModel.destroyTimeoutManager();
        if (mMusicEditPanelFragment == this) {
            mMusicEditPanelFragment = null;
            activity_send = null;
        }
    }
    /**
     * Stores the lyric and re-checks the send button. setBackground can only enable the button,
     * never disable it.
     */
    public void updateLyric(String lyric){
        mLyric = lyric;
        setBackground();
        Log.e(TAG, "ddd======updateMood==========="+lyric);
    }

    public void updateMood(String mood,String my_mood) {
        mMood = mood;
        this.my_mMood = my_mood;
        Log.e(TAG, "ddd======updateMood==========="+mood);
        setBackground();

    }

    public void updateGenre(String genre,String my_genre) {
        this.mGenre = genre;
        this.my_mGenre =my_genre;

        Log.e(TAG, "ddd======updateGenre==========="+genre);

        setBackground();
    }
    /**
     * Stores the vocal id and toggles the preview for its sample path.
     */
    public void updateTimbre(String id,String path) {
        Log.e(TAG, "ddd======updateTimbre==========="+id);
        Log.e(TAG, "ddd======updateTimbre==========="+path);

        vocal_id = id;
        startOrStopAudio(path);
        setBackground();
    }

    /**
     * A reference id alone can enable sending, with no genre or mood needed.
     */
    public void updateReference(String id,String path){
        reference_id = id;
        startOrStopAudio(path);
        Log.e(TAG, "ddd======updateVoice==========="+id);
        setBackground();
    }

    private MediaPlayer mMediaPlayer;

    /**
     * Created only once, with this fragment registered for both prepared and completion callbacks.
     */
    private void initMediaPlayer() {
        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * reset returns the player to idle, which setDataSource requires. prepareAsync returns at once
     * and playback begins in onPrepared. Failures are logged and clear the recorded path.
     */
    private void resetMediaPlayer(String path) {
        // A failed setDataSource or prepare leaves mCurrentPosition empty, so the next tap on the
        // same sample tries to prepare it again.
        try {
            if(mMediaPlayer != null){
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "prepare fail RuntimeException");
            mCurrentPosition = "";
        } catch (Exception e) {
            Log.e(TAG, "prepare fail Exception");
            mCurrentPosition = "";
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // mCurrentPosition still holds the finished path, so tapping that sample again reaches
        // start() in startOrStopAudio and replays it from the beginning.
        if(mMediaPlayer != null){
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mMediaPlayer != null){
            mMediaPlayer.start();
        }
    }

    /**
     * A new path resets the player and prepares it asynchronously, while the same path toggles
     * pause and play. For example, tapping A plays it, tapping A again pauses it, and tapping B
     * switches to B.
     */
    private void startOrStopAudio(String path){
        if(!mCurrentPosition.equals(path)){
            mCurrentPosition = path;
            resetMediaPlayer(path);
        } else {
            if(mMediaPlayer != null){
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
    }
    /**
     * Requires a lyric, then at least one of the four choices, then either both genre and mood or
     * a reference id. For example, a lyric with genre and vocal id but no mood passes the first
     * two checks and leaves the button unchanged.
     */
    private void setBackground(){
        if(TextUtils.isEmpty(mLyric)){
            return;
        }

        if(!(!TextUtils.isEmpty(mGenre) ||
                !TextUtils.isEmpty(mMood) ||
                !TextUtils.isEmpty(vocal_id) ||
                !TextUtils.isEmpty(reference_id))){
            return;
        }

        if((!TextUtils.isEmpty(mGenre) && !TextUtils.isEmpty(mMood)) || !TextUtils.isEmpty(reference_id)){
            activity_send_view.setEnabled(true);
            activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(),R.drawable.bg_circle_gray_nv));
            activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
        }
    }
    /**
     * Disables sending and restores the grey background and muted text colour.
     */
    private void setNoBackground(){
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(),R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.ciyao));

    }

    /**
     * Posts the prompt with the my_ style and mood values, the member id and the message id. A
     * null choice is put into the map as null. Only code 200 hides the confirm icon; other codes
     * are ignored.
     */
    private void  addComment(String msgid,String comment ){
        Map<String, String> params = new HashMap<>();
        params.put("my_content", comment);
        params.put("my_style",my_mGenre);
        params.put("my_mood", my_mMood);
        params.put("member_id", myApp.getMember_id());
        params.put("msg_id", msgid);
        RemoteDataHandler.asyncPost("https://app.example/ai2026new/deep_made_music.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    //添加评论成功后
                    Log.e(TAG, "ddd======addComment==========="+data.getJson());

                    iv_confirm.setVisibility(View.INVISIBLE);

                }
            }
        });

    }

}
