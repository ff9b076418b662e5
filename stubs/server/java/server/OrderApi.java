/*
 * Part of the backend replacement (see BackendServer): the member's creation records and the daily
 * check-in. A record of the progress feed is an order of "orders" (the creation screens record them,
 * CreateApi): its fields as OrderLogList reads them, with log_id, its order_status ("10"-"20" in
 * progress, "30" finished, "40" failed) and, for a picture, image_urls. A job tells its start and its
 * end to the member through IM (started, CreateApi.finished). a_order.php newslist pages
 * the member's records (order_id names the order that the app asks about; the whole feed, which
 * holds it, is the answer); orderlogdell takes an order's records out of the feed (news "0" on the
 * order), orderlogdellm clears the feed (order_id "0") or an order's records and answers what
 * remains; orderdell deletes the member's order itself (and the likes of it). a_pays.php qiandao
 * adds CHECKIN_POINTS coins once a day (PaysApi.addPoints) to the member whose sign matches, and
 * refuses a second check-in on the same day with code 400.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.BackendServer.Reply;

class OrderApi {
    static final int CHECKIN_POINTS = 10;

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_order.php", "newslist", request ->
                Reply.list(feed(store, request.get("member_id")), request.page(), request.pageSize()));
        server.on("a_order.php", "orderlogdell", request -> {
            List<JsonObject> records = records(store, request.get("member_id"), request.get("order_id"));
            if (records.isEmpty()) {
                return Reply.code(400, new JsonObject());
            }
            records.forEach(order -> order.addProperty("news", "0"));
            return Reply.ok(new JsonObject());
        });
        server.on("a_order.php", "orderlogdellm", request -> {
            if (store.member(request.get("member_id")) == null) {
                return Reply.code(400, new JsonObject());
            }
            records(store, request.get("member_id"), request.get("order_id")).forEach(order -> order.addProperty("news", "0"));
            JsonArray remaining = new JsonArray();
            feed(store, request.get("member_id")).forEach(remaining::add);
            return Reply.ok(remaining);
        });
        server.on("a_order.php", "orderdell", request -> {
            JsonObject order = store.find("orders", "order_id", request.get("order_id"));
            if (order == null || !order.get("member_id").getAsString().equals(request.get("member_id"))) {
                return Reply.code(400, new JsonObject());
            }
            store.array("orders").remove(order);
            store.array("likes").asList().removeIf(like -> like.getAsJsonObject().get("order_id").getAsString().equals(request.get("order_id")));
            return Reply.ok(new JsonObject());
        });
        server.on("a_pays.php", "qiandao", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null || !member.get("sign").getAsString().equals(request.get("sign"))) {
                return Reply.code(400, new JsonObject());
            }
            String today = LocalDate.now().toString();
            if (member.has("qiandao_date") && member.get("qiandao_date").getAsString().equals(today)) {
                return Reply.code(400, new JsonObject());
            }
            member.addProperty("qiandao_date", today);
            PaysApi.addPoints(store, member, CHECKIN_POINTS, "每日签到", "");
            JsonObject reply = new JsonObject();
            reply.addProperty("points", String.valueOf(CHECKIN_POINTS));
            reply.addProperty("member_points", member.get("member_points").getAsString());
            return Reply.ok(reply);
        });
    }

    /**
     * Tells the member that the order is being made: a notice {"type":"order"} with order_status "10"
     * and a log_id of its own (a row of "order_logs"), which the progress tab shows until the notice of
     * the finished order, whose record has the order's log_id, makes it load the feed again.
     */
    static void started(Store store, JsonObject order) {
        JsonObject log = new JsonObject();
        log.addProperty("log_id", CreateApi.nextId(store, "order_logs", "log_id", 800001));
        log.addProperty("order_id", order.get("order_id").getAsString());
        log.addProperty("member_id", order.get("member_id").getAsString());
        log.addProperty("order_status", "10");
        store.array("order_logs").add(log);
        JsonObject notice = log.deepCopy();
        notice.addProperty("type", "order");
        notice.add("order_type", order.get("order_type"));
        notice.add("goods_name", order.get("goods_name"));
        notice.addProperty("goods_attr", "正在制作…");
        notice.add("music_id", order.get("music_id"));
        ImApi.send(store, order.get("member_id").getAsString(), "administrator", notice, true);
    }

    /** The member's orders still in the feed: all of them for order_id "0", else that order. */
    private static List<JsonObject> records(Store store, String member, String orderId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : store.where("orders", "member_id", member)) {
            if (inFeed(order) && (orderId.equals("0") || order.get("order_id").getAsString().equals(orderId))) {
                found.add(order);
            }
        }
        return found;
    }

    private static boolean inFeed(JsonObject order) {
        return !order.has("news") || !order.get("news").getAsString().equals("0");
    }

    /** The member's records as the feed shows them, oldest first. */
    private static List<JsonElement> feed(Store store, String member) {
        List<JsonElement> feed = new ArrayList<>();
        for (JsonObject order : records(store, member, "0")) {
            JsonObject record = order.deepCopy();
            record.addProperty("log_id", order.has("log_id") ? order.get("log_id").getAsString() : order.get("order_id").getAsString());
            for (String number : new String[]{"width", "height", "video_duration"}) {
                if (!record.has(number)) {
                    record.addProperty(number, "0");
                }
            }
            if (!record.has("goods_image") && order.has("videour_image")) {
                record.add("goods_image", order.get("videour_image"));
            }
            if (!record.has("image_urls") && order.has("video_type") && order.get("video_type").getAsString().equals("1")) {
                record.add("image_urls", order.get("video_url"));
            }
            feed.add(record);
        }
        feed.sort(Comparator.comparingLong(r -> r.getAsJsonObject().get("log_id").getAsLong()));
        return feed;
    }
}
