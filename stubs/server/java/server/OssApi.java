/*
 * Part of the backend replacement (see BackendServer): the object storage that the app reaches through
 * the served Aliyun OSS SDK (bucket hosts <bucket>.oss-cn-shanghai.aliyuncs.com), its credential
 * script sts.php and upload callback callback.php. Uploaded objects are kept in memory and served back
 * at their key on every host, as the app builds their public addresses.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer.Reply;

class OssApi {
    private static final long CRC64_POLY = 0xC96C5795D7870F42L;
    private static final long[] CRC64_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ CRC64_POLY : crc >>> 1;
            }
            CRC64_TABLE[i] = crc;
        }
    }

    static void register(BackendServer server) {
        server.on("sts.php", null, request -> {
            JsonObject token = new JsonObject();
            token.addProperty("StatusCode", 200);
            token.addProperty("AccessKeyId", "STS.local");
            token.addProperty("AccessKeySecret", "local-secret");
            token.addProperty("SecurityToken", "local-token");
            token.addProperty("Expiration", "2099-12-31T00:00:00Z");
            return Reply.raw(200, "application/json", token.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.on("callback.php", null, request -> callback(request.get("filename")));
    }

    /** A PUT or GET on a bucket host, or a GET of an uploaded object's public address; null for anything else. */
    static Reply handle(Store store, Request request) {
        String key = request.path.substring(1);
        boolean bucketHost = request.host.endsWith(".aliyuncs.com");
        if (bucketHost && request.method.equals("PUT")) {
            store.objects.put(key, request.body);
            BackendServer.log("stored object " + key + " (" + request.body.length + " bytes)");
            String callback = request.header("x-oss-callback");
            Reply reply = callback == null ? Reply.raw(200, "text/plain", new byte[0]) : callback(callbackFilename(callback, key));
            reply.headers.put("ETag", "\"" + Long.toHexString(crc64(request.body)) + "\"");
            reply.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(request.body)));
            reply.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
            return reply;
        }
        byte[] object = store.objects.get(key);
        if (object == null || !(request.method.equals("GET") || request.method.equals("HEAD"))) {
            return bucketHost ? Reply.raw(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8)) : null;
        }
        Reply reply = Reply.raw(200, "application/octet-stream", object);
        reply.headers.put("ETag", "\"" + Long.toHexString(crc64(object)) + "\"");
        reply.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(object)));
        reply.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
        return reply;
    }

    /** The object name that the upload's callback body hands on ("filename=${object}"). */
    private static String callbackFilename(String header, String key) {
        JsonObject callback = JsonParser.parseString(new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject();
        String body = callback.has("callbackBody") ? callback.get("callbackBody").getAsString() : "";
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.replace("${object}", key).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields.getOrDefault("filename", key);
    }

    private static Reply callback(String filename) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "OK");
        answer.addProperty("filename", filename);
        return Reply.raw(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** CRC-64/XZ (ECMA-182), the checksum that OSS reports and the SDK compares. */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc = CRC64_TABLE[(int) ((crc ^ b) & 0xFF)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
