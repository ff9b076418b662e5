/*
 * Part of the backend replacement (see BackendServer): a_pays.php, buying VIP and coins (图币), and the
 * points ledger of a_creator.php. A purchase is a pay order: vippay / jifenpay create it unpaid, with
 * the fields of a WeChat Pay request; WeChat Pay itself is not rebuilt, so nothing here marks an order
 * paid (pay_state "1" is what the payment's own notice would set). vippayyes / jifenpayyes confirm a
 * paid order once: then, and only then, the member's VIP time or coin balance changes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.BackendServer.Reply;

class PaysApi {
    static final String UNPAID = "0", PAID = "1", CONFIRMED = "2";

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_pays.php", "vippay", request -> {
            JsonObject member = signedIn(store, request);
            if (member == null) {
                return refuse("请先登录");
            }
            JsonObject plan = store.find("vip_plans", "plan_id", request.get("plan_id"));
            if (plan == null) {
                return refuse("会员套餐不存在");
            }
            JsonObject order = order(store, member, "vip", plan.get("plan_word").getAsInt(), request.get("pay_type"));
            order.addProperty("plan_id", plan.get("plan_id").getAsString());
            order.addProperty("days", plan.get("plan_days").getAsInt());
            return Reply.ok(payRequest(store, order));
        });
        server.on("a_pays.php", "jifenpay", request -> {
            JsonObject member = signedIn(store, request);
            if (member == null) {
                return refuse("请先登录");
            }
            JsonObject pack = store.find("coin_packs", "money", request.get("money"));
            if (pack == null) {
                return refuse("充值金额不存在");
            }
            JsonObject order = order(store, member, "points", pack.get("money").getAsInt(), request.get("pay_type"));
            order.addProperty("points", pack.get("points").getAsInt());
            return Reply.ok(payRequest(store, order));
        });
        server.on("a_pays.php", "vippayyes", request -> confirm(store, request, "vip"));
        server.on("a_pays.php", "jifenpayyes", request -> confirm(store, request, "points"));
        server.on("a_creator.php", "pointslist", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null) {
                return refuse("用户不存在");
            }
            List<JsonObject> entries = store.where("points_log", "member_id", member.get("member_id").getAsString());
            List<JsonObject> newestFirst = new ArrayList<>();
            for (int i = entries.size() - 1; i >= 0; i--) {
                newestFirst.add(entries.get(i));
            }
            return listWithTotal(newestFirst, request, member.get("member_points").getAsString());
        });
    }

    /**
     * Changes a member's coin balance and writes the change to the points ledger (type "1" income,
     * "2" spending), for every endpoint that grants, takes or refunds coins.
     */
    static void addPoints(Store store, JsonObject member, int delta, String describe, String orderId) {
        int points = Integer.parseInt(member.get("member_points").getAsString()) + delta;
        member.addProperty("member_points", String.valueOf(points));
        JsonObject entry = new JsonObject();
        entry.addProperty("member_id", member.get("member_id").getAsString());
        entry.addProperty("type", delta >= 0 ? "1" : "2");
        entry.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        entry.addProperty("describe", describe);
        entry.addProperty("value", (delta >= 0 ? "+" : "") + delta);
        entry.addProperty("order_id", orderId);
        store.array("points_log").add(entry);
    }

    /** The member named by member_id when sign is its session key, else null. */
    private static JsonObject signedIn(Store store, Request request) {
        JsonObject member = store.member(request.get("member_id"));
        return member != null && member.get("sign").getAsString().equals(request.get("sign")) ? member : null;
    }

    private static JsonObject order(Store store, JsonObject member, String kind, int money, String payType) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(100001 + store.array("pay_orders").size()));
        order.addProperty("member_id", member.get("member_id").getAsString());
        order.addProperty("kind", kind);
        order.addProperty("money", money);
        order.addProperty("pay_type", payType);
        order.addProperty("pay_state", UNPAID);
        order.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.array("pay_orders").add(order);
        return order;
    }

    /** The order and the fields of the WeChat Pay request for it, signed with the merchant key. */
    private static JsonObject payRequest(Store store, JsonObject order) throws Exception {
        JsonObject merchant = store.object("wxpay");
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", merchant.get("appid").getAsString());
        pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("partnerid", merchant.get("partnerid").getAsString());
        // WeChat Pay hands out prepayid from its unified-order call. Here it is made from the
        // order id instead, so WeChat Pay itself has no such prepay order.
        pay.addProperty("prepayid", "wx" + order.get("order_id").getAsString());
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay signs the fields sorted by name in ASCII order. The loop follows the order in
        // which the fields were added, so any new field must be added in its sorted place, as the
        // six above are, or the MD5 sign will not match. The merchant key is appended last as
        // key=..., and the digest is written in upper-case hex.
        StringBuilder text = new StringBuilder();
        for (String key : pay.keySet()) {
            text.append(key).append('=').append(pay.get(key).getAsString()).append('&');
        }
        text.append("key=").append(merchant.get("key").getAsString());
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        pay.addProperty("sign", sign.toString());
        pay.addProperty("order_id", order.get("order_id").getAsString());
        pay.addProperty("money", String.valueOf(order.get("money").getAsInt()));
        return pay;
    }

    /** Applies a paid order of the member once; an unpaid one changes nothing. */
    private static Reply confirm(Store store, Request request, String kind) {
        JsonObject member = signedIn(store, request);
        JsonObject order = member == null ? null : store.find("pay_orders", "order_id", request.get("order_id"));
        if (order == null || !order.get("member_id").equals(member.get("member_id")) || !order.get("kind").getAsString().equals(kind)) {
            return refuse("订单不存在");
        }
        String state = order.get("pay_state").getAsString();
        if (state.equals(UNPAID)) {
            return refuse("订单未支付");
        }
        if (state.equals(PAID)) {
            order.addProperty("pay_state", CONFIRMED);
            if (kind.equals("vip")) {
                long now = System.currentTimeMillis() / 1000;
                long from = member.get("member_vip").getAsString().equals("1") ? Math.max(now, member.get("member_vip_time").getAsLong()) : now;
                member.addProperty("member_vip", "1");
                member.addProperty("member_vip_time", String.valueOf(from + order.get("days").getAsLong() * 86400));
            } else {
                int points = order.get("points").getAsInt();
                addPoints(store, member, points, "充值" + points + "图币", order.get("order_id").getAsString());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", order.get("order_id").getAsString());
        for (String field : new String[]{"member_id", "member_vip", "member_vip_time", "member_points"}) {
            reply.add(field, member.get(field));
        }
        return Reply.ok(reply);
    }

    private static Reply refuse(String message) {
        JsonObject reason = new JsonObject();
        reason.addProperty("ad_name", message);
        return Reply.code(400, reason);
    }

    /** A page of the list, with hasmore, and the member's total in zong. */
    private static Reply listWithTotal(List<JsonObject> all, Request request, String total) {
        JsonArray items = new JsonArray();
        int from = (request.page() - 1) * request.pageSize();
        for (int i = from; i < Math.min(all.size(), from + request.pageSize()); i++) {
            items.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("datas", items);
        reply.addProperty("hasmore", from + request.pageSize() < all.size());
        reply.addProperty("zong", total);
        return Reply.json(reply);
    }
}
