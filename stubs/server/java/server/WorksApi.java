/*
 * Part of the backend replacement (see BackendServer): the member's own works of the creator centre.
 * Each kind is a list of data.json, its items VideoNewList fields (video_id, member_id, video_time,
 * video_image, video_avatar = the video or the original photo, video_url, video_show, video_on,
 * video_meili): "face_works" (表情: /app/a_video.php videomympg, a_news.php newsmpgdetail,
 * a_videolikeface.php biaoartiledell, a_infos.php addvideompg), "my_templates" (videomymuban,
 * newsmubandetail, a_muban.php mubandell, addvideomuban), "pic_works" (photo restore: videomypic,
 * a_news.php picxiufudell, a_aliyunossimage.php) and "creator_videos" (videomy, a_news.php
 * videodoudell). Lists page the member's items newest first; only the owner deletes. A published
 * video waits for review (video_show "0"); no frame is taken from it, so it shows the plain cover
 * media/cover1.png. The photo restore is not rebuilt: the "restored" photo is the one handed in.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer.Reply;

class WorksApi {
    static void register(BackendServer server) {
        Store store = server.store;
        kind(server, "face_works", "videomympg", "newsmpgdetail", "a_videolikeface.php", "biaoartiledell");
        kind(server, "my_templates", "videomymuban", "newsmubandetail", "a_muban.php", "mubandell");
        kind(server, "pic_works", "videomypic", null, "a_news.php", "picxiufudell");
        kind(server, "creator_videos", "videomy", null, "a_news.php", "videodoudell");
        server.on("a_infos.php", "addvideompg", request -> publish(store, request, "face_works"));
        server.on("a_muban.php", "addvideomuban", request -> publish(store, request, "my_templates"));
        server.on("a_aliyunossimage.php", null, request -> {
            JsonObject member = signedIn(store, request);
            if (member == null || request.get("pic").isEmpty()) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject work = add(store, "pic_works", member);
            work.addProperty("video_avatar", request.get("pic"));
            work.addProperty("video_url", request.get("pic"));
            return Reply.ok(work);
        });
    }

    private static void kind(BackendServer server, String list, String listCommend, String detailCommend, String deleteScript, String deleteCommend) {
        Store store = server.store;
        server.on("a_video.php", listCommend, request -> {
            List<JsonElement> mine = new ArrayList<>(store.where(list, "member_id", request.get("member_id")));
            Collections.reverse(mine);
            return Reply.list(mine, request.page(), request.pageSize());
        });
        if (detailCommend != null) {
            server.on("a_news.php", detailCommend, request -> {
                JsonObject work = store.find(list, "video_id", request.get("video_id"));
                return work == null ? Reply.code(400, new JsonObject()) : Reply.ok(work);
            });
        }
        server.on(deleteScript, deleteCommend, request -> {
            JsonObject work = store.find(list, "video_id", request.get("video_id"));
            if (work == null || !work.get("member_id").getAsString().equals(request.get("member_id"))) {
                return Reply.code(400, new JsonObject());
            }
            store.array(list).remove(work);
            return Reply.ok(new JsonObject());
        });
    }

    private static Reply publish(Store store, Request request, String list) {
        JsonObject member = signedIn(store, request);
        if (member == null || request.get("video_url").isEmpty()) {
            return Reply.code(400, new JsonObject());
        }
        JsonObject work = add(store, list, member);
        work.addProperty("video_avatar", request.get("video_url"));
        work.addProperty("video_image", "https://media.example/media/cover1.png");
        work.addProperty("video_duration", request.get("video_duration"));
        work.addProperty("width", request.get("width"));
        work.addProperty("height", request.get("height"));
        work.addProperty("template_type", request.get("template_type"));
        work.addProperty("action_type", request.get("action_type"));
        return Reply.ok(work);
    }

    private static JsonObject add(Store store, String list, JsonObject member) {
        int id = 0;
        for (JsonElement e : store.array(list)) {
            id = Math.max(id, e.getAsJsonObject().get("video_id").getAsInt());
        }
        JsonObject work = new JsonObject();
        work.addProperty("video_id", String.valueOf(id + 1));
        work.addProperty("member_id", member.get("member_id").getAsString());
        work.addProperty("video_time", String.valueOf(System.currentTimeMillis() / 1000));
        work.addProperty("video_show", "0");
        work.addProperty("video_on", "0");
        work.addProperty("video_meili", "0");
        store.array(list).add(work);
        return work;
    }

    static JsonObject signedIn(Store store, Request request) {
        JsonObject member = store.member(request.get("member_id"));
        return member != null && member.get("sign").getAsString().equals(request.get("sign")) ? member : null;
    }
}
