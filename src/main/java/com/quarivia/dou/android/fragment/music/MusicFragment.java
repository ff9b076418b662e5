/*
 * Shows one member's music items in a two-column staggered grid, loaded 20 at a time from a remote
 * list endpoint and appended as the user scrolls near the end. initViews builds the grid, reads
 * the member id and type stored by newInstance, and requests page 1. The scroll listener asks for
 * the next page only while list_flag is true, and clears it first so one page is in flight at a
 * time. A page-1 answer replaces the list and puts a placeholder item with music id "0" at its
 * head. A confirmed, successful long-click delete removes the row and reloads from page 1, and
 * each loaded list is also handed to MainActivity.
 */
package com.quarivia.dou.android.fragment.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MusicAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RelativeLayout loading;
    private MusicAdapter adapter;
    /**
     * Backing list shared with the adapter; after a page-1 load it holds the placeholder followed
     * by the server items in page order.
     */
    private ArrayList<MusicList> user_list;
    /**
     * Last page requested; it is raised before each next-page request and moved back by
     * ListViewInFo when that page fails.
     */
    private int pageno = 1;
    private String mId;
    private MyApp myApp;
    /**
     * True only after a successful load reported more pages and before the next page is requested,
     * so a second idle event cannot ask for the same page.
     */
    private boolean list_flag = false;
    private String videotype;
    /**
     * Keeps a second confirmation from being shown while one is open; either button clears it.
     */
    private boolean isShow = false;

    /**
     * The member id goes under "DATA" and the type under "TYPE"; initViews and initData read the
     * arguments without a null check, so the fragment must be built here.
     */
    public static  MusicFragment newInstance(String data,String type) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void  initViews(View view, Bundle savedInstanceState) {
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<>();
        recyclerView   = (RecyclerView)view.findViewById(R.id.recycler_view);
        loading  = (RelativeLayout)view.findViewById(R.id.loading);

        // The scroll listener casts the layout manager to this class, so replacing it with another
        // type would make that cast fail.
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MusicAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        this.mId = args.getString("DATA");
        this.videotype = args.getString("TYPE");
        // Only a successful answer hides the loading view, so it stays up if page 1 fails.
        ListViewInFo(mId,pageno);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**是否正在向下滚动**/
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged( RecyclerView  recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                //  当停止滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With two spans one last-visible position is returned per span, and only the
                    // first span's is used.
                    int[] lastitems_s = manager.findLastVisibleItemPositions(new int[2]);
                    int lastitem = lastitems_s[0];
                    int totalItemCount = manager.getItemCount();
                    // Example: after page 1 there are 21 items (placeholder plus 20), so page 2 is
                    // requested once scrolling stops with the first span's last visible position
                    // at 18 or more.
                    if (lastitem >= totalItemCount - 3) {
                        if(list_flag == true){
                            list_flag = false;
                            pageno++;
                            ListViewInFo(mId,pageno);
                        }
                    }
                }
            }
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //   dy > 0 为向下滚动(包括缓慢拖动滑动到屏幕底部不松手也属于dy>0 )
                //   dy < 0 为向上滚动(包括缓慢拖动滑动到屏幕顶部不松手也属于dy<0)
                if (dy > 0) {
                    isSlidingToLast = true; // 大于0表示，正在向下滚动
                } else {
                    isSlidingToLast = false; // 小于等于0 表示停止或向上滚动
                }
            }
        });
        // The long click passes the item's music id, which the delete request and the local
        // removal both use.
        adapter.setOnItemLongClickListener(new MusicAdapter.OnItemLongClickListener(){
            @Override
            public void onItemLongClick(String music_id,int position)
            {
                showDeleteDialogOne(music_id,position);
                Log.e(TAG, "MusicFragment==================="+mId);
            }
        });

    }

    /**
     * Reads the member id from the arguments again; initViews sets the same value along with the
     * type.
     */
    @Override
    protected void  initData() {
        Bundle args = getArguments();
        this.mId = args.getString("DATA");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_order;
    }

    /**
     * A dialog is created on every long click but shown only when isShow is false; confirming
     * sends the music id and the logged-in member id from MyApp.
     */
    private void  showDeleteDialogOne(final String music_id,final int position){

        CommonBottomDialog dialog = new CommonBottomDialog(getActivity());
        if(!isShow){
            isShow = true;
            dialog.show("您确定要删除所选创作吗？", "确 定", "取 消");
        }
        dialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onCancelClick() {
                isShow = false;
            }

            @Override
            public void onAllowClick() {
                isShow = false;
                HashMap<String, String> map = new HashMap<>();
                map.put("music_id", music_id);
                map.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncPost("https://app.example/ai2026/a_order.php?commend=deletemusic", map, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        int code = data.getCode();
                        if (code == 200) {
                            // The row of music_id is removed; a position taken at the long click may
                            // be out of date once another deletion has come back.
                            for (int k = 0; k < user_list.size(); k++) {
                                if (TextUtils.equals(music_id, user_list.get(k).music_id)) {
                                    user_list.remove(k);
                                    break;
                                }
                            }
                            // Refreshes the grid right away so the row disappears before the
                            // page-1 reload answers.
                            adapter.notifyDataSetChanged();
                            // After a delete succeeds, the list is reloaded from page 1.
                            pageno = 1;
                            ListViewInFo(mId,pageno);
                        }
                    }
                });
            }
        });

    }

    /**
     * Restarts from page 1 and clears list_flag, so scrolling cannot request another page until
     * the reload answers.
     */
    public  void  updateOnex(){
        pageno = 1;
        list_flag = false;
        ListViewInFo(mId,pageno);
    }

    public  void  updateOne( String varkey, String varvalue ){
        for (MusicList obj : user_list) {
            obj.getMusic_id().equals(varkey);
        }
    }

    /**
     * Requests one page of 20 items. The callback tests the field pageno rather than page, so once
     * a delete or updateOnex has reset it to 1, the next successful answer rebuilds the list.
     */
    public void ListViewInFo(String memberId,int page){
        HashMap<String, String> map = new HashMap<>();
        map.put("purpose_type", "1");
        map.put("member_id", memberId);
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=musiclist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                if (code == 200) {
                    String json = data.getJson();

                    loading.setVisibility(View.GONE);
                    // The server's has-more answer re-arms the scroll listener, or stops paging at
                    // the last page.
                    list_flag = data.isHasMore();
                    ArrayList<MusicList> json_list = MusicList.newInstanceList(json);
                    // Page 1 starts over with the placeholder; later pages are appended after what
                    // is already held.
                    if (pageno == 1) {
                        //清空列表
                        user_list.clear();
                        MusicList list_int = new MusicList() ;
                        list_int.setMusic_id("0");
                        user_list.add(list_int);
                    }
                    user_list.addAll(json_list);
                    // 传新的数据源
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // MainActivity receives the same list object with the current page and
                    // has-more flag.
                    MainActivity.setMusicList(user_list,pageno,list_flag);
                } else if (page > 1 && pageno == page) {
                    pageno = page - 1;
                    list_flag = true;
                }
            }
        });
    }

}
