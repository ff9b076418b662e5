/*
 * Part of the backend replacement (see BackendServer): a_welcomeinfo.php, the start of the app.
 */
package server;

import com.google.gson.JsonObject;

import server.BackendServer.Reply;

class WelcomeApi {
    /** The member fields that a session start hands to the app. */
    static final String[] SESSION_FIELDS = {"member_id", "member_avatar", "member_truename", "member_vip",
            "member_vip_time", "member_admin", "member_points", "member_app", "member_zan", "sign"};

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_welcomeinfo.php", "welcomeno", request -> {
            JsonObject welcome = store.object("welcome").deepCopy();
            welcome.add("membervip_plan", store.array("vip_plans"));
            // The first pages of the home's hot tab and of the discover feed, which the app shows at once.
            welcome.add("video_main", HomeApi.firstPage(HomeApi.home(store, "0")));
            welcome.add("find_list", HomeApi.firstPage(HomeApi.feed(store)));
            return Reply.ok(welcome);
        });
        server.on("a_welcomeinfo.php", "welcomeinfo", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null) {
                return Reply.code(400, new JsonObject());
            }
            return Reply.ok(session(member));
        });
    }

    static JsonObject session(JsonObject member) {
        JsonObject session = new JsonObject();
        for (String field : SESSION_FIELDS) {
            session.add(field, member.get(field));
        }
        return session;
    }
}
