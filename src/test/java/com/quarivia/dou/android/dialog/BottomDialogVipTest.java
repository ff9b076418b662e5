/*
 * Tests BottomDialogVip, the VIP purchase dialog that opens from 充值 on the points screen. setUp
 * skips consent, logs member 1001 in, and runs the splash until it starts the next screen.
 * openFromThePointsScreen then taps the view and takes the latest dialog. One test shows that a
 * reported success for an unpaid order changes nothing. The other pays for the second plan and
 * checks the VIP flag and an expiry about 365 days ahead.
 */
package com.quarivia.dou.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.activity.SplashActivity;
import com.quarivia.dou.android.ui.creator.MyPointsListActivity;
import com.quarivia.dou.android.wxapi.WeChatPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogVipTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() {
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("is_splash_run", false).commit();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        // the start caches the welcome data (the VIP plans) and refreshes the session
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The tests rely on the plans that the splash cached by the time it starts the next
        // screen.
        Backend.waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    /** A member who is not VIP taps 充值 on the points screen. */
    private BottomDialogVip openFromThePointsScreen() {
        MyPointsListActivity points = Robolectric.buildActivity(MyPointsListActivity.class).setup().get();
        points.findViewById(R.id.tv_duration).performClick();
        // The cast assumes the tap shows the dialog at once, so the latest dialog is this one.
        return (BottomDialogVip) ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(String text) {
        Backend.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject member() {
        synchronized (server.store) {
            // deepCopy returns a snapshot taken under the lock, so assertions can read it after
            // the lock is released.
            return server.store.member("1001").deepCopy();
        }
    }

    @Test
    public void listsThePlansAndAPurchaseStaysUnpaid() {
        BottomDialogVip dialog = openFromThePointsScreen();
        GridView plans = dialog.findViewById(R.id.vip_list);
        // Waits until the grid has laid out both plans.
        Backend.waitFor("the plans", () -> plans.getChildCount() == 2);
        assertEquals("月卡会员", ((TextView) plans.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("年卡会员", ((TextView) plans.getChildAt(1).findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.tv_buy).performClick();
        waitForToast("未安装微信，无法完成支付");
        JsonObject order;
        synchronized (server.store) {
            // The tap created this order. Its pay_state is still 0 because no payment completed.
            order = server.store.find("pay_orders", "member_id", "1001");
        }
        assertEquals("vip", order.get("kind").getAsString());
        assertEquals("0", order.get("pay_state").getAsString());

        // even a success reported for the unpaid order does not make the member VIP
        WeChatPay.answer(true);
        waitForToast("订单未支付");
        // The VIP flag is checked on both the server and the app. The dialog stays open for
        // another try.
        assertEquals("0", member().get("member_vip").getAsString());
        assertEquals("0", app.getMember_vip());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void paidOrderOfTheChosenPlanMakesTheMemberVip() {
        BottomDialogVip dialog = openFromThePointsScreen();
        GridView plans = dialog.findViewById(R.id.vip_list);
        Backend.waitFor("the plans", () -> plans.getChildCount() == 2);
        // Position 1 selects the second plan, so the order created next is for it.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.tv_buy).performClick();
        waitForToast("未安装微信，无法完成支付");

        WeChatPay.markNewestOrderPaid(server, "1001");
        WeChatPay.answer(true);
        Backend.waitFor("the VIP", () -> app.getMember_vip().equals("1"));

        // member_vip_time is in epoch seconds. For example, an expiry 31,536,000 s ahead divided
        // by 86400 gives 365; rounding absorbs the seconds between the server's write and this
        // read.
        long days = Math.round((member().get("member_vip_time").getAsLong() - System.currentTimeMillis() / 1000) / 86400.0);
        assertEquals(365, days);
        assertEquals("1", member().get("member_vip").getAsString());
        // The app keeps the server's expiry string exactly.
        assertEquals(member().get("member_vip_time").getAsString(), app.getMember_vip_time());
        assertFalse(dialog.isShowing());
    }
}
