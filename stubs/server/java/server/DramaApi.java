/*
 * Part of the backend replacement (see BackendServer): the digital-human, drama and quick-video
 * editors (the jobs of ai_aiorder_zy.php, order types 70, 90, 92, 93, 94 and the free 20), their
 * voices and text.
 * a_infos.php newsoundlist: the voices of a tab (type_id; "voices" of data.json: article_link the
 * voice's id, article_title, article_image); the clone tab (5) starts with the cell that adds a voice,
 * then the member's cloned voices. Cloning a voice (AudioEditActivity): ali_sound.php takes an
 * uploaded WAV and keeps the voice in "cloned_voices" (at most three a member), a_infos.php
 * soundlist lists them ({data_array, count}), a_infos.php avatar sets a voice's picture.
 * The AI writer of stories is not rebuilt: deep_seek.php answers plain text made from the topic, as
 * online IM notices {"type":"deep_seek", num, msg_id, item_id, my_content, op, length} that the app
 * hands to the story panel: the text ("add"), then, in a later delivery, its end ("done");
 * deep_delete.php drops what of a msg_id is not delivered yet.
 * a_text.php tupiantop: the fonts (video_type "1") and text effects ("3") of "text_materials", whose
 * files the app downloads from the bucket by their key (app_nokey).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Reply;

class DramaApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_infos.php", "newsoundlist", request -> {
            JsonArray voices = new JsonArray();
            if (request.get("type_id").equals("5")) {
                voices.add(store.object("clone_cell"));
                store.where("cloned_voices", "member_id", request.get("member_id")).forEach(voices::add);
            } else {
                store.where("voices", "type_id", request.get("type_id")).forEach(voices::add);
            }
            return Reply.ok(voices);
        });
        server.on("a_infos.php", "soundlist", request -> Reply.ok(clonedVoices(store, request.get("member_id"))));
        server.on("a_infos.php", "avatar", request -> {
            JsonObject voice = store.find("cloned_voices", "article_id", request.get("article_id"));
            JsonObject reply = new JsonObject();
            boolean own = voice != null && voice.get("member_id").getAsString().equals(request.get("member_id"));
            if (own && CreateApi.image(server, request.get("head_image")) != null) {
                voice.addProperty("article_image", request.get("head_image"));
            }
            reply.addProperty("member_id", own ? request.get("member_id") : "0");
            return Reply.ok(reply);
        });
        server.on("ali_sound.php", null, request -> {
            JsonObject member = store.member(request.get("member_id"));
            byte[] wav = CreateApi.fetch(server, request.get("music_url"));
            List<JsonObject> mine = member == null ? new ArrayList<>() : store.where("cloned_voices", "member_id", member.get("member_id").getAsString());
            if (member == null || wav == null || wav.length < 44 || wav[0] != 'R' || wav[1] != 'I' || wav[2] != 'F' || wav[3] != 'F' || mine.size() >= 3) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject voice = new JsonObject();
            String id = CreateApi.nextId(store, "cloned_voices", "article_id", 801);
            voice.addProperty("article_id", id);
            voice.addProperty("member_id", member.get("member_id").getAsString());
            voice.addProperty("article_link", "clone_" + id);
            voice.addProperty("article_title", "我的声音" + (mine.size() + 1));
            voice.addProperty("article_image", request.get("image_url"));
            voice.addProperty("music_url", request.get("music_url"));
            store.array("cloned_voices").add(voice);
            JsonObject reply = clonedVoices(store, member.get("member_id").getAsString());
            reply.addProperty("voiceName", voice.get("article_link").getAsString());
            return Reply.ok(reply);
        });
        server.on("deep_seek.php", null, request -> {
            String topic = request.get("my_content").trim();
            if (store.member(request.get("member_id")) == null || topic.isEmpty()) {
                return Reply.code(400, new JsonObject());
            }
            String text = "《" + topic + "》\n"
                    + "故事从「" + topic + "」开始，主角在平凡的一天遇到了意想不到的转折。\n"
                    + "几经波折，主角终于明白了「" + topic + "」真正的意义。\n"
                    + "（这里的 AI 写作只是替身，这段故事由你的主题生成。）\n";
            JsonObject chunk = new JsonObject();
            chunk.addProperty("type", "deep_seek");
            chunk.addProperty("num", "1");
            chunk.addProperty("msg_id", request.get("msg_id"));
            chunk.addProperty("item_id", request.get("msg_id"));
            chunk.addProperty("my_content", text);
            chunk.addProperty("op", "add");
            chunk.addProperty("length", text.length());
            ImApi.send(store, request.get("member_id"), "administrator", chunk, true);
            JsonObject done = chunk.deepCopy();
            done.addProperty("num", "2");
            done.addProperty("my_content", "");
            done.addProperty("op", "done");
            CreateApi.sendLater(store, 2000, request.get("member_id"), done);
            JsonObject reply = new JsonObject();
            reply.addProperty("msg_id", request.get("msg_id"));
            return Reply.ok(reply);
        });
        server.on("deep_delete.php", null, request -> {
            String msgId = request.get("msg_id");
            store.array("im_messages").asList().removeIf(e -> {
                JsonObject message = e.getAsJsonObject();
                return !message.has("delivered") && message.get("to").getAsString().equals(request.get("member_id"))
                        && message.get("data") != null && message.get("data").getAsString().contains("\"msg_id\":\"" + msgId + "\"");
            });
            return Reply.ok(new JsonObject());
        });
        server.on("a_text.php", "tupiantop", request -> Reply.list(
                new ArrayList<JsonElement>(store.where("text_materials", "video_type", request.get("video_type"))), request.page(), request.pageSize()));
        server.on("ai_aiorder_zy.php", null, request -> {
            String type = request.get("order_type");
            String media = request.get("media_url");
            String text = request.get("text").trim();
            switch (type) {
                case "70":
                    if (!CreateApi.video(server, media) || text.isEmpty()) {
                        return CreateApi.refused("请先导入人物视频并输入文案");
                    }
                    return CreateApi.job(server, request, type, true, media, CreateApi.placeholder(server, "image"), null);
                case "20":
                    if (!CreateApi.video(server, media)) {
                        return CreateApi.refused("请先导入视频");
                    }
                    return CreateApi.job(server, request, type, false, media, CreateApi.placeholder(server, "image"), null);
                case "90":
                case "93":
                    if (text.isEmpty() || request.get("voice").isEmpty()) {
                        return CreateApi.refused("请先输入故事并选择配音");
                    }
                    return CreateApi.job(server, request, type, true, CreateApi.placeholder(server, "video"), CreateApi.placeholder(server, "image"), null);
                case "92":
                case "94":
                    byte[] audio = CreateApi.fetch(server, media);
                    if (audio == null || audio.length < 44 || audio[0] != 'R' || audio[8] != 'W') {
                        return CreateApi.refused("请先导入音频");
                    }
                    return CreateApi.job(server, request, type, true, CreateApi.placeholder(server, "video"), CreateApi.placeholder(server, "image"), null);
                default:
                    return CreateApi.refused("未知的创作类型");
            }
        });
    }

    private static JsonObject clonedVoices(Store store, String memberId) {
        JsonArray voices = new JsonArray();
        store.where("cloned_voices", "member_id", memberId).forEach(voices::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("data_array", voices.toString());
        reply.addProperty("count", String.valueOf(voices.size()));
        return reply;
    }
}
