/*
 * Shows a vertically paged feed of video entries, with one shared VideoView moved into whichever
 * page is selected, and a bottom-sheet dialog describing the current entry. onActivityCreated
 * reads the user id and start index from the arguments, and ListViewInMain then fills the list
 * from the app's cached feed JSON and wires the pager. Each page selection runs startPlay, which
 * attaches the player to that page, and then info_Position, which fills the sheet, may fetch the
 * next page through ListViewInFo and fetches details through video_info. The sheet is built lazily
 * on the first info_Position call, and showxxx only shows it. The static is_flag is shared by all
 * instances and decides whether onResume restarts the player.
 */
package com.quarivia.dou.android.fragment.find;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.CommentDialogMutiAdapter;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaMadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.news.AddBaoMainActivity;
import com.quarivia.dou.android.ui.template.adapter.FragmentPlayerAdapter;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.videoplay.myplayer.util.Utils;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.ProxyVideoCacheManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;
import com.quarivia.dou.android.videoplay.myplayer.widget.controller.TikTokController;
import com.quarivia.dou.android.videoplay.myplayer.widget.render.TikTokRenderViewFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.quarivia.dou.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    private static final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Intent extra key, always sent with the value "edit" by the listeners for order types 70 and
     * 90 to 94.
     */
    public static final String EDIT_TYPE = "edit_type";
    /**
     * Static, so one value is shared by every instance. A successful non-empty page load or
     * reResume sets it; refresh and onDestroy clear it. onResume_Start only resumes playback while
     * it is true.
     */
    private static boolean is_flag = false;
    private VerticalViewPager mRecyclerViewPager;
    private FragmentPlayerAdapter mPagerAdapter;
    /**
     * Holds the server's has-more answer from the last page that arrived. It starts true so that
     * the first time the end is near, page 2 may be requested.
     */
    private boolean list_flag = true;
    /**
     * True from the moment ListViewInFo is called until its callback runs, whatever the response
     * code.
     */
    private boolean list_loading = false;
    /**
     * The cached list loaded in ListViewInMain counts as page 1, so the first request made while
     * scrolling asks for page 2.
     */
    private int pageno = 1; //分页从1开始
    private TikTokController mController;
    /**
     * The adapter is given this same list object, so appending to it and calling
     * notifyDataSetChanged is enough to add pages.
     */
    private List<OrderList> mVideoList = new ArrayList<>();
    /**
     * Static, so a later instance's ListViewInMain replaces the player that earlier instances
     * point at.
     */
    protected static VideoView mVideoView;

    /**
     * Stores the user id under "DATA" and the start position under "TYPE"; onActivityCreated reads
     * them back under the same keys.
     */
    public static NewsFragment newInstance(String str, int page_index) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("DATA", str);
        args.putInt("TYPE", page_index);
        fragment.setArguments(args);
        return fragment;
    }

    private MyApp myApp;
    private String user_member_id;
    /**
     * Start position in the list. It is selected and played once the pager has laid out its pages.
     */
    private int page_index = 0;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. All view lookups happen later in ListViewInMain through
        // getView, which needs this layout to contain new_viewpager.
        View root = inflater.inflate(R.layout.fragment_news_faxianso, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to user id "0" and start index 0.
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        SafeBundle safeBundle = new SafeBundle(getArguments());
        user_member_id = safeBundle.getString("DATA", "0");
        page_index = safeBundle.getInt("TYPE", 0);
        // Must be set before ListViewInMain, because the posted startPlay and the page listener
        // both use the preload manager.
        mPreloadManager = PreloadManager.getInstance(getActivity());
        ListViewInMain();
    }


    /**
     * Last position that startPlay matched to an attached page. It starts at 0, so selecting page
     * 0 from the listener returns early; the start page is played by the posted runnable instead.
     */
    private int mCurPos;

    /**
     * Finds the attached page whose ViewHolder tag has the given position, moves the shared player
     * into that page's container and starts it. Only pages currently attached to the pager can
     * match, so if none does, nothing changes, including mCurPos.
     */
    private void startPlay(int position) {
        View itemView = null;
        FragmentPlayerAdapter.ViewHolder viewHolder = null;
        // Despite its name, this holds the number of attached child pages, which the loop walks in
        // order.
        int firstVisiblePosition = mRecyclerViewPager.getChildCount();
        for (int i = 0; i < firstVisiblePosition; i++) {
            itemView = mRecyclerViewPager.getChildAt(i);
            viewHolder = (FragmentPlayerAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // The player is released and detached from its previous page before reuse, because
                // one VideoView can sit in only one parent at a time.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                OrderList videoBean = mVideoList.get(position);
                mPreloadManager.getPlayUrl(videoBean.video_url);
                // The entry's video_xy flag selects between scale type 5 (for "1") and 0.
                if (videoBean.video_xy.equals("1")) {
                    mVideoView.setScreenScaleType(5);
                } else {
                    mVideoView.setScreenScaleType(0);
                }
                // The click listener is set on this page's text area each time the page is played.
                // A member id that is null, empty or the text "null" counts as logged out and
                // opens IndexActivity instead of the sheet.
                mExpandableTextView = (LinearLayout) mRecyclerViewPager.getChildAt(i).findViewById(R.id.expandable_text);
                mExpandableTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                            showxxx();
                        } else {
                            Intent intent = new Intent(getActivity(), IndexActivity.class);
                            intent.putExtra("index_type", "video");
                            startActivity(intent);
                        }
                    }
                });
                // mCurPos is updated before the video_type check, so an entry of type "1" becomes
                // current even though the player stays released and detached.
                mCurPos = position;
                if (videoBean.video_type.equals("1")) {
                    return;
                }
                // The play address goes through the cache proxy, so a video that has already been
                // cached or preloaded can be read from local storage.
                String playUrl = ProxyVideoCacheManager.getProxy(getActivity()).getProxyUrl(videoBean.video_url);
                if (position == page_index) {
                    mVideoView.setUrl(playUrl);
                } else {
                    mVideoView.setUrl(playUrl);
                }
                // The page's TikTok view joins the controller, and the player is inserted at index
                // 0 so it sits beneath the container's other children.
                mController.addControlComponent(viewHolder.mTikTokView, true);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                break;
            }
        }
    }

    private String order_id;
    private PagerSnapHelper snapHelper;
    public String video_type;
    private RecyclerView rv_dialog_lists;
    private ArrayList<OrderList> user_list;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Called after startPlay for every selected page. It calls showSheetDialog first so the
     * sheet's views exist before their text is set; only the first call actually builds the sheet.
     */
    public void info_Position(int position) {
        showSheetDialog();
        OrderList videoBean = mVideoList.get(position);
        // Loads the next page when fewer than three entries remain from position on. Example: with
        // 20 entries, position 18 leaves 2, so pageno goes from 1 to 2 and page 2 is requested.
        // list_flag only changes when a page arrives, and list_loading holds further requests
        // until the pending one has answered.
        if (mVideoList.size() - position < 3) {
            if (list_flag && !list_loading) {
                list_loading = true;
                pageno++;
                ListViewInFo(pageno);
            }
        }
        // order_id and videour_image are kept in fields for report(). The listeners below read the
        // order_id field when clicked, so they use the id of the most recently selected entry.
        order_id = videoBean.order_id;
        video_info(order_id);
        videour_image = videoBean.videour_image;
        video_type = videoBean.video_type;
        goods_name.setText(videoBean.goods_name);
        update_time.setText(SystemHelper.getStandardDate(videoBean.update_time));
        Glide.with(MyApp.getContext()).load(videoBean.getVideour_image()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(300, 300).into(iv_image);
        // Each branch sets the mode label and replaces the expand_ll listener for the entry's
        // order_type and ai_type. A combination not listed here, such as order_type "1" with
        // ai_type "2", leaves the label and listener from the previous entry in place. Every
        // listener dismisses the sheet after starting its activity.
        if (videoBean.order_type.equals("1") && videoBean.ai_type.equals("0")) {
            goods_info.setText("娱乐模式");
            // Types "1" and "2" with ai_type "0" or "1" all open AddVideoActivity with the same
            // extras; only the order_type and ai_type strings differ, and index_id is 1.
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), AddVideoActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "1");
                    intent.putExtra("ai_type", "0");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("index_id", 1);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("1") && videoBean.ai_type.equals("1")) {
            goods_info.setText("仿真模式");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), AddVideoActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "1");
                    intent.putExtra("ai_type", "1");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("index_id", 1);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("2") && videoBean.ai_type.equals("0")) {
            goods_info.setText("娱乐模式");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddVideoActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "2");
                    intent.putExtra("ai_type", "0");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("index_id", 1);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("2") && videoBean.ai_type.equals("1")) {
            goods_info.setText("仿真模式");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), AddVideoActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "2");
                    intent.putExtra("ai_type", "1");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("index_id", 1);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();

                }
            });
        } else if (videoBean.order_type.equals("80")) {
            if (videoBean.ai_type.equals("1")) {
                goods_info.setText("专业模式");
            } else {
                goods_info.setText("基础模式");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SubstitutionActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "80");
                    intent.putExtra("ai_type", videoBean.ai_type);
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("10") && videoBean.ai_type.equals("0")) {
            goods_info.setText("普通模式");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActionActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "10");
                    intent.putExtra("ai_type", "0");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("index_id", 2);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("10") && videoBean.ai_type.equals("1")) {
            goods_info.setText("生动模式");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActionActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("video_url", videoBean.order_video_url);
                    intent.putExtra("goods_id", videoBean.goods_id);
                    intent.putExtra("video_time", videoBean.video_duration);
                    intent.putExtra("order_type", "10");
                    intent.putExtra("ai_type", "1");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("6")) {
            goods_info.setText("图片换脸");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddPicActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("video_width", videoBean.width);
                    intent.putExtra("video_height", videoBean.height);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("50")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("人物写真");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("智能绘画");
            } else {
                goods_info.setText("图片修改");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AiImageActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("face", videoBean.video_avatar);
                    intent.putExtra("face_a", videoBean.wei_url);
                    intent.putExtra("face_b", videoBean.face_b);
                    intent.putExtra("text", videoBean.goods_attr);
                    intent.putExtra("index_id", videoBean.ai_type);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("51")) {
            goods_info.setText("免费生图");
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FreeImageActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("face", videoBean.video_avatar);
                    intent.putExtra("face_a", videoBean.wei_url);
                    intent.putExtra("face_b", videoBean.face_b);
                    intent.putExtra("text", videoBean.goods_attr);
                    intent.putExtra("index_id", videoBean.ai_type);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("60")) {
            if (videoBean.ai_type.equals("1")) {
                goods_info.setText("文生视频");
            } else {
                goods_info.setText("图生视频");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AiVideoActivity.class);
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("from_id", "2");
                    intent.putExtra("face", videoBean.video_avatar);
                    intent.putExtra("face_w", videoBean.wei_url);
                    intent.putExtra("frames", videoBean.biaoqian_id);
                    intent.putExtra("text", videoBean.goods_attr);
                    intent.putExtra("index_id", videoBean.ai_type);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("70")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("口播叙事");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("唱歌表演");
            } else {
                goods_info.setText("剧情演绎");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), VideoActivity.class);
                    intent.putExtra(EDIT_TYPE, "edit");
                    intent.putExtra("old_order_id", order_id);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("90")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("初级模式");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("进阶模式");
            } else {
                goods_info.setText("专业模式");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DramaActivity.class);
                    intent.putExtra(EDIT_TYPE, "edit");
                    intent.putExtra("old_order_id", videoBean.order_id);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("91")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("初级模式");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("进阶模式");
            } else {
                goods_info.setText("专业模式");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MadeActivity.class);
                    intent.putExtra(EDIT_TYPE, "edit");
                    intent.putExtra("old_order_id", videoBean.order_id);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("92")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("初级模式");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("进阶模式");
            } else {
                goods_info.setText("专业模式");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DramaMadeDouActivity.class);
                    intent.putExtra(EDIT_TYPE, "edit");
                    intent.putExtra("old_order_id", videoBean.order_id);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("93")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("初级模式");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("进阶模式");
            } else {
                goods_info.setText("专业模式");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DramaDouActivity.class);
                    intent.putExtra(EDIT_TYPE, "edit");
                    intent.putExtra("old_order_id", videoBean.order_id);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        } else if (videoBean.order_type.equals("94")) {
            if (videoBean.ai_type.equals("0")) {
                goods_info.setText("初级模式");
            } else if (videoBean.ai_type.equals("1")) {
                goods_info.setText("进阶模式");
            } else {
                goods_info.setText("专业模式");
            }
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MadeDouActivity.class);
                    intent.putExtra(EDIT_TYPE, "edit");
                    intent.putExtra("old_order_id", videoBean.order_id);
                    intent.putExtra("from_id", "2");
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * Image of the last selected entry, sent to AddBaoMainActivity by report().
     */
    private String videour_image;
    /**
     * Builds the looping player and controller, fills mVideoList from the app's cached feed JSON,
     * attaches the adapter and page listener, and then starts the start page once the pager has
     * laid out.
     */
    public void ListViewInMain() {
        Log.e(TAG, "===================ListViewInMain================");
        mVideoView = new VideoView(getActivity());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
        mRecyclerViewPager = getView().findViewById(R.id.new_viewpager);
        snapHelper = new PagerSnapHelper();
        // Keeps three pages on each side attached, which is the set startPlay can search when a
        // page is selected.
        mRecyclerViewPager.setOffscreenPageLimit(3);
        ArrayList<OrderList> user_list = OrderList.newInstanceList(myApp.getFind_list());
        mVideoList.addAll(user_list);
        mPagerAdapter = new FragmentPlayerAdapter(mVideoList, getActivity());
        mRecyclerViewPager.setAdapter(mPagerAdapter);
        mRecyclerViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // mCurItem is the page at the start of a drag, and onPageScrolled compares against it to
        // get the direction. Example: dragging from page 5 reports position 4, so mIsReverseScroll
        // becomes true; dragging forward reports 5 itself and leaves the previous value.
        mRecyclerViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) return;
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips a page that is already current, so settling on the same page does not
                // restart the player or refetch details.
                if (position == mCurPos) return;
                startPlay(position);
                info_Position(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mRecyclerViewPager.getCurrentItem();
                }
                // Preloading around mCurPos runs only while the pager is idle, and it is paused
                // during drags and settling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }

        });
        // setCurrentItem runs before layout, so no pages are attached yet. startPlay is posted so
        // that it runs after layout, when the start page can be found among the children.
        mRecyclerViewPager.setCurrentItem(page_index);
        mRecyclerViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(page_index);
                info_Position(page_index);
            }
        });
    }

    /**
     * These sheet views stay null until showSheetDialog first runs.
     */
    private LinearLayout expand_ll;
    private TextView goods_name;
    private TextView update_time;
    private TextView goods_info;
    private RoundedImageView iv_image;

    //显示底部菜单弹框
    private void showSheetDialog() {
        // The sheet and its adapter are built once per fragment. Later calls return here, so
        // info_Position can call this on every selection.
        if (bottomSheetDialog != null)
            return;
        //关联BottomSheetDialog
        View view = View.inflate(getActivity(), R.layout.dialog_bottomsheet, null);
        ImageView dialog_bottomsheet_iv_close = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        goods_name = view.findViewById(R.id.goods_name);
        update_time = view.findViewById(R.id.update_time);
        goods_info = view.findViewById(R.id.goods_info);
        expand_ll = view.findViewById(R.id.expand_ll);
        iv_image = view.findViewById(R.id.iv_image);
        // The close button works because the click arrives only after bottomSheetDialog has been
        // assigned below.
        dialog_bottomsheet_iv_close.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        user_list = new ArrayList<>();
        bottomSheetAdapter = new CommentDialogMutiAdapter(getActivity());
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Item animations are turned off because video_info replaces the whole list with
        // notifyDataSetChanged each time.
        closeDefaultAnimator(rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);

        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The parent exists only after setContentView, which places the view inside the dialog's
        // sheet container; that container holds the BottomSheetBehavior.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height equal to the screen height makes the collapsed sheet open at full height.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden state is turned back into collapsed, so hiding never closes the sheet.
                // Dismissal only comes from the settling check below, the close button or an
                // outside touch.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // Uses the last offset stored by onSlide. Example: released at -0.3, the sheet
                    // dismisses; released at -0.1, it settles back.
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                NewsFragment.this.slideOffset = slideOffset;
            }
        });
    }

    /**
     * Zeroes every item animation duration and turns off change animations. The cast holds for the
     * default RecyclerView animator; a null view is ignored.
     */
    public void closeDefaultAnimator(RecyclerView rv_consult_dialog_lists) {
        if (rv_consult_dialog_lists == null) return;
        rv_consult_dialog_lists.getItemAnimator().setAddDuration(0);
        rv_consult_dialog_lists.getItemAnimator().setChangeDuration(0);
        rv_consult_dialog_lists.getItemAnimator().setMoveDuration(0);
        rv_consult_dialog_lists.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rv_consult_dialog_lists.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private PreloadManager mPreloadManager;
    private LinearLayout mExpandableTextView;

    /**
     * Written by onSlide and read when the sheet starts settling; showxxx resets it to 0.
     */
    private float slideOffset = 0f;

    //计算dialog的高度
    private int getWindowHeight() {
        Resources res = getResources();
        DisplayMetrics mDisplayMetrics = res.getDisplayMetrics();
        // The full display height in pixels, used as the sheet's peek height.
        int height = mDisplayMetrics.heightPixels;
        return height;
    }


    // 显示评论弹框
    public void showxxx() {
        bottomSheetAdapter.notifyDataSetChanged();
        // Resets the stored offset, so a value left from an earlier drag cannot make the first
        // settle after showing dismiss the sheet.
        slideOffset = 0f;
        bottomSheetDialog.show();
    }


    /**
     * Fetches details for one order and rebuilds the sheet's list. A non-200 response leaves the
     * previous entry's rows in place.
     */
    public void video_info(String order_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id", order_id);
        String url = "https://app.service.example/ai2026/a_video.php?commend=videomemberteaminfo";
        RemoteDataHandler.asyncPost(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    // The list is cleared only on a 200 response, before the JSON is parsed.
                    user_list.clear();
                    String data = responseData.getJson();
                    try {
                        JSONObject mJsonObject = new JSONObject(data);
                        ArrayList<OrderList> teacher_user_list = OrderList.newInstanceList(mJsonObject.getString("order_list"));
                        // A row holding only goods_attr, stored as goods_name, placed before the
                        // order_list entries.
                        OrderList videoBean = new OrderList();
                        videoBean.setGoods_name(mJsonObject.getString("goods_attr"));
                        user_list.add(videoBean);
                        user_list.addAll(teacher_user_list);
                        bottomSheetAdapter.setList(user_list);
                        bottomSheetAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requests one page of 20 feed entries for the user id from the arguments.
     */
    public void ListViewInFo(int page_num) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", user_member_id);
        params.put("pagenumber", String.valueOf(page_num));
        params.put("pagesize", "20");
        String url = "https://app.service.example/ai2026/a_order.php?commend=faxianlist";
        RemoteDataHandler.asyncListPost(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // Cleared on every response, including failures, so the next selection near the
                // end may request again.
                list_loading = false;
                if (responseData.getCode() == 200) {
                    String json_data = responseData.getJson();
                    // An empty body or "[]" changes neither list_flag nor the list. Loading
                    // therefore stops only when the server reports no more pages.
                    if (json_data != null && !json_data.equals("") && !json_data.equals("[]")) {
                        list_flag = responseData.isHasMore();
                        is_flag = true;
                        ArrayList<OrderList> user_list = OrderList.newInstanceList(json_data);
                        // Page 1 replaces the list and re-caches its JSON in the app, so the next
                        // ListViewInMain starts from it. Later pages append: after page 2, 20
                        // entries become 40.
                        if (page_num == 1) {
                            mVideoList.clear();
                            myApp.setFind_list(json_data);
                        }
                        mVideoList.addAll(user_list);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pauses the shared static player, whichever instance created it.
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume_Start();
    }

    public void onResume_Start() {
        // The player resumes only after a page load has succeeded or reResume has run. Before
        // that, or after refresh, returning to the fragment leaves it paused.
        if (is_flag) {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag and releases the static player, whichever instance created it.
        // The player is dropped when it was built on this fragment's activity.
        is_flag = false;
        if (mVideoView != null) {
            mVideoView.release();
            if (mVideoView.getContext() == getActivity()) {
                mVideoView = null;
            }
        }
    }

    /**
     * Sends the order id and image of the last selected entry. Both are null if info_Position has
     * not run yet.
     */
    public void report() {
        Intent intent = new Intent(getActivity(), AddBaoMainActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("video_image", videour_image);
        startActivity(intent);
    }

    public void refresh() {
        // Clearing the shared flag keeps later onResume calls from restarting the player until
        // reResume runs.
        is_flag = false;
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void reResume() {
        // Sets the shared flag again, so later onResume calls resume playback as well.
        is_flag = true;
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }
}
