/*
 * Part of the backend replacement (see BackendServer): the creator centre.
 * "creators" of data.json: member_id, member_top ("1" = may publish templates), member_sibo (paid
 * analyses the member may still unlock), admire_count, watch_count, member_fensi.
 * /app/a_infos.php membercreatorinfo: those counts with member_vip, and the member's face works
 * (member_pro) and templates (member_city) counted.
 * /ai2026/a_creator.php creatorlist: the creator's notifications ("creator_notices", OrderList
 * fields, owner = the creator), newest first, paged, their number in zong.
 * /app/a_news.php newsdetail: the analysis of a member's video ("creator_videos", which videomy lists)
 * with the asking member's state: member_svip (VIP), member_zhifu ("1" once unlocked), video_count (analyses left).
 * /app/a_video.php fenxizhifuvideo: unlocks a video's analysis for the signed-in member: free for VIP,
 * else it spends one of member_sibo; none left → member_id "0".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer.Reply;

class CreatorApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_infos.php", "membercreatorinfo", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject creator = creator(store, member);
            JsonObject info = new JsonObject();
            info.add("member_vip", member.get("member_vip"));
            for (String field : new String[]{"member_sibo", "admire_count", "watch_count", "member_fensi"}) {
                info.add(field, creator.get(field));
            }
            info.addProperty("member_pro", String.valueOf(store.where("face_works", "member_id", request.get("member_id")).size()));
            info.addProperty("member_city", String.valueOf(store.where("my_templates", "member_id", request.get("member_id")).size()));
            return Reply.ok(info);
        });
        server.on("ai2026/a_creator.php", "creatorlist", request -> {
            List<JsonElement> notices = new ArrayList<>(store.where("creator_notices", "owner", request.get("member_id")));
            Collections.reverse(notices);
            return Reply.list(notices, request.page(), request.pageSize());
        });
        server.on("a_news.php", "newsdetail", request -> {
            JsonObject video = store.find("creator_videos", "video_id", request.get("video_id"));
            JsonObject member = store.member(request.get("member_id"));
            if (video == null || member == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject detail = video.deepCopy();
            detail.addProperty("member_svip", member.get("member_vip").getAsString());
            detail.addProperty("member_zhifu", unlocked(store, member, video) ? "1" : "0");
            detail.addProperty("video_count", creator(store, member).get("member_sibo").getAsString());
            detail.add("member_points", member.get("member_points"));
            return Reply.ok(detail);
        });
        server.on("a_video.php", "fenxizhifuvideo", request -> {
            JsonObject member = WorksApi.signedIn(store, request);
            JsonObject video = store.find("creator_videos", "video_id", request.get("video_id"));
            if (member == null || video == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("member_id", member.get("member_id").getAsString());
            if (!unlocked(store, member, video) && !member.get("member_vip").getAsString().equals("1")) {
                JsonObject creator = creator(store, member);
                int left = creator.get("member_sibo").getAsInt();
                if (left < 1) {
                    reply.addProperty("member_id", "0");
                    return Reply.ok(reply);
                }
                creator.addProperty("member_sibo", String.valueOf(left - 1));
            }
            JsonObject unlock = new JsonObject();
            unlock.add("member_id", member.get("member_id"));
            unlock.add("video_id", video.get("video_id"));
            store.array("analysis_unlocks").add(unlock);
            return Reply.ok(reply);
        });
    }

    /** The member's creator record, made with nothing in it at the first ask. */
    static JsonObject creator(Store store, JsonObject member) {
        JsonObject creator = store.find("creators", "member_id", member.get("member_id").getAsString());
        if (creator == null) {
            creator = new JsonObject();
            creator.add("member_id", member.get("member_id"));
            for (String field : new String[]{"member_top", "member_sibo", "admire_count", "watch_count", "member_fensi"}) {
                creator.addProperty(field, "0");
            }
            store.array("creators").add(creator);
        }
        return creator;
    }

    private static boolean unlocked(Store store, JsonObject member, JsonObject video) {
        for (JsonObject unlock : store.where("analysis_unlocks", "member_id", member.get("member_id").getAsString())) {
            if (unlock.get("video_id").equals(video.get("video_id"))) {
                return true;
            }
        }
        return false;
    }
}
