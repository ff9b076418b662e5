/*
 * Provides the shared screen of the AI creation editors; subclasses supply the title, order type,
 * price, help type, input check and job fields, and add their own tools and panels. A send tap
 * runs checkInputs and the login check. For a priced job it then checks the membership flag
 * fetched on resume and the coin balance, before pay, the optional upload of mediaPath, and
 * submitJob. progress and stopped bracket each network step through the submitting flag, which
 * also blocks back. A failure after payment is refunded through the saved pay log id, and a
 * returned order id goes to MainActivity.handleCutEvent before this screen closes.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.fragment.HelpFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuControlViewRouter;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the AI creation editors (digital human, short drama and its variants, quick video, song):
 * one screen (activity_ai_editor) with the preview of the tree's preview fragment, a row of tools that
 * open the tree's panels above the screen, help, and the send button. Sending goes through the gates
 * of the other creation screens: login, the VIP check of the order type (zhizuomemberdiy), the coins
 * (tempzhifu, with the top-up dialog when the balance is short), then the upload of the screen's
 * media, if it has any, and the job itself, which answers the new order's id; the main screen then
 * shows the creation progress. A refused job is refunded. Extras: edit_type, from_id ("0" new, "1"
 * redo, "2" make the same), old_order_id, index_id (the mode, ai_type).
 */
public abstract class AiEditorActivity extends BaseActivity {
    /** Told of every touch on the screen, so that an open panel's timeout starts again. */
    public interface TimeOutOnTouchListener {
        /**
         * dispatchTouchEvent ignores the return value.
         */
        boolean onTouch(MotionEvent ev);
    }

    /**
     * Request code for the video picker opened by pickAudio.
     */
    static final int AUDIO_CHOOSE = 82;
    /**
     * The default job script returned by jobUrl, which subclasses may override.
     */
    static final String AI_ORDER = "https://api.example/ai2026new/ai_aiorder_zy.php";

    protected MyApp myApp;
    protected String editType;
    protected String fromId;
    protected String oldOrderId;
    protected int indexId;
    protected OtherMenuControlViewRouter router;
    protected EditPreviewViewModel previewViewModel;
    private final List<TimeOutOnTouchListener> touchListeners = new ArrayList<>();
    /**
     * The dim layer behind panels: defaultShow shows it, and back hides it once no panel remains.
     */
    private View panelLayout;
    private View loading;
    private TextView newIndex;
    private View sendView;
    private TextView send;
    private TextView payPrice;
    private LinearLayout toolBar;
    /**
     * Stays "0" until the membership check answers otherwise or the VIP dialog is confirmed. While
     * it is "0", a priced send stops at the VIP dialog.
     */
    private String memberOk = "0";
    /**
     * The log id of the current attempt's coin payment. "0" means there is nothing to refund, and
     * refund resets it to "0" before sending its request.
     */
    private String payLogId = "0";
    /**
     * True while a step started by progress runs; send and back are ignored meanwhile.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_editor);
        myApp = (MyApp) getApplication();
        Intent intent = getIntent();
        editType = intent.getStringExtra("edit_type");
        // A missing from_id becomes "0", and a missing index_id becomes 0.
        fromId = intent.getStringExtra("from_id") == null ? "0" : intent.getStringExtra("from_id");
        oldOrderId = intent.getStringExtra("old_order_id");
        indexId = intent.getIntExtra("index_id", 0);
        previewViewModel = new ViewModelProvider(this, mFactory).get(EditPreviewViewModel.class);
        MenuViewModel menuViewModel = new ViewModelProvider(this, mFactory).get(MenuViewModel.class);
        menuViewModel.setEditPreviewViewModel(previewViewModel);
        // Panels are shown in panel_container through this router, and onBackPressed unwinds its
        // view stack.
        router = new OtherMenuControlViewRouter(getSupportFragmentManager(), R.id.panel_container, null, menuViewModel);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        panelLayout = findViewById(R.id.loading_fragment);
        loading = findViewById(R.id.loading);
        newIndex = findViewById(R.id.new_index);
        sendView = findViewById(R.id.activity_send_view);
        send = findViewById(R.id.activity_send);
        payPrice = findViewById(R.id.pay_price);
        toolBar = findViewById(R.id.tool_bar);
        payPrice.setText(getString(R.string.ai_price, price()));
        // A free job hides the price label.
        payPrice.setVisibility(price() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Help opens as a panel with id 0.
        findViewById(R.id.iv_help).setOnClickListener(v -> showPanel(0, HelpFragment.newInstance(helpType())));
        sendView.setOnClickListener(v -> send());
        // The button starts out looking disabled until a subclass reports that the inputs are
        // complete.
        setSendEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or a top-up refreshes membership and coins
        // for priced jobs.
        if (!isLoggedIn()) {
            startActivity(new Intent(this, IndexActivity.class).putExtra("index_type", "video"));
        } else if (price() > 0) {
            memberInfo();
        }
    }

    private boolean isLoggedIn() {
        String id = myApp.getMember_id();
        String key = myApp.getMember_key();
        // An empty id or key counts as missing, and so does the literal string "null".
        return !TextUtils.isEmpty(id) && !id.equals("null") && !TextUtils.isEmpty(key) && !key.equals("null");
    }

    /** The screen's title. */
    protected abstract int getTitleRes();

