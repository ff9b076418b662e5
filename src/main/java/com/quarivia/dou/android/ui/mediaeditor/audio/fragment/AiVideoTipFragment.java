/*
 * Lets the user edit a tip text inside a VideoActivity and sends the result back with a goods id.
 * newInstance stores both values in the arguments, and initObject reads them back. About 100 ms
 * later the field is focused, filled with the tip, and the soft keyboard opens if the
 * activity-scoped EditPreviewViewModel does not already report it open. The confirm icon passes
 * the edited text and goods id to the activity's updateTipText and then leaves. A timeout from the
 * same view model also closes the fragment, and the timeout manager is destroyed on back and on
 * destroy.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

public class AiVideoTipFragment extends BaseFragment {
    public static final String TAG = AiVideoTipFragment.class.getSimpleName();
    private TextView tvTitle;
    private ImageView mConfirmIv;
    private EditText mEditText;
    boolean isShowKeyBord = false;
    private EditPreviewViewModel mEditPreviewViewModel;
    private boolean isShowKeyBoard = true;
    private BroadcastReceiver mBroadcastReceiver = null;
    private MyApp myApp;
    private String tip_name;
    private String goods_id;
    /**
     * Arguments are the only source of the tip and goods id, so build through this factory;
     * initObject calls getString on the bundle and would fail without it.
     */
    public static AiVideoTipFragment newInstance(String type,String good_id) {
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("GOODS", good_id);
        AiVideoTipFragment fragment = new AiVideoTipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ai_tip_video;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 12;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place if the base class reads
        // it there.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp= (MyApp) mActivity.getApplication();
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initView(View rootView) {
        mConfirmIv = rootView.findViewById(R.id.iv_certain);
        tvTitle = rootView.findViewById(R.id.tv_title);
        mEditText = rootView.findViewById(R.id.edit_text);
        // Scoped to the activity, so the keyboard state, keyboard height and timeout are shared
        // with the host and any other fragment using the same provider.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }


    @Override
    protected void initObject() {
        setTimeoutEnable();
        if (mActivity instanceof VideoActivity) {
            ((VideoActivity) mActivity).defaultShow();
        }
         Bundle bundle = getArguments();
        tip_name = bundle.getString("TYPE");
        goods_id = bundle.getString("GOODS");
         // Runs after a 100 ms delay; the mActivity check skips the work if the fragment has been
         // detached in the meantime.
         new Handler().postDelayed(() -> {
              if(mActivity != null) {
                  mEditText.setFocusable(true);
                  mEditText.setFocusableInTouchMode(true);
                  mEditText.requestFocus();
                  Log.e(TAG, "--initObject--");
                  mEditText.setText(tip_name);
                  // A null value (nothing posted yet) keeps isShowKeyBord at its default false, so
                  // the keyboard is opened; true means it is already up and nothing is toggled.
                  Boolean keyBordShow = mEditPreviewViewModel.getKeyBordShow().getValue();

                  if (keyBordShow != null) {
                      isShowKeyBord = keyBordShow;
                  }

                  if (!isShowKeyBord) {
                      Log.e(TAG, "--showKeyboard--");
                      showKeyboard(mActivity);
                  }
              }
        }, 100);
    }

    @Override
    protected void initData() {
        tvTitle.setText("画面描述");
        tvTitle.setTextSize(16);
    }

    /**
     * Clears focus only when the field can first take it.
     */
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
                // Only the press starts the check; returning false below leaves the touch to the
                // EditText so the cursor still moves normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e(TAG, "--ACTION_DOWN--");
                    if (!mEditText.requestFocus()) {
                        mEditText.requestFocus();
                    }

                    // Unlike the delayed open in initObject, this path uses isShowKeyBoard, which
                    // defaults to true, so with no posted value a tap does not toggle the
                    // keyboard.
                    Boolean keyBordShow = mEditPreviewViewModel.getKeyBordShow().getValue();
                    if (keyBordShow != null) {
                        Log.e(TAG, "--keyBordShow--");
                        isShowKeyBoard = keyBordShow;
                    }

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
                // The (int) cast truncates the float sum. Example: if screenHeight gives 2000 and
                // dp2Px(152) gives 456, the result is 850 + 456 = 1306; the value is only logged.
                int scrollHeight = (int)(SizeUtils.screenHeight(mActivity) * 0.425f + SizeUtils.dp2Px(mActivity, 152));
                Log.e(TAG, "tabToOtherFragment run in default 111111111111====3===" + scrollHeight);

                if (mEditPreviewViewModel.getKeyBordShowHeight() > 0) {
                    // Computed only when a positive keyboard height is stored. Example: 800 + 612
                    // (dp2Px of 204) + 1 = 1413, also only logged.
                    int scrollEnd = mEditPreviewViewModel.getKeyBordShowHeight() + SizeUtils.dp2Px(mActivity, 204) + 1 ;
                    Log.e(TAG, "tabToOtherFragment run in default 3333333333333====3===" + scrollEnd);

                }

            } else {
                Log.e(TAG, "tabToOtherFragment run in default 2222222222222");
            }
        });

        // The cast assumes the host is a VideoActivity, and the text is read at click time, after
        // any edits.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v -> {
            ((VideoActivity)mActivity).updateTipText(mEditText.getText().toString(),goods_id);
            mActivity.onBackPressed();
        }));

        // Observed with the fragment itself as owner; while isBackground is set a timeout is
        // ignored rather than closing the screen.
        mEditPreviewViewModel.getTimeout().observe(this, dealTimeout -> {
            if (dealTimeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e(TAG, "onBackPressed");
        // Runs after the base class handles back, so the timer stops once the fragment is left.
        mEditPreviewViewModel.destroyTimeoutManager();
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    private void hideKeyboard(Activity act) {
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
    }

    private void showKeyboard(Activity act) {
        Log.e(TAG, "--showKeyboard--333");
        if (act instanceof VideoActivity) {
        }
        Log.e(TAG, "--showKeyboard--444");
        final InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow flips the current state, which is why callers first check the
        // keyboard flag; toggling while it is visible would hide it.
        inputManager.toggleSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the base class's dynamic layout change on every configuration change, such as
        // rotation.
        setDynamicViewLayoutChange();
    }

}
