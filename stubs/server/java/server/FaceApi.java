/*
 * Part of the backend replacement (see BackendServer): a_default.php myfacelist, the faces that a member
 * has had checked for a kind of work (type_id, the order type), which the picture picker offers again.
 * Each face in data.json's "faces" has user_face_id, member_id, type_id and face_image.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.BackendServer.Reply;

class FaceApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_default.php", "myfacelist", request -> {
            JsonArray faces = new JsonArray();
            for (JsonObject face : store.where("faces", "member_id", request.get("member_id"))) {
                if (face.get("type_id").getAsString().equals(request.get("type_id"))) {
                    faces.add(face);
                }
            }
            return Reply.ok(faces);
        });
    }
}
