/*
 * Robolectric tests of the me tab of the main screen: its header's counts and buttons, check-in,
 * log-out, and the lists in its ViewPager. Each test first seeds a member through Creation.member,
 * then reads the returned BackendServer's store to check deletions and balances, and tearDown
 * calls Creation.closeAll after every test. profile() and tab() are public helpers that switch to
 * the tab and wait until a list reaches an expected count. deleteByLongPress drives the confirm
 * dialog that follows a long press. The counts passed to tab include the list's first tile item,
 * so a tab with five orders is awaited at 6.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.fragment.goods.GoodsFragment;
import com.quarivia.dou.android.fragment.goods.LikeFragment;
import com.quarivia.dou.android.fragment.order.VideoFragment;
import com.quarivia.dou.android.fragment.sketch.SketchFragment;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.template.OrderPlayerActivity;
import com.quarivia.dou.android.ui.template.WorkPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The me tab (我的): its header, check-in and its tabs of orders, drafts, works and likes. */
@RunWith(RobolectricTestRunner.class)
public class FragmentProfileTest {
    @After
    public void tearDown() {
        // Runs after every test, including a failing one.
        Creation.closeAll();
    }

    /** The profile of the main screen that the launcher opened for the member. */
    public static FragmentProfile profile(MainActivity main) {
        // Switching to the me tab first lets page() find the profile among the main screen's
        // fragments.
        main.findViewById(R.id.tab_me).performClick();
        return MainActivityTest.page(main, FragmentProfile.class);
    }

