/*
 * Part of the backend replacement (see BackendServer): songs. The AI singer is not rebuilt: a song
 * job (music_ai.php, the song video of order type 91; music_suon.php, a new AI song 100 or a song
 * sung again 101) records the member's song in "musics" (MusicList fields; its lyric timeline
 * music_timeline spreads the lyric lines over the song) and a finished order of its type; the sound
 * is the reference track the member uploaded, else the song sung again, else the server's
 * placeholder sound.
 * a_order.php musiclist pages the member's songs, newest first (a given music_id first on page 1),
 * deletemusic deletes one of one's own. a_sound.php soundlist pages the timbres ("vocal") and
 * references ("reference") of "music_sounds", the member's own uploads (music_ai_up.php, an audio
 * file in part pic_1) first. The AI writer of lyrics is not rebuilt: deep_made_music.php answers
 * plain lyrics made from the title, mood and genre, as online IM notices {"type":"deep_made_music",
 * num, msg_id, delta, status} that the app hands to the lyrics panel: the lyrics ("add"), then, in a
 * later delivery, their end ("done").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer.Reply;

class MusicApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_order.php", "musiclist", request -> {
            List<JsonElement> songs = new ArrayList<>(store.where("musics", "member_id", request.get("member_id")));
            Collections.reverse(songs);
            JsonObject chosen = store.find("musics", "music_id", request.get("music_id"));
            if (chosen != null && songs.remove(chosen)) {
                songs.add(0, chosen);
            }
            return Reply.list(songs, request.page(), request.pageSize());
        });
        server.on("a_order.php", "deletemusic", request -> {
            JsonObject song = store.find("musics", "music_id", request.get("music_id"));
            if (song == null || !song.get("member_id").getAsString().equals(request.get("member_id"))) {
                return Reply.code(400, new JsonObject());
            }
            store.array("musics").remove(song);
            return Reply.ok(new JsonObject());
        });
        server.on("a_sound.php", "soundlist", request -> {
            List<JsonElement> sounds = new ArrayList<>();
            for (JsonObject sound : store.where("music_sounds", "music_type", request.get("music_type"))) {
                String owner = sound.get("member_id").getAsString();
                if (owner.equals(request.get("member_id"))) {
                    sounds.add(0, sound);
                } else if (owner.equals("0")) {
                    sounds.add(sound);
                }
            }
            return Reply.list(sounds, request.page(), request.pageSize());
        });
        server.on("music_ai_up.php", null, request -> {
            byte[] audio = request.files.get("pic_1");
            JsonObject reply = new JsonObject();
            boolean wav = audio != null && audio.length > 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F';
            if (store.member(request.get("member_id")) == null || !wav) {
                reply.addProperty("id", "0");
                return Reply.ok(reply);
            }
            String id = CreateApi.nextId(store, "music_sounds", "music_sound", 901);
            String key = "music/up_" + id + ".wav";
            store.objects.put(key, audio);
            JsonObject sound = new JsonObject();
            sound.addProperty("music_sound", id);
            sound.addProperty("music_id", "我的上传" + id);
            sound.addProperty("music_name", "我的上传" + id);
            sound.addProperty("music_type", request.get("file_type"));
            sound.addProperty("member_id", request.get("member_id"));
            sound.addProperty("music_url", "https://media-bucket.example/" + key);
            sound.addProperty("music_image", CreateApi.placeholder(server, "image"));
            sound.addProperty("music_text", "");
            sound.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            store.array("music_sounds").add(sound);
            reply.addProperty("id", id);
            return Reply.ok(reply);
        });
        server.on("deep_made_music.php", null, request -> {
            String title = request.get("my_content").trim();
            if (store.member(request.get("member_id")) == null || title.isEmpty()) {
                return Reply.code(400, new JsonObject());
            }
            String mood = request.get("my_mood").equals("null") ? "" : request.get("my_mood");
            String genre = request.get("my_style").equals("null") ? "" : request.get("my_style");
            String lyrics = "[主歌] " + title + "，在心里轻轻唱\n"
                    + "[主歌] 带着" + (mood.isEmpty() ? "平静" : mood) + "的心情走向远方\n"
                    + "[副歌] " + (genre.isEmpty() ? "旋律" : genre) + "的节奏，把" + title + "唱响\n"
                    + "[尾声] " + title + "\n";
            JsonObject chunk = new JsonObject();
            chunk.addProperty("type", "deep_made_music");
            chunk.addProperty("num", "1");
            chunk.addProperty("msg_id", request.get("msg_id"));
            chunk.addProperty("delta", lyrics);
            chunk.addProperty("status", "add");
            ImApi.send(store, request.get("member_id"), "administrator", chunk, true);
            JsonObject done = chunk.deepCopy();
            done.addProperty("num", "2");
            done.addProperty("delta", "");
            done.addProperty("status", "done");
            CreateApi.sendLater(store, 2000, request.get("member_id"), done);
            JsonObject reply = new JsonObject();
            reply.addProperty("msg_id", request.get("msg_id"));
            return Reply.ok(reply);
        });
        server.on("music_ai.php", null, request -> {
            String lyric = request.get("music_text").trim();
            if (lyric.isEmpty()) {
                return CreateApi.refused("请先写好歌词");
            }
            String media = request.get("media_url");
            byte[] reference = CreateApi.fetch(server, media);
            String url = reference != null && reference.length > 44 && reference[0] == 'R' ? media : CreateApi.placeholder(server, "audio");
            String name = request.get("music_name").trim().isEmpty() ? "AI歌曲" : request.get("music_name").trim();
            return song(server, request, "91", url, name, lyric);
        });
    }

    /** A paid song job: the member's song (its sound at url) and a finished order of its type. */
    static Reply song(BackendServer server, Request request, String type, String url, String name, String lyric) {
        Store store = server.store;
        JsonObject member = store.member(request.get("member_id"));
        JsonObject log = store.find("pay_logs", "log_id", request.get("pay_log_id"));
        if (member == null || log == null || !log.get("member_id").getAsString().equals(request.get("member_id"))
                || !log.get("order_id").getAsString().isEmpty() || log.get("refunded").getAsString().equals("1")) {
            return CreateApi.refused("图币未支付");
        }
        long duration = wavDuration(CreateApi.fetch(server, url));
        JsonObject song = new JsonObject();
        String id = CreateApi.nextId(store, "musics", "music_id", 601);
        song.addProperty("music_id", id);
        song.addProperty("member_id", member.get("member_id").getAsString());
        song.addProperty("music_name", name);
        song.addProperty("music_url", url);
        song.addProperty("music_duration", String.valueOf(duration));
        song.addProperty("music_image", CreateApi.placeholder(server, "image"));
        song.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray timeline = new JsonArray();
        String[] lines = lyric.isEmpty() ? new String[]{name} : lyric.replaceAll("<[^>]*>", "\n").split("\n+");
        List<String> kept = new ArrayList<>();
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                kept.add(line.trim());
            }
        }
        for (int i = 0; i < kept.size(); i++) {
            JsonObject line = new JsonObject();
            line.addProperty("member_id", member.get("member_id").getAsString());
            line.addProperty("video_name", kept.get(i));
            line.addProperty("video_time", duration * i / kept.size());
            line.addProperty("video_end", duration * (i + 1) / kept.size());
            line.addProperty("video_duration", duration / kept.size());
            timeline.add(line);
        }
        // the lyrics as the seed songs have them, a <p> a line, which the song screen reads as HTML
        song.addProperty("music_text", lyric.isEmpty() ? "" : "<p>" + String.join("</p><p>", kept) + "</p>");
        song.addProperty("music_timeline", timeline.toString());
        store.array("musics").add(song);
        JsonObject order = CreateApi.order(server, request, member, type,
                type.equals("91") ? CreateApi.placeholder(server, "video") : url, CreateApi.placeholder(server, "image"));
        order.addProperty("music_id", id);
        order.addProperty("music_url", url);
        order.addProperty("goods_name", name);
        order.addProperty("video_duration", String.valueOf(duration));
        log.addProperty("order_id", order.get("order_id").getAsString());
        CreateApi.finished(store, order);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", order.get("order_id").getAsString());
        reply.addProperty("music_id", id);
        return Reply.ok(reply);
    }

    /** The length in ms of a PCM WAV (its byte rate and data size), 0 for anything else. */
    private static long wavDuration(byte[] wav) {
        if (wav == null || wav.length < 44 || wav[0] != 'R') {
            return 0;
        }
        long byteRate = (wav[28] & 0xFF) | (wav[29] & 0xFF) << 8 | (wav[30] & 0xFF) << 16 | (long) (wav[31] & 0xFF) << 24;
        long data = (wav[40] & 0xFF) | (wav[41] & 0xFF) << 8 | (wav[42] & 0xFF) << 16 | (long) (wav[43] & 0xFF) << 24;
        return byteRate == 0 ? 0 : data * 1000 / byteRate;
    }
}
