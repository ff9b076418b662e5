/*
 * A fragment that lets the user pick one of eight text categories in a four-column grid, type a
 * topic of at most 30 characters and send it to a remote generation service. Generated text then
 * arrives piece by piece through updateOne and is appended to a content box that stays locked
 * until the final "done" message. Category 7 skips generation and lets the user write up to 3000
 * characters directly in that box. A global layout listener measures whether the soft keyboard is
 * up, while the ViewModel's keyboard LiveData decides which panels are shown. msg_id ties the
 * send, the streamed pieces and the remote delete together, and text_made hands the final text
 * back to DramaActivity.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TextVideoFragment extends BaseFragment {
    public static final String TAG = TextVideoFragment.class.getSimpleName();
    private TextView tvTitle;

    private ImageView iv_confirm;
    private ImageView mConfirmIv;
    private EditText mEditText;
    private EditText left_content;
    private ScrollView scrollView;
    private RelativeLayout rl_edit;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private  TextView left_name;
    private  TextView text_made;
    private  TextView text_reset;
    private  RelativeLayout text_choice;

    /**
     * Initial text read from the "TITLE" argument; when it is non-empty, initObject puts it in
     * left_content, unlocks that box and does not open the keyboard.
     */
    private String text_string;

    private EditPreviewViewModel mEditPreviewViewModel;
    private RecyclerView mSizeRecyclerView;

    private RecyclerViewAdapter mSizeAdapter;
    private List<ItemEntity> mSizeEntityList;
    /**
     * Length passed to updateStoryText; it is set from each applied streamed piece, or counted by
     * the left_content watcher while category 7 is active.
     */
    private int text_length=0;

    /**
     * Id of the current generation request, built by getOutTradeNo; updateOne drops messages with
     * any other id, and stopComment deletes it remotely when it is non-empty.
     */
    private String msg_id;
    /**
     * Item id taken from the latest streamed piece and passed to updateStoryText with the text.
     */
    private String text_id;

    /**
     * True while a generation is running, or after the keyboard closed with empty content; while
     * it is true, a touch on the topic box calls stopComment instead of refocusing.
     */
    private boolean isShowDeep = false;
    /**
     * Written whenever the keyboard is requested; only the delayed startup block in initObject
     * reads it, after refreshing it from the ViewModel.
     */
    boolean  isShowKeyBord=false;
    /**
     * Measured keyboard state, set by the layout listener and by stopComment from the ViewModel;
     * handlers call showKeyboard only when it is false because that call toggles. It starts true,
     * so no handler toggles before the first layout pass.
     */
    private boolean isShowKeyBoard= true;

    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Selected category, 0 to 7; it is sent as type_id, and 7 switches the fragment into direct
     * writing in left_content.
     */
    private int mSizePosition = 0;

    private MyApp  myApp;

    private String vip;



    /**
     * The two values go under the keys "TITLE" and "MEMBER_OK", which initObject reads back with
     * getArguments, so the fragment relies on being built here.
     */
    public static TextVideoFragment newInstance(final String title, final String vip) {
        TextVideoFragment fragment = new TextVideoFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MEMBER_OK", vip);
        fragment.setArguments(args);
        return fragment;
    }
    // 当前实例
    public static TextVideoFragment mTextVideoFragment= null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);

        // The application object supplies the member id sent with both the generate and the delete
        // request.
        myApp = (MyApp) mActivity.getApplication();
        mTextVideoFragment=TextVideoFragment.this;

    }


    @Override
    protected void initView(View view) {
        mConfirmIv = view.findViewById(R.id.iv_certain);
        tvTitle = view.findViewById(R.id.tv_title);
        iv_confirm = view.findViewById(R.id.iv_confirm);
        mEditText = view.findViewById(R.id.edit);
        rl_edit   = view.findViewById(R.id.rl_edit);
        left_content   = view.findViewById(R.id.left_content);
        // The box starts disabled and unfocusable, so it only displays text until generation
        // finishes, category 7 is chosen, or initial text is supplied.
        left_content.setMovementMethod(new ScrollingMovementMethod());//允许滚动
        left_content.setEnabled(false);
        left_content.setFocusable(false);//不可获得焦点
        left_content.setFocusableInTouchMode(false);

        left_name   = view.findViewById(R.id.left_name);
        scrollView   = view.findViewById(R.id.expand_sv);
        text_choice   = view.findViewById(R.id.text_choice);
        text_made   = view.findViewById(R.id.text_made);
        text_reset   = view.findViewById(R.id.text_reset);


        // ViewModel
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);


        // 类目选择布局
        mSizeRecyclerView = view.findViewById(R.id.video_size);
        mSizeEntityList = createAudioChangeItemsNan();
        mSizeAdapter = new RecyclerViewAdapter(mActivity, mSizePosition, mSizeEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // When vip is "0", the last category (7) shows a toast and returns, so neither the
                // highlight nor mSizePosition changes.
                if (vip.equals("0") && position == 7) {
                    ToastWrapper.makeText(mActivity, "会员才能使用此功能").show();
                    return;
                }

                // notifyDataSetChanged rebinds every cell, and each bind compares its position to
                // the adapter index, which clears the old highlight.
                mSizeAdapter.setSeclection(position);
                mSizeAdapter.notifyDataSetChanged();
                // The topic is cleared because switchPages gives each category its own hint.
                mEditText.setText(null);

                if (!mEditText.requestFocus()) {
                    mEditText.requestFocus();//获取焦点
                }

                // The keyboard is opened only when the layout listener last measured it as hidden,
                // since showKeyboard toggles.
                if (!isShowKeyBoard) {
                    mEditText.requestFocus();
                    isShowKeyBord=true;
                    iv_confirm.setVisibility(View.INVISIBLE);
                    showKeyboard(mActivity);//打开软键盘
                }
                // This runs last; for category 7 it hides the grid and moves focus to
                // left_content, which overrides the focus requested above.
                switchPages(position);
                isShowDeep = false;

            }
        });
        // The decoration's span of 4 matches the GridLayoutManager, so the eight categories form
        // two rows with 8 dp gaps.
        int spacing = ScreenUtil.getPxByDp(8);
        mSizeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
        GridLayoutManager linearlayoutManager = new GridLayoutManager(mActivity, 4);
        mSizeRecyclerView.setLayoutManager(linearlayoutManager);
        mSizeRecyclerView.setAdapter(mSizeAdapter);
    }

    @Override
    protected void initObject() {
        setTimeoutEnable();
        if (mActivity instanceof DramaActivity) {
            ((DramaActivity) mActivity).defaultShow();
        }

        Bundle args = getArguments();
        text_string = args.getString("TITLE");
        vip = args.getString("MEMBER_OK");
        // With no initial text, the topic box is focused after 100 ms; the block returns early if
        // mActivity is null by then.
        if (TextUtils.isEmpty(text_string)) {
            new Handler().postDelayed(() -> {
                if (mActivity == null) return;
                // 弹出软键盘并设置编辑框能获取焦点
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();

                // A stored ViewModel value replaces isShowKeyBord, so a keyboard that is already
                // up is not toggled closed.
                Boolean keyBordShow = mEditPreviewViewModel.getKeyBordShow().getValue();
                if (keyBordShow != null) {
                    isShowKeyBord = keyBordShow;
                }
                if (!isShowKeyBord) {
                    showKeyboard(mActivity);//打开软键盘
                }
            }, 100);
        }else {
            // Supplied text is shown ready to edit, and the keyboard stays closed.
            left_content.setText(text_string);

            left_content.setEnabled(true);
            left_content.setFocusable(true);//可获得焦点
            left_content.setFocusableInTouchMode(true);

        }

    }

    @Override
    protected void initData() {
        tvTitle.setText("AI生成");
        tvTitle.setTextSize(16);
    }

    @Override
    protected void initViewModelObserve() {
    }




    /**
     * requestFocus returns true only if the box could take focus, and only then is focus cleared,
     * which moves it off the topic box.
     */
    private void clearFocus() {
        if (mEditText.requestFocus()) {
            mEditText.clearFocus();//清除焦点
        }
    }








    @Override
    protected void initEvent() {

        // The listener always returns false, so the EditText still handles the touch itself
        // (cursor placement and keyboard).
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    Log.e(TAG, "--ACTION_DOWN--"+mSizePosition );
                    // A touch during a generation cancels it through stopComment and skips the
                    // refocus steps below.
                    if (isShowDeep == true) {
                        stopComment(msg_id);
                        return false;
                    }
                    if (!mEditText.requestFocus()) {
                        mEditText.requestFocus();//获取焦点
                    }
                    mSizeRecyclerView.setVisibility(View.VISIBLE);
                    // In category 7, touching the topic box returns to category 0: left_content is
                    // hidden and locked, and the first grid item is highlighted again.
                    if(mSizePosition==7)
                    {

                        left_content.setVisibility(View.GONE);
                        left_content.clearFocus();

                        left_content.setEnabled(false);
                        left_content.setFocusable(false);//不可获得焦点
                        left_content.setFocusableInTouchMode(false);


                        mSizeAdapter.setSeclection(0);
                        mSizeAdapter.notifyDataSetChanged();
                        switchPages(0);

                    }
                    if (!isShowKeyBoard) {
                        Log.e(TAG, "--isShowKeyBoard--7777777777777777777777777777777777" );
                        mEditText.requestFocus();
                        isShowKeyBord=true;
                        iv_confirm.setVisibility(View.INVISIBLE);
                        showKeyboard(mActivity);//打开软键盘
                    }

                }
                return false;
            }
        });
        // The lambda parameter shadows the isShowKeyBoard field, so this observer reads the
        // LiveData value and never updates the field.
        mEditPreviewViewModel.getKeyBordShow().observe(getViewLifecycleOwner(), isShowKeyBoard -> {

            if (isShowKeyBoard) {
                // 键盘弹出，隐藏文本显示，显示类目列表
                int keyBordShowHeight = (int) (SizeUtils.screenHeight(mActivity) * 0.425f + SizeUtils.dp2Px(mActivity, 152.0f));
                Log.e(TAG, "tabToOtherFragment run in default 111111111111====3===" + keyBordShowHeight);
                if (mEditPreviewViewModel.getKeyBordShowHeight() > 0) {
                    keyBordShowHeight = mEditPreviewViewModel.getKeyBordShowHeight() + (int) SizeUtils.dp2Px(mActivity, 204.0f) + 1;

                    Log.e(TAG, "tabToOtherFragment run in default 3333333333333====3===" + keyBordShowHeight);
                }
                Log.e(TAG, "tabToOtherFragment run in default 111111111111====4===" + keyBordShowHeight);

                // With the keyboard up, the choice bar is hidden and left_content turns INVISIBLE,
                // so it keeps its space while the grid is shown.
                text_choice.setVisibility(View.GONE);//隐藏选择框

                left_content.setVisibility(View.INVISIBLE);//变为透明
                mSizeRecyclerView.setVisibility(View.VISIBLE);

            } else {

                // Keyboard hidden with no content: the grid and edit row stay visible, and
                // isShowDeep becomes true, so the next touch on the topic box goes through
                // stopComment.
                if (TextUtils.isEmpty(left_content.getText().toString())) {


                    Log.e(TAG, "tabToOtherFragment run in default 00000000000000000000000000000000000000");
                    text_choice.setVisibility(View.GONE);//隐藏选择框
                    mSizeRecyclerView.setVisibility(View.VISIBLE);
                    rl_edit.setVisibility(View.VISIBLE);

                    isShowDeep = true;

                }else {

                    Log.e(TAG, "tabToOtherFragment run in default 11111111111111111111111111111111111111111");
                    // Keyboard hidden with content present: the generate and reset bar replaces
                    // the grid and the edit row.
                    mSizeRecyclerView.setVisibility(View.GONE);
                    text_choice.setVisibility(View.VISIBLE);//显示选择框
                    rl_edit.setVisibility(View.GONE);


                }
                left_content.setVisibility(View.VISIBLE);//显示
                Log.e(TAG, "tabToOtherFragment run in default 2222222222222");

                // 键盘隐藏，显示文本
                clearFocus();//清除编辑框焦点
            }
        });

        // 确认按钮
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(view -> {
            if (mActivity == null) return;
            mActivity.onBackPressed();
        }));

        // The cast assumes DramaActivity as host; the text, its id, length and category are handed
        // over before the fragment closes.
        text_made.setOnClickListener(new OnClickRepeatedListener(view -> {

            ((DramaActivity) mActivity).updateStoryText(left_content.getText().toString(),text_id,text_length,mSizePosition);
            mActivity.onBackPressed();
        }));

        // 软键盘布局监听事件
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keypad height is root height minus visible frame height. For example, a root of
                // 2400 px with a frame from 80 to 1500 gives 2400 − 1420 = 980 > 200, so the
                // keyboard counts as shown. A frame from 80 to 2320 gives 160, so it counts as
                // hidden.
                Rect r = new Rect();
                rl_edit.getWindowVisibleDisplayFrame(r);
                int screenHeight = rl_edit.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 200) {
                    // 键盘弹出状态
                    isShowKeyBoard = true;

                    // In category 7, typing goes to left_content even though the keyboard may have
                    // been opened from the topic box.
                    if(mSizePosition == 7)
                    {
                        left_content.setEnabled(true);

                        left_content.setFocusable(true);//可获得焦点
                        left_content.setFocusableInTouchMode(true);
                        left_content.requestFocus();
                        mEditText.clearFocus();
                        Log.e(TAG, "--------软键盘打开--1--" );

                    }
                    else if(left_content.getVisibility()==View.VISIBLE && !TextUtils.isEmpty(left_content.getText().toString())){
                        left_content.setEnabled(true);
                        left_content.setFocusable(true);//可获得焦点
                        left_content.setFocusableInTouchMode(true);
                        left_content.requestFocus();
                        mEditText.clearFocus();
                        Log.e(TAG, "--------软键盘打开--2--" );

                    }else {
                        mEditText.requestFocus();
                        left_content.clearFocus();
                        Log.e(TAG, "--------软键盘打开--3--" );

                    }

                } else {// 软键盘未弹出状态
                    // This branch runs on every layout pass while the keyboard is hidden, so both
                    // boxes lose focus each time.
                    isShowKeyBoard = false;
                    left_content.clearFocus();
                    mEditText.clearFocus();
                    Log.e(TAG, "--------软键盘关闭----"+isShowDeep );
                    if (TextUtils.isEmpty(left_content.getText().toString())) {

                        if(isShowDeep==false)
                        {
                        }

                    }
                }

            }
        };
        rl_edit.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The send icon appears only while the topic has text.
                if (editable.length() > 0) {
                    iv_confirm.setImageResource(R.drawable.ic_ai_send);
                    iv_confirm.setVisibility(View.VISIBLE);
                } else {
                    iv_confirm.setVisibility(View.INVISIBLE);
                }
                // The topic is capped at 30 characters; pasting 45 removes characters 30 to 44.
                // The delete calls this watcher again with length 30, which changes nothing
                // further.
                if (editable.length() > 30) {
                    editable.delete(30, editable.length());

                }
            }
        });
        left_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

                // Only category 7 counts characters here; generated text in other categories gets
                // its counter from updateOne.
                if(mSizePosition==7)
                {
                    // The generate button appears from the 51st character.
                    if (editable.length() > 50) {
                        text_made.setVisibility(View.VISIBLE);
                    } else {
                        text_made.setVisibility(View.INVISIBLE);
                    }
                    // The text is cut to 3000 characters; the watcher runs again inside the
                    // delete, so the counter ends at "3000/3000".
                    if (editable.length() > 3000) {
                        editable.delete(3000, editable.length());

                    }
                    text_length=editable.length();
                    left_name.setText(editable.length()+"/3000");
                }


            }
        });

        // Reset shows the topic row again and cancels the current request through stopComment.
        text_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rl_edit.setVisibility(View.VISIBLE);
                stopComment(msg_id);
            }
        });
        iv_confirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Log.e(TAG, "--iv_confirm--"+mEditText.getText().toString());
                    // A fresh id is created, and both piece counters are zeroed, so updateOne
                    // accepts pieces numbered 1 and up for this request while a piece numbered 0
                    // is dropped.
                    msg_id = getOutTradeNo();
                    isShowDeep = true;
                    isShowKeyBord=false;
                    old_num=0;
                    number=0;
                    // The topic is read here, before the box is cleared further down.
                    addComment(msg_id,mEditText.getText().toString());


                    // 隐藏类目列表
                    left_name.setText("");
                    mSizeRecyclerView.setVisibility(View.GONE);
                    text_choice.setVisibility(View.VISIBLE);

                    // 隐藏生成按钮，显示重置按钮
                    text_made.setVisibility(View.INVISIBLE);
                    text_reset.setVisibility(View.VISIBLE);

                    // 清理输入内容
                    mEditText.setText(null);
                    // left_content is emptied so that the streamed pieces are appended to empty
                    // text.
                    left_content.setText(null);
                    left_content.setVisibility(View.VISIBLE);

                    // 清除编辑框焦点，收起键盘
                    clearFocus();
                    // hideKeyboard is used here rather than showKeyboard, so the keyboard closes
                    // whatever its current state.
                    hideKeyboard(mActivity);

                    iv_confirm.setVisibility(View.INVISIBLE);
                rl_edit.setVisibility(View.GONE);



            }
        });
    }

    // 按钮返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e(TAG, "--onBackPressed--");
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    public void onDestroyView() {
        if (mLayoutListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mTextVideoFragment=null;
        // 页面销毁时清理定时器
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    protected int setViewLayoutEvent() {
        // 表示View在parent中的位置
        return 9;
    }


    /**
     * 初始化布局
     */
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_text;
    }



    /**
     * Month, day, hour, minute and second; 14:05:09 on 3 March gives "0303140509".
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }



    /**
     * number holds the index of the latest incoming piece and old_num the highest index already
     * appended; the UI runnable in updateOne compares the two.
     */
    private int number =0;
    private int old_num =0;

    /**
     * Stores the category and sets its hint; categories 0 to 6 only change the hint, and 7
     * switches the screen to direct writing.
     */
    private void switchPages(int position) {
        mSizePosition = position;


        if (mSizePosition == 0) {

            mEditText.setHint("请输入主题，如：恶婆婆与儿媳");

        } else if (mSizePosition == 1) {

            mEditText.setHint("请输入主题，如：张三与前女友");

        } else if (mSizePosition == 2) {

            mEditText.setHint("请输入主题，如：中年人的家庭");

        } else if (mSizePosition == 3) {

            mEditText.setHint("请输入成语，如：狐假虎威");

        } else if (mSizePosition == 4) {

            mEditText.setHint("请输入知识要点，如：文字生成视频");

        } else if (mSizePosition == 5) {

            mEditText.setHint("请输入产品及营销目标");

        } else if (mSizePosition == 6) {

            mEditText.setHint("请输入主题，如：一个人的周末");

        } else if (mSizePosition == 7) {

            mEditText.setHint("点击这里：即可返回类目选项");

            // Category 7 hides the grid, unlocks and focuses left_content, and shows the choice
            // bar without the reset button.
            mSizeRecyclerView.setVisibility(View.GONE);
            left_content.setVisibility(View.VISIBLE);
            mEditText.clearFocus();
            text_choice.setVisibility(View.VISIBLE);//显示选择按钮
            text_reset.setVisibility(View.GONE);

            left_content.setEnabled(true);
            left_content.setFocusable(true);//可获得焦点
            left_content.setFocusableInTouchMode(true);
            left_content.requestFocus();
            // setOnTouchListener replaces any earlier listener, so choosing 7 several times still
            // leaves one listener; it opens the keyboard for left_content only when it is measured
            // as hidden.
            left_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.e(TAG, "--ACTION_DOWN--");

                        if (!left_content.requestFocus()) {
                            left_content.requestFocus();//获取焦点
                        }
                        if (!isShowKeyBoard) {
                            Log.e(TAG, "--isShowKeyBoard--7777777777777777777777777777777777");
                            left_content.requestFocus();
                            isShowKeyBord = true;
                            iv_confirm.setVisibility(View.INVISIBLE);
                            showKeyboard(mActivity);//打开软键盘
                        }
                    }
                    return false;
                }
            });


        }

    }
    // 更新AI生成的内容
    public void updateOne(final String num, final String msg,final String item_id ,final String my_content,final String op,int length) {

        // Pieces for any other msg_id are ignored; since send and stop both replace msg_id, late
        // output from an older request is dropped.
        if(msg.equals(msg_id)) {

            // "done" ends the stream: the content unlocks for editing, the generate button
            // appears, and touches on the topic box stop cancelling.
            if(op.equals("done"))
            {
                Log.e(TAG, "--3333333333333333333333333333333333--"+op );
                left_name.setText("内容由AI生成");
                text_reset.setVisibility(View.GONE);
                text_made.setVisibility(View.VISIBLE);

                iv_confirm.setVisibility(View.INVISIBLE);
                left_content.setEnabled(true);
                left_content.setFocusable(true);//可获得焦点
                left_content.setFocusableInTouchMode(true);
                // 表示当前回答结束

                isShowDeep = false;
            }
            else {
                // num must be a decimal integer; it is parsed here and compared in the UI
                // runnable.
                text_id=item_id;
                number=Integer.parseInt(num);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 跳过已处理的片段
                        if(number<=old_num) return;

                        text_length=length;
                        left_content.append(my_content);
                        old_num = number;
                        // The counter shows the length supplied with the piece, not a count of the
                        // box's text.
                        left_name.setText(""+length);


                    }

                });
                // The scroll is queued after the append, so fullScroll sees the new text height.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //滚动到底部
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            }

        }

    }

    /**
     * Posts the topic, member id, msg_id and category as type_id. The callback reads only the
     * status code and shows the result controls on 200, while the text itself comes in through
     * updateOne.
     */
    private void addComment(String msg_id,String my_content)
    {
        Log.e(TAG, "--addComment--"+my_content );


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("my_content", my_content);
        params.put("member_id", myApp.getMember_id());
        params.put("msg_id", msg_id);
        params.put("type_id", ""+mSizePosition);
        RemoteDataHandler.asyncPost("https://app.example/ai2026new/deep_seek.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    Log.e(TAG, "tabToOtherFragment run in default 2222222222222--------------------------" + responseData);

                    left_name.setText("内容由AI生成");
                    text_choice.setVisibility(View.VISIBLE);
                    text_reset.setVisibility(View.GONE);
                    text_made.setVisibility(View.VISIBLE);
                    // 隐藏发送按钮
                    iv_confirm.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    /**
     * An empty msg_id resets the screen at once. Otherwise the request is deleted remotely, and
     * the reset happens only on a 200 reply. Both paths set a new msg_id, so pieces from the old
     * request no longer match in updateOne.
     */
    private void stopComment(String msg_id)
    {

        if(TextUtils.isEmpty(msg_id)) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "startEdi99999999999999999999999999999999t" );
                    TextVideoFragment.this.msg_id = getOutTradeNo();

                    isShowDeep = false;

                    left_content.setText(null);

                    if (!mEditText.requestFocus()) {
                        mEditText.requestFocus();//获取焦点
                    }
                    // The ViewModel value refreshes isShowKeyBoard before the check, so the
                    // toggling showKeyboard runs only when the keyboard is hidden.
                    Boolean keyBordShow = mEditPreviewViewModel.getKeyBordShow().getValue();
                    if (keyBordShow != null) {
                        Log.e(TAG, "--keyBordShow--" );
                        isShowKeyBoard = keyBordShow;
                    }
                    if (!isShowKeyBoard) {
                        Log.e(TAG, "--isShowKeyBoard--" );
                        mEditText.requestFocus();
                        isShowKeyBord = true;

                        mSizeRecyclerView.setVisibility(View.VISIBLE);
                        iv_confirm.setVisibility(View.INVISIBLE);
                        text_choice.setVisibility(View.GONE);

                        showKeyboard(mActivity);//打开软键盘
                    }

                }

            });
        } else
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("member_id", myApp.getMember_id());
            params.put("msg_id", msg_id);
            RemoteDataHandler.asyncPost("https://app.example/ai2026new/deep_delete.php", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData responseData) {
                    Log.e(TAG, "ddd=================" + responseData);
                    // On any other status nothing changes locally and msg_id keeps the old id, so
                    // a later reset or touch retries the delete.
                    if (responseData.getCode() == 200) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "startEdit" );
                                TextVideoFragment.this.msg_id = getOutTradeNo();

                                left_content.setText(null);

                                isShowDeep = false;

                                if (!mEditText.requestFocus()) {
                                    mEditText.requestFocus();//获取焦点
                                }

                                Boolean keyBordShow = mEditPreviewViewModel.getKeyBordShow().getValue();
                                if (keyBordShow != null) {
                                    Log.e(TAG, "--keyBordShow--" );
                                    isShowKeyBoard = keyBordShow;
                                }
                                if (!isShowKeyBoard) {
                                    Log.e(TAG, "--isShowKeyBoard--" );
                                    mEditText.requestFocus();
                                    isShowKeyBord = true;
                                    iv_confirm.setVisibility(View.INVISIBLE);
                                    showKeyboard(mActivity);//打开软键盘
                                }


                            }

                        });

                    }
                }
            });


        }

    }





    /**
     * 文案类目
     *
     * @return 类目列表
     */
    private List<ItemEntity> createAudioChangeItemsNan() {
        // Eight entries whose type equals their list index; entry 7 is the one blocked when vip is
        // "0" and handled specially everywhere else.
        List<ItemEntity> list = new ArrayList<>();
        list.add(new ItemEntity("民间故事", 0, "chinese"));
        list.add(new ItemEntity("都市情感", 1, "chinese"));
        list.add(new ItemEntity("励志鸡汤", 2, "chinese"));
        list.add(new ItemEntity("成语典故", 3, "chinese"));
        list.add(new ItemEntity("知识科普", 4, "chinese"));
        list.add(new ItemEntity("电商广告", 5, "chinese"));
        list.add(new ItemEntity("生活记录", 6, "chinese"));
        list.add(new ItemEntity("自写文案", 7, "chinese"));

        return list;
    }

    /**
     * index is the highlighted position; it changes only through setSeclection, and callers must
     * call notifyDataSetChanged afterwards to repaint.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private Context context;
        private List<ItemEntity> list;
        private int index;
        private OnItemClickListener onItemClickListener;

        public RecyclerViewAdapter(Context context, int position, List<ItemEntity> list, OnItemClickListener listener) {
            this.context = context;
            this.list = list;
            this.index = position;
            this.onItemClickListener = listener;
        }

        public void setSeclection(int position) {
            this.index = position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_main_entry_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final ItemEntity item = list.get(position);
            viewHolder.bind(item, position, onItemClickListener);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mTitleTv;
            private RelativeLayout mSelect_state;



            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            public void bind(final ItemEntity item, final int position, final OnItemClickListener listener) {



                mTitleTv.setText(item.mTitle);
                // The selected cell gets the selected background state and white text, and all
                // others the secondary colour.
                if (index == position) {
                    mSelect_state.setSelected(true);
                    mTitleTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mSelect_state.setSelected(false);
                    mTitleTv.setTextColor(getResources().getColor(R.color.color_fff_20));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is passed on; the category list is
                        // never changed after creation.
                        listener.onItemClick(position);
                    }
                });




            }

            private void initView(View itemView) {
                mTitleTv = itemView.findViewById(R.id.tv_title);
                mSelect_state = itemView.findViewById(R.id.bg_select_state);

            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ItemEntity {
        public String mTitle;
        public String mCode;
        public int mType;

        public ItemEntity(String title, int type, String code) {
            this.mTitle = title;
            this.mType = type;
            this.mCode = code;
        }
    }
    /**
     * 隐藏键盘
     *
     * @param activity
     */
    private void hideKeyboard(Activity activity) {
        // The decor view's token is used, so the keyboard closes whichever view has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param activity
     */
    private void showKeyboard(Activity activity) {

        // DramaActivity is told the keyboard is shown before the toggle call.
        if (activity instanceof DramaActivity) {
            ((DramaActivity) activity).setSoftKeyboardShow(true);
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than shows, so callers check isShowKeyBoard first. A call while the
        // keyboard is up would hide it.
        imm.toggleSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicViewLayoutChange();
    }




}
