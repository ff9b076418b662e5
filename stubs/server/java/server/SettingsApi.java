/*
 * Part of the backend replacement (see BackendServer): what the settings screens call. The member's
 * account (a_member.php memberinfo, bangdouyin; a_infos.php editinfoavatar; a_welcomeinfo.php zhuxiao),
 * the documents (a_default.php helpdetail, from data.json's "articles"), the newest version of the app
 * (a_welcomeinfo.php mainindexshen, from "app_version"; its file is served under media/) and the
 * details of a work that the share sheet shows (a_videolikemuban.php orderinfo, from "orders", else a
 * template, face or material of SucaiApi's "library"; order "0" is the app itself).
 */
package server;

import com.google.gson.JsonObject;

import server.BackendServer.Reply;

class SettingsApi {
    /** The account fields that memberinfo reports, with what a member who never set them has. */
    private static final String[][] ACCOUNT_FIELDS = {{"member_id", ""}, {"member_truename", ""},
            {"member_avatar", ""}, {"member_points", "0"}, {"balance", "0.00"}, {"member_weixin", "0"},
            {"dou_open_id", ""}};

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_member.php", "memberinfo", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null || !member.get("sign").getAsString().equals(request.get("sign"))) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject account = new JsonObject();
            for (String[] field : ACCOUNT_FIELDS) {
                account.addProperty(field[0], member.has(field[0]) ? member.get(field[0]).getAsString() : field[1]);
            }
            account.addProperty("member_name", account.get("member_truename").getAsString());
            return Reply.ok(account);
        });
        server.on("a_infos.php", "editinfoavatar", request -> {
            JsonObject member = store.member(request.get("member_id"));
            JsonObject answer = new JsonObject();
            if (member == null || request.get("member_avatar").isEmpty()) {
                answer.addProperty("member_id", "0");
                answer.addProperty("member_avatar", "");
                return Reply.ok(answer);
            }
            member.addProperty("member_avatar", request.get("member_avatar"));
            answer.addProperty("member_id", member.get("member_id").getAsString());
            answer.addProperty("member_avatar", request.get("member_avatar"));
            return Reply.ok(answer);
        });
        // Douyin's exchange of the sign-in code for the account's open id is not rebuilt: the code
        // stands for the account. One Douyin account binds to one member.
        server.on("a_member.php", "bangdouyin", request -> {
            JsonObject member = store.member(request.get("member_id"));
            String openId = request.get("token");
            JsonObject bound = store.find("members", "dou_open_id", openId);
            if (member == null || openId.isEmpty() || (bound != null && bound != member)) {
                return Reply.code(400, new JsonObject());
            }
            member.addProperty("dou_open_id", openId);
            return Reply.ok(new JsonObject());
        });
        server.on("a_welcomeinfo.php", "zhuxiao", request -> {
            String memberId = request.get("member_id");
            if (store.member(memberId) == null) {
                return Reply.code(400, new JsonObject());
            }
            store.removeWhere("member_id", memberId);
            BackendServer.log("member " + memberId + " deleted with all that is theirs");
            return Reply.ok(new JsonObject());
        });
        server.on("a_default.php", "helpdetail", request -> {
            JsonObject article = store.find("articles", "article_id", request.get("article_id"));
            return article == null ? Reply.code(400, new JsonObject()) : Reply.ok(article);
        });
        server.on("a_welcomeinfo.php", "mainindexshen", request -> Reply.ok(store.object("app_version")));
        server.on("a_videolikemuban.php", "orderinfo", request -> {
            JsonObject order = store.find("orders", "order_id", request.get("order_id"));
            if (order == null) {
                order = store.find("library", "video_id", request.get("order_id"));
            }
            return order == null ? Reply.code(400, new JsonObject()) : Reply.ok(order);
        });
    }
}
