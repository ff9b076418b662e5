/*
 * Subtitle settings panel that shows the title text passed in at creation in an edit field capped
 * at 20 characters, and hosts a nested navigation graph whose keyboard, style, animation and
 * flower destinations are switched by a four-entry top tab bar. initObject builds the tabs, reads
 * the arguments, sets the graph and opens the style destination with tab 1 preselected; initEvent
 * then routes tab changes to tabToOtherFragment, which also shows or hides the soft keyboard. The
 * activity-scoped EditPreviewViewModel supplies the keyboard-visibility value and a timeout signal
 * that closes the panel, and its timeout manager is destroyed on back press and on destroy. The id
 * argument is kept in a static field so other code can read it through getColor_id.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.navigator.FixFragmentNavigator;
import com.quarivia.dou.android.ui.common.view.tab.TabTopInfo;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.util.ArrayList;
import java.util.List;

public class TitleVideoFragment extends BaseFragment {
    public static final String TAG = TitleVideoFragment.class.getSimpleName();
    private MyApp myApp;
    //标题
    private TextView tvTitle;
    //确定
    private ImageView mConfirmIv;
    private EditPreviewViewModel mEditPreviewViewModel;
    private TabTopLayout mTabTopLayout;

    private NavController mNavController;
    private List<TabTopInfo<?>> mInfoList;
    private int mCurrentIndex;
    boolean isShowKeyBord = true;
    /**
     * Cached soft keyboard visibility; tab 0 refreshes it from the view model's keyboard LiveData
     * and opens the keyboard only when this is false.
     */
    private boolean isShowKeyBoard = true;
    /**
     * Stays false in this class, so initObject takes the branch that makes the edit field
     * focusable; both branches load the same graph.
     */
    private boolean isTextAnimOperate = false;
    private EditText edit_text;
    private String title;
    /**
     * Static, so it is shared by all instances: each initObject overwrites it with that instance's
     * "ID" argument, and getColor_id returns the value from whichever instance ran last.
     */
    private static int color_id;

    /**
     * Stores the title under "TITLE" and the id under "ID"; initObject reads both keys back, with
     * the id defaulting to 0 when absent.
     */
    public static TitleVideoFragment newInstance(String title,int id) {
        TitleVideoFragment fragment = new TitleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putInt("ID",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The position in this array is the index tabToOtherFragment receives: 0 opens the keyboard
     * destination, 1 style, 2 animate, 3 flower.
     */
    private final int[] aTabs = new int[] {
        R.string.title,
        R.string.edit_item2_1_6,
        R.string.edit_item2_1_5,
        R.string.edit_item2_1_13
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base
        // implementation runs.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_title;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 8;
    }

    @Override
    protected void initView(View rootView) {
        mConfirmIv = rootView.findViewById(R.id.iv_certain);
        tvTitle = rootView.findViewById(R.id.tv_title);
        edit_text = rootView.findViewById(R.id.edit_text);
        mTabTopLayout = rootView.findViewById(R.id.tab_top_layout);
        // A scaleX of -1 mirrors the tab bar horizontally for right-to-left layouts; the else
        // branch resets it to 1 so the view is never left mirrored.
        if (ScreenUtil.isRTL()) {
            mTabTopLayout.setScaleX(-1f);
        }else {
            mTabTopLayout.setScaleX(1f);
        }
    }
    @Override
    protected void initObject() {
        setTimeoutEnable();
        if (mActivity instanceof DramaActivity) {
            ((DramaActivity) mActivity).defaultShow();
        }
        if (mActivity instanceof MadeActivity) {
            ((MadeActivity) mActivity).defaultShow();
        }
        // Scoped to the activity, so this fragment shares the same view model instance with other
        // fragments of that activity.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        mInfoList = new ArrayList<>();
        int textNormalColor = ContextCompat.getColor(mActivity, R.color.white);
        int textSelectColor = ContextCompat.getColor(mActivity, R.color.tab_text_tint_color);
        // 12 dp is converted to pixels once and passed as the last two TabTopInfo arguments for
        // every tab.
        int dp = SizeUtils.dp2Px(mActivity, 12);
        TabTopInfo<?> tabTopInfo;
        for (int tab : aTabs) {
            tabTopInfo = new TabTopInfo<>(getString(tab), true, textNormalColor, textSelectColor, 14, 14, dp, dp);
            mInfoList.add(tabTopInfo);
        }
        Bundle bundle = getArguments();
        title = bundle.getString("TITLE");
        color_id = bundle.getInt("ID",0);
        edit_text.setText(title);

        // The navigator is added before setGraph so the graph's destinations are resolved through
        // it; when the container fragment or the activity is missing, no controller is set up.
        Fragment mNavHostFragment = getChildFragmentManager().findFragmentById(R.id.style_fragment_container);
        if (mNavHostFragment != null) {
            if (mActivity != null) {
                mNavController = NavHostFragment.findNavController(mNavHostFragment);
                mNavController.getNavigatorProvider().addNavigator(new FixFragmentNavigator(mActivity, mNavHostFragment.getChildFragmentManager(),
                    mNavHostFragment.getId()));
                if (!isTextAnimOperate) {
                    edit_text.setFocusable(true);
                    edit_text.setFocusableInTouchMode(true);
                    mNavController.setGraph(R.navigation.drama_text);
                } else {
                    mNavController.setGraph(R.navigation.drama_text);
                }
            }
        }

        // Index 1 is the style tab, matching the style destination opened just below.
        mTabTopLayout.inflateInfo(mInfoList);
        mTabTopLayout.defaultSelected(mInfoList.get(1));
        //没有intent 第一次进来，默认为样式
        mNavController.navigate(R.id.action_to_style_fragment);

    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("字幕设置");
        tvTitle.setTextSize(16);
    }

    @Override
    protected void initEvent() {
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v ->mActivity.onBackPressed()));
        mTabTopLayout.addTabSelectedChangeListener((index, prevInfo, nextInfo) -> tabToOtherFragment(index));
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims anything past 20 characters, e.g. a 25-character paste loses characters 20
                // to 24; the delete re-enters this callback with length 20, so it stops there, and
                // title always holds the trimmed text.
                if(s.length() > 20){
                    s.delete(20,s.length());
                }
                title = s.toString();
            }
        });
        // Closes the panel when the shared timeout fires, but only while the fragment is not in
        // the background.
        mEditPreviewViewModel.getTimeout().observe(this, timeout -> {
            if (timeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling so the timeout no longer fires once the panel is
        // leaving.
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver has been assigned.
        if (null != mBroadcastReceiver) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * 点击到子fragment的点击事件
     * @param index
     */
    private void tabToOtherFragment(int index) {
        // The current destination is read once before switching; each case navigates only when a
        // different destination is showing, so re-tapping a tab adds nothing.
        NavDestination mNavDestination = mNavController.getCurrentDestination();
        switch (index) {
            case 0:
                // The LiveData can hold null before its first value; the cached flag is kept in
                // that case.
                Boolean value = mEditPreviewViewModel.getKeyBordShow().getValue();
                if (value != null)
                    isShowKeyBoard = value.booleanValue();
                // Because toggleSoftInputFromWindow toggles, the keyboard is requested only when
                // it is known to be hidden; otherwise a tap on this tab could close it.
                if (!isShowKeyBoard) {
                    edit_text.requestFocus();
                    isShowKeyBord = true;
                    showKeyboard(mActivity);
                }
                if (mNavDestination != null && mNavDestination.getId() != R.id.keyboard_fragment) {
                    mNavController.navigate(R.id.action_to_keyboard_fragment);
                }
                break;
            case 1:
                // Cases 1 to 3 share one pattern: record the tab, drop focus and hide the keyboard
                // before navigating. Tab 0 leaves mCurrentIndex unchanged.
                mCurrentIndex = 1;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard(mActivity);
                if (mNavDestination != null && mNavDestination.getId() != R.id.style_fragment) {
                    mNavController.navigate(R.id.action_to_style_fragment);
                }
                break;
            case 2:
                mCurrentIndex = 2;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard(mActivity);
                if (mNavDestination != null && mNavDestination.getId() != R.id.animate_fragment) {
                    mNavController.navigate(R.id.action_to_animate_fragment);
                }
                break;
            case 3:
                mCurrentIndex = 3;
                isShowKeyBord = false;
                clearFocus();
                hideKeyboard(mActivity);
                if (mNavDestination != null && mNavDestination.getId() != R.id.flower_fragment) {
                    mNavController.navigate(R.id.action_to_flower_fragment);
                }
                break;
            default:
                Log.d(TAG, "tabToOtherFragment run in default case");
        }
    }

    private void clearFocus() {
        // Focus is cleared only when the field accepts a focus request; the field briefly takes
        // focus and then releases it.
        if (edit_text.requestFocus()) {
                edit_text.clearFocus();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the base class's layout adjustment after rotation or other configuration
        // changes.
        setDynamicViewLayoutChange();
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    private void hideKeyboard(Activity activity) {
        // Uses the decor view's window token, so the keyboard hides no matter which view in the
        // window holds focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    //显示输入法
    private void showKeyboard(Activity activity) {
        // The host activity is told the keyboard is showing before the input method is asked to
        // show it.
        if (activity instanceof DramaActivity) {
            ((DramaActivity) activity).setSoftKeyboardShow(true);
        }
        if (activity instanceof MadeActivity) {
            ((MadeActivity) activity).setSoftKeyboardShow(true);
        }
        // 切换输入法的显示状态
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(edit_text.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }
    /**
     * Static accessor for the id from the last initialized instance; it is 0 until any instance
     * has run initObject with no "ID", or while the class has not run at all.
     */
    public static int getColor_id() {
        return color_id;
    }
}
