package com.quarivia.dou.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.CharacterActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TextVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.texts.fragment.MadeKeyBoardFragment;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The main screen: a bottom tab bar over the page of the chosen tab.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static MainActivity mMainActivity;
    /** The tab of the creation progress ("制作"). */
    private static final int TAB_XIAO = 2;
    private TextView[] tabs;
    /** The order of the last creation that was submitted, shown on the progress tab. */
    private static String cutEventId;
    /** The member's songs as the music list last loaded them, its page and whether more follow. */
    private static ArrayList<MusicList> musicList = new ArrayList<>();
    private static int page_music_num = 1;
    private static boolean flag_music_list;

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

    /** A creation was submitted (its order id): the main screen shows the creation progress. */
    public static void handleCutEvent(String orderId) {
        cutEventId = orderId;
        if (mMainActivity != null) {
            mMainActivity.selectTab(TAB_XIAO);
        }
    }

    public static String getCutEventId() {
        return cutEventId;
    }

    public static void setMusicList(ArrayList<MusicList> list, int page, boolean hasMore) {
        musicList = list;
        page_music_num = page;
        flag_music_list = hasMore;
    }

    public static ArrayList<MusicList> getMusicList() {
        return musicList;
    }

    public static int getPage_music_num() {
        return page_music_num;
    }

    public static boolean getFlag_music_list() {
        return flag_music_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        imLogin();
    }

    /**
     * The backend's notices come as IM custom messages: the AI assistant's answers {"type":"my_seek",
     * "msg_id","name","finish_reason"}, the AI writers' lines of a story ("deep_seek") and of lyrics
     * ("deep_made_music"), and a finished creation order ("order": order_id, order_type), which the
     * creation screen that waits for it takes.
     */
    private static final V2TIMAdvancedMsgListener PUSH = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            try {
                JSONObject data = new JSONObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
                String type = data.optString("type");
                if (type.equals("my_seek") && RecyclerActivity.mRecyclerActivity != null) {
                    RecyclerActivity.mRecyclerActivity.updateOne(data.getString("msg_id"), data.getString("name"), data.optString("finish_reason"));
                } else if (type.equals("deep_seek") && TextVideoFragment.mTextVideoFragment != null) {
                    TextVideoFragment.mTextVideoFragment.updateOne(data.getString("num"), data.getString("msg_id"), data.getString("item_id"),
                            data.getString("my_content"), data.getString("op"), data.getInt("length"));
                } else if (type.equals("deep_made_music") && MadeKeyBoardFragment.mMadeKeyBoardFragment != null) {
                    MadeKeyBoardFragment.mMadeKeyBoardFragment.updateOne(data.getString("num"), data.getString("msg_id"), data.getString("delta"), data.getString("status"));
                } else if (type.equals("order")) {
                    orderFinished(data.getString("order_type"), data.getString("order_id"));
                }
            } catch (JSONException e) {
                // not a notice of the app
            }
        }
    };

    /** A creation order is finished: the screen of its type, if it is still open, closes on it. */
    private static void orderFinished(String orderType, String orderId) {
        switch (orderType) {
            case "1":
            case "2":
                if (AddVideoActivity.mAddVideoActivity != null) {
                    AddVideoActivity.mAddVideoActivity.stopEdit(orderId);
                }
                break;
            case "6":
                if (AddPicActivity.mAddPicActivity != null) {
                    AddPicActivity.mAddPicActivity.stopEdit(orderId);
                }
                break;
            case "10":
                if (ActionActivity.mActionActivity != null) {
                    ActionActivity.mActionActivity.stopEdit(orderId);
                }
                break;
            case "80":
                if (SubstitutionActivity.mSubstitutionActivity != null) {
                    SubstitutionActivity.mSubstitutionActivity.stopEdit(orderId);
                }
                break;
            case "50":
                if (AiImageActivity.mAiImageActivity != null) {
                    AiImageActivity.mAiImageActivity.stopEdit(orderId);
                }
                break;
            case "51":
                if (FreeImageActivity.mFreeImageActivity != null) {
                    FreeImageActivity.mFreeImageActivity.stopEdit(orderId);
                }
                break;
            case "60":
                if (AiVideoActivity.mAiVideoActivity != null) {
                    AiVideoActivity.mAiVideoActivity.stopEdit(orderId);
                }
                break;
            case "150":
                if (CharacterActivity.mCharacterActivity != null) {
                    CharacterActivity.mCharacterActivity.stopEdit(orderId);
                }
                break;
            case "100":
            case "101":
                if (EditMusicActivity.mEditMusicActivity != null) {
                    EditMusicActivity.mEditMusicActivity.stopEdit(orderId);
                }
                break;
            default:
                break;
        }
    }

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
