/*
 * Runs a chat screen where each message typed in a bottom input dialog adds the user's row and an
 * empty AI reply row to a RecyclerView. The text is then posted to the server under a time-based
 * message ID. Reply text later arrives through updateOne, which looks up the row by that ID and
 * appends to it; addComment calls it with an error text when the request fails. The static
 * mRecyclerActivity holds the live instance. onCreate sends members without a stored ID or key to
 * IndexActivity.
 */
package com.quarivia.dou.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.ChatAdapter;
import com.quarivia.dou.android.dialog.InputTextMsgDialog;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ChatModel;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.JudgeNestedScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecyclerActivity extends AppCompatActivity {
    private static final String TAG = RecyclerActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
     * newer instance keeps its reference when an older one is destroyed later.
     */
    public static RecyclerActivity mRecyclerActivity = null;

    private LinearLayout rl_comment;

    private InputTextMsgDialog inputTextMsgDialog;

    private Toolbar toolbar;

    private JudgeNestedScrollView scrollView;

    /**
     * Shared with ChatAdapter; every change to it must be followed by a notify call on the
     * adapter.
     */
    List<ChatModel> chatModelList=new ArrayList<ChatModel>();

    //recyclerView要的
    RecyclerView recyclerView;
    ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private float slideOffset=0.0f;
    private boolean isShow=false;
    private RelativeLayout no_news;
    private ImageView iv_biaoti;
    /**
     * Top of the view that opened the input dialog; the list scrolls by it on open and by its
     * negative on dismiss. When no view is passed, the last value stays (0 at first).
     */
    private int offsetY;

    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        // Runs after setContentView because it looks up the RecyclerView from the layout.
        initRecycler();

        myApp = (MyApp) getApplication();

        mRecyclerActivity = RecyclerActivity.this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        scrollView= (JudgeNestedScrollView) findViewById(R.id.scrollView);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        no_news = (RelativeLayout) findViewById(R.id.no_news);

        rl_comment=(LinearLayout)findViewById(R.id.rl_comment);
        iv_biaoti=(ImageView)findViewById(R.id.iv_biaoti);
        rl_comment.setOnClickListener(view -> {
            initInputTextMsgDialog(null,false,-1);
        });

        // An ID or key that is null, empty or the string "null" opens IndexActivity in "video"
        // mode; this activity is not finished and stays below it.
        if(myApp.getMember_id()==null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")||myApp.getMember_key()==null||myApp.getMember_key().equals("")||myApp.getMember_key().equals("null")){
            Intent intent = new Intent(RecyclerActivity.this,
                    IndexActivity.class);
            intent.putExtra("index_type", "video");
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerActivity == this) {
            mRecyclerActivity = null;
        }
    }

    /**
     * Any older dialog is dismissed and dropped first, so the null check below always builds a new
     * dialog whose listener captures this call's isReply and position.
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, final int position) {

        dismissInputDialog();

        if(view!=null){
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(RecyclerActivity.this, R.style.seek_dialog);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String content) {

                    no_news.setVisibility(View.GONE);
                    Log.e(TAG, "onTextSend=========position========" +position);
                    // The same ID names the AI reply row and the server's msg_id, which is how
                    // updateOne later finds the row.
                    final String out = getOutTradeNo();

                    // The user row is added first, then the empty AI row, then the server request.
                    sendMessage(position, content);
                    receiveMessage(out, "");
                    addComment(isReply, out, content);

                }

                @Override
                public void dismiss() {
                    rl_comment.setVisibility(View.VISIBLE);
                    // Scrolls back by the amount used when the dialog opened.
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();

    }

    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            // cancel() runs even after dismiss() so the dialog is fully released before the
            // reference is dropped.
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }
    private void showInputTextMsgDialog() {

        inputTextMsgDialog.show();
        // The comment bar stays hidden while the dialog shows; the dialog's dismiss callback shows
        // it again.
        rl_comment.setVisibility(View.GONE);
    }

    /**
     * Builds a ten-digit month-day-hour-minute-second ID in the default locale. Two sends in the
     * same second share an ID, and updateOne then appends to both rows.
     */
    public String getOutTradeNo() {

        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        return key;
    }

    private int getWindowHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Smooth-scrolls the list vertically by x pixels; negative values scroll up, and any exception
     * is only printed.
     */
    public void scrollLocation(int x){

        try {
            recyclerView.smoothScrollBy(0, x);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(chatModelList);
        recyclerView.setAdapter(chatAdapter);

    }

    /**
     * Adds a type 0 row with the position as its ID text (for example -1 becomes "-1") and a fixed
     * sender name, then scrolls to it.
     */
    void sendMessage(int position,String message) {
        ChatModel model = new ChatModel(""+position,"金城武", message, 0);
        chatModelList.add(model);
        chatAdapter.notifyItemInserted(chatModelList.size() - 1);
        recyclerView.scrollToPosition(chatModelList.size() - 1);
    }

    /**
     * Adds a type 1 row with the AI disclaimer as its name and the given ID, so streamed text can
     * be appended to it later.
     */
    void receiveMessage(String msg_id,String message) {
        ChatModel model = new ChatModel(msg_id,"内容由AI生成，仅供参考！", message, 1);
        chatModelList.add(model);
        chatAdapter.setIndex(0);
        chatAdapter.notifyItemInserted(chatModelList.size() - 1);
        recyclerView.scrollToPosition(chatModelList.size() - 1);
        iv_biaoti.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the text to the content of every row whose msg_id equals id. A finish_reason of
     * "stop" sets the adapter index to 1. The scroll to the bottom is posted so it runs after
     * layout, and notifyDataSetChanged redraws every row.
     */
    void updateOne(String id,String name,String finish_reason) {
        Log.e(TAG, "updateOne=========id========" + id);
        Log.e(TAG, "updateOne=========name========" + name);
        for (ChatModel model : chatModelList) {
            if(model.getMsg_id().equals(id)){
                model.setContent(model.getContent()+""+name);
            }

        }
        if(finish_reason.equals("stop")){
            chatAdapter.setIndex(1);
        }
        scrollView.post(new Runnable() {

            @Override

            public void run() {
                //fullScroll()参数也可以是   ScrollView.FOCUS_UP
                scrollView.fullScroll(View.FOCUS_DOWN);

            }
        });
        chatAdapter.notifyItemInserted(chatModelList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the user's text, member ID and msg_id. A 200 reply is only logged here, while any
     * other code writes a failure message into the matching AI row and ends it with "stop".
     */
    private void addComment(final boolean isReply, final String out, String content) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("my_content", content);
        requestParams.put("member_id", myApp.getMember_id());
        requestParams.put("msg_id", out);

        String url = "https://app.example/ai2026new/my_seek.php";
        RemoteDataHandler.asyncPost(url, requestParams, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                iv_biaoti.setVisibility(View.VISIBLE);
                Log.e(TAG, "data=================" + data);
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e(TAG, "json=================" + json);
                } else {
                    updateOne(out, "请求失败，请稍后重试", "stop");
                }
            }
        });
    }


}
