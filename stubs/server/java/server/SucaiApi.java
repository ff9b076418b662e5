/*
 * Part of the backend replacement (see BackendServer): the library of templates, faces and materials
 * that the search screen, the material and face players and the pick screen's 素材库 show, and the
 * sound effects. data.json: "library" (VideoNewList fields; shen_id is the kind: "0" 模板, "1" 表情,
 * "2" 视频, "3" 图片, the search tab's index; like_id its category), "sucai_types" (category_id, name
 * and videotype, the kind, "5" for sound effects) and "sounds" (SucaiList fields; type_id the category,
 * bucketName/app_key the object that the app downloads, seeded through "oss_objects").
 * Searches match the keyword against the titles, or list a category, and page; a player's list starts
 * at the video tapped; a view counts a read (video_read), a member's like of a face counts once
 * (video_like, "library_likes").
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.BackendServer.Reply;

class SucaiApi {
    /** Where the app keeps a downloaded sound on a device: its external files folder's source/. */
    private static final String DEVICE_SOURCE = "/storage/emulated/0/Android/data/com.quarivia.dou.android/files/source/";

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_search.php", "sucaitypelist", request -> types(store, request, request.get("videotype")));
        server.on("a_search.php", "searchmubanlist", request -> search(store, request, "0"));
        server.on("a_searchface.php", "searchfacelist", request -> search(store, request, "1"));
        server.on("a_searchsucai.php", "searchsucailist", request -> search(store, request, "2"));
        server.on("a_searchsucaitu.php", "searchsucaitulist", request -> search(store, request, "3"));
        server.on("app/a_videodesc.php", "videolist", request -> {
            List<JsonElement> kind = inCategory(store, request.get("videotype"), request.get("type_id"));
            JsonObject first = store.find("library", "video_id", request.get("video_id"));
            if (first != null && kind.contains(first)) {
                Collections.rotate(kind, -kind.indexOf(first));
            }
            return Reply.list(kind, request.page(), request.pageSize());
        });
        server.on("a_videolikesucai.php", "sucaivideoinfo", request -> read(store, request));
        server.on("a_videolikeface.php", "facevideoinfo", request -> read(store, request));
        server.on("a_videolikeface.php", "videolike", request -> {
            JsonObject video = store.find("library", "video_id", request.get("video_id"));
            String member = request.get("member_id");
            if (video == null || store.member(member) == null) {
                return Reply.code(400, new JsonObject());
            }
            boolean liked = store.where("library_likes", "member_id", member).stream()
                    .anyMatch(like -> like.get("video_id").getAsString().equals(request.get("video_id")));
            if (!liked) {
                JsonObject like = new JsonObject();
                like.addProperty("member_id", member);
                like.addProperty("video_id", request.get("video_id"));
                store.array("library_likes").add(like);
                video.addProperty("video_like", video.get("video_like").getAsLong() + 1);
            }
            return Reply.ok(video);
        });
        server.on("a_sucai.php", "sucaitypelist", request ->
                types(store, request, "5".equals(request.get("videotype")) ? "5" : request.get("type_type")));
        server.on("a_sucai.php", "sucaitop", request -> {
            List<JsonElement> materials = inCategory(store, request.get("type_type"), request.get("type_id"));
            if (request.get("type_id").equals("0")) {
                materials.sort(Comparator.comparingInt((JsonElement e) -> e.getAsJsonObject().get("video_read").getAsInt()).reversed());
            }
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : materials) {
                JsonObject video = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("goods_id", video.get("video_id"));
                item.add("goods_name", video.get("video_title"));
                item.add("video_url", video.get("video_avatar"));
                item.add("video_image", video.get("video_image"));
                item.add("video_duration", video.get("video_duration"));
                item.add("video_type", video.get("video_type"));
                item.add("width", video.get("video_avatar_width"));
                item.add("height", video.get("video_avatar_height"));
                items.add(item);
            }
            return Reply.list(items, request.page(), request.pageSize());
        });
        server.on("a_sound.php", "soundtop", request -> {
            List<JsonElement> sounds = new ArrayList<>();
            for (JsonElement e : store.array("sounds")) {
                JsonObject sound = e.getAsJsonObject().deepCopy();
                if (request.get("video_type").equals("0") || sound.get("type_id").getAsString().equals(request.get("video_type"))) {
                    sound.addProperty("path", DEVICE_SOURCE + sound.get("app_nokey").getAsString());
                    sounds.add(sound);
                }
            }
            return Reply.list(sounds, request.page(), request.pageSize());
        });
    }

    /** The categories of a kind. */
    private static Reply types(Store store, Request request, String kind) {
        return Reply.list(new ArrayList<>(store.where("sucai_types", "videotype", kind)), request.page(), request.pageSize());
    }

    /**
     * A search tab's list: videotype "2" matches the keyword against the titles, "1" lists the
     * category type_id, "0" lists them all.
     */
    private static Reply search(Store store, Request request, String kind) {
        String keyword = request.get("keyword").trim().toLowerCase();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : inCategory(store, kind, request.get("videotype").equals("1") ? request.get("type_id") : "0")) {
            if (!request.get("videotype").equals("2") || e.getAsJsonObject().get("video_title").getAsString().toLowerCase().contains(keyword)) {
                found.add(e);
            }
        }
        return Reply.list(found, request.page(), request.pageSize());
    }

    /** The library's items of a kind, of one category unless type_id is "" or "0". */
    private static List<JsonElement> inCategory(Store store, String kind, String typeId) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject item : store.where("library", "shen_id", kind)) {
            if (typeId.isEmpty() || typeId.equals("0") || item.get("like_id").getAsString().equals(typeId)) {
                items.add(item);
            }
        }
        return items;
    }

    /** A player shows the video: counts a read. */
    private static Reply read(Store store, Request request) {
        JsonObject video = store.find("library", "video_id", request.get("video_id"));
        if (video == null) {
            return Reply.code(400, new JsonObject());
        }
        video.addProperty("video_read", String.valueOf(video.get("video_read").getAsInt() + 1));
        return Reply.ok(video);
    }
}
