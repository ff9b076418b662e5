package com.quarivia.dou.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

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
    protected void onResume() {
        super.onResume();
        imLogin();
    }

    /** The AI assistant's answers come as IM custom messages {"type":"my_seek","msg_id","name","finish_reason"}. */
    private static final V2TIMAdvancedMsgListener PUSH = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM || RecyclerActivity.mRecyclerActivity == null) {
                return;
            }
            try {
                JSONObject data = new JSONObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
                if (data.optString("type").equals("my_seek")) {
                    RecyclerActivity.mRecyclerActivity.updateOne(data.getString("msg_id"), data.getString("name"), data.optString("finish_reason"));
                }
            } catch (JSONException e) {
                // not a notice of the app
            }
        }
    };

    /** Logs the member in to IM (the member's sign is the user signature) and a logged-out one out. */
    private void imLogin() {
        MyApp app = (MyApp) getApplication();
        String id = app.getMember_id();
        String key = app.getMember_key();
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMCallback done = new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (id == null || id.isEmpty() || id.equals("null") || key == null || key.isEmpty() || key.equals("null")) {
            if (im.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                im.logout(done);
            }
        } else if (!id.equals(im.getLoginUser())) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(PUSH);
            im.login(id, key, done);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainActivity == this) {
            mMainActivity = null;
        }
    }
}