    /** The order type of the job (zhizuomemberdiy and the job). */
    protected abstract String orderType();

    /** Its price in coins; 0 for a free job, which only needs a login. */
    protected abstract int price();

    /** The help list of the screen (videohelplist's videotype). */
    protected abstract String helpType();

    /** Whether the inputs are complete; if not, the screen says what is missing. */
    protected abstract boolean checkInputs();

    /** The job's own fields. */
    protected abstract void putInputs(Map<String, String> params);

    /** A file of the device that the job needs uploaded first (its address goes as media_url), or null. */
    protected String mediaPath() {
        return null;
    }

    /**
     * Keeps the voices of the voice panels' first tab in the app's cache (MyApp man_list), which the
     * panels show until a tab is chosen.
     */
    protected void cacheVoices() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("type_id", "0");
        // Only a 200 answer replaces the cached list; any other answer keeps what the cache had.
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_infos.php?commend=newsoundlist", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    myApp.setMan_list(data.getJson());
                }
            }
        });
    }

    /** Picks a video of the device whose sound goes to onAudioExtracted (a WAV in the app's files). */
    protected void pickAudio() {
        // The picked video comes back to onActivityResult under AUDIO_CHOOSE.
        startActivityForResult(new Intent(this, VideoPickActivity.class), AUDIO_CHOOSE);
    }

    /** The sound of a picked video, extracted. */
    protected void onAudioExtracted(String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker answer with result code 200 and a video_path goes on; anything else is
        // dropped silently.
        if (requestCode != AUDIO_CHOOSE || resultCode != 200 || data == null || data.getStringExtra("video_path") == null) {
            return;
        }
        // progress sets submitting, so back is blocked until extraction ends, and every outcome
        // resets it on the UI thread.
        progress(R.string.ai_extracting);
        // The extracted sound goes to the app's files directory under audio_ followed by the
        // current milliseconds.
        HAEAudioExpansion.getInstance().extractAudio(this, data.getStringExtra("video_path"), getFilesDir().getAbsolutePath() + File.separator,
                "audio_" + System.currentTimeMillis(), new AudioExtractCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        runOnUiThread(() -> {
                            submitting = false;
                            loading.setVisibility(View.GONE);
                            onAudioExtracted(path);
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    // Failure and cancel both clear the loading view and show the same
                    // extract-failed message.
                    @Override
                    public void onFail(int errorCode) {
                        runOnUiThread(() -> stopped(getString(R.string.ai_extract_failed)));
                    }

                    @Override
                    public void onCancel() {
                        runOnUiThread(() -> stopped(getString(R.string.ai_extract_failed)));
                    }
                });
    }

    /** The job's script. */
    protected String jobUrl() {
        return AI_ORDER;
    }

    public String getEditType() {
        return editType;
    }

    /** Adds a tool to the row under the preview. */
    protected TextView addTool(int textRes, View.OnClickListener listener) {
        TextView tool = (TextView) LayoutInflater.from(this).inflate(R.layout.ai_editor_tool, toolBar, false);
        tool.setText(textRes);
        tool.setOnClickListener(listener);
        toolBar.addView(tool);
        return tool;
    }

    /** Shows a panel above the screen. */
    protected void showPanel(int id, Fragment panel) {
        // Playback in both editors is paused before a panel covers the preview.
        pauseTimeLine();
        router.showFragment(id, panel);
        defaultShow();
    }

    /** A panel is open: the screen behind it is dimmed. */
    public void defaultShow() {
        panelLayout.setVisibility(View.VISIBLE);
    }

    public void setSoftKeyboardShow(boolean show) {
        // Published through the preview view model's keyboard LiveData for whatever observes it.
        previewViewModel.getKeyBordShow().setValue(show);
    }

    public void pauseTimeLine() {
        HuaweiVideoEditor video = EditorManager.getInstance().getEditor();
        if (video != null) {
            video.pauseTimeLine();
        }
        HuaweiAudioEditor audio = AudioManager.getInstance().getEditor();
        if (audio != null) {
            audio.pauseTimeLine();
        }
    }

    /** The send button looks ready when the inputs are complete; a tap before says what is missing. */
    protected void setSendEnabled(boolean enabled) {
        // Only the look changes; taps still reach send, where checkInputs decides.
        sendView.setBackground(ContextCompat.getDrawable(this, enabled ? R.drawable.bg_circle_gray_nv : R.drawable.bg_circle_gray_nan));
        send.setTextColor(ContextCompat.getColor(this, enabled ? R.color.white : R.color.ciyao));
    }

    public void registerMyOnTouchListener(TimeOutOnTouchListener listener) {
        touchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(TimeOutOnTouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener sees every touch before normal dispatch, and the copy lets a listener
        // unregister itself during the call.
        for (TimeOutOnTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // While a step runs, back only shows a toast, so the screen is not left in the middle of a
        // payment, upload or job.
        if (submitting) {
            ToastWrapper.makeText(getApplicationContext(), getString(R.string.ai_submitting)).show();
            return;
        }
        // With panels open, back first goes to the top panel's own handler and then pops that
        // panel. The dim layer is hidden once the last panel is gone.
        if (!router.getViewStack().isEmpty()) {
            Object panel = router.getViewStack().peek().object;
            if (panel instanceof BaseFragment) {
                ((BaseFragment) panel).onBackPressed();
            }
            router.popView();
            if (router.getViewStack().isEmpty()) {
                panelLayout.setVisibility(View.GONE);
            }
            return;
        }
        super.onBackPressed();
    }

    // ---- sending

    private void memberInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_type", orderType());
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_default.php?commend=zhizuomemberdiy", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A non-200 answer leaves memberOk as it was, and an answer that cannot be parsed
                // resets it to "0". The balance from member_points is kept in MyApp for the coin
                // check in send.
                if (data.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(data.getJson());
                        memberOk = json.getString("member_ok");
                        myApp.setMember_points(json.getString("member_points"));
                    } catch (JSONException e) {
                        memberOk = "0";
                    }
                }
            }
        });
    }

    /** The send button: the inputs, then the gates, then the job. */
    protected void send() {
        // Ignored while a step runs; incomplete inputs stop here, and checkInputs shows what is
        // missing.
        if (submitting || !checkInputs()) {
            return;
        }
        if (!isLoggedIn()) {
            startActivity(new Intent(this, IndexActivity.class).putExtra("index_type", "video"));
            return;
        }
        // Free jobs skip membership and coins and go straight to startJob with payLogId "0", so a
        // failure has nothing to refund.
        if (price() == 0) {
            startJob();
        } else if (memberOk.equals("0")) {
            new BottomDialogVip(this, this, 0) {
                @Override
                public void onConfirm(String params) {
                    // Confirming only sets the flag, and the next send tap passes this gate.
                    if (params.equals("yes_ok")) {
                        memberOk = "1";
                    }
                }
            }.show();
        } else if (Integer.parseInt(myApp.getMember_points()) < price()) {
            // The balance is the string stored by the last membership check or payment. With 5
            // coins and a price of 10, the top-up dialog opens, and confirming it goes on to pay.
            new BottomDialogDemo(this, this) {
                @Override
                public void onConfirm(String params) {
                    if (params.equals("yes_ok")) {
                        pay();
                    }
                }
            }.show();
        } else {
            pay();
        }
    }

    private void progress(int textRes) {
        submitting = true;
        loading.setVisibility(View.VISIBLE);
        newIndex.setText(textRes);
    }

    private void stopped(String message) {
        submitting = false;
        loading.setVisibility(View.GONE);
        ToastWrapper.makeText(getApplicationContext(), message).show();
    }

    private void pay() {
        // progress is set before the request, so send and back are blocked while it runs.
        progress(R.string.ai_paying);
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", myApp.getMember_key());
        params.put("member_id", myApp.getMember_id());
        params.put("zhifu_type", orderType());
        params.put("zhifu_price", String.valueOf(price()));
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_video.php?commend=tempzhifu", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    // A non-200 answer is parsed as an empty object, so the first getString throws
                    // and the attempt ends as not paid.
                    JSONObject json = new JSONObject(data.getCode() == 200 ? data.getJson() : "{}");
                    myApp.setMember_points(json.getString("member_points"));
                    // A member_id of "0" in the answer means the payment was refused. Otherwise
                    // the log id is kept for a possible refund and the job starts.
                    if (!json.getString("member_id").equals("0")) {
                        payLogId = json.getString("log_id");
                        startJob();
                        return;
                    }
                } catch (JSONException e) {
                    // not paid
                }
                stopped(getString(R.string.ai_pay_failed));
            }
        });
    }

    private void startJob() {
        // Without media the job is submitted at once. Otherwise the file is uploaded first, and an
        // address built from its object key becomes media_url.
        String path = mediaPath();
        if (path == null) {
            submitJob(null);
            return;
        }
        progress(R.string.ai_uploading);
        // The object key joins the time and the file name: /sdcard/clip.mp4 at time T gives
        // uploadvideo/T_clip.mp4.
        String key = "uploadvideo/" + System.currentTimeMillis() + "_" + new File(path).getName();
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts of 15 seconds and two retries limit how long the upload step
        // can hang.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(MyApp.getApplication(), "https://oss-cn-shanghai.aliyuncs.com",
                new OSSAuthCredentialsProvider("https://api.example/sts/sts.php"), conf);
        PutObjectRequest put = new PutObjectRequest("media-bucket", key, path);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // Both callbacks move to the UI thread with runOnUiThread before touching views or state.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> submitJob("https://media-bucket.example/" + key));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    // A failed upload refunds the payment before the progress is cleared.
                    refund();
                    stopped(getString(R.string.ai_upload_failed));
                });
            }
        });
    }

    private void submitJob(String mediaUrl) {
        progress(R.string.ai_submitting);
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_type", orderType());
        params.put("ai_type", String.valueOf(indexId));
        params.put("pay_log_id", payLogId);
        params.put("from_id", fromId);
        // A missing old order id is sent as "0".
        params.put("old_order_id", oldOrderId == null ? "0" : oldOrderId);
        if (mediaUrl != null) {
            params.put("media_url", mediaUrl);
        }
        // When a video editor is open, its project is saved first, so the project_id sent matches
        // the stored draft.
        HuaweiVideoEditor video = EditorManager.getInstance().getEditor();
        if (video != null) {
            // the draft that the profile's drafts tab opens in the editor again (projectId)
            video.saveProject();
            params.put("project_id", video.getProjectId());
        }
        // Subclass fields go in last, so they replace any shared field with the same name.
        putInputs(params);
        RemoteDataHandler.asyncLoginPost(jobUrl(), params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String orderId = null;
                String message = getString(R.string.ai_submit_failed);
                try {
                    // An answer that is not JSON, or a 200 answer without order_id, leaves orderId
                    // null. A non-200 answer may carry its own message in ad_name.
                    JSONObject json = new JSONObject(data.getJson());
                    if (data.getCode() == 200) {
                        orderId = json.getString("order_id");
                    } else {
                        message = json.optString("ad_name", message);
                    }
                } catch (JSONException e) {
                    // no order
                }
                // With no order, the payment is refunded and the message is shown.
                if (orderId == null) {
                    refund();
                    stopped(message);
                    return;
                }
                // On success, submitting is cleared, the order id goes to
                // MainActivity.handleCutEvent, and this screen closes.
                submitting = false;
                MainActivity.handleCutEvent(orderId);
                finish();
            }
        });
    }

    private void refund() {
        // Nothing was paid for a free job, and nothing is left after an earlier refund.
        if (payLogId.equals("0")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("pay_log_id", payLogId);
        // The id is reset before the request, so a second failure path cannot refund the same
        // payment twice; the answer is ignored.
        payLogId = "0";
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_order.php?commend=refund", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
            }
        });
    }
}
