/*
 * Part of the backend replacement (see BackendServer): the IM cloud's side of the IM stand-in
 * (stubs/sdk/com/tencent/imsdk/v2/CloudSync) and what the backend sends through it.
 * v4/sync: the messages that wait for a member ("im_messages" of data.json: msg_id, to, from, nick,
 * type "text" or "custom", text, data, online), handed over once, to the member whose sign is the
 * user signature. The seeded ones are the notices of the system accounts (quarivia800010,
 * quarivia1000000, quarivia1000001, quarivia2000001) that the message centre lists.
 * ai2026new/my_seek.php: the AI assistant is not rebuilt; its answer is plain text made from the
 * question, sent to the member as an online custom message {"type":"my_seek", msg_id, name,
 * finish_reason "stop"}, which the app hands to the assistant's screen.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.BackendServer.Reply;

class ImApi {
    private static int sent;

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("sync", null, request -> {
            JsonObject member = store.member(request.get("userid"));
            if (member == null || !member.get("sign").getAsString().equals(request.get("usersig"))) {
                return Reply.code(400, new JsonArray());
            }
            JsonArray waiting = new JsonArray();
            for (JsonObject message : store.where("im_messages", "to", request.get("userid"))) {
                if (!message.has("delivered")) {
                    message.addProperty("delivered", "1");
                    waiting.add(message);
                }
            }
            return Reply.ok(waiting);
        });
        server.on("my_seek.php", null, request -> {
            String question = request.get("my_content");
            if (store.member(request.get("member_id")) == null || question.trim().isEmpty()) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "my_seek");
            answer.addProperty("msg_id", request.get("msg_id"));
            answer.addProperty("name", "关于「" + question.trim() + "」：这里的 AI 助手只是替身，这段回答由你的问题生成。");
            answer.addProperty("finish_reason", "stop");
            send(store, request.get("member_id"), "administrator", answer, true);
            JsonObject reply = new JsonObject();
            reply.addProperty("msg_id", request.get("msg_id"));
            return Reply.ok(reply);
        });
    }

    /** Puts a custom message for the member into the cloud's queue. */
    static void send(Store store, String to, String from, JsonElement data, boolean online) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", "push-" + System.currentTimeMillis() + "-" + (++sent));
        message.addProperty("to", to);
        message.addProperty("from", from);
        message.addProperty("type", "custom");
        message.addProperty("data", data.toString());
        message.addProperty("online", online);
        store.array("im_messages").add(message);
    }
}
