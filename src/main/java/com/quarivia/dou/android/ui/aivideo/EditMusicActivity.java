package com.quarivia.dou.android.ui.aivideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.common.view.navigator.FixFragmentNavigator;
import com.quarivia.dou.android.ui.common.view.tab.TabTopInfo;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.fragment.HelpFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuControlViewRouter;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuFragment;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:编辑音乐歌曲
 */

public class EditMusicActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener  {
    private static final String TAG = EditMusicActivity.class.getSimpleName();
    public static EditMusicActivity mEditMusicActivity = null;
    // An order that finished while the screen was away (MainActivity keeps it); onResume closes on it.
    public static String stop_id = null;
    private MyApp myApp;
    private ScrollView scrollView;
    private EditText mEditText;
    private RelativeLayout loading_fragment;
    private String member_ok = "0";
    private LinearLayout lay_out_one;
    private EditText left_content;
    private RelativeLayout rl_edit;
    private FrameLayout music_layout;
    private ImageView iv_help;

    private TabTopLayout mTabTopLayout; // 顶部TopTabBar
    private List<TabTopInfo<?>> mInfoList;
    private NavController mNavController;
    private int mCurrentIndex;

    private ProgressBar progressBar;
    private CircleProgress mDownload;
    private TextView new_index;

    private RelativeLayout loading;
    private TextView activity_send;
    private ProgressBar pb_upload;
    private LinearLayout activity_send_view;
    private boolean isSoftKeyboardShow = false;
    private boolean made_ok = false;
    private boolean edit_paused = false;

    private MediaPlayer mMediaPlayer;
    private String mCurrentPosition = "";  //记录变量
    private String mGenre, mMood;
    private String audio_id, persona_id;

    private final int[] aTabs = {R.string.edit_mood, R.string.edit_genre, R.string.edit_timbre, R.string.edit_singer};
    private String music_id,music_url,music_type,order_id;
    private String music_lyric,my_mGenre,my_mMood,music_name,music_duration;
    private String from_id="0";
    private static int zhifu_price = 50;
    private String zhifu_type = "160";
    private String pay_log_id = "0";
    private BroadcastReceiver mBroadcastReceiver = null;
    private TextView pay_price;
    private ImageView btn_back_id;
    private TextView joiner_tv_msg;

