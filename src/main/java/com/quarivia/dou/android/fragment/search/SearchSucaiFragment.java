/*
 * Shows material search results in a two-column staggered grid, loaded from the remote search
 * service 20 at a time. initViews reads the search arguments, sets up the grid, pull-to-refresh
 * and the scroll listener, resets the paging state and asks for page 1. Every load goes through
 * ListViewInFo, whose callback fills user_list and hands it to SucaiAdapter. The scroll listener,
 * the refresh runnable and that callback all share pageno and list_flag: the listener asks for a
 * new page only while list_flag is set, and the callback sets list_flag from the response or rolls
 * pageno back when a later page fails.
 */
package com.quarivia.dou.android.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.SucaiAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSucaiFragment extends BaseFragment {



	/**
	 * Entries handed to the adapter. A page-1 response replaces them and a later page appends to
	 * them.
	 */
	private ArrayList<VideoNewList> user_list;
	/**
	 * Made visible in initViews and hidden after a successful response. No other code here changes
	 * it.
	 */
	private RelativeLayout loading;
	private SucaiAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * The last page number requested. The scroll listener advances it before asking for the next
	 * page, and the callback steps it back when that page fails.
	 */
	private int pageno = 1;
	private String keyword;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean list_flag = false;
	private MyApp myApp;

	public SearchSucaiFragment() {
	}

	/**
	 * Stores data under DATA (read back as the keyword), title under TYPE and type under TYPEID,
	 * so the parameter names and the argument keys cross over.
	 */
	public static SearchSucaiFragment newInstance(String title, String data, String type, int topof) {
		SearchSucaiFragment fragment = new SearchSucaiFragment();
		Bundle bundle = new Bundle();
		bundle.putString("DATA", data);
		bundle.putString("TYPE", title);
		bundle.putString("TYPEID", type);
		bundle.putInt("TOPOF",topof);
		fragment.setArguments(bundle);
		return fragment;
	}
	private String type_id;
	private String type;
	private int topof;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_faxian_re;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		keyword = bundle.getString("DATA");
		type_id = bundle.getString("TYPEID");
		type = bundle.getString("TYPE");
		topof = bundle.getInt("TOPOF");
		// The TYPE argument is sent as videotype only when TOPOF is 3 or the type id is "0". For
		// example, TOPOF 1 with TYPEID "5" sends videotype "0".
		if (topof!=3 && !type_id.equals("0")){
			type = "0";
		}
		myApp = (MyApp) mActivity.getApplication();
		user_list = new ArrayList<>();
		recyclerView = view.findViewById(R.id.recycler_view);
		loading = view.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		// Two vertical spans. The scroll listener below casts the layout manager back to this
		// class and asks it for one last-visible position per span.
		recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, StaggeredGridLayoutManager.VERTICAL));
		adapter = new SucaiAdapter(mActivity);
		recyclerView.setAdapter(adapter);
		swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// pageno is reset before the request, so later scroll loads continue from
						// page 1.
						pageno = 1;
						ListViewInFo(keyword,type_id,pageno,type);
						// The spinner stops as soon as the request is sent, not when its response
						// arrives.
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 1000);
			}
		});
		// A view created again after paging forward starts over from page 1.
		pageno = 1;
		list_flag = false;
		ListViewInFo(keyword,type_id,pageno,type);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			boolean isSlidingToLast = false;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();

				if (newState == recyclerView.SCROLL_STATE_IDLE) {
					int[] lastVisibleItem = manager.findLastVisibleItemPositions(new int[2]);
					int totalItemCount = manager.getItemCount();
					// Only the first span's last visible position is compared. With 21 entries
					// (the blank entry plus 20 results), the threshold is 21 - 3 = 18, so position
					// 18 or beyond asks for the next page.
					if (lastVisibleItem[0] >= totalItemCount - 3) {
						// list_flag holds the last response's hasMore, so paging stops after the
						// final page, and is cleared while a page is pending.
						if (list_flag) {
							list_flag = false;
							pageno +=1;
							ListViewInFo(keyword,type_id,pageno,type);
						}
					}
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) {//向下滚动
					isSlidingToLast = true;
				} else {//向上滚动
					isSlidingToLast = false;
				}
			}
		});
	}

	@Override
	protected void initData() {

	}






	/**
	 * Builds and posts the request for one page. Its callback is the only code that fills
	 * user_list or sets list_flag from the server's hasMore. If page 1 fails on the first load,
	 * list_flag stays false, so scrolling asks for nothing until a pull-to-refresh succeeds.
	 */
	public void ListViewInFo(String keyword,String typeid,int pageNo,String type){
		HashMap<String,String> param = new HashMap<>();
		param.put("keyword",keyword);
		param.put("videotype",type);
		param.put("type_id",typeid);
		param.put("video_id","0");
		param.put("video_xy","2");
		param.put("pagenumber",String.valueOf(pageNo));
		// Each value is sent as a string. pagenumber comes from pageNo and pagesize is fixed at
		// 20.
		param.put("pagesize",String.valueOf(20));

		String  url="https://www.search-api.example/app/a_searchsucaitu.php?commend=searchsucaitulist";
		RemoteDataHandler.asyncListPost(url, param, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Any other code leaves the list and the loading view unchanged, and steps a
				// failed later page back so the next scroll asks for it again.
				if (data.getCode() == 200) {
					String videoInfos = data.getJson();
					if (data.isHasMore()) {
						//可以加载
						list_flag = true;
					} else {
						//不可以加载
						list_flag = false;
					}

					ArrayList<VideoNewList> videoList = VideoNewList.newInstanceList(videoInfos);
					// A page-1 response, from the first load or a refresh, empties the list and
					// puts a blank entry with video_id "0" first, so the results start at position
					// 1.
					if (pageNo == 1){
						user_list.clear();
						VideoNewList infoBean = new VideoNewList();
						infoBean.setVideo_id("0");
						user_list.add(infoBean);
					}
					user_list.addAll(videoList);
					adapter.setList(user_list);
					adapter.notifyDataSetChanged();
					// Hides the loading view half a second after a successful response. Nothing in
					// this fragment shows it again after initViews.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loading.setVisibility(View.GONE);
						}
					}, 500);

				} else if (pageNo > 1 && pageno == pageNo) {
					// The pageno == pageNo guard skips the rollback when a refresh has reset
					// pageno while this page was pending. For example, if page 3 fails while
					// pageno is still 3, pageno becomes 2 and the next scroll asks for page 3
					// again.
					pageno = pageNo - 1;
					list_flag = true;
				}
			}
		});

	}
}
