/*
 * Part of the backend replacement (see BackendServer): a_aliyun.php, the phone login. A number alone
 * asks for an SMS code: the replacement makes it and writes it to its log (no SMS is sent); the number
 * with its code logs in, registering a new member for a number it does not know. WeChat and Douyin
 * sign-in (a_member.php regweixin/regdouyin) are not rebuilt.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import server.BackendServer.Reply;

class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_aliyun.php", null, request -> {
            String tel = request.get("member_tel");
            if (!tel.matches("1\\d{10}")) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject sent = store.find("sms_codes", "member_tel", tel);
            if (!request.params.containsKey("tel_code")) {
                if (sent == null) {
                    sent = new JsonObject();
                    sent.addProperty("member_tel", tel);
                    store.array("sms_codes").add(sent);
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                sent.addProperty("code", code);
                BackendServer.log("SMS code for " + tel + ": " + code);
                return Reply.ok(new JsonObject());
            }
            if (sent == null || !sent.get("code").getAsString().equals(request.get("tel_code"))) {
                return Reply.code(400, new JsonObject());
            }
            store.array("sms_codes").remove(sent);
            JsonObject member = store.find("members", "member_tel", tel);
            if (member == null) {
                member = newMember(store, tel);
            }
            JsonObject session = WelcomeApi.session(member);
            session.add("member_top", CreatorApi.creator(store, member).get("member_top"));
            return Reply.ok(session);
        });
    }

    private static JsonObject newMember(Store store, String tel) {
        int id = 1000;
        for (com.google.gson.JsonElement e : store.array("members")) {
            id = Math.max(id, e.getAsJsonObject().get("member_id").getAsInt());
        }
        JsonObject member = new JsonObject();
        member.addProperty("member_id", String.valueOf(id + 1));
        member.addProperty("member_tel", tel);
        member.addProperty("member_truename", "用户" + tel.substring(7));
        member.addProperty("member_avatar", "https://media.example/media/avatar1.png");
        member.addProperty("member_vip", "0");
        member.addProperty("member_vip_time", "0");
        member.addProperty("member_admin", "0");
        member.addProperty("member_points", "0");
        member.addProperty("member_app", "0");
        member.addProperty("member_zan", "0");
        member.addProperty("sign", Long.toHexString(RANDOM.nextLong()));
        store.array("members").add(member);
        BackendServer.log("new member " + (id + 1) + " for " + tel);
        return member;
    }
}
