/*
 * Part of the backend replacement (see BackendServer): the AI creation jobs of the face, image, video
 * and song screens, and what they share with the editors' jobs (DramaApi, MusicApi).
 * The gates: a_default.php zhizuomemberdiy (member_ok "1" for a VIP whose time has not run out, the
 * balance, and member_order, the orders of that type made today), a_video.php tempzhifu (takes
 * zhifu_price coins through PaysApi.addPoints and answers the pay log's id; refuses, member_id "0",
 * a short balance or a wrong sign) and a_order.php refund (gives a pay log's coins back once, to its
 * own member). The checks answer from what was uploaded: a picture must be an uploaded image (PNG or
 * JPEG; its size is read from it), a video an uploaded MP4 or a video of the server's media; a face
 * check keeps the picture in "faces" and answers its id; a template picture has one face. The AI
 * work itself is not rebuilt: a job checks its inputs, takes its paid pay log, and records an order
 * of its order type in "orders" with the inputs (the fields that the order lists read), finished at
 * once (order_status "30") with a plain result made from its input: the uploaded video or picture
 * (or, for a job without one, the server's placeholder media). The finished order is told to the
 * member as an online IM notice {"type":"order", order_id, order_type} (ImApi), as the creation
 * screens wait for it, with the fields of its record in the progress tab (OrderApi). a_default.php
 * orderdetail hands an order back to "make the same again" (the member's own, or a public work of HomeApi),
 * a_videodesc.php videolistinfo pages the video templates of a screen ("video_templates" by type_id), a_sucai.php
 * videohelplist the help entries of a screen (videotype).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Reply;

class CreateApi {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("a_default.php", "zhizuomemberdiy", request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (member == null) {
                return Reply.code(400, new JsonObject());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("member_ok", isVip(member) ? "1" : "0");
            reply.addProperty("member_points", member.get("member_points").getAsString());
            reply.addProperty("member_order", ordersToday(store, member, request.get("order_type")));
            return Reply.ok(reply);
        });
        server.on("a_video.php", "tempzhifu", request -> {
            JsonObject member = store.member(request.get("member_id"));
            int price = request.getInt("zhifu_price", -1);
            JsonObject reply = new JsonObject();
            reply.addProperty("log_id", "0");
            if (member == null || !member.get("sign").getAsString().equals(request.get("sign")) || price < 0
                    || Integer.parseInt(member.get("member_points").getAsString()) < price) {
                reply.addProperty("member_id", "0");
                reply.addProperty("member_points", member == null ? "0" : member.get("member_points").getAsString());
                return Reply.ok(reply);
            }
            JsonObject log = new JsonObject();
            log.addProperty("log_id", nextId(store, "pay_logs", "log_id", 700001));
            log.addProperty("member_id", member.get("member_id").getAsString());
            log.addProperty("zhifu_type", request.get("zhifu_type"));
            log.addProperty("price", price);
            log.addProperty("order_id", "");
            log.addProperty("refunded", "0");
            store.array("pay_logs").add(log);
            PaysApi.addPoints(store, member, -price, "AI创作消费", "");
            reply.addProperty("member_id", member.get("member_id").getAsString());
            reply.addProperty("log_id", log.get("log_id").getAsString());
            reply.addProperty("member_points", member.get("member_points").getAsString());
            return Reply.ok(reply);
        });
        server.on("a_order.php", "refund", request -> {
            JsonObject log = store.find("pay_logs", "log_id", request.get("pay_log_id"));
            JsonObject member = store.member(request.get("member_id"));
            if (log == null || member == null || !log.get("member_id").getAsString().equals(request.get("member_id"))) {
                return Reply.code(400, new JsonObject());
            }
            if (log.get("refunded").getAsString().equals("0")) {
                log.addProperty("refunded", "1");
                PaysApi.addPoints(store, member, log.get("price").getAsInt(), "AI创作失败退回", log.get("order_id").getAsString());
            }
            return Reply.ok(log);
        });
        server.on("a_default.php", "orderdetail", request -> {
            JsonObject order = store.find("orders", "order_id", request.get("order_id"));
            // the member's own order, or a public work that the member makes the same of
            if (order == null || !order.get("member_id").getAsString().equals(request.get("member_id"))
                    && !HomeApi.isPublic(order)) {
                return Reply.code(400, new JsonObject());
            }
            return Reply.ok(order);
        });
        server.on("a_videodesc.php", "videolistinfo", request -> Reply.list(
                new ArrayList<>(store.where("video_templates", "type_id", request.get("type_id"))), request.page(), 20));
        server.on("a_sucai.php", "videohelplist", request -> Reply.list(
                new ArrayList<>(store.where("help", "videotype", request.get("videotype"))), request.page(), request.pageSize()));

        // the checks of the uploaded pictures
        for (String script : new String[]{"face_detect.php", "dong_detect.php", "m_aliyunossimage.php"}) {
            server.on(script, null, request -> {
                JsonObject member = store.member(request.get("member_id"));
                if (member == null || image(server, request.get("pic")) == null) {
                    return refused("没有检测到人脸");
                }
                JsonObject face = new JsonObject();
                face.addProperty("user_face_id", nextId(store, "faces", "user_face_id", 501));
                face.addProperty("member_id", member.get("member_id").getAsString());
                face.addProperty("type_id", request.get("type_id"));
                face.addProperty("face_image", request.get("pic"));
                store.array("faces").add(face);
                JsonObject reply = new JsonObject();
                reply.addProperty("myface_id", face.get("user_face_id").getAsString());
                return Reply.ok(reply);
            });
        }
        server.on("face_pic_detect.php", null, request -> {
            int[] size = image(server, request.get("pic"));
            if (store.member(request.get("member_id")) == null || size == null) {
                return refused("模板图片检测失败");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("duolian", "0");
            reply.addProperty("picface", "[]");
            reply.addProperty("width", String.valueOf(size[0]));
            reply.addProperty("height", String.valueOf(size[1]));
            return Reply.ok(reply);
        });
        server.on("d_aliyun_huang.php", null, request -> {
            if (store.member(request.get("member_id")) == null || image(server, request.get("pic")) == null) {
                return refused("图片审核未通过");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("image_url", request.get("pic"));
            return Reply.ok(reply);
        });
        server.on("d_aliyun_sora.php", null, request -> {
            if (store.member(request.get("member_id")) == null || image(server, request.get("pic")) == null) {
                return refused("没有检测到人物");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("member_sex", "0");
            return Reply.ok(reply);
        });

        // the jobs of the face screens: a face checked before (myface_id), a video or a picture
        for (String script : new String[]{"face_temp_ali.php", "face_temp_huo.php"}) {
            server.on(script, null, request -> {
                JsonObject template = store.find("video_templates", "goods_id", request.get("goods_id"));
                if (template == null || !checkedFace(store, request)) {
                    return refused("请先上传人脸并选择模板");
                }
                return job(server, request, "1", true, template.get("video_url").getAsString(), request.get("face_url"), template);
            });
        }
        for (String script : new String[]{"face_diy_ali.php", "face_diy_huo.php", "man_video.php"}) {
            server.on(script, null, request -> {
                if (!checkedFace(store, request) || !video(server, request.get("video_url"))) {
                    return refused("请先上传人脸和视频");
                }
                String type = script.equals("man_video.php") ? "80" : request.get("order_type").isEmpty() ? "2" : request.get("order_type");
                return job(server, request, type, true, request.get("video_url"), request.get("face_url"), null);
            });
        }
        server.on("dong_video.php", null, request -> {
            if (image(server, request.get("face_url")) == null || !video(server, request.get("video_url"))) {
                return refused("请先上传照片和动作视频");
            }
            return job(server, request, "10", true, request.get("video_url"), request.get("face_url"), null);
        });
        server.on("face_pic_huo.php", null, request -> {
            JsonObject member = store.member(request.get("member_id"));
            if (!checkedFace(store, request) || image(server, request.get("temp_url")) == null) {
                return refused("请先上传人脸和模板图片");
            }
            // free for a VIP and for the first five of a day; the others are paid
            boolean paid = member != null && !isVip(member) && Integer.parseInt(ordersToday(store, member, "6")) >= 5;
            return job(server, request, "6", paid, request.get("temp_url"), request.get("face_url"), null);
        });
        server.on("ai_image.php", null, request -> imageJob(server, request, "50", true));
        server.on("free_image.php", null, request -> imageJob(server, request, "51", false));
        server.on("ai_video.php", null, request -> {
            if (request.get("prompt").trim().isEmpty()) {
                return refused("请输入视频描述");
            }
            String first = request.get("image_url");
            if (!first.isEmpty() && image(server, first) == null) {
                return refused("首帧图片未上传");
            }
            return job(server, request, "60", true, placeholder(server, "video"), first.isEmpty() ? placeholder(server, "image") : first, null);
        });
        server.on("made_role.php", null, request -> {
            if (image(server, request.get("video_face")) == null) {
                return refused("请先上传人物照片");
            }
            return job(server, request, "150", true, request.get("video_face"), request.get("video_face"), null);
        });
        server.on("a_default.php", "mademusicinfo", request -> {
            JsonObject song = store.find("musics", "music_id", request.get("music_id"));
            JsonObject info = new JsonObject();
            JsonObject reply = new JsonObject();
            if (song == null) {
                // a new song: nothing to start from
                for (String field : new String[]{"audio_id", "music_url", "music_type", "music_name"}) {
                    info.addProperty(field, "");
                }
                info.addProperty("music_duration", "0");
                reply.addProperty("music_text", "");
            } else {
                info.addProperty("audio_id", song.get("music_id").getAsString());
                info.addProperty("music_url", song.get("music_url").getAsString());
                info.addProperty("music_duration", song.get("music_duration").getAsString());
                info.addProperty("music_type", "song");
                info.addProperty("music_name", song.get("music_name").getAsString());
                reply.addProperty("music_text", song.get("music_text").getAsString());
            }
            reply.addProperty("music_info", info.toString());
            return Reply.ok(reply);
        });
        server.on("music_suon.php", null, request -> {
            // from_id "0": a new AI song (order type 100); otherwise the member's song music_id sung again (101)
            JsonObject song = store.find("musics", "music_id", request.get("music_id"));
            boolean remake = !request.get("from_id").equals("0");
            if (remake && (song == null || !song.get("member_id").getAsString().equals(request.get("member_id")))) {
                return refused("歌曲不存在");
            }
            // the song is made from the title and lyrics sent; a remake keeps its song's where they are left empty
            String url = remake ? song.get("music_url").getAsString() : placeholder(server, "audio");
            String name = request.get("music_name").trim();
            String lyric = request.get("music_text").trim();
            return MusicApi.song(server, request, remake ? "101" : "100", url,
                    !name.isEmpty() ? name : remake ? song.get("music_name").getAsString() : "AI音乐",
                    !lyric.isEmpty() ? lyric : remake ? song.get("music_text").getAsString() : "");
        });
    }

    /** The next id of a list: one above its highest, at least first. */
    static String nextId(Store store, String list, String field, long first) {
        long next = first;
        for (JsonElement e : store.array(list)) {
            next = Math.max(next, Long.parseLong(e.getAsJsonObject().get(field).getAsString()) + 1);
        }
        return String.valueOf(next);
    }

    static Reply refused(String message) {
        return refused(400, message);
    }

    /** A refused job: the code that its screen takes as a failure (400, or 201 where 400 means "still working"). */
    static Reply refused(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ad_name", message);
        return Reply.code(code, reply);
    }

    static boolean isVip(JsonObject member) {
        return member.get("member_vip").getAsString().equals("1")
                && Long.parseLong(member.get("member_vip_time").getAsString()) > System.currentTimeMillis() / 1000;
    }

    private static String ordersToday(Store store, JsonObject member, String orderType) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int count = 0;
        for (JsonObject order : store.where("orders", "member_id", member.get("member_id").getAsString())) {
            if (order.get("order_type").getAsString().equals(orderType) && Long.parseLong(order.get("update_time").getAsString()) >= dayStart) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    /**
     * Whether the member had the face checked: the one of myface_id where it is sent, else the picture of face_url.
     * The request's face_url becomes that face's picture, which the order records.
     */
    private static boolean checkedFace(Store store, Request request) {
        for (JsonObject face : store.where("faces", "member_id", request.get("member_id"))) {
            String picture = face.get("face_image").getAsString();
            if (request.get("myface_id").isEmpty() ? picture.equals(request.get("face_url"))
                    : face.get("user_face_id").getAsString().equals(request.get("myface_id"))) {
                request.params.put("face_url", picture);
                return true;
            }
        }
        return false;
    }

    /** The bytes at a media address: an uploaded object, or a file of the server's media. */
    static byte[] fetch(BackendServer server, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            String path = URI.create(url).getPath();
            if (path.startsWith("/media/")) {
                File file = new File(new File(server.dataDir, "media"), path.substring("/media/".length()));
                return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
            return server.store.objects.get(path.substring(1));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** The width and height of a PNG or JPEG at the address, or null when it is none. */
    static int[] image(BackendServer server, String url) {
        byte[] b = fetch(server, url);
        if (b == null || b.length < 24) {
            return null;
        }
        if ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{int32(b, 16), int32(b, 20)};
        }
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            for (int i = 2; i + 9 < b.length; ) {
                int marker = b[i + 1] & 0xFF;
                if (marker >= 0xC0 && marker <= 0xC3) {
                    return new int[]{((b[i + 7] & 0xFF) << 8) | (b[i + 8] & 0xFF), ((b[i + 5] & 0xFF) << 8) | (b[i + 6] & 0xFF)};
                }
                i += 2 + (((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF));
            }
        }
        return null;
    }

    /** Whether the address holds an MP4 ('ftyp' box first). */
    static boolean video(BackendServer server, String url) {
        byte[] b = fetch(server, url);
        return b != null && b.length > 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p';
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    /** The server's placeholder result of a kind ("video", "image", "audio"). */
    static String placeholder(BackendServer server, String kind) {
        return "https://media.example/media/" + server.store.object("placeholders").get(kind).getAsString();
    }

    /** ai_image and free_image: their screens take 400 as "still working, ask again", so a refusal is 201. */
    private static Reply imageJob(BackendServer server, Request request, String type, boolean paid) {
        String prompt = request.get("prompt").trim();
        List<String> images = new ArrayList<>();
        for (String field : new String[]{"image_url", "image_url_a", "image_url_b"}) {
            String url = request.get(field);
            if (!url.isEmpty()) {
                if (image(server, url) == null) {
                    return refused(201, "参考图片未上传");
                }
                images.add(url);
            }
        }
        if (prompt.isEmpty() && images.isEmpty()) {
            return refused(201, "请输入画面描述或上传参考图片");
        }
        String result = images.isEmpty() ? placeholder(server, "image") : images.get(0);
        return job(server, request, type, paid, result, result, null, 201);
    }

    /**
     * Takes the request's pay log when the job is paid (one unused, unrefunded log of the member),
     * records the finished order and tells the member. 400 with ad_name when it is refused.
     */
    static Reply job(BackendServer server, Request request, String type, boolean paid, String result, String cover, JsonObject template) {
        return job(server, request, type, paid, result, cover, template, 400);
    }

    static Reply job(BackendServer server, Request request, String type, boolean paid, String result, String cover, JsonObject template, int refuseCode) {
        Store store = server.store;
        JsonObject member = store.member(request.get("member_id"));
        if (member == null) {
            return refused(refuseCode, "请先登录");
        }
        JsonObject log = store.find("pay_logs", "log_id", request.get("pay_log_id"));
        if (paid && (log == null || !log.get("member_id").getAsString().equals(request.get("member_id"))
                || !log.get("order_id").getAsString().isEmpty() || log.get("refunded").getAsString().equals("1"))) {
            return refused(refuseCode, "图币未支付");
        }
        JsonObject order = order(server, request, member, type, result, cover);
        if (template != null) {
            order.addProperty("goods_name", template.get("goods_name").getAsString());
            order.addProperty("video_duration", template.get("video_duration").getAsString());
            order.addProperty("width", template.get("width").getAsString());
            order.addProperty("height", template.get("height").getAsString());
        }
        if (paid) {
            log.addProperty("order_id", order.get("order_id").getAsString());
        }
        finished(store, order);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", order.get("order_id").getAsString());
        return Reply.ok(reply);
    }

    /** A finished order of the member (the fields of OrderList and OrderLogList), with the request's inputs. */
    static JsonObject order(BackendServer server, Request request, JsonObject member, String type, String result, String cover) {
        Store store = server.store;
        JsonObject order = new JsonObject();
        String id = nextId(store, "orders", "order_id", 300001);
        boolean picture = image(server, result) != null;
        // a video's own size where the app sent it, else the picture's
        int[] size = picture ? image(server, result) : request.get("video_width").isEmpty() ? image(server, cover) : null;
        order.addProperty("order_id", id);
        order.addProperty("log_id", id);
        order.addProperty("member_id", member.get("member_id").getAsString());
        order.addProperty("member_truename", member.get("member_truename").getAsString());
        order.addProperty("member_avatar", member.get("member_avatar").getAsString());
        order.addProperty("member_vip", member.get("member_vip").getAsString());
        order.addProperty("order_type", type);
        order.addProperty("order_status", "30");
        order.addProperty("purpose_type", "1");
        // the face screens choose the mode by the script (*_ali.php "1") and send no ai_type
        order.addProperty("ai_type", !request.get("ai_type").isEmpty() ? request.get("ai_type") : request.script.endsWith("_ali.php") ? "1" : "0");
        // the photo face swap's template face (temp_face_id) stands where the others' template does
        order.addProperty("goods_id", !request.get("goods_id").isEmpty() ? request.get("goods_id")
                : request.get("temp_face_id").isEmpty() ? "0" : request.get("temp_face_id"));
        order.addProperty("goods_name", store.object("order_names").has(type) ? store.object("order_names").get(type).getAsString() : "AI创作");
        order.addProperty("goods_attr", request.get("prompt").isEmpty() ? request.get("text") : request.get("prompt"));
        order.addProperty("video_type", picture ? "1" : "0");
        order.addProperty("video_url", result);
        order.addProperty("order_video_url", result);
        order.addProperty("video_image", cover);
        order.addProperty("videour_image", cover);
        order.addProperty("order_thum", cover);
        order.addProperty("goods_image", cover);
        order.addProperty("image_urls", picture ? result : "");
        order.addProperty("face_url", request.get("face_url").isEmpty() ? request.get("image_url") : request.get("face_url"));
        order.addProperty("wei_url", !request.get("image_url_a").isEmpty() ? request.get("image_url_a")
                : !request.get("image_urlt").isEmpty() ? request.get("image_urlt") : request.get("temp_url"));
        order.addProperty("face_b", request.get("image_url_b"));
        order.addProperty("video_size", request.get("position").isEmpty() ? "0" : request.get("position"));
        order.addProperty("width", size == null ? String.valueOf(request.getInt("video_width", 720)) : String.valueOf(size[0]));
        order.addProperty("height", size == null ? String.valueOf(request.getInt("video_height", 1280)) : String.valueOf(size[1]));
        order.addProperty("video_duration", String.valueOf(request.getInt("video_duration", 0)));
        order.addProperty("video_show", "1");
        order.addProperty("is_fabu", "0");
        order.addProperty("is_read", "0");
        order.addProperty("like_num", "0");
        order.addProperty("share_num", "0");
        order.addProperty("music_id", request.get("music_id"));
        order.addProperty("music_url", "");
        order.addProperty("project_id", request.get("project_id"));
        order.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject inputs = new JsonObject();
        request.params.forEach((k, v) -> {
            if (!k.equals("sign") && !k.equals("commend")) {
                inputs.addProperty(k, v);
            }
        });
        order.add("inputs", inputs);
        store.array("orders").add(order);
        return order;
    }

    private static final java.util.Timer LATER = new java.util.Timer("im-later", true);

    /**
     * Puts an online IM notice for the member into the queue after a while: the app's AI panels take
     * a writer's text, then its end, from separate deliveries (the IM cloud is asked once a second).
     */
    static void sendLater(Store store, long delayMs, String to, JsonObject data) {
        LATER.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (store) {
                    ImApi.send(store, to, "administrator", data, true);
                }
            }
        }, delayMs);
    }

    /** Tells the member, through IM, that an order is finished (after the notice of its start, OrderApi). */
    static void finished(Store store, JsonObject order) {
        OrderApi.started(store, order);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "order");
        notice.addProperty("order_id", order.get("order_id").getAsString());
        notice.addProperty("order_type", order.get("order_type").getAsString());
        // the record of the progress tab (MainActivity hands these to FragmentXiao.refresh_news)
        for (String field : new String[]{"order_status", "goods_name", "goods_attr", "log_id", "music_id", "image_urls", "goods_image"}) {
            notice.add(field, order.get(field));
        }
        ImApi.send(store, order.get("member_id").getAsString(), "administrator", notice, true);
    }
}
