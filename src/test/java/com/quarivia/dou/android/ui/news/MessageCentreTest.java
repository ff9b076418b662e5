/*
 * Each test signs member 1001 in on a fresh backend and reaches its screen through MainActivity.
 * messages starts the main screen and taps tab_news. conversations then clicks each of the four
 * conversation rows and records the intent each one starts, keyed by class name. conversation
 * picks one of those intents to build the screen under test, so the screen gets the extras exactly
 * as the tab sets them. The upload test also uses Creation's backend member, and it must wait for
 * the upload to settle before closing its screens.
 */
package com.quarivia.dou.android.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.fragment.news.NewsFragment;
import com.quarivia.dou.android.ui.ChatinfoActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.MainActivityTest;
import com.quarivia.dou.android.ui.creator.CreatorMemberInfoActivity;
import com.quarivia.dou.android.ui.creator.MycreatorListActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

/**
 * The 消息 tab and the screens of its system conversations: the creator centre, the member's
 * videos and their analysis, the creator's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private MyApp app;

    @Before
    public void setUp() {
        Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
    }

    /** The screens that the conversations of the 消息 tab open, by class name. */
    private Map<String, Intent> conversations(MainActivity main) {
        // MainActivityTest.page finds the NewsFragment page in the main screen; the conversation
        // list is taken from that fragment's view.
        RecyclerView list = MainActivityTest.page(main, NewsFragment.class).requireView().findViewById(R.id.conversation_list);
        // The list loads after setup. Exactly four system conversations are expected, matching the
        // four clicks below.
        Backend.waitFor("the system conversations", () -> list.getAdapter().getItemCount() == 4);
        Map<String, Intent> screens = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            // Each click starts one activity, and getNextStartedActivity takes it off the
            // application's queue, so the next pass reads the next row's intent.
            MainActivityTest.item(list, i).performClick();
            Intent screen = shadowOf(app).getNextStartedActivity();
            // Keys are fully qualified class names, so lookups must use getName and not
            // getSimpleName.
            screens.put(screen.getComponent().getClassName(), screen);
        }
        return screens;
    }

    private Intent conversation(Class<?> screen) {
        // Starts a new main screen on every call, so a test that calls this twice gets two
        // separate main screens.
        return conversations(messages()).get(screen.getName());
    }

    private MainActivity messages() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.tab_news).performClick();
        return main;
    }

    @Test
    public void theTabListsTheSystemConversationsAndEachOpensItsScreen() {
        Map<String, Intent> screens = conversations(messages());
        // Only the presence of each screen is checked; the order of the four rows is not asserted.
        for (Class<?> screen : new Class<?>[]{NewsActivity.class, CreatorMemberInfoActivity.class, ChatinfoActivity.class, MycreatorListActivity.class}) {
            assertTrue(screen.getSimpleName(), screens.containsKey(screen.getName()));
        }
    }

    @Test
    public void theCreatorCentreShowsTheMembersCounts() {
        CreatorMemberInfoActivity centre = Robolectric.buildActivity(CreatorMemberInfoActivity.class,
                conversation(CreatorMemberInfoActivity.class)).setup().get();
        TextView likes = centre.findViewById(R.id.creator_xiazai);
        // Only creator_xiazai is waited on. Once it shows 12, the other counts are read without
        // waiting.
        Backend.waitFor("the counts", () -> likes.getText().toString().equals("12"));
        assertEquals("34", ((TextView) centre.findViewById(R.id.creator_dianzan)).getText().toString());
        assertEquals("56", ((TextView) centre.findViewById(R.id.creator_liulan)).getText().toString());
        assertEquals("2", ((TextView) centre.findViewById(R.id.creator_face)).getText().toString());
        assertEquals("2", ((TextView) centre.findViewById(R.id.creator_zuopin)).getText().toString());
        // The remaining-count line is formatted text, so it is checked as the full string
        // containing the count 1.
        assertEquals("剩余：1 次", ((TextView) centre.findViewById(R.id.member_douyin)).getText().toString());
    }

    @Test
    public void aVideosAnalysisUnlocksOnceThenOffersVip() {
        NewsActivity videos = Robolectric.buildActivity(NewsActivity.class, conversation(NewsActivity.class)).setup().get();
        ListView list = videos.findViewById(R.id.listview);
        Backend.waitFor("the member's videos", () -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        String[] ids = {"801", "802"};
        for (String id : ids) {
            // Each analysis screen is built directly with a video_id extra rather than through a
            // list click.
            NewsDetalisActivity analysis = Robolectric.buildActivity(NewsDetalisActivity.class,
                    new Intent(app, NewsDetalisActivity.class).putExtra("video_id", id)).setup().get();
            View locked = analysis.findViewById(R.id.welcome_btnno);
            // The view button is clicked only after loading hides, so the click acts on the loaded
            // analysis.
            Backend.waitFor("the analysis of " + id, () -> analysis.findViewById(R.id.loading).getVisibility() == View.GONE);
            analysis.findViewById(R.id.welcome_btn_chakan).performClick();
            // The first video unlocks and hides welcome_btnno. By then the one unlock is used up,
            // so the second video shows BottomDialogVip and stays locked.
            if (id.equals("801")) {
                Backend.waitFor("unlocked", () -> locked.getVisibility() == View.GONE);
            } else {
                assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialogVip);
                assertEquals(View.VISIBLE, locked.getVisibility());
            }
        }
    }

    /** 上传新视频 (and 发布) open the face-swap screen as the create menu does: its templates, then a video of the device. */
    @Test
    public void uploadingANewVideoOpensTheFaceSwapScreen() throws Exception {
        // Creation.member returns the server whose object store is checked below for the uploaded
        // video.
        BackendServer server = Creation.member("1001", "k1001");
        DeviceMedia.addVideo("walk.mp4", 6000, 720, 1280);
        NewsActivity videos = Robolectric.buildActivity(NewsActivity.class, conversation(NewsActivity.class)).setup().get();
        videos.findViewById(R.id.activity_selectimg_send).performClick();
        // activity_selectimg_send starts a screen with from_id "0". That intent is taken off the
        // queue so the next one read is the face-swap screen's.
        assertEquals("0", shadowOf(videos).getNextStartedActivity().getStringExtra("from_id"));
        ListView list = videos.findViewById(R.id.listview);
        // The first row's message_id starts AddVideoActivity, which Creation.open builds from the
        // started intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.message_id).performClick();
        AddVideoActivity swap = Creation.open(AddVideoActivity.class, shadowOf(videos).getNextStartedActivity());
        RecyclerView templates = swap.findViewById(R.id.video_nan);
        // A tap on tv_video before its click listener is attached would do nothing, so the wait
        // covers both the two templates and the listener.
        Backend.waitFor("the templates", () -> templates.getAdapter().getItemCount() == 2 && swap.findViewById(R.id.tv_video).hasOnClickListeners());
        Creation.tap(swap.findViewById(R.id.tv_video));
        // Creation.pickVideo returns the picker screen, whose answer carries walk.mp4 back to the
        // face-swap screen.
        Screens.answer(swap, Creation.pickVideo(swap));
        // the screen takes the upload (its cell's progress goes) before it closes, or its answer comes to the next test
        Backend.waitFor("the video uploaded", () -> server.store.objects.keySet().stream().anyMatch(k -> k.startsWith("uploadvideo/"))
                && templates.findViewHolderForAdapterPosition(0) != null
                && templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // Closes the screens opened through Creation so none of them outlive this test.
        Creation.closeAll();
    }

    @Test
    public void theNotificationsAreListed() {
        MycreatorListActivity notices = Robolectric.buildActivity(MycreatorListActivity.class,
                conversation(MycreatorListActivity.class)).setup().get();
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // Three notifications are expected for member 1001 in the fresh backend; the wait itself
        // is the check.
        Backend.waitFor("the notifications", () -> list.getAdapter().getItemCount() == 3);
    }
}
