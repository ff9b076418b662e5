/*
 * Offers three share targets for one order: a WeChat chat, the WeChat timeline and a Douyin
 * contact card. The constructor starts an asynchronous fetch of the order's details into
 * mGoodsDetails. Each WeChat path reads that field on a background thread, downloads its
 * video_image and crops it to a centered square. It then rounds the corners, scales the result to
 * a 150-pixel thumbnail and builds and sends a web-page share on the UI thread. If a WeChat button
 * is tapped before the details arrive, or the download fails, nothing is shared and the user sees
 * no message.
 */
package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.utils.WeiXinUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class BottomDialogFenxiangMuban extends BottomBase implements View.OnClickListener {

    /**
     * Edge length in pixels of the square thumbnail attached to WeChat shares.
     */
    private static final int THUMB_SIZE = 150;
    private Context context;
    private Activity activity;
    private MyApp myApp;
    private String member_id, order_id;
    private IWXAPI api;
    /**
     * Set on the UI thread just before each WeChat request: WXSceneSession for a chat,
     * WXSceneTimeline for the feed.
     */
    private int mTargetScene = 0;
    /**
     * Filled by the viveinfo callback and null until a 200 response arrives; each WeChat share
     * checks it before downloading.
     */
    private OrderDetails mGoodsDetails;
    private DouYinOpenApi douYinOpenApi;

    /**
     * activity must be a live Activity, because it creates the Douyin API and later receives
     * runOnUiThread posts from the download threads. The share links take the member id from
     * MyApp, not from the member_id argument.
     */
    public BottomDialogFenxiangMuban(Context context, Activity activity, String member_id, String order_id) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.member_id = member_id;
        this.order_id = order_id;

        myApp = (MyApp) context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        douYinOpenApi = DouYinOpenApiFactory.create(activity);
        // Starts the detail fetch at construction; nothing waits for it, so an early tap finds
        // mGoodsDetails null.
        viveinfo(member_id, order_id);
        findViewById(R.id.iv_zhaopian).setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View view) {
                // onConfirm runs before the share starts, and the dialog stays open afterwards.
                onConfirm("1");
                weixin();
            }
        });
        findViewById(R.id.iv_douyin).setOnClickListener(new View.OnClickListener() {//抖音
            @Override
            public void onClick(View view) {
                onConfirm("1");
                douyin();
            }
        });
        findViewById(R.id.iv_zanbu).setOnClickListener(new View.OnClickListener() {//朋友圈
            @Override
            public void onClick(View view) {
                onConfirm("1");
                pengyou();
            }
        });
        findViewById(R.id.lay_out_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm("2");
                dismiss();
            }
        });
    }

    /**
     * Shares a fixed HTML card with title and description to a Douyin contact; it needs no order
     * data or download.
     */
    public void douyin() {
        ContactHtmlObject contactObject = new ContactHtmlObject();
        contactObject.setHtml("https://www.videoshare.example/index.html");
        contactObject.setDiscription("视频换脸、动作模仿、照片唱歌、AI数字人尽在图音，当然还有更多的精彩等你来发现.....");
        contactObject.setTitle("全能AI视频共创平台");
        ShareToContact.Request contactRequest = new ShareToContact.Request();
        contactRequest.htmlObject = contactObject;

        // If the installed Douyin app does not support contact sharing, no request is made and a
        // short centered toast is shown instead.
        if (douYinOpenApi.isAppSupportShareToContacts()) {
            douYinOpenApi.shareToContacts(contactRequest);
        } else {
            Toast toast = Toast.makeText(context, "当前抖音版本不支持", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Uses the same pipeline as weixin, differing only in scene (WXSceneTimeline) and title text.
     * The download runs on a fresh Thread because Android forbids network I/O on the main thread.
     */
    public void pengyou() {
        new Thread() {
            public void run() {
                try {
                    //1.只能放到线程中
                    //2.联网请求，得到一个输入流（连接地址）
                    OrderDetails details = mGoodsDetails;
                    // Reading the field once into a local means this run uses one details object
                    // even if the callback replaces it meanwhile.
                    if (details == null) {
                        return;
                    }
                    URL url = new URL(details.getVideo_image());
                    //3. 得到连接对象
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //4. 设置请求类型
                    connection.setRequestMethod("GET");
                    //5. 设置连接超时，响应码200为成功
                    connection.setConnectTimeout(5000);
                    // Any response other than 200 ends the thread with no share and no message.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //6. 拿到服务器返回的文件
                        InputStream is = connection.getInputStream();
                        //7. 解析inputStream成bitmap
                        Bitmap bitmap;
                        // The finally block closes the stream and disconnects even if decoding
                        // throws.
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                            connection.disconnect();
                        }
                        // decodeStream returns null for data it cannot decode; ImageCrop passes
                        // that null through and the share is abandoned. Passing true recycles the
                        // full-size original once a separate square copy exists.
                        bitmap = ImageCrop(bitmap, true);
                        if (bitmap == null) {
                            return;
                        }
                        // The 50-pixel radius applies at the cropped size and shrinks with
                        // scaling. Example: a 720-pixel square ends up with corners of about 50 ×
                        // 150 / 720 ≈ 10 pixels in the thumbnail.
                        Bitmap bitmap_love = bimapRound(bitmap, 50f);
                        //8. 设置Activity的runOnUIthread方法
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                                WXWebpageObject webpage = new WXWebpageObject();
                                // The link carries the member id from MyApp and this dialog's
                                // order_id; weixin builds the same link.
                                webpage.webpageUrl = "https://app.videoshare.example/web/default.php?commend=share&type=pengyou&member_id=" +
                                        myApp.getMember_id() + "&order_id=" + order_id;
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = "视频换脸、动作模仿、照片唱歌、AI数字人尽在图音，还有更多的精彩等你来发现.....";
                                msg.description = "视频换脸、动作模仿、照片唱歌、AI数字人尽在图音，还有更多的精彩等你来发现.....";
                                Bitmap thumb = Bitmap.createScaledBitmap(
                                        bitmap_love, THUMB_SIZE, THUMB_SIZE,
                                        true);
                                // Converts the 150 × 150 thumbnail into the byte array that WeChat
                                // shows as the preview.
                                msg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Builds a new transaction string for each request: "webpage"
                                // followed by the current millisecond count.
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = mTargetScene;
                                api.sendReq(req);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shares to a chat with the same steps as pengyou, but with WXSceneSession and a shorter title
     * and description.
     */
    public void weixin() {
        new Thread() {
            public void run() {
                try {
                    //1.只能放到线程中
                    //2.联网请求，得到一个输入流（连接地址）
                    OrderDetails details = mGoodsDetails;
                    if (details == null) {
                        return;
                    }
                    URL url = new URL(details.getVideo_image());
                    //3. 得到连接对象
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //4. 设置请求类型
                    connection.setRequestMethod("GET");
                    //5. 设置连接超时，响应码200为成功
                    connection.setConnectTimeout(5000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //6. 拿到服务器返回的文件
                        InputStream is = connection.getInputStream();
                        //7. 解析inputStream成bitmap
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                            connection.disconnect();
                        }
                        bitmap = ImageCrop(bitmap, true);
                        if (bitmap == null) {
                            return;
                        }
                        Bitmap bitmap_love = bimapRound(bitmap, 50f);

                        //8. 设置Activity的runOnUIthread方法
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = "https://app.videoshare.example/web/default.php?commend=share&type=pengyou&member_id=" +
                                        myApp.getMember_id() + "&order_id=" + order_id;
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = "图音 - 全能AI视频共创平台";
                                msg.description = "视频换脸、动作模仿、照片唱歌、AI数字人尽在图音，当然还有更多的精彩等你来发现";

                                Bitmap thumb = Bitmap.createScaledBitmap(
                                        bitmap_love, THUMB_SIZE, THUMB_SIZE,
                                        true);
                                msg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = mTargetScene;
                                api.sendReq(req);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then paints the bitmap with SRC_IN, which keeps
     * source pixels only where the mask was drawn, so the corners end up transparent. ARGB_4444
     * uses 16 bits per pixel, half of ARGB_8888, at the cost of color depth. The input bitmap is
     * not recycled.
     */
    private Bitmap bimapRound(Bitmap bitmap, float pixel) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // Clears the new canvas to fully transparent so the cut-off corners keep alpha 0.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(rectF, pixel, pixel, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Returns the largest centered square, or null for null input. Example: for 720 × 1280, w <=
     * h, so x = 0, y = (1280 - 720) / 2 = 280 and w1 = 720, giving a 720 × 720 slice from row 280.
     * A 1280 × 720 image gives x = 280 and y = 0. An odd size difference rounds the offset down.
     */
    public static Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {

        if (bitmap == null) {

            return null;

        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int x, y, w1;
        if (w <= h) {
            x = 0;
            y = (h - w) / 2;
            w1 = w; // 宽以归一为标准
        } else {
            x = (w - h) / 2;
            y = 0;
            w1 = h; // 宽以归一为标准
        }
        Bitmap ret = Bitmap.createBitmap(bitmap, x, y, w1, w1, null, false);
        // Bitmap.createBitmap can return the source itself when the square covers the whole image,
        // so the equality check keeps an already square input from being recycled and then
        // returned.
        if (isRecycled && bitmap != null && !bitmap.equals(ret)
                && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * Posts only order_id, since member_id is not sent. On code 200 the parsed JSON replaces
     * mGoodsDetails; any other code leaves the previous value in place.
     */
    public void viveinfo(String member_id, String order_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        RemoteDataHandler.asyncPost("https://app.videoshare.example/ai2026/a_videolikemuban.php?commend=orderinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    mGoodsDetails = OrderDetails.newInstance(json);
                }
            }
        });
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onCreate() {
        // Supplies the layout whose share and close ids the constructor looks up.
        setContentView(R.layout.custom_fenxiang_muban_popup);
    }

    @Override
    public void onClick(View v) {
        // Dismisses without calling onConfirm, unlike the close tile, which reports "2" first.
        dismiss();
    }

    /**
     * Empty here; it gets "1" before any share starts and "2" before the close tile dismisses.
     */
    public void onConfirm(String index) {
    }
}
