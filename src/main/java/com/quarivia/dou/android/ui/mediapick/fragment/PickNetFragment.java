/*
 * Shows one category of online materials, either as a paged grid or, for videotype "5", by hosting
 * a sound effect list and listening for its choice. On the grid path initViews sets up a
 * three-column grid and a scroll listener, initData loads page 1, and each load appends its page
 * to materials and refreshes the adapter. pageno, hasMore and loading are shared between the
 * scroll listener and the load callback, so a new page is requested only after the previous one
 * has come back. Both paths end in answer, which sets the host activity's result and finishes it.
 */
package com.quarivia.dou.android.ui.mediapick.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.Constants;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiList;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.SoundNetFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.viewmodel.SoundEffectViewModel;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One category page of the online materials (SucaiFragment's tabs): the materials of the category
 * (a_sucai.php sucaitop with videotype, type_id and type_type), 20 at a time, the next page when
 * the grid reaches its end. A tapped material answers the pick screen as a catalogue video is
 * answered: goods_id, video_url, video_image and video_duration (ms). For the audio edit type
 * (videotype "5") the page is the category's sound effects (a SoundNetFragment, which downloads and
 * plays them); its 使用 answers audio_path (the downloaded file) and audio_name.
 */
public class PickNetFragment extends BaseFragment {
    /**
     * The videotype value that switches the page to sound effects.
     */
    private static final String AUDIO = "5";
    /**
     * Every page loaded so far, in order; the adapter reads this list directly.
     */
    private final List<SucaiList> materials = new ArrayList<>();
    private String videotype;
    private String type_id;
    private String videopic;
    /**
     * The last page that loaded successfully; the next request is pageno + 1, so a failed page is
     * asked for again on the next scroll.
     */
    private int pageno = 1;
    /**
     * False until the first page answers, so the scroll listener requests nothing before then.
     */
    private boolean hasMore;
    private boolean loading;
    private RecyclerView recyclerView;

    /**
     * Kept in the arguments bundle so the values survive re-creation; videopic is sent to the
     * server as type_type.
     */
    public static PickNetFragment newInstance(String videotype, String type_id, String videopic) {
        PickNetFragment fragment = new PickNetFragment();
        Bundle args = new Bundle();
        args.putString("VIDEOTYPE", videotype);
        args.putString("TYPEID", type_id);
        args.putString("VIDEOPIC", videopic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_net;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        videotype = requireArguments().getString("VIDEOTYPE");
        type_id = requireArguments().getString("TYPEID");
        videopic = requireArguments().getString("VIDEOPIC");
        recyclerView = view.findViewById(R.id.recycler_view);
        if (AUDIO.equals(videotype)) {
            recyclerView.setVisibility(View.GONE);
            // The child fragment manager restores its fragments on re-creation, and this check
            // keeps a second SoundNetFragment from being added.
            if (getChildFragmentManager().findFragmentById(R.id.sound_container) == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.sound_container, SoundNetFragment.newInstance(type_id, type_id)).commit();
            }
            // Each selected sound answers the pick at once with its local file and name; the
            // observer is tied to the view's lifecycle.
            new ViewModelProvider(this).get(SoundEffectViewModel.class).getSelectCutContent()
                    .observe(getViewLifecycleOwner(), sound -> answer(new Intent()
                            .putExtra("audio_path", sound.getLocalPath()).putExtra("audio_name", sound.getName())));
            // The audio page sets up no grid, and initData sends no request for it either.
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(new MaterialAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the grid is at its bottom; with 20 items
                // shown and hasMore true, reaching the end requests page 2.
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    load(pageno + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (!AUDIO.equals(videotype)) {
            load(1);
        }
    }

    private void load(int page) {
        // Set before the request so scroll events arriving meanwhile send no duplicate.
        loading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("videotype", videotype);
        params.put("type_id", type_id);
        params.put("type_type", videopic);
        params.put("pagenumber", String.valueOf(page));
        params.put("pagesize", "20");
        RemoteDataHandler.asyncListPost(Constants.URL_SUCAITOP_LIST, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared before any check, so a failed request still lets the next scroll try
                // again.
                loading = false;
                // A null view means the page was torn down, so recyclerView is left untouched; on
                // failure pageno and hasMore keep their old values.
                if (data.getCode() != 200 || getView() == null) {
                    return;
                }
                // pageno advances only when a page really arrived.
                pageno = page;
                hasMore = data.isHasMore();
                materials.addAll(SucaiList.newInstanceList(data.getJson()));
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * The result goes to the host activity with the pick screen's result code, then the host
     * closes.
     */
    private void answer(Intent result) {
        mActivity.setResult(VideoPickActivity.RESULT_CODE, result);
        mActivity.finish();
    }

    /**
     * Reads materials directly; load notifies it after each appended page.
     */
    private class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_net_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SucaiList material = materials.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(material.getGoods_name());
            Glide.with(holder.itemView).load(material.getVideo_image()).into((ImageView) holder.itemView.findViewById(R.id.iv_cover));
            // video_duration is parsed to a long so it matches the long extra a device video is
            // answered with.
            holder.itemView.setOnClickListener(v -> answer(new Intent()
                    .putExtra("goods_id", material.getGoods_id())
                    .putExtra("video_url", material.getVideo_url())
                    .putExtra("video_image", material.getVideo_image())
                    .putExtra("video_duration", Long.parseLong(material.getVideo_duration()))));
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }
    }
}
