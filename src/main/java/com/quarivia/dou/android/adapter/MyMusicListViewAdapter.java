/*
 * Binds each MusicList to a row showing its name and formatted length. Two taps go to one
 * listener: a row tap reports the holder's current adapter position, and a use tap reports the
 * song's id and url. selectPosition only marks which row is highlighted; a tap does not change it,
 * so the caller must set it and refresh.
 */
package com.quarivia.dou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;

import java.util.ArrayList;

/**
 * The rows of "my songs" to pick from: a song's name and length; a tap on the row plays or pauses it
 * (the playing row is the selected one), "使用" hands the song to the caller.
 */
public class MyMusicListViewAdapter extends RecyclerView.Adapter<MyMusicListViewAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, int dataPosition);

        void onUseClick(String musicId, String musicPath);
    }

    private final Context context;
    /**
     * The list starts empty so that getItemCount works before setList. setList may still store
     * null, which getItemCount counts as 0.
     */
    private ArrayList<MusicList> list = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * -1 means no row is highlighted, since no bound position equals it.
     */
    private int selectPosition = -1;

    public MyMusicListViewAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list; the caller calls notifyDataSetChanged. */
    public void setList(ArrayList<MusicList> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mymusic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MusicList song = list.get(position);
        holder.name.setText(song.getMusic_name());
        // The duration is stored as text and parsed to a long before TimeUtils formats it.
        holder.time.setText(TimeUtils.makeTimeString(context, Long.parseLong(song.getMusic_duration())));
        // Holders are recycled, so the selected state is set on every bind. Without this, a reused
        // view would keep the highlight of an earlier row.
        holder.itemView.setSelected(position == selectPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not bind time, so it stays correct after
                // inserts or removals that did not rebind this holder.
                listener.onItemClick(holder.getAdapterPosition(), holder.getAdapterPosition());
            }
        });
        holder.use.setOnClickListener(v -> {
            if (listener != null) {
                // The listener is replaced on every bind, so the captured song is always the one
                // this holder currently shows.
                listener.onUseClick(song.getMusic_id(), song.getMusic_url());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final View use;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_music_name);
            time = view.findViewById(R.id.tv_music_time);
            use = view.findViewById(R.id.tv_use);
        }
    }
}
