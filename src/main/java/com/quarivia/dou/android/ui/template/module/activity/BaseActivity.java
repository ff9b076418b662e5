/*
 * Base activity for these screens. It makes the status bar translucent, builds an
 * AndroidViewModelFactory for the application, and offers subclasses a short toast helper.
 */
package com.quarivia.dou.android.ui.template.module.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;

public class BaseActivity extends AppCompatActivity {

    protected int statusBarColor = R.color.bgm;
    protected int navigationBarColor = R.color.bgm;
    protected boolean isOpenStatusBarInner = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // mFactory is set only here, so subclasses may use it only after calling super.onCreate.
        mFactory = new ViewModelProvider.AndroidViewModelFactory(getApplication());
    }

    protected ViewModelProvider.AndroidViewModelFactory mFactory;

    protected void toastMessage(String message) {
        // Shows a short toast with this activity as the context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Runs on the main thread, for callbacks that arrive on a worker thread. */
    protected void uiAction(Runnable action) {
        runOnUiThread(action);
    }
}
