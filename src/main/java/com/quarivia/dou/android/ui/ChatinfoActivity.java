/*
 * Shows ChatinfoFragment full screen with this screen's extras as its arguments, and leaves with a
 * slide-down animation.
 */
package com.quarivia.dou.android.ui;

import android.os.Bundle;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

/** A chat on its own screen: ChatinfoFragment with this screen's extras (chatInfo). */
public class ChatinfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatinfo);
        ChatinfoFragment fragment = new ChatinfoFragment();
        // Missing extras become an empty Bundle, so the fragment always has non-null arguments to
        // read.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish() so this exit animation replaces the default one.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
