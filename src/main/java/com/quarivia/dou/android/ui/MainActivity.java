package com.quarivia.dou.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialog.BottomDialogFabu;
import com.quarivia.dou.android.fragment.find.NewsFragment;
import com.quarivia.dou.android.fragment.find.VideoOtherFragment;
import com.quarivia.dou.android.modle.GoodsList;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.common.dialog.OverlayMsgHelper;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main screen: a bottom tab bar over the page of the chosen tab.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, FragmentXiao.BackHandlerInterface {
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
        findTabs = new TextView[]{findViewById(R.id.find_feed), findViewById(R.id.find_video), findViewById(R.id.find_image)};
        for (TextView tab : findTabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tab_add).setOnClickListener(v -> handleCutMainDialog());
        findViewById(R.id.find_report).setOnClickListener(v -> reportFeed());
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
        for (int i = 0; i < findTabs.length; i++) {
            if (findTabs[i] == v) {
                findPage = FIND_PAGES[i];
                selectTab(TAB_FIND);
            }
        }
    }

    private void selectTab(int index) {
        leavingXiao(index);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        for (int i = 0; i < findTabs.length; i++) {
            findTabs[i].setSelected(FIND_PAGES[i] == findPage);
        }
        findViewById(R.id.find_bar).setVisibility(index == TAB_FIND ? View.VISIBLE : View.GONE);
        showPage(index == TAB_FIND ? findPage : index);
    }

    /**
     * The page of a tab: home, discover's feed, creation progress, messages, me, then discover's
     * grids of videos and of pictures.
     */
    private Fragment tabFragment(int index) {
        String member = ((MyApp) getApplication()).getMember_id();
        switch (index) {
            case 0:
                return FragmentMain.newInstance("0");
            case PAGE_FEED:
                return NewsFragment.newInstance(member, 0);
            case TAB_XIAO:
                return FragmentXiao.newInstance("0");
            case 3:
                return com.quarivia.dou.android.fragment.news.NewsFragment.newInstance(member, "");
            case 4:
                return FragmentProfile.newInstance("0");
            case PAGE_FIND_VIDEO:
                return VideoOtherFragment.newInstance(member, "0");
            case PAGE_FIND_IMAGE:
                return VideoOtherFragment.newInstance(member, "1");
            default:
                return null;
        }
    }

    /** Whether the main screen is there: mMainActivity stays set once it is destroyed (forceCloseApp finishes it). */
    private static boolean live() {
        return mMainActivity != null && !mMainActivity.isDestroyed();
    }

    /** A creation was submitted (its order id): the main screen shows the creation progress. */
    public static void handleCutEvent(String orderId) {
        cutEventId = orderId;
        if (live()) {
            mMainActivity.waitingOrder = mMainActivity.finishedOrders.contains(orderId) ? null : orderId;
            mMainActivity.selectTab(TAB_XIAO);
            mMainActivity.showWaiting();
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
                    if (data.optString("order_status", "30").equals("30")) {
                        orderFinished(data.getString("order_type"), data.getString("order_id"));
                    }
                    if (live()) {
                        mMainActivity.orderNews(data);
                    }
                }
            } catch (JSONException e) {
                // not a notice of the app
            }
        }
    };

    /**
     * A creation order is finished: the screen of its type, if it is still open, closes on it; a screen
     * that waits for it while away keeps it for its return.
     */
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
                } else {
                    FreeImageActivity.stop_id = orderId;
                }
                break;
            case "60":
                if (AiVideoActivity.mAiVideoActivity != null) {
                    AiVideoActivity.mAiVideoActivity.stopEdit(orderId);
                } else {
                    AiVideoActivity.stop_id = orderId;
                }
                break;
            case "150":
                if (CharacterActivity.mCharacterActivity != null) {
                    CharacterActivity.mCharacterActivity.stopEdit(orderId);
                } else {
                    CharacterActivity.stop_id = orderId;
                }
                break;
            case "100":
            case "101":
                if (EditMusicActivity.mEditMusicActivity != null) {
                    EditMusicActivity.mEditMusicActivity.stopEdit(orderId);
                } else {
                    EditMusicActivity.stop_id = orderId;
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

    // The tabs' pages stay while the main screen lives: a tab hides the page shown and shows its own.
    private static final int TAB_FIND = 1;
    private static final int PAGE_FEED = 1;
    private static final int PAGE_FIND_VIDEO = 5;
    private static final int PAGE_FIND_IMAGE = 6;
    private static final int[] FIND_PAGES = {PAGE_FEED, PAGE_FIND_VIDEO, PAGE_FIND_IMAGE};
    private final Fragment[] pages = new Fragment[7];
    private TextView[] findTabs;
    private int shownPage = -1;
    private int findPage = PAGE_FEED;

    private void showPage(int page) {
        if (page == shownPage) {
            return;
        }
        if (pages[page] == null) {
            pages[page] = tabFragment(page);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownPage >= 0 && pages[shownPage] != null) {
            transaction.hide(pages[shownPage]);
        }
        // A hidden page stays resumed: the feed's video is paused while another page is shown.
        if (shownPage == PAGE_FEED && pages[PAGE_FEED] != null) {
            ((NewsFragment) pages[PAGE_FEED]).refresh();
        }
        Fragment next = pages[page];
        if (next != null && next.isAdded()) {
            transaction.show(next);
            if (page == PAGE_FEED) {
                ((NewsFragment) next).reResume();
            }
        } else if (next != null) {
            transaction.add(R.id.main_container, next);
        }
        transaction.commitAllowingStateLoss();
        shownPage = page;
    }

    /** The discover feed's report button: the work shown is reported (login first). */
    private void reportFeed() {
        String id = ((MyApp) getApplication()).getMember_id();
        if (id == null || id.isEmpty() || id.equals("null")) {
            startActivity(new Intent(this, IndexActivity.class).putExtra("index_type", "video"));
        } else if (pages[PAGE_FEED] != null) {
            ((NewsFragment) pages[PAGE_FEED]).report();
        }
    }

    /** Opens the create menu; a menu item that starts a screen closes it. */
    public static void handleCutMainDialog() {
        if (live()) {
            new BottomDialogFabu(mMainActivity) {
                @Override
                public void onConfirm(String index) {
                    dismiss();
                }
            }.show();
        }
    }

    /** Shows the discover tab: its feed ("0"), its videos ("1") or its pictures ("2"). */
    public static void handleCutEventFind(String page) {
        if (live()) {
            int i = "1".equals(page) ? 1 : "2".equals(page) ? 2 : 0;
            mMainActivity.findPage = FIND_PAGES[i];
            mMainActivity.selectTab(TAB_FIND);
        }
    }

    /** Shows the tab of that index (0 home, 1 discover, 2 progress, 3 messages, 4 me). */
    public static void handleCutProfile(int tab) {
        if (live()) {
            mMainActivity.selectTab(tab);
        }
    }

    // The lists that the players page through, as the tabs that opened them last loaded them:
    // the list, its page and whether more pages follow, by name.
    private static final Map<String, Object[]> LISTS = new HashMap<>();

    private static void putList(String name, List<?> list, int page, boolean more) {
        LISTS.put(name, new Object[]{list, page, more});
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(String name) {
        Object[] cached = LISTS.get(name);
        return cached == null ? new ArrayList<>() : (List<T>) cached[0];
    }

    private static int page(String name) {
        Object[] cached = LISTS.get(name);
        return cached == null ? 1 : (Integer) cached[1];
    }

    private static boolean more(String name) {
        Object[] cached = LISTS.get(name);
        return cached != null && (Boolean) cached[2];
    }

    public static void setGoods_0_list(ArrayList<OrderList> list, int page, boolean more) { putList("goods_0", list, page, more); }
    public static void setGoods_1_list(ArrayList<OrderList> list, int page, boolean more) { putList("goods_1", list, page, more); }
    public static void setGoods_2_list(ArrayList<OrderList> list, int page, boolean more) { putList("goods_2", list, page, more); }
    public static void setGoods_3_list(ArrayList<OrderList> list, int page, boolean more) { putList("goods_3", list, page, more); }
    public static void setGoods_4_list(ArrayList<OrderList> list, int page, boolean more) { putList("goods_4", list, page, more); }
    public static void setGoods_5_list(ArrayList<OrderList> list, int page, boolean more) { putList("goods_5", list, page, more); }
    public static List<OrderList> getGoods_0_list() { return list("goods_0"); }
    public static List<OrderList> getGoods_1_list() { return list("goods_1"); }
    public static List<OrderList> getGoods_2_list() { return list("goods_2"); }
    public static List<OrderList> getGoods_3_list() { return list("goods_3"); }
    public static List<OrderList> getGoods_4_list() { return list("goods_4"); }
    public static List<OrderList> getGoods_5_list() { return list("goods_5"); }
    public static int getPage_0_num() { return page("goods_0"); }
    public static int getPage_1_num() { return page("goods_1"); }
    public static int getPage_2_num() { return page("goods_2"); }
    public static int getPage_3_num() { return page("goods_3"); }
    public static int getPage_4_num() { return page("goods_4"); }
    public static int getPage_5_num() { return page("goods_5"); }
    public static boolean getFlag_0_list() { return more("goods_0"); }
    public static boolean getFlag_1_list() { return more("goods_1"); }
    public static boolean getFlag_2_list() { return more("goods_2"); }
    public static boolean getFlag_3_list() { return more("goods_3"); }
    public static boolean getFlag_4_list() { return more("goods_4"); }
    public static boolean getFlag_5_list() { return more("goods_5"); }

    public static void setFind_0_List(ArrayList<OrderList> list, int page, boolean more) { putList("find_0", list, page, more); }
    public static void setFind_1_List(ArrayList<OrderList> list, int page, boolean more) { putList("find_1", list, page, more); }
    public static List<OrderList> getFind_0_List() { return list("find_0"); }
    public static List<OrderList> getFind_1_List() { return list("find_1"); }
    public static int getFind_0_num() { return page("find_0"); }
    public static int getFind_1_num() { return page("find_1"); }
    public static boolean getFind_flag_0_list() { return more("find_0"); }
    public static boolean getFind_flag_1_list() { return more("find_1"); }

    public static void setWorkList(ArrayList<OrderList> list, int page, boolean more) { putList("work", list, page, more); }
    public static List<OrderList> getWorkList() { return list("work"); }
    public static int getPage_work_num() { return page("work"); }
    public static boolean getFlag_work_list() { return more("work"); }

    public static void setLikeList(ArrayList<OrderList> list, int page, boolean more) { putList("like", list, page, more); }
    public static List<OrderList> getLikeList() { return list("like"); }
    public static int getPage_like_num() { return page("like"); }
    public static boolean getFlag_like_list() { return more("like"); }

    public static void setMemberList(ArrayList<OrderList> list, int page, boolean more) { putList("member", list, page, more); }
    public static List<OrderList> getMemberlist() { return list("member"); }
    public static int getPage_member_num() { return page("member"); }
    public static boolean getFlag_member_list() { return more("member"); }

    public static List<GoodsList> getGoods_alibaba_list() { return list("alibaba"); }
    public static int getPage_alibaba_num() { return page("alibaba"); }
    public static boolean getFlag_alibaba_list() { return more("alibaba"); }
    public static List<GoodsList> getGoods_my_list() { return list("my"); }
    public static int getPage_my_num() { return page("my"); }
    public static boolean getFlag_my_list() { return more("my"); }

    // The creation progress tab (制作): the member's orders as it or the private tab last loaded them
    // (the order player pages through them); the notice of a finished order updates its records,
    // counts on its badge while the tab is not shown, and slides in over the main screen; the order
    // that the member submitted last shows the loading panel until its notice comes.
    public static void setOrderList(ArrayList<OrderList> list, int page, boolean more) { putList("order", list, page, more); }
    public static List<OrderList> getOrderList() { return list("order"); }

    private String waitingOrder;
    private final Set<String> finishedOrders = new HashSet<>();
    private FragmentXiao xiao;
    private boolean loadingShown;
    private int newOrders;

    /** The progress tab has started (FragmentXiao.BackHandlerInterface): its records, after the cached ones, come from the server. */
    @Override
    public void setSelectedFragment(FragmentXiao fragment) {
        if (fragment != xiao) {
            xiao = fragment;
            loadingShown = false;
        }
        xiao.news_refresh(newOrders);
        xiao.ListViewInFo("0", 1);
        showWaiting();
    }

    /** The loading panel (FragmentXiao.showLoading turns it on and off) shows while an order is waited for. */
    private void showWaiting() {
        if (xiao != null && xiao == FragmentXiao.mFragmentXiao && loadingShown != (waitingOrder != null)) {
            xiao.showLoading();
            loadingShown = !loadingShown;
        }
    }

    /** Leaving the progress tab: its badge starts again from none. */
    private void leavingXiao(int index) {
        if (shownPage == TAB_XIAO && index != TAB_XIAO) {
            newOrders = 0;
            if (FragmentXiao.mFragmentXiao != null) {
                FragmentXiao.mFragmentXiao.news_refresh(0);
            }
        }
    }

    /**
     * The notice of an order's progress: order_id, order_status ("30" finished), goods_name, goods_attr,
     * log_id, music_id, order_type, image_urls, goods_image.
     */
    private void orderNews(JSONObject data) throws JSONException {
        String orderId = data.getString("order_id");
        FragmentXiao fragment = FragmentXiao.mFragmentXiao;
        if (fragment != null) {
            fragment.refresh_news(orderId, data.optString("order_status", "30"), data.optString("goods_name"), data.optString("goods_attr"),
                    data.getInt("log_id"), data.optString("music_id"), data.getString("order_type"), data.optString("image_urls"));
        }
        if (!data.optString("order_status", "30").equals("30")) {
            return;
        }
        finishedOrders.add(orderId);
        if (orderId.equals(waitingOrder)) {
            waitingOrder = null;
            showWaiting();
        }
        if (shownPage != TAB_XIAO) {
            newOrders++;
            if (fragment != null) {
                fragment.news_refresh(newOrders);
            }
            if (((MyApp) getApplication()).getAliveActivity() == this) {
                OverlayMsgHelper.showReplaceMsg(data.optString("goods_name"), data.optString("goods_image"), orderId,
                        ((MyApp) getApplication()).getMember_id());
            }
        }
    }
}
