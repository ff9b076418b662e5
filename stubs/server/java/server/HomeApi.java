/*
 * Part of the backend replacement (see BackendServer): the works that home, discover, the players and
 * a creator's page show. A work is a finished order of "orders" (order_status "30"; OrderList fields:
 * order_id, member_id, order_type, ai_type, goods_id = the template it was made with, goods_name,
 * goods_attr, video_url, videour_image, video_type "0" video / "1" picture, like_num, update_time,
 * ...), public while its is_fabu is "1". Replies add the maker's member_avatar and member_truename.
 * /ai2026/a_videodesc.php videolist: the home tabs by purpose_type: "0" 热门 (most liked), "1" 最新,
 * "5" 短剧 (order types 90, 92–94), "2" 音乐 (91), "4" 数字人 (70), "3" 智创 (the other AI works).
 * a_order.php faxianlist: the discover feed, newest first; list by purpose_type: "1" the member's
 * orders, "2" the member's works (the private ones too when my_member_id is the member), "3" the
 * works that the member liked, "4" the discover grid of video_type, "5" the member's drafts (OrderApi).
 * a_videolikemuban.php videoinfo (member_guanzhu "1" = liked by fav_member_id), videolike (a member's
 * like counts once; a second press takes it back; "likes" of data.json), goodshide/goodsshow (the
 * owner only); a_video.php videomemberteaminfo: the other works made with the work's template and
 * its description; a_infos.php memberstoreother: a member's public page ("profiles": member_qianming).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import server.BackendServer.Reply;

class HomeApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("ai2026/a_videodesc.php", "videolist", request ->
                Reply.list(tagged(home(store, request.get("purpose_type")), request), request.page(), request.pageSize()));
        server.on("a_order.php", "faxianlist", request -> Reply.list(feed(store), request.page(), request.pageSize()));
        server.on("a_order.php", "list", request -> Reply.list(tagged(list(store, request), request), request.page(), request.pageSize()));
        server.on("a_videolikemuban.php", "videoinfo", request -> {
            JsonObject work = store.find("orders", "order_id", request.get("order_id"));
            if (work == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject details = view(store, work);
            details.addProperty("member_guanzhu", liked(store, request.get("fav_member_id"), work) ? "1" : "0");
            return Reply.ok(details);
        });
        server.on("a_videolikemuban.php", "videolike", request -> {
            JsonObject work = work(store, request.get("order_id"));
            String member = request.get("member_id");
            if (work == null || store.member(member) == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject like = null;
            for (JsonObject l : store.where("likes", "member_id", member)) {
                if (l.get("order_id").getAsString().equals(work.get("order_id").getAsString())) {
                    like = l;
                }
            }
            if (like == null) {
                like = new JsonObject();
                like.addProperty("member_id", member);
                like.add("order_id", work.get("order_id"));
                store.array("likes").add(like);
                work.addProperty("like_num", likes(work) + 1);
            } else {
                store.array("likes").remove(like);
                work.addProperty("like_num", likes(work) - 1);
            }
            return Reply.ok(view(store, work));
        });
        server.on("a_videolikemuban.php", "goodshide", request -> show(store, request, "0"));
        server.on("a_videolikemuban.php", "goodsshow", request -> show(store, request, "1"));
        server.on("a_video.php", "videomemberteaminfo", request -> {
            JsonObject work = work(store, request.get("order_id"));
            if (work == null) {
                return Reply.code(400, new JsonObject());
            }
            String template = work.get("goods_id").getAsString();
            String type = work.get("order_type").getAsString();
            JsonArray team = new JsonArray();
            for (JsonElement e : works(store, w -> isPublic(w) && w != work && !template.equals("0")
                    && w.get("goods_id").getAsString().equals(template) && w.get("order_type").getAsString().equals(type), "like_num")) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("member_guanxi", liked(store, request.get("member_id"), item) ? "1" : "0");
                team.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("order_list", team.toString());
            info.add("goods_attr", work.get("goods_attr"));
            return Reply.ok(info);
        });
        server.on("a_infos.php", "memberstoreother", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject page = new JsonObject();
            for (String field : new String[]{"member_id", "member_avatar", "member_truename", "member_points", "member_vip", "member_vip_time"}) {
                page.add(field, member.get(field));
            }
            page.add("member_liwu", member.get("member_app"));
            page.add("member_sns", member.get("member_zan"));
            JsonObject profile = store.find("profiles", "member_id", request.get("member_id"));
            page.addProperty("member_qianming", profile == null ? "" : profile.get("member_qianming").getAsString());
            return Reply.ok(page);
        });
    }

    /** A work by its order id (an unfinished order is none). */
    private static JsonObject work(Store store, String orderId) {
        JsonObject order = store.find("orders", "order_id", orderId);
        return order != null && isWork(order) ? order : null;
    }

    private static boolean isWork(JsonObject order) {
        return order.has("order_status") && order.get("order_status").getAsString().equals("30");
    }

    static boolean isPublic(JsonObject order) {
        return isWork(order) && order.has("is_fabu") && order.get("is_fabu").getAsString().equals("1");
    }

    /** A home tab's works: "0" the most liked first, the others newest first. */
    static List<JsonElement> home(Store store, String tab) {
        if (tab.equals("0")) {
            return works(store, HomeApi::isPublic, "like_num");
        }
        return works(store, w -> isPublic(w) && (tab.equals("1") || tab.equals(category(w.get("order_type").getAsString()))), "update_time");
    }

    static JsonArray firstPage(List<JsonElement> all) {
        JsonArray page = new JsonArray();
        all.stream().limit(20).forEach(page::add);
        return page;
    }

    static List<JsonElement> feed(Store store) {
        return works(store, HomeApi::isPublic, "update_time");
    }

    private static String category(String orderType) {
        switch (orderType) {
            case "90": case "92": case "93": case "94":
                return "5";
            case "91":
                return "2";
            case "70":
                return "4";
            default:
                return "3";
        }
    }

    private static List<JsonElement> list(Store store, Request request) {
        String member = request.get("member_id");
        switch (request.get("purpose_type")) {
            case "1":
                return works(store, o -> o.get("member_id").getAsString().equals(member), "update_time");
            case "2":
                boolean own = member.equals(request.get("my_member_id"));
                return works(store, w -> w.get("member_id").getAsString().equals(member) && (own ? isWork(w) : isPublic(w)), "update_time");
            case "3":
                List<JsonElement> liked = new ArrayList<>();
                List<JsonObject> likes = store.where("likes", "member_id", member);
                for (int i = likes.size() - 1; i >= 0; i--) {
                    JsonObject work = store.find("orders", "order_id", likes.get(i).get("order_id").getAsString());
                    if (work != null && isPublic(work)) {
                        liked.add(view(store, work));
                    }
                }
                return liked;
            case "4":
                return works(store, w -> isPublic(w) && w.get("video_type").getAsString().equals(request.get("video_type")), "update_time");
            case "5":
                // the member's drafts: what was made in the editor (its project reopens), for the member alone
                List<String> editor = List.of("70", "90", "91", "92", "93", "94");
                return works(store, o -> member.equals(request.get("my_member_id")) && o.get("member_id").getAsString().equals(member)
                        && isWork(o) && editor.contains(o.get("order_type").getAsString()), "update_time");
            default:
                return new ArrayList<>();
        }
    }

    /** The orders that pass, as the app sees them, the highest value of the field first. */
    private static List<JsonElement> works(Store store, Predicate<JsonObject> which, String field) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.array("orders")) {
            if (which.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> o.has(field) ? o.get(field).getAsLong() : 0).reversed());
        List<JsonElement> views = new ArrayList<>();
        for (JsonObject o : found) {
            views.add(view(store, o));
        }
        return views;
    }

    /** The works of a list carry the purpose_type that listed them: the players page through that list. */
    private static List<JsonElement> tagged(List<JsonElement> works, Request request) {
        works.forEach(w -> w.getAsJsonObject().addProperty("purpose_type", request.get("purpose_type")));
        return works;
    }

    /** A work with its maker's avatar and name; the numbers that the app reads are there. */
    private static JsonObject view(Store store, JsonObject work) {
        JsonObject view = work.deepCopy();
        for (String number : new String[]{"width", "height", "goods_sales", "video_duration", "ai_type", "biaoqian_id", "video_size"}) {
            if (!view.has(number)) {
                view.addProperty(number, "0");
            }
        }
        JsonObject member = store.member(work.get("member_id").getAsString());
        if (member != null) {
            view.add("member_avatar", member.get("member_avatar"));
            view.add("member_truename", member.get("member_truename"));
        }
        return view;
    }

    private static long likes(JsonObject work) {
        return work.has("like_num") ? work.get("like_num").getAsLong() : 0;
    }

    private static boolean liked(Store store, String member, JsonObject work) {
        for (JsonObject like : store.where("likes", "member_id", member)) {
            if (like.get("order_id").getAsString().equals(work.get("order_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Makes the owner's work public ("1") or private ("0"). */
    private static Reply show(Store store, Request request, String show) {
        JsonObject work = work(store, request.get("order_id"));
        if (work == null || !work.get("member_id").getAsString().equals(request.get("member_id"))) {
            return Reply.code(400, new JsonObject());
        }
        work.addProperty("is_fabu", show);
        return Reply.ok(view(store, work));
    }
}
