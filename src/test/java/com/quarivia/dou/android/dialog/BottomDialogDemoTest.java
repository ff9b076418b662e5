/*
 * Tests BottomDialogDemo, the low-balance gate, shown over MyPointsListActivity for member 1001
 * with a balance of 100. Tapping buy reports "buy" and fails to pay, and the server balance stays
 * at 100. After the newest order is marked paid on the server and WeChatPay answers success, the
 * dialog reports "yes_ok", closes, and both sides hold 100 + 300 = 400.
 */
package com.quarivia.dou.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.creator.MyPointsListActivity;
import com.quarivia.dou.android.wxapi.WeChatPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogDemoTest {

    @Test
    public void lowBalanceGateGetsYesOkOnlyOnceThePaidCoinsAreOnTheBalance() {
        BackendServer server = Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        app.setMember_points("100");
        MyPointsListActivity screen = Robolectric.buildActivity(MyPointsListActivity.class).setup().get();

        // as a paid creation screen does when the price (here 120) is above the balance
        List<String> answers = new ArrayList<>();
        // Records every onConfirm answer in order, so the test can check both the sequence and the
        // count.
        BottomDialogDemo dialog = new BottomDialogDemo(screen, screen) {
            @Override
            public void onConfirm(String answer) {
                answers.add(answer);
            }
        };
        dialog.show();
        assertEquals("图币余额：100", ((TextView) dialog.findViewById(R.id.tv_points)).getText().toString());

        dialog.findViewById(R.id.tv_buy).performClick();
        Backend.waitFor("the payment", () -> "未安装微信，无法完成支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("buy"), answers);
        // Every read of server.store in these tests holds its lock.
        synchronized (server.store) {
            assertEquals("100", server.store.member("1001").get("member_points").getAsString());
        }

        // An order counts only once it is marked paid on the server. answer(true) then hands the
        // success to the app.
        WeChatPay.markNewestOrderPaid(server, "1001");
        WeChatPay.answer(true);
        // The second answer arrives asynchronously, after the payment result is handled.
        Backend.waitFor("the answer", () -> answers.size() == 2);

        assertEquals("yes_ok", answers.get(1));
        assertEquals("400", app.getMember_points());
        synchronized (server.store) {
            assertEquals("400", server.store.member("1001").get("member_points").getAsString());
            assertEquals("+300", server.store.find("points_log", "describe", "充值300图币").get("value").getAsString());
        }
        assertFalse(dialog.isShowing());
    }
}
