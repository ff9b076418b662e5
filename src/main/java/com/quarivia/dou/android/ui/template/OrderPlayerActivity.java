package com.quarivia.dou.android.ui.template;

import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The player of the member's own creations (purpose_type "1"), from the private tab (OrderAdapter),
 * the progress feed (OrderNewsAdapter, from_type 1) and the note of a finished creation
 * (OverlayMsgHelper): the works player over the member's orders as the tab that shows them last
 * loaded them (MainActivity.getOrderList), starting at the order that was tapped (order_id).
 */
public class OrderPlayerActivity extends WorkPlayerActivity {
    @Override
    protected void initView() {
        getIntent().putExtra("index", Math.max(0, indexOf(getIntent().getStringExtra("order_id"))));
        super.initView();
    }

    /** The works player asks for its list by purpose_type; the member's orders have none there. */
    @Override
    public void addData(List<OrderList> orderLists, String new_index) {
        super.addData(orderLists.isEmpty() ? orders() : orderLists, new_index);
    }

    /** The member's orders after the entry that the player drops (the lists put their tile first). */
    private static List<OrderList> orders() {
        List<OrderList> orders = new ArrayList<>();
        orders.add(new OrderList());
        for (OrderList order : MainActivity.getOrderList()) {
            if (!"0".equals(order.getOrder_id())) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static int indexOf(String orderId) {
        List<OrderList> orders = orders();
        for (int i = 1; i < orders.size(); i++) {
            if (orders.get(i).getOrder_id().equals(orderId)) {
                return i - 1;
            }
        }
        return -1;
    }
}