    private OtherMenuFragment mMenuFragment;
    private RelativeLayout text_btu_shangchuan;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_edit_music);
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Keeps the screen on while this activity is visible, including during upload.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp) getApplication();
        mEditMusicActivity = this;
        Intent intent = getIntent();
        music_id = intent.getStringExtra("music_id");
        // getStringExtra returns null when the extra is absent, which replaces the "0" default.
        from_id = intent.getStringExtra("from_id");

        mMenuFragment = (OtherMenuFragment)getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
        loading_fragment = findViewById(R.id.loading_fragment);
        iv_help = findViewById(R.id.iv_help);
        mEditText = findViewById(R.id.edit);
        left_content = findViewById(R.id.left_content);
        left_content.setMovementMethod(new ScrollingMovementMethod());

        lay_out_one = findViewById(R.id.lay_out_one);
        float lay_bfb = 0.625f;
        int dp_30 = SizeUtils.dp2Px(mEditMusicActivity,30);
        int screenHeight = SizeUtils.screenHeight(EditMusicActivity.this);
        // Example: a 2000 px screen at density 3 gives 2000 × 0.625 + 90 = 1340 px.
        int bottomSheetPeekHeight = (int) (screenHeight * lay_bfb + dp_30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomSheetPeekHeight);
        lay_out_one.setLayoutParams(params);
        scrollView = findViewById(R.id.expand_sv);
        rl_edit = findViewById(R.id.rl_edit);
        music_layout = findViewById(R.id.music_layout);
        //tab
        mTabTopLayout = findViewById(R.id.tab_top_layout);
        // Mirroring the tab strip horizontally keeps its order matched to right-to-left layouts.
        if(ScreenUtil.isRTL()){
            mTabTopLayout.setScaleX(-1);
        }else{
            mTabTopLayout.setScaleX(1);
        }

        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.style_fragment_container);
        if (navHostFragment != null && mEditMusicActivity!=null) {
            mNavController = NavHostFragment.findNavController(navHostFragment);
            // The custom navigator is registered before setGraph so it is present when the graph
            // sets up its start destination.
            FixFragmentNavigator navigator = new FixFragmentNavigator(mEditMusicActivity, navHostFragment.getChildFragmentManager(), navHostFragment.getId());
            mNavController.getNavigatorProvider().addNavigator(navigator);
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mNavController.setGraph(R.navigation.music_text);
        }

        new_index = findViewById(R.id.new_index);
        joiner_tv_msg = findViewById(R.id.joiner_tv_msg);
        progressBar = findViewById(R.id.progressBar);
        mDownload = findViewById(R.id.view_download);

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpFragment("101");
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG,"888888======================"+s.toString()+"=======start======="+start+"=======before========"+before+"=======count======="+count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the title at 10 characters. The delete fires the watcher again, but the
                // length is then 10, so it stops. initEvent adds a second watcher with the same
                // rule.
                if(editable.length() >10){
                    editable.delete(10,editable.length());
                }
            }
        });

        loading = findViewById(R.id.loading);
        activity_send = findViewById(R.id.activity_send);
        activity_send_view = findViewById(R.id.activity_send_view);
        // The send button starts disabled and gray until info_music loads the track and calls
        // setBackground.
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mEditMusicActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mEditMusicActivity.getResources().getColor(R.color.ciyao));

        pb_upload = findViewById(R.id.pb_upload);
        pb_upload.setProgress(100);
        pay_price = findViewById(R.id.pay_price);

        btn_back_id = findViewById(R.id.btn_back_id);
        text_btu_shangchuan = findViewById(R.id.text_btu_shangchuan);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        info_music();

        initObject();
        initEvent();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of a track the player is paused, not stopped, so the same URL can be started
        // again by startOrStopAudio.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as async preparation finishes.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void initObject(){
        mInfoList = new ArrayList<>();
        int tintColor = ContextCompat.getColor(mEditMusicActivity,R.color.white);
        int defaultColor = ContextCompat.getColor(mEditMusicActivity,R.color.tab_text_tint_color);
        int dp12 = SizeUtils.dp2Px(mEditMusicActivity,12);
        for (int mTab : aTabs) {
            TabTopInfo<?> info = new TabTopInfo<>(getString(mTab), true, tintColor, defaultColor, 14, 14, dp12, dp12);
            mInfoList.add(info);
        }
        mTabTopLayout.inflateInfo(mInfoList);
    }

    private void tabToOtherFragment(int index) {
        // Preview audio is paused whenever the tab changes.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }

        NavDestination currentDestination = mNavController.getCurrentDestination();
        // The index follows the aTabs order: mood, genre, timbre, singer. mCurrentIndex is later
        // sent as ai_type. Only the singer tab hides rl_edit.
        switch (index) {
            case 0:
                rl_edit.setVisibility(View.VISIBLE);
                music_layout.setVisibility(View.VISIBLE);
                mCurrentIndex = 0;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard();
                // Navigates only when not already on the target, so reselecting a tab adds no
                // duplicate entry. A null current destination skips navigation.
                if (currentDestination != null && currentDestination.getId() != R.id.animate_fragment) {
                    mNavController.navigate(R.id.action_to_animate_fragment);
                }
                break;
            case 1:
                rl_edit.setVisibility(View.VISIBLE);
                music_layout.setVisibility(View.VISIBLE);
                mCurrentIndex = 1;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard();

                if (currentDestination != null && currentDestination.getId() != R.id.bubbles_fragment) {
                    mNavController.navigate(R.id.action_to_bubbles_fragment);
                }
                break;
            case 2:
                rl_edit.setVisibility(View.VISIBLE);
                music_layout.setVisibility(View.VISIBLE);
                mCurrentIndex = 2;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard();

                if (currentDestination != null && currentDestination.getId() != R.id.flower_fragment) {
                    mNavController.navigate(R.id.action_to_flower_fragment);
                }
                break;
            case 3:
                rl_edit.setVisibility(View.GONE);
                music_layout.setVisibility(View.VISIBLE);
                mCurrentIndex = 3;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard();

                if (currentDestination != null && currentDestination.getId() != R.id.position_fragment) {
                    mNavController.navigate(R.id.action_to_position_fragment);
                }
                break;
            default:
                Log.d(TAG, "tabToOtherFragment run in default case");
                break;
        }
    }

    private void clearFocus(){
        // requestFocus() returns true only when focus was taken, so clearFocus runs only then.
        if(this.mEditText.requestFocus()) {
            this.mEditText.clearFocus();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view token works whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }

    boolean isShowKeyBord = true;
    private boolean isShowKeyBoard = true;
    private void initEvent() {
        music_layout.setVisibility(View.VISIBLE);

        // Must run after initObject has filled mInfoList. mCurrentIndex is 0 at this point, so the
        // first tab is selected and shown.
        if (mTabTopLayout != null && mInfoList != null && mInfoList.size() > 0) {
            mTabTopLayout.defaultSelected(mInfoList.get(mCurrentIndex)); // 默认选中位置
            tabToOtherFragment(mCurrentIndex);
        }

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves normal EditText touch handling, such as cursor placement,
                // in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !mEditText.requestFocus()) {
                    mEditText.requestFocus();
                }
                return false;
            }
        });

        mTabTopLayout.addTabSelectedChangeListener((index, prevInfo, nextInfo) -> tabToOtherFragment(index));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 10){
                    editable.delete(10,editable.length());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Restored here because onPause cleared it.
        mEditMusicActivity = this;
        initMediaPlayer();
        refresh();
        if (edit_paused) {
            edit_paused = false;
            generateMusic();
        }
        if (stop_id != null) {
            if (made_ok) stopEdit(stop_id);
            stop_id = null;
        }
    }

    private void refresh(){
        // A null, empty or literal "null" member id or key counts as logged out. This runs on
        // every onResume, so returning from IndexActivity checks again.
        if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null") || myApp.getMember_key() == null || myApp.getMember_key().equals("") || myApp.getMember_key().equals("null")) {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("index_type", "video");
            startActivity(intent);
        } else{
            info_member();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
        // Nulling the static reference here is what stops generateMusic and its callback while the
        // screen is not in front; onResume sends a stopped generateMusic then.
        mEditMusicActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop, reset and release free the native player. Nulling it lets initMediaPlayer build a
        // new one if needed.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mEditMusicActivity = null;
        isSoftKeyboardShow = false;
        made_ok = false;
        // Unregistered only when a receiver was stored, since unregistering one that was never
        // registered throws.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard, then is refused while a payment or upload is pending,
        // and only then goes through backAction.
        if (isSoftKeyboardShow) {
            hideKeyboard();
        }else if(made_ok){
            ToastWrapper.makeText(getApplicationContext(), "数据正在提交中").show();
        } else {
            backAction();
        }
    }

    private void backAction(){
        Log.e(TAG, "backAction");
        // A BaseFragment panel on top of the menu stack is popped and the activity stays open.
        // Otherwise the activity finishes only when popView() reports there was nothing to pop.
        if( mMenuFragment.getViewStack()!=null && !mMenuFragment.getViewStack().isEmpty()) {
            Log.e(TAG, "backAction-----------1111");
            if(((OtherMenuControlViewRouter.Panel) mMenuFragment.getViewStack().lastElement()).object instanceof BaseFragment){
                Log.e(TAG, "backAction-----------2222");
                loading_fragment.setVisibility(View.GONE);
                // popView() runs inside this log call, so removing or stripping the log line would
                // also drop the pop.
                Log.e(TAG, "backAction-----------7777"+ mMenuFragment.popView());
                return;
            }
        }
        if(!mMenuFragment.popView()){
            Log.e(TAG, "backAction------1-----3333");
            finish();
        }
    }

    public void info_member_vip() {
        BottomDialogVip bottomDialog = new BottomDialogVip(this, this,0) {
            @Override
            public void onConfirm(String params) {
                if (params.equals("buy")) {
                }
            }
        };
        bottomDialog.show();
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG, "vip_dialog!----dismiss");
            }
        });
    }

    public void info_music() {
        Log.e(TAG, "info_music");
        HashMap<String, String> hashMap = new HashMap<>();//创建一个Map集合
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("music_id", music_id);
        String url = "https://app.example/ai2026/a_default.php?commend=mademusicinfo";
        RemoteDataHandler.asyncPost(url, hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, "info_music" + data);
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(json);
                        String music_info = dataJson.getString("music_info");
                        music_lyric = dataJson.getString("music_text");

                        // music_info is itself a JSON string and is parsed again. A failure in
                        // that inner parse is caught separately, so the lyric, name and button
                        // still update, with any fields not yet read keeping their earlier values.
                        // A missing outer key skips all of it.
                        if (!TextUtils.isEmpty(music_info)) {
                            try {
                                dataJson = new JSONObject(music_info);
                                audio_id = dataJson.getString("audio_id");
                                music_url = dataJson.getString("music_url");
                                music_duration = dataJson.getString("music_duration");
                                music_type = dataJson.getString("music_type");
                                music_name = dataJson.getString("music_name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG,"startEdit"+music_lyric);
                            left_content.setText(Html.fromHtml(music_lyric));
                            mEditText.setText(music_name);
                            setBackground();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void info_member() {
        HashMap<String, String> hashMap = new HashMap<>();//创建一个Map集合
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("order_type", "2");

        String url = "https://app.example/ai2026/a_default.php?commend=zhizuomemberdiy";

        RemoteDataHandler.asyncPost(url, hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(json);
                        member_ok = dataJson.getString("member_ok");
                        myApp.setMember_points(dataJson.getString("member_points"));
                        // The send button gets its click handler only after this response
                        // succeeds. Until then a tap does nothing. member_ok "0" opens the VIP
                        // dialog, and any other value goes to payment.
                        activity_send_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!isFastClick()) {
                                    if (member_ok.equals("0")) {
                                        info_member_vip();
                                    } else {
                                        zhifutubiFind("1");
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME= 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Returns true when this call comes less than MIN_DELAY_TIME after the previous one.
     * lastClickTime is static, so the window is shared by every instance, and it is updated even
     * on a rejected call, so steady tapping stays blocked. Example: calls at 0, 600 and 1300 ms
     * give false, true, true, because each gap is measured from the last call (600 and 700 ms).
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public void zhifutubiFind(String str){
        // member_points must hold a decimal integer, or Integer.valueOf throws
        // NumberFormatException. Only str "1" does anything.
        int member_points = Integer.valueOf(myApp.getMember_points());
        if (str.equals("1")) {
            // Below zhifu_price (50) the user must confirm "yes_ok" in the dialog before paying.
            // At or above it, payment starts at once.
            if (member_points < zhifu_price) {
                BottomDialogDemo bottomDialog = new BottomDialogDemo(this, this) {
                    @Override
                    public void onConfirm(String params) {
                        if (params.equals("yes_ok")) {
                            loading.setVisibility(View.VISIBLE);
                            mDownload.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            zhifutubi();
                        }
                    }
                };
                bottomDialog.show();
            } else {
                loading.setVisibility(View.VISIBLE);
                mDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                zhifutubi();
            }
        }
    }

    public void zhifutubi() {
        // Set before the request so onBackPressed refuses to leave while payment is pending. It is
        // cleared on a "0" result, a non-200 response or a JSON error here, or in stopEdit.
        made_ok =  true;
        HashMap<String, String> hashMap = new HashMap<>();//创建一个Map集合
        hashMap.put("sign", myApp.getMember_key());
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("zhifu_type", zhifu_type);
        hashMap.put("zhifu_price",""+zhifu_price);
        String url = "https://app.example/ai2026/a_video.php?commend=tempzhifu";

        RemoteDataHandler.asyncPost(url, hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(json);
                        String result = dataJson.getString("member_id");
                        String log_id = dataJson.getString("log_id");
                        myApp.setMember_points(dataJson.getString("member_points"));
                        // A member_id of "0" in the response means the payment failed. Otherwise
                        // log_id becomes pay_log_id, which generateMusic sends with the job.
                        // Points are refreshed in both cases.
                        if (!result.equals("0")) {
                            pay_log_id = log_id;
                            new_index.setText("图币支付成功");
                            setBoBackground();
                            startEdit();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                made_ok =  false;
                loading.setVisibility(View.GONE);
                ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
            }
        });
    }

    private int num;
    public void startEdit() {
        num = 10;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        new_index.setText("开始上传数据");
        // When called on the UI thread, the Runnable runs at once rather than being queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"startEdit");
                generateMusic();
            }
        });
    }

    /**
     * Progress runs 10 in startEdit, 20 here before the request, and 30 after a 200 response. The
     * cap here keeps the value set before the request at 99 or lower.
     */
    public void generateMusic(){
        if (mEditMusicActivity == null) {
            edit_paused = true;
            return;
        }
        num += 10;
        if(num >= 100) num = 99;
        mDownload.setProgress(num);
        HashMap<String, String> hashMap = new HashMap<>();//创建一个Map集合
        hashMap.put("music_id", music_id);
        hashMap.put("ai_type", mCurrentIndex+"");
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("pay_log_id", pay_log_id);
        hashMap.put("from_id", from_id);
        hashMap.put("music_name", mEditText.getText().toString());
        hashMap.put("music_text", left_content.getText().toString());
        hashMap.put("my_style", my_mGenre);
        hashMap.put("my_mood", my_mMood);
        hashMap.put("vocal_id", persona_id);
        hashMap.put("reference_id", audio_id);
        String url = "https://app.example/ai2026new/music_suon.php";
        RemoteDataHandler.asyncLoginPost(url, hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG,"====test_num===a-----"+data);
                // mEditMusicActivity is nulled in onPause and onDestroy, so a response that
                // arrives after the screen is left is dropped and the progress is not touched.
                if (mEditMusicActivity == null)
                    return;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject dataJson = null;
                    num += 10;
                    mDownload.setProgress(num);
                    try {
                        dataJson = new JSONObject(json);
                        order_id = dataJson.getString("order_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    // Any code other than 200 closes the screen without resetting made_ok or
                    // hiding loading.
                    finish();
                }
            }
        });
    }

    public void stopEdit(String order_id) {
        mDownload.setProgress(99);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok =  false;
                isSoftKeyboardShow = false;
                new_index.setText("信息提交成功");
                Log.e(TAG,"onCreate!--order_id--"+order_id);
                // Waits one second so the success text stays visible before order_id is handed to
                // MainActivity and the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        MainActivity.handleCutEvent(order_id);
                        finish();
                    }
                }, 1000);
            }
        });
    }

    //点击完成后显示的是什么颜色,设置背景图
    private void setBackground(){
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
        // pay_price follows member_ok as it stands when info_music answers. info_member may set
        // member_ok later without calling this again.
        if(member_ok.equals("0")){
            pay_price.setVisibility(View.GONE);
        }else{
            pay_price.setVisibility(View.VISIBLE);
        }
    }

    //设置bo色背景
    private void setBoBackground() {
        // Disables the send button after payment so it cannot start a second job.
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(EditMusicActivity.this, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(EditMusicActivity.this.getResources().getColor(R.color.ciyao));
        pay_price.setVisibility(View.GONE);
    }


    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
    }

    private void resetMediaPlayer(String url) {
        try {
            if (mMediaPlayer != null) {
                // reset() puts a reused player back into the idle state, which setDataSource
                // requires. Failures are only logged and leave the player unprepared.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "prepare fail RuntimeException");
        } catch (Exception e) {
            Log.e(TAG, "prepare fail Exception");
        }
    }

    public void updateMood(String id, String position) {
        mMood = id;
        my_mMood = position;
        Log.e(TAG, "ddd======updateMood==========="+id);
    }

    public void updateGenre(String id, String position) {
        mGenre = id;
        my_mGenre = position;
        Log.e(TAG, "ddd======updateGenre==========="+id);
    }
    public void updateTimbre(String id, String position) {
        Log.e(TAG, "ddd======updateTimbre==========="+id);
        Log.e(TAG, "ddd======updateTimbre==========="+position);
        // For timbre and reference, position is treated as an audio URL and played.
        persona_id = id;
        startOrStopAudio(position);
    }

    public void updateReference(String id, String position) {
        audio_id = id;
        startOrStopAudio(position);
        Log.e(TAG, "ddd======updateVoice==========="+id);
    }

    /**
     * mCurrentPosition holds the last URL passed in. The same URL toggles pause and play. A new
     * URL resets the player and prepares it, and playback starts in onPrepared.
     */
    private void startOrStopAudio(String url) {
        Log.e(TAG, "startOrStopAudio fail RuntimeException"+url);
        if (!mCurrentPosition.equals(url)) {
            Log.e(TAG, "startOrStopAudio fail RuntimeException===============" + url);
            resetMediaPlayer(url);
            mCurrentPosition = url;
        } else {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            }
        }
    }

    /**
     * 根据 type 显示帮助界面
     */
    public void showHelpFragment(String m_helpListInfo) {
        mMenuFragment.showFragment(0, HelpFragment.newInstance(m_helpListInfo));
    }

    public  void defaultShow(){
        loading_fragment.setVisibility(View.VISIBLE);
    }
}
