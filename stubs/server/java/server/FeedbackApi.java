/*
 * Part of the backend replacement (see BackendServer): a_infos.php addnews, the feedback and the report
 * of a work. It keeps the text, the phone number, the picture's address and what the report names.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.BackendServer.Reply;

class FeedbackApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_infos.php", "addnews", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null || !member.get("sign").getAsString().equals(request.get("sign"))) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject news = new JsonObject();
            news.addProperty("news_id", String.valueOf(store.array("feedback").size() + 1));
            for (String field : new String[]{"member_id", "scomm_content", "scomm_pic", "et_usertel", "order_id", "goods_id"}) {
                news.addProperty(field, request.get(field));
            }
            news.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            store.array("feedback").add(news);
            return Reply.ok(new JsonPrimitive(true));
        });
    }
}
