/*
 * Part of the backend replacement (see BackendServer): its data, in memory, seeded from data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Store {
    private final File seed;
    private JsonObject data;
    /** Objects uploaded to the object storage, by key. */
    public final java.util.Map<String, byte[]> objects = new java.util.HashMap<>();

    Store(File seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Forgets every change and starts again from the seed file. */
    public synchronized void reset() throws IOException {
        objects.clear();
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The objects that the data names as already stored (a key and its file under media/).
        for (JsonElement e : array("oss_objects")) {
            JsonObject object = e.getAsJsonObject();
            objects.put(object.get("key").getAsString(), Files.readAllBytes(
                    new File(new File(seed.getParentFile(), "media"), object.get("file").getAsString()).toPath()));
        }
    }

    public JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The items of a list whose field has the value. */
    public List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(list)) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    public JsonObject find(String list, String field, String value) {
        List<JsonObject> found = where(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject member(String memberId) {
        return find("members", "member_id", memberId);
    }

    /** Removes, from every list, the items whose field has the value. */
    public void removeWhere(String field, String value) {
        for (java.util.Map.Entry<String, JsonElement> list : data.entrySet()) {
            if (list.getValue().isJsonArray()) {
                list.getValue().getAsJsonArray().asList().removeIf(e -> e.isJsonObject()
                        && e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value));
            }
        }
    }
}
