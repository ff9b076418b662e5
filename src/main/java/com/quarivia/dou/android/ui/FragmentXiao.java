/*
 * Shows a list of production progress entries under a banner of cached ad images, with an
 * empty-state panel that fades in when there are no entries. onActivityCreated runs initData and
 * then initView. initView seeds the list from the JSON cached in MyApp, then requests music and
 * order lists from the server and passes the results to MainActivity. Pushed updates go through
 * refresh_news, which merges them into the static order_list; deletions and ListViewInFo reloads
 * replace that list and write the new JSON back to MyApp's news cache. The list is kept sorted
 * ascending by log id and scrolled to its last row, and a public static field holds the live
 * instance from onActivityCreated until onDestroy.
 */
package com.quarivia.dou.android.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.OrderNewsAdapter;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.AdsList;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.OrderLogList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.creator.MycreatorListActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.view.banner.Banner;
import com.quarivia.dou.android.view.banner.listener.OnBannerListener;
import com.quarivia.dou.android.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class FragmentXiao extends Fragment {
    public static final String TAG = FragmentXiao.class.getSimpleName();
    /**
     * Set in onActivityCreated and cleared in onDestroy, so it is null before the view is built
     * and after destruction, and callers must check it before use.
     */
    public static FragmentXiao mFragmentXiao = null;
    private PreloadManager mPreloadManager;
    protected LinearLayoutManager mLinearLayoutManager;
    private OrderNewsAdapter mOrderAdapter;
    /**
     * Static, so one list object is shared by every instance; onActivityCreated replaces it with a
     * new empty list, and the long-click handler, the delete callbacks and every refresh path read
     * and change that same object.
     */
    private static ArrayList<OrderLogList> order_list;
    private ArrayList<AdsList> type_list;
    /**
     * Banner image addresses, built in initData from the ads content of each type_list entry, in
     * the same order.
     */
    private ArrayList<String> images;
    private Banner mBanner;//顶部广告栏控件
    private RecyclerView recyclerView;
    private ImageView iv_add, iv_addx, iv_addxx, iv_avatar;
    /**
     * Overwritten in initData from the ORDER argument, falling back to "0"; the clear-history
     * button sends this value.
     */
    public String order_id = "0";
    /**
     * Filled from MyApp in onActivityCreated, then replaced in initData by the MEMBER argument
     * when one is present; ListViewInFo sends it as member_id.
     */
    public String user_id = "0";
    public String log_id = "0";
    private TextView tv_username,networkTips;
    private Toolbar toolbar;
    private RelativeLayout no_news,loading;
    private int pageno=1;
    /**
     * Fades no_news from alpha 0.0 to 1.0 over 500 ms; a new animator is created each time the
     * empty panel is shown.
     */
    private ObjectAnimator alphaAnimIn;//透明度动画
    final static private int ANIMATOR_DURATION = 500;//动画时间
    final static private String ANIMATOR_STYLE = "alpha";//动画变化
    final static private float ANIMATOR_VALUE_START = 0.0f;//动画开始变化值
    final static private float ANIMATOR_VALUE_END = 1.0f;//动画结束变化值
    private BackHandlerInterface backHandlerInterface;
    private BroadcastReceiver mBroadcastReceiver = null;//广播接收器
    private MyApp myApp;
    private TextView iv_recent_tips,tv_duration;
    /**
     * Guards showDeleteDialogOne so a second long-click does not show another dialog while one is
     * open; either dialog button resets it.
     */
    private boolean  isShow=false;
    /**
     * Stores page in the arguments bundle under the key DATE; initData reads only the ORDER and
     * MEMBER keys.
     */
    public static FragmentXiao newInstance(String page) {
        FragmentXiao conversationFragment = new FragmentXiao();
        Bundle args = new Bundle();
        args.putString("DATE", page);
        conversationFragment.setArguments(args);
        return conversationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement BackHandlerInterface, because onStart calls
        // setSelectedFragment on it; any other host fails here at creation.
        if (!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException(
                    "Hosting activity must implement BackHandlerInterface");
        } else {
            backHandlerInterface = (BackHandlerInterface) getActivity();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_fragment, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: myApp must be set before initData, which reads the member id as a
        // default, and both lists must exist before initData and initView fill them.
        mPreloadManager = PreloadManager.getInstance(getActivity());
        myApp = (MyApp) getActivity().getApplication();
        mFragmentXiao=this;
        user_id=myApp.getMember_id();
        type_list = new ArrayList<>();
        order_list = new ArrayList<>();
        // initData must run before initView, because initView hands the images list to the banner.
        initData();
        initView();
    }

    //收到制作消息后刷新列表
    public void refresh_news(String order_id,String order_status_news,String facility_name,String facility_value,int log_id,String music_id,String order_type,String  image_urls){
        // A visible empty panel means the list holds nothing to merge into, so the list is cleared
        // and replaced with a single entry built from the message.
        if(no_news.getVisibility()==View.VISIBLE){
            no_news.setVisibility(View.GONE);//隐藏无数据
            order_list.clear();
            OrderLogList orderLogList=new OrderLogList();
            orderLogList.setLog_id(log_id);
            orderLogList.setOrder_id(order_id);
            orderLogList.setMusic_id(music_id);
            orderLogList.setGoods_name(facility_name);
            orderLogList.setGoods_attr(facility_value);
            orderLogList.setOrder_status(order_status_news);
            orderLogList.setWidth("0");
            orderLogList.setImage_urls(image_urls);
            // The update time is the current epoch milliseconds as a string, for example
            // "1700000000000".
            orderLogList.setUpdate_time(System.currentTimeMillis()+"");
            // Comma-separated addresses become the picture array; "a.jpg,b.jpg" gives
            // {"a.jpg","b.jpg"}, and an empty or null string leaves the array unset.
            if(image_urls!=null&&!image_urls.equals("")){
                String strace_pic=image_urls;
                String[] st = strace_pic.split(",");
                orderLogList.setStrace_picd(st);
            }
            order_list.add(orderLogList);
            mOrderAdapter.setList(order_list);
            // The sort runs in place after setList, on the same list object that was passed to the
            // adapter.
            Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
            // After the ascending sort the last row holds the highest log id, so this shows the
            // newest entry.
            recyclerView.scrollToPosition(mOrderAdapter.getItemCount() - 1);
            mOrderAdapter.notifyDataSetChanged();
        }
        else{
            Log.e(TAG,"VideoFragment==========goods_name====111====="+facility_name);
            //刷新已经存在的项
            for (OrderLogList item : order_list) {
                if (item.getLog_id()==log_id) {
                    item.setGoods_attr(facility_value);  //运行状态描述改变
                    item.setImage_urls(image_urls);  //更新图片地址
                    // The picture array is re-split only when new addresses arrive, so an update
                    // without images keeps the old split array even though image_urls is
                    // overwritten.
                    if (!TextUtils.isEmpty(image_urls)) {
                        item.setStrace_picd(image_urls.split(","));
                    }
                    Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
                    recyclerView.scrollToPosition(mOrderAdapter.getItemCount() - 1);
                    mOrderAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // With no matching log id, a status other than "20" or "30" adds a new entry;
            // order_status_news must not be null here, or equals throws.
            if(!order_status_news.equals("20") && !order_status_news.equals("30")){  //走到这里，表示就真的从来没在列表出现过
                Log.e(TAG,"VideoFragment==========goods_name====222====="+facility_name);
                OrderLogList orderLogList=new OrderLogList();
                orderLogList.setLog_id(log_id);
                orderLogList.setOrder_id(order_id);
                orderLogList.setMusic_id(music_id);
                orderLogList.setGoods_name(facility_name);
                orderLogList.setGoods_attr(facility_value);
                orderLogList.setOrder_status(order_status_news);
                orderLogList.setWidth("0");
                orderLogList.setImage_urls(image_urls);
                orderLogList.setUpdate_time(System.currentTimeMillis()+"");
                // Unlike the empty-list branch, this check also treats the literal text "null" as
                // no images.
                if(image_urls!=null&&!image_urls.equals("null")&&!image_urls.equals("")){
                    String strace_pic=image_urls;
                    String[] st = strace_pic.split(",");
                    orderLogList.setStrace_picd(st);
                }
                order_list.add(orderLogList);
                Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
                recyclerView.scrollToPosition(mOrderAdapter.getItemCount() - 1);
                mOrderAdapter.notifyDataSetChanged();
            }
            else{//如果没有找到指定项,获取视频列表
                // For status "20" or "30" the whole list is reloaded from page 1 for this order id
                // instead of adding a row.
                ListViewInFo(order_id,1);
            }
        }
    }

    //显示加载动画
    public  void showLoading(){
            // Each call flips the loading overlay, so calls must come in pairs: one to show it and
            // one to hide it.
            if(loading.getVisibility()==View.VISIBLE){
                loading.setVisibility(View.GONE);
            }else{
                loading.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Updates the unread badge: 0 hides it while its text is set to "0", 5 shows "5", and any
     * count above 99, such as 150, shows "+".
     */
    void news_refresh(int size){
        if(size>0){
            iv_recent_tips.setVisibility(View.VISIBLE);
        }else{
            iv_recent_tips.setVisibility(View.GONE);
        }
        String news_num=size+"";
        if(size > 99) {
            news_num = "+";
        }
        iv_recent_tips.setText(news_num);
    }
    private void initData() {
        // SafeBundle wraps the arguments so each read falls back to its default when the key is
        // absent.
        SafeBundle data = new SafeBundle(getArguments());
        order_id = data.getString("ORDER","0");//订单ID
        user_id = data.getString("MEMBER",  myApp.getMember_id());//客户ID
        //从本地存储,获取缓存数据
        type_list.addAll(AdsList.newInstanceList(myApp.getImageindex_list()));
        images = new ArrayList<>();//新建List集合，里面存放的是一个个图片的地址
        if(type_list.size()>0){
            for (int i=0;i<type_list.size();i++){
                AdsList index_ad=type_list.get(i);
                images.add(index_ad.getAds_content());
            }
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        // getView is not null here, because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        StatusBarUtil.immersive(getActivity());
        // Pads the toolbar so its content stays below the status bar once the activity has been
        // made immersive.
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        // 初始化头像控件
        iv_avatar = (ImageView) getView().findViewById(R.id.iv_avatar);
        iv_recent_tips = (TextView) getView().findViewById(R.id.iv_recent_tips);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        no_news=getView().findViewById(R.id.no_news);
        iv_add=getView().findViewById(R.id.iv_add);
        iv_addx=getView().findViewById(R.id.iv_addx);
        iv_addxx=getView().findViewById(R.id.iv_addxx);
        loading=getView().findViewById(R.id.loading);
        networkTips=getView().findViewById(R.id.networkTips);
        tv_duration=getView().findViewById(R.id.tv_duration);
        networkTips.setText("------暂无任何作品制作信息------");
        mBanner = (Banner) getView().findViewById(R.id.banner);
        mBanner.setBannerStyle(Banner.CIRCLE_INDICATOR);//指示器样式
        mBanner.setImageLoader(new GlideImageLoader());//设置图片加载器
        mBanner.setIndicatorGravity(Banner.CENTER);//指示器位置
        mBanner.setViewPagerIsScroll(true);//设置为true允许滚动轮播
        mBanner.isAutoPlay(true);//设置为true自动轮播
        // Each slide stays for 4000 ms before the banner auto-scrolls to the next one.
        mBanner.setDelayTime(4000);//延迟时间
        mBanner.setImages(images).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        }).start();
        // A member id that is null, empty or the literal text "null" counts as logged out; those
        // users go to IndexActivity with index_type video, and others open their creator list with
        // videotype "1".
        iv_avatar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(myApp.getMember_id()==null||myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")){
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), MycreatorListActivity.class);
                    intent.putExtra("videotype", "1");
                    getActivity().startActivity(intent);
                }
            }
        });
        tv_username.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(myApp.getMember_id()==null||myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")){
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), MycreatorListActivity.class);
                    intent.putExtra("videotype", "1");
                    getActivity().startActivity(intent);
                }
            }
        });
        // Logged-out users are sent to IndexActivity; logged-in users get the VIP purchase dialog
        // regardless of their VIP state.
        iv_addxx.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(myApp.getMember_id()==null||myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")){
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }else{
                    BottomDialogVip bottomDialog = new BottomDialogVip(getActivity(),getActivity(),0) {
                        @Override
                        public void onConfirm(String apply_refund) {
                            if (apply_refund.equals("buy")) {

                            }
                        }
                    };
                    bottomDialog.show();
                }
            }
        });
        iv_addx.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(myApp.getMember_id()==null||myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")){
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }else{
                    // A VIP value of "0" shows the VIP purchase dialog and any other value shows
                    // the demo dialog; getMember_vip must not return null here.
                    if(myApp.getMember_vip().equals("0")){
                        BottomDialogVip bottomDialog = new BottomDialogVip(getActivity(),getActivity(),0) {
                            @Override
                            public void onConfirm(String apply_refund) {
                                if (apply_refund.equals("buy")) {

                                }
                            }
                        };
                        bottomDialog.show();
                    }else{
                        BottomDialogDemo bottomDialog = new BottomDialogDemo(getActivity(),getActivity()) {
                            @Override
                            public void onConfirm(String apply_refund) {
                                if (apply_refund.equals("buy")) {

                                }
                            }
                        };
                        bottomDialog.show();
                    }
                }
            }
        });
        //删除视频历史
        iv_add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("order_id", order_id);
                params.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncPost("https://api.example/ai2026/a_order.php?commend=orderlogdellm", params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if (responseData.getCode() == 200) {
                            String json = responseData.getJson();
                            // An empty JSON array clears the list and fades in the empty panel;
                            // any other reply is parsed, sorted and scrolled to its last row.
                            if(json.equals("[]")){
                                order_list.clear();
                                mOrderAdapter.notifyDataSetChanged();
                                no_news.setVisibility(View.VISIBLE);//显示无数据
                                alphaAnimIn = ObjectAnimator.ofFloat(no_news, ANIMATOR_STYLE, ANIMATOR_VALUE_START, ANIMATOR_VALUE_END);
                                alphaAnimIn.setDuration(ANIMATOR_DURATION);//播放时长
                                alphaAnimIn.start();//直接执行
                                // Caching the reply means the next initView starts from the
                                // cleared or shortened list.
                                myApp.setNews_list(json);
                            }else{
                                no_news.setVisibility(View.GONE);//隐藏无数据
                                order_list.clear();
                                ArrayList<OrderLogList> orderLogList= OrderLogList.newInstanceList(json);
                                order_list.addAll(orderLogList);
                                Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
                                mOrderAdapter.setList(order_list);
                                recyclerView.scrollToPosition(mOrderAdapter.getItemCount() - 1);
                                mOrderAdapter.notifyDataSetChanged();
                                myApp.setNews_list(json);
                            }
                        }

                    }
                });

            }
        });
        tv_duration.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The duration label opens a dialog owned by MainActivity through a static call.
                MainActivity.handleCutMainDialog();
            }
        });
        // The adapter is created here, so refresh_news, ListViewInFo and onResume can run only
        // after initView has finished.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mOrderAdapter = new OrderNewsAdapter(getActivity());//adapter对象的加载
        recyclerView.setAdapter(mOrderAdapter);
        mOrderAdapter.setOnItemLongClickListener(new OrderNewsAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(String ordid, int position) {
                // The adapter position indexes order_list directly, so the adapter must show the
                // list in the same order.
                OrderLogList OLogList = order_list.get(position);
                // Only entries with status "30" or "40" offer deletion; long-clicks on other rows
                // only write a log line.
                if(OLogList.order_status.equals("30")||OLogList.order_status.equals("40")){
                    showDeleteDialogOne(ordid,position);
                }
                Log.e(TAG,"VideoFragment==================="+position);
            }
        });
        Animation animation_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_in);//获取进入动画效果
        animation_in.setInterpolator(new LinearInterpolator());//指定动画曲线：线性效果
        Log.e("demo888888888888888888888888----000", "222---isSuccess 下载失成功 "+myApp.getNews_list());
        order_list.clear();
        // A cached value of "[]" on the first page shows the empty panel; any other value must be
        // JSON that OrderLogList can parse, and getNews_list must not return null.
        if(pageno==1&&myApp.getNews_list().equals("[]")){
            no_news.setVisibility(View.VISIBLE);//显示无数据
            alphaAnimIn = ObjectAnimator.ofFloat(no_news, ANIMATOR_STYLE, ANIMATOR_VALUE_START, ANIMATOR_VALUE_END);
            alphaAnimIn.setDuration(ANIMATOR_DURATION);//播放时长
            alphaAnimIn.start();//直接执行
        }else{
            no_news.setVisibility(View.GONE);//隐藏无数据
            ArrayList<OrderLogList> orderLogList= OrderLogList.newInstanceList(myApp.getNews_list());
            order_list.addAll(orderLogList);
            Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
            mOrderAdapter.setList(order_list);
            recyclerView.scrollToPosition(mOrderAdapter.getItemCount() - 1);//滚动到最后一项
            mOrderAdapter.notifyDataSetChanged();
        }
        // The music and order lists are requested on every initView, whatever the cached news
        // state.
        ListMusicInFo();
        ListOrderInFo();
    }
    /**
     * Builds a new bottom dialog on every call and shows it only when isShow is false. The
     * listener is attached either way, and confirming posts a delete for orderid.
     */
    private  void showDeleteDialogOne(String orderid,int position) {
        CommonBottomDialog commonBottomDialog = new CommonBottomDialog(getActivity());
        if (!isShow) {
            isShow=true;
            commonBottomDialog.show("您确定要删除所选创作吗？", "确 定", "取 消");
        }
        commonBottomDialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onCancelClick() {
                isShow=false;
            }

            @Override
            public void onAllowClick() {
                isShow=false;
                HashMap<String, String> params = new HashMap<>();
                params.put("order_id", orderid);
                params.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncPost("https://api.example/ai2026/a_order.php?commend=orderlogdell", params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if (responseData.getCode() == 200) {
                            // The iterator removes every entry with this order id during the loop,
                            // which avoids the ConcurrentModificationException that a for-each
                            // removal would raise.
                            Iterator<OrderLogList> iterator = order_list.iterator();
                            while (iterator.hasNext()) {
                                OrderLogList item = iterator.next();
                                if (item.getOrder_id().equals(orderid)) {
                                    iterator.remove();
                                }
                            }
                            mOrderAdapter.notifyDataSetChanged();
                            // An emptied list triggers a fresh page-1 load with order id "0";
                            // otherwise the remaining entries are sorted and saved as Gson JSON,
                            // which keeps the cache in step with the screen.
                            if (order_list.size() == 0) { //列表已清空,重新获取
                                ListViewInFo("0", 1);
                            }else{//列表还有数据,排序后缓存
                                Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
                                Gson gson = new Gson();
                                String jsonObj = gson.toJson(order_list);
                                myApp.setNews_list(jsonObj);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers at most one receiver, since a non-null field returns early; onStart calls this
     * each time the fragment starts, and onDestroy unregisters it.
     */
    public void registerBoradcastReceiver() {
        if (mBroadcastReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quarivia.dou.android");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
           }
        };
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Requests one page of up to 100 news entries for user_id and order_id. On code 200 the whole
     * list is replaced, sorted, scrolled and cached, then the music and order lists are refreshed;
     * any other code leaves the screen unchanged.
     */
    public  void ListViewInFo(String order_id,int pangeno) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", user_id);
        params.put("order_id", order_id);
        params.put("video_type", "0");
        params.put("page", String.valueOf(pangeno));
        params.put("pagesize", "100");
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_order.php?commend=newslist", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                Log.e(TAG,"ListViewInFo==================="+responseData);
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    // The empty panel appears only for an empty first page; for later pages it is
                    // hidden and the list is still cleared and replaced with that page.
                    if(pangeno==1&&json.equals("[]")){
                        no_news.setVisibility(View.VISIBLE);//显示无数据
                    }else{
                        no_news.setVisibility(View.GONE);//隐藏无数据
                    }
                    order_list.clear();
                    ArrayList<OrderLogList> orderLogList= OrderLogList.newInstanceList(json);
                    order_list.addAll(orderLogList);
                    Collections.sort(order_list, Comparator.comparingInt(OrderLogList::getLog_id));
                    mOrderAdapter.setList(order_list);
                    recyclerView.scrollToPosition(mOrderAdapter.getItemCount() - 1);//滚动到最后一项
                    mOrderAdapter.notifyDataSetChanged();
                    myApp.setNews_list(json);
                    ListMusicInFo();
                    ListOrderInFo();
                }
            }
        });
    }

    /**
     * Fetches the first 20 orders of the current member, who is sent as both member fields, and
     * hands them to MainActivity as page 1 with the server's has-more flag.
     */
    public void ListOrderInFo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("purpose_type", "1");
        params.put("member_id",  myApp.getMember_id());
        params.put("my_member_id", myApp.getMember_id());
        params.put("page", "1");
        params.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_order.php?commend=list", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    ArrayList<OrderList> orderList= OrderList.newInstanceList(responseData.getJson());
                    MainActivity.setOrderList(orderList,1,responseData.isHasMore());
                }
            }
        });
    }
    /**
     * Fetches the first 20 music entries with the same parameters as ListOrderInFo and hands them
     * to MainActivity as page 1 with the has-more flag.
     */
    public void ListMusicInFo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("purpose_type", "1");
        params.put("member_id",  myApp.getMember_id());
        params.put("my_member_id", myApp.getMember_id());
        params.put("page", "1");
        params.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_order.php?commend=musiclist", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    ArrayList<MusicList> musicLists= MusicList.newInstanceList(responseData.getJson());
                    MainActivity.setMusicList(musicLists,1,responseData.isHasMore());
                }
            }
        });
    }
    @Override
    public void onStart(){
        super.onStart();
        // Tells the host that this fragment is the selected one, then registers the receiver,
        // which the null guard keeps to a single registration across restarts.
        backHandlerInterface.setSelectedFragment(FragmentXiao.this);
        registerBoradcastReceiver();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any exception from the cast is rethrown as a ClassCastException with a message naming
        // the required interface.
        try {
            backHandlerInterface = (FragmentXiao.BackHandlerInterface) getActivity();
        } catch (Exception e) {
            throw new ClassCastException(
                    "Hosting activity must implement BackHandlerInterface");
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // The adapter exists by now, because initView ran in onActivityCreated, which comes before
        // onResume.
        mOrderAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        // Clearing the static reference lets the destroyed fragment be garbage collected and tells
        // holders of this field that no live instance remains.
        mFragmentXiao=null;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    public void showPing(){}
    /**
     * The host activity implements this interface and receives this fragment from onStart.
     */
    public interface BackHandlerInterface {//接口方法
        void setSelectedFragment(FragmentXiao VideoFragment);
    }

    //加载广告图片
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(MyApp.getContext())
                    .load((String)path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}
