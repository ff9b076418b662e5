package com.quarivia.dou.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quarivia.dou.android.R;

/**
 * The main screen: a bottom tab bar over the page of the chosen tab.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static MainActivity mMainActivity;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMainActivity = this;
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_find),
                findViewById(R.id.tab_xiao), findViewById(R.id.tab_news), findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        Fragment fragment = tabFragment(index);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        }
    }

    /** The page of a tab: home, discover, creation progress, messages, me. */
    private Fragment tabFragment(int index) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainActivity == this) {
            mMainActivity = null;
        }
    }
}
