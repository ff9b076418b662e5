/*
 * Shows a small editing panel with a title, a text field and a confirm button that closes it.
 * While hosted by MadeActivity, it registers a touch listener so that any touch resets the
 * inactivity timeout. An observer on the shared EditPreviewViewModel closes the panel when the
 * timeout fires while the fragment is in the foreground. Back press and destroy both unregister
 * the listener and tear down the timeout manager.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

public class MusicVideoFragment extends BaseFragment {
    public static final String TAG = MusicVideoFragment.class.getSimpleName();


    private NavController mNavController;

    private MyApp myApp;
    private int mCurrentIndex;

    private TextView tvTitle;
    private EditText editText;

    private ImageView mConfirmIv;
    private EditPreviewViewModel mEditPreviewViewModel;
    private static final int CROP_CHOOSE = 4;
    /**
     * Unregistered in onDestroy only when it has been set.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    public static MusicVideoFragment newInstance() {
        MusicVideoFragment fragment = new MusicVideoFragment();
        return fragment;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_music;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);

        myApp = ((MyApp) mActivity.getApplication());
        Log.e(TAG, "555555888 999999999999999999>>>>" + navigationBarColor);
    }

    @Override
    protected void initView(View view) {

        mConfirmIv = (ImageView) view.findViewById(R.id.iv_certain);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        editText = (EditText) view.findViewById(R.id.edit);

    }

    @Override
    protected void initObject() {
        setTimeoutEnable();
        // Registering only works with a MadeActivity host; with any other host, touches do not
        // reset the timeout.
        if (mActivity instanceof MadeActivity) {
            ((MadeActivity) mActivity).registerMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }
    /**
     * Restarts the timeout state on every touch and returns false, so the touch still reaches its
     * normal handlers.
     */
    MadeActivity.TimeOutOnTouchListener onTouchListener = new MadeActivity.TimeOutOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent event) {
            initTimeoutState();
            return false;
        }
    };
    @Override
    protected void initData() {
        tvTitle.setText("歌词编辑");
        tvTitle.setTextSize(16);

    }

    @Override
    protected void initEvent() {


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

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The listener is removed here and again in onDestroy; both removals are guarded by the
        // same host type check.
        if (mActivity instanceof MadeActivity) {
            ((MadeActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel.destroyTimeoutManager();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mActivity instanceof MadeActivity) {
            ((MadeActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        if(mBroadcastReceiver!=null){
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    /**
     * Maps tabs 0 to 3 onto navigation destinations, navigating only when the current destination
     * is known and different, so picking the shown tab does not stack another copy. Tabs 1 to 3
     * also record mCurrentIndex. Tab 0 reads the keyboard state but leaves the index unchanged,
     * and any other value only logs.
     */
    private void tabToOtherFragment(int tab) {
        //noinspection ConstantConditions
        NavDestination currentDestination = mNavController.getCurrentDestination();
        Boolean editStatus;
        switch (tab) {
            case 0:
                editStatus = mEditPreviewViewModel.getKeyBordShow().getValue();
                if (currentDestination != null && currentDestination.getId() != R.id.keyboard_fragment) {
                    mNavController.navigate(R.id.action_to_keyboard_fragment);
                }
                break;
            case 1:
                mCurrentIndex = 1;
                if (currentDestination != null && currentDestination.getId() != R.id.style_fragment) {
                    mNavController.navigate(R.id.action_to_style_fragment);
                }
                break;
            case 2:
                mCurrentIndex = 2;
                if (currentDestination != null && currentDestination.getId() != R.id.animate_fragment) {
                    mNavController.navigate(R.id.action_to_animate_fragment);
                }
                break;
            case 3:
                mCurrentIndex = 3;
                if (currentDestination != null && currentDestination.getId() != R.id.bubbles_fragment) {
                    mNavController.navigate(R.id.action_to_bubbles_fragment);
                }
                break;
            default:
                Log.d(TAG, "tabToOtherFragment run in default case");
                break;
        }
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
        return 5;
    }

}
