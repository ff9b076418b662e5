/*
 * Shows MyPointsListActivity for member 1002 and checks the ledger rows and the balance. Unlike
 * the other screen tests it skips Creation. It resets the backend with Backend.fresh, sets the
 * member id and key on the application, and builds the activity directly. The rows helper reads
 * the description and value of each attached row.
 */
package com.quarivia.dou.android.ui.creator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPointsListActivityTest {

    @Test
    public void historyListsTheLedgerNewestFirstWithTheBalance() {
        // Resets the backend first, because the member is set on the application by hand below and
        // not through Creation.
        Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1002");
        app.setMember_key("k1002");

        MyPointsListActivity points = Robolectric.buildActivity(MyPointsListActivity.class).setup().get();
        TextView total = points.findViewById(R.id.member_points);
        RecyclerView list = points.findViewById(R.id.recycler_view);
        // Waits for all three ledger rows; the rows come from the server after the screen opens.
        Backend.waitFor("the ledger", () -> rows(list).size() == 3);

        // The ledger sums to the balance shown: +100 and +500 less 100 gives 500.
        assertEquals("500", total.getText().toString());
        assertEquals("AI 视频制作 -100", rows(list).get(0));
        assertEquals("充值500图币 +500", rows(list).get(1));
        assertEquals("新用户注册赠送 +100", rows(list).get(2));
        assertEquals(View.VISIBLE, points.findViewById(R.id.face_info).getVisibility());
    }

    /**
     * Joins each row's description and value with a space, in screen order; children without
     * tv_describe are skipped, and only attached children are seen.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView describe = list.getChildAt(i).findViewById(R.id.tv_describe);
            if (describe != null) {
                TextView value = list.getChildAt(i).findViewById(R.id.tv_value);
                rows.add(describe.getText() + " " + value.getText());
            }
        }
        return rows;
    }
}
