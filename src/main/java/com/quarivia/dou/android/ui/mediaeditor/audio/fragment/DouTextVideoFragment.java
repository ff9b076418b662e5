/*
 * Edits a block of story text for a DramaDouActivity. The text arrives in the "TITLE" argument and
 * goes into the field when the fragment starts. Tapping the send view hands the current text to
 * the activity's updateStoryText and goes back, while the confirm icon goes back without sending.
 * A global layout listener estimates whether the soft keyboard is up and hides the rl_comment row
 * while it is. The activity-scoped EditPreviewViewModel supplies the keyboard state and a timeout
 * that closes the fragment, and the static mTextVideoFragment points at the live instance from
 * onCreate until onDestroy.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

public class DouTextVideoFragment extends BaseFragment {
    public static final String TAG = DouTextVideoFragment.class.getSimpleName();
    private TextView tvTitle;
    private ImageView mConfirmIv;
    private EditText mEditText;
    boolean isShowKeyBord = false;
    private EditPreviewViewModel mEditPreviewViewModel;
    private boolean isShowKeyBoard = true;
    private BroadcastReceiver mBroadcastReceiver = null;
    private String text_string;
    private LinearLayout activity_send_view;
    private LinearLayout rl_comment;
    private ScrollView scrollView;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Set in onCreate and reset to null in onDestroy; if two instances overlap, the one created
     * last wins, and the first one's onDestroy then clears it.
     */
    public static DouTextVideoFragment mTextVideoFragment = null;

    /**
     * The "TITLE" argument written here is read back in initObject, so instances should come from
     * this factory.
     */
    public static DouTextVideoFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("TITLE", text);
        DouTextVideoFragment fragment = new DouTextVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dou_dou_text;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 9;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        // Makes this instance reachable through the static field until onDestroy clears it.
        mTextVideoFragment = this;


    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initView(View rootView) {
        mConfirmIv = rootView.findViewById(R.id.iv_certain);
        tvTitle = rootView.findViewById(R.id.tv_title);
        rl_comment = rootView.findViewById(R.id.rl_comment);
        activity_send_view = rootView.findViewById(R.id.activity_send_view);
        mEditText = rootView.findViewById(R.id.left_content);
        scrollView = rootView.findViewById(R.id.expand_sv);
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        // The only path that saves the edit: it reads the field when tapped, passes the text to
        // the host (cast to DramaDouActivity), then closes.
        activity_send_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DramaDouActivity) mActivity).updateStoryText(mEditText.getText().toString());
                mActivity.onBackPressed();
            }
        });

    }

    @Override
    protected void initObject() {
        setTimeoutEnable();
        if (mActivity instanceof DramaDouActivity) {
            ((DramaDouActivity) mActivity).defaultShow();
        }
        Bundle bundle = getArguments();
        text_string = bundle.getString("TITLE");
        // Filled at once, with no delay and no automatic keyboard; the keyboard opens only from a
        // tap on the field.
        mEditText.setText(text_string);


    }

    @Override
    protected void initData() {
        tvTitle.setText("文案内容");
        tvTitle.setTextSize(16);
    }

    private void clearFocus() {
        if (mEditText.requestFocus()) {
            mEditText.clearFocus();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a press, focus is requested and the keyboard is toggled only when the shared
                // state says it is closed; returning false lets the EditText still handle the
                // touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e(TAG, "--ACTION_DOWN--");
                    if (!mEditText.requestFocus()) {
                        mEditText.requestFocus();

                    }
                    Boolean keyBordShow = mEditPreviewViewModel.getKeyBordShow().getValue();
                    if (keyBordShow != null) {
                        Log.e(TAG, "--keyBordShow--");
                        isShowKeyBoard = keyBordShow;
                    }
                    // isShowKeyBoard starts at true, so if the view model holds no value yet a tap
                    // does not toggle the keyboard.
                    if (!isShowKeyBoard) {
                        Log.e(TAG, "--isShowKeyBoard--");
                        mEditText.requestFocus();
                        isShowKeyBord = true;
                        showKeyboard(mActivity);
                    }
                }
                return false;
            }
        });
        mEditPreviewViewModel.getKeyBordShow().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                // The (int) cast truncates. Example: screenHeight 2000 and dp2Px(152) = 456 give
                // 850 + 456 = 1306; the value is only logged.
                int scrollHeight = (int) (SizeUtils.screenHeight(mActivity) * 0.425f + SizeUtils.dp2Px(mActivity, 152));
                Log.e(TAG, "tabToOtherFragment run in default 111111111111====3===" + scrollHeight);
                if (mEditPreviewViewModel.getKeyBordShowHeight() > 0) {
                    // Only when a positive height is stored, for example 800 + 612 + 1 = 1413;
                    // also only logged.
                    int scrollEnd = mEditPreviewViewModel.getKeyBordShowHeight() + SizeUtils.dp2Px(mActivity, 204) + 1;
                    Log.e(TAG, "tabToOtherFragment run in default 3333333333333====3===" + scrollEnd);
                }

            } else {
                Log.e(TAG, "tabToOtherFragment run in default 2222222222222");

                // When the shared state reports the keyboard closed, the field also drops focus,
                // so the caret does not stay active.
                clearFocus();

            }
        });

        // Leaves without calling updateStoryText, so edits are kept only through the send view.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (null != mActivity) {
                mActivity.onBackPressed();
            }
        }));

        // Runs on every layout pass of the scroll view's tree, so rl_comment follows the keyboard
        // even when it opens or closes outside this fragment's own calls.
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();//获取屏幕的高度
                // Root view height minus the visible frame height. Example: root 2340 px with the
                // visible frame from 0 to 1500 gives 840, so the keyboard counts as open; a frame
                // ending at 2250 gives 90.
                int heightDifference = screenHeight - (r.bottom - r.top);//获取键盘高度
                // The 200 px threshold keeps system bars and small insets from counting as an open
                // keyboard.
                if (heightDifference > 200) {
                    //键盘是弹出的。
                    rl_comment.setVisibility(View.GONE);
                    Log.d(TAG, "--------软键盘打开----");
                } else {
                    //键盘是收起的。
                    rl_comment.setVisibility(View.VISIBLE);
                    Log.d(TAG, "--------软键盘关闭----");
                }
            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Uses the fragment as lifecycle owner; a timeout is ignored while isBackground is set.
        mEditPreviewViewModel.getTimeout().observe(this, dealTimeout -> {
            if (dealTimeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e(TAG, "--onBackPressed--");
        // Stops the timer after the base class has handled back.
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView, and the field is nulled so a second call skips the
        // removal.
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
        mTextVideoFragment = null;
        // Runs after the static reference is cleared, and stops the timer even when the fragment
        // is destroyed without going back.
        mEditPreviewViewModel.destroyTimeoutManager();

    }

    private void hideKeyboard(Activity act) {
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
    }

    private void showKeyboard(Activity act) {
        // Tells the host the keyboard is being shown before toggling; any other host type is only
        // toggled.
        if (act instanceof DramaDouActivity) {
            ((DramaDouActivity) act).setSoftKeyboardShow(true);
        }
        final InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than forces the keyboard, so it must only be called when the keyboard is
        // known to be closed.
        inputManager.toggleSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the base class's dynamic layout change after each configuration change.
        setDynamicViewLayoutChange();
    }

}