    /** The profile's tab of that index and class, once it lists that many items (its tile first). */
    public static RecyclerView tab(FragmentProfile profile, int index, Class<? extends Fragment> page, int count) {
        ((ViewPager) profile.requireView().findViewById(R.id.viewPager)).setCurrentItem(index);
        // No tag is passed, so the fragment is picked by its class among the profile's child
        // fragments.
        RecyclerView list = MainActivityTest.list(profile.getChildFragmentManager(), page, null, R.id.recycler_view);
        // The wait needs exact equality, so a list that grows past the count also times out.
        Backend.waitFor(count + " items of " + page.getSimpleName(), () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void deleteByLongPress(RecyclerView list, int position) {
        // The long press goes to the same message_id view that a plain click uses to open the
        // item.
        MainActivityTest.item(list, position).findViewById(R.id.message_id).performLongClick();
        // The latest dialog is taken as the confirmation; its text is checked before tv_allow
        // confirms it.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除所选创作吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_allow).performClick();
    }

    /** The private tab lists the member's orders; one plays in the order player; a long press deletes one. */
    @Test
    public void thePrivateTabPlaysAndDeletesOrders() {
        BackendServer server = Creation.member("901", "k901");
        MainActivity main = MainActivityTest.start();
        RecyclerView orders = tab(profile(main), 0, VideoFragment.class, 6);
        assertEquals("海边换脸·同款", MainActivityTest.title(orders, 2));
        MainActivityTest.item(orders, 2).findViewById(R.id.message_id).performClick();
        OrderPlayerActivity player = Screens.open(main, OrderPlayerActivity.class);
        // The item at position 2 opens with index 1, one less than its position because the tile
        // comes first.
        assertEquals(1, player.getIntent().getIntExtra("index", -1));
        assertEquals("1", player.getIntent().getStringExtra("purpose_type"));

        // Deleting position 2 removes order 5007 from the store, and the next order moves up into
        // position 2.
        deleteByLongPress(orders, 2);
        Backend.waitFor("5 items", () -> orders.getAdapter().getItemCount() == 5);
        assertNull(server.store.find("orders", "order_id", "5007"));
        assertEquals("数字人口播", MainActivityTest.title(orders, 2));
    }

    /** The drafts are the member's editor works; one opens in the editor; a long press deletes one. */
    @Test
    public void theDraftsOpenInTheEditor() {
        BackendServer server = Creation.member("901", "k901");
        MainActivity main = MainActivityTest.start();
        RecyclerView drafts = tab(profile(main), 1, SketchFragment.class, 3);
        assertEquals("数字人口播", MainActivityTest.title(drafts, 1));
        MainActivityTest.item(drafts, 1).findViewById(R.id.message_id).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoClipsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("70", editor.getStringExtra("template_type"));
        assertEquals("5005", editor.getStringExtra("order_id"));

        // The delete is at position 2, not the opened item 1, and removes order 5002 from the
        // store.
        deleteByLongPress(drafts, 2);
        Backend.waitFor("2 items", () -> drafts.getAdapter().getItemCount() == 2);
        assertNull(server.store.find("orders", "order_id", "5002"));
    }

    /** The works tab plays a work in the works player; its tile shows the home tab. */
    @Test
    public void theWorksTabPlaysAWork() {
        Creation.member("901", "k901");
        MainActivity main = MainActivityTest.start();
        RecyclerView works = tab(profile(main), 2, GoodsFragment.class, 6);
        assertEquals("街舞模仿", MainActivityTest.title(works, 1));
        MainActivityTest.tap(MainActivityTest.item(works, 1).findViewById(R.id.message_id));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("2", player.getStringExtra("purpose_type"));
        assertEquals("901", player.getStringExtra("member_id"));
        // The static work list handed to the player holds 6 entries, matching the tab's item
        // count.
        assertEquals(6, MainActivity.getWorkList().size());

        // message_two on the tile at position 0 switches the main screen to its home tab.
        MainActivityTest.item(works, 0).findViewById(R.id.message_two).performClick();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    /**
     * A page of works that fails to come is asked for again on the next scroll; back on the works
     * tab after another, the works are listed from the first page again, each once.
     */
    @Test
    public void theWorksTabListsEachWorkOnceAfterATabChange() {
        BackendServer server = Creation.member("901", "k901");
        // Twenty copies of order 5008, ids 6000–6019, make the works span pages: 21 items on the
        // first load and 26 after the second page.
        for (int i = 0; i < 20; i++) {
            JsonObject work = server.store.find("orders", "order_id", "5008").deepCopy();
            work.addProperty("order_id", String.valueOf(6000 + i));
            server.store.array("orders").add(work);
        }
        MainActivity main = MainActivityTest.start();
        FragmentProfile profile = profile(main);
        RecyclerView works = tab(profile, 2, GoodsFragment.class, 21);
        // With the list endpoint failing, the fling's page request fails; settle lets it end
        // before the endpoint is restored.
        Creation.failing(server, "ai2026/a_order.php?list");
        works.fling(0, 20000);
        Backend.settle();
        Creation.restore(server, "ai2026/a_order.php?list");
        // Scrolling back to the top and flinging again asks once more for the page that failed,
        // which now brings 5 items (21 to 26).
        works.scrollToPosition(0);
        Backend.settle();
        works.fling(0, 20000);
        Backend.waitFor("the second page", () -> works.getAdapter().getItemCount() == 26);
        works.scrollToPosition(0);
        Backend.settle();

        ((ViewPager) profile.requireView().findViewById(R.id.viewPager)).setCurrentItem(3);
        ((ViewPager) profile.requireView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // Leaving for tab 3 and coming back to 2 reloads the works; 21 items means only the first
        // page is listed, with no work repeated.
        Backend.settle();
        assertEquals(21, works.getAdapter().getItemCount());
    }

    /** The likes tab lists the works that the member liked; its tile shows discover. */
    @Test
    public void theLikesTabPlaysALikedWork() {
        Creation.member("902", "k902");
        MainActivity main = MainActivityTest.start();
        RecyclerView likes = tab(profile(main), 4, LikeFragment.class, 2);
        assertEquals("国风写真", MainActivityTest.title(likes, 1));
        MainActivityTest.tap(MainActivityTest.item(likes, 1).findViewById(R.id.message_id));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("3", player.getStringExtra("purpose_type"));
        assertEquals("5003", player.getStringExtra("order_id"));

        MainActivityTest.item(likes, 0).findViewById(R.id.message_two).performClick();
        assertTrue(main.findViewById(R.id.tab_find).isSelected());
    }

    /** The header shows the member's points and VIP from the server; gear, VIP and coins open their screens. */
    @Test
    public void theHeaderShowsPointsAndVip() {
        Creation.member("1002", "k1002");
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        MainActivity main = MainActivityTest.start();
        // Zeroing the local points and VIP after start means 500 and VIP "1" can only come from
        // the server's answer.
        app.setMember_points("0");
        app.setMember_vip("0");
        FragmentProfile profile = profile(main);
        View header = profile.requireView();
        Backend.waitFor("the points", () -> ((TextView) header.findViewById(R.id.member_tubi)).getText().toString().equals("500"));
        assertEquals("1", app.getMember_vip());
        assertEquals("ID：1002", ((TextView) header.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("8", ((TextView) header.findViewById(R.id.member_zan)).getText().toString());

        header.findViewById(R.id.iv_add).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.iv_addxx).performClick();
        // iv_addxx opens the VIP sheet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialogVip);
        // a VIP's coin icon tops up coins
        header.findViewById(R.id.iv_addx).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialogDemo);
    }

    /** The main screen left under a log-out shows no member when it comes back. */
    @Test
    public void afterALogOutTheHeaderAsksForALogin() {
        Creation.member("1002", "k1002");
        ActivityController<MainActivity> main = MainActivityTest.launch();
        View header = profile(main.get()).requireView();
        TextView name = header.findViewById(R.id.tv_username);
        Backend.waitFor("the member", () -> name.getText().toString().equals("ID：1002"));
        // The main screen is paused, not destroyed, so it stays alive while SettingsActivity logs
        // the member out.
        main.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_login).performClick();
        // The positive button confirms the log-out; idling the main looper runs its queued work
        // before the member id is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((MyApp) RuntimeEnvironment.getApplication()).getMember_id());

        main.resume();
        // On resume the header shows the login prompt and an empty points field.
        assertEquals("登录 / 注册", name.getText().toString());
        assertEquals("", ((TextView) header.findViewById(R.id.member_tubi)).getText().toString());
    }

    /** A check-in adds the day's coins once; a second one the same day is refused. */
    @Test
    public void aCheckInAddsCoinsOnceADay() {
        BackendServer server = Creation.member("1001", "k1001");
        MainActivity main = MainActivityTest.start();
        View header = profile(main).requireView();
        TextView points = header.findViewById(R.id.member_tubi);
        // Member 1001 starts at 100 coins; a check-in adds 10, giving 110 both on screen and in
        // the store.
        Backend.waitFor("the points", () -> points.getText().toString().equals("100"));
        header.findViewById(R.id.lay_out_333).performClick();
        Backend.waitFor("the new balance", () -> points.getText().toString().equals("110"));
        assertEquals("签到成功，获得10枚图币", ShadowToast.getTextOfLatestToast());
        assertEquals(110, Creation.points(server, "1001"));

        header.findViewById(R.id.lay_out_333).performClick();
        // The second check-in waits for the refusal toast, and the stored balance stays 110.
        Backend.waitFor("the refusal", () -> "您今日已签到，明天再签吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(110, Creation.points(server, "1001"));
    }
}
