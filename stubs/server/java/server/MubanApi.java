/*
 * Part of the backend replacement (see BackendServer): a_muban.php newvideomoinfo, the slots of a
 * template (data.json's "templates"): member_chou the slots of the main lane, member_city those of
 * the picture-in-picture lanes, each as the JSON text of a list (video_xiazai the template's own
 * clip, video_duration ms, video_sort its place on its lane, video_laneindex the lane, video_type
 * "0" video / "1" picture). Without a video_id (the home screen's links start the template screens
 * without one) it answers the template that the welcome card features (welcome.banana.video_id).
 */
package server;

import com.google.gson.JsonObject;

import server.BackendServer.Reply;

class MubanApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_muban.php", "newvideomoinfo", request -> {
            String videoId = request.get("video_id");
            if (videoId.isEmpty()) {
                videoId = store.object("welcome").getAsJsonObject("banana").get("video_id").getAsString();
            }
            JsonObject template = store.find("templates", "video_id", videoId);
            if (template == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject details = new JsonObject();
            details.addProperty("video_id", videoId);
            details.add("video_name", template.get("video_name"));
            details.addProperty("member_chou", template.getAsJsonArray("member_chou").toString());
            details.addProperty("member_city", template.getAsJsonArray("member_city").toString());
            return Reply.ok(details);
        });
    }
}
