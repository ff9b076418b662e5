/*
 * Binds a list of chat messages to RecyclerView rows. Every row inflates both a right and a left
 * bubble and shows only one of them. A message of type 0 fills the right bubble. Any other type
 * fills the left bubble, shows or hides a name block, and wires the text_made view to report the
 * row's position to the registered listener.
 */
package com.quarivia.dou.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ChatModel;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * Assigned directly in the constructor with no copy, so changes the caller makes to this list
     * are what getItemCount and binding read.
     */
    List<ChatModel> chatModelList;
    private OnItemClickListener onItemClickListener;
    private int index=0;
    /**
     * Receives the adapter position of a left-side message whose text_made view was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setIndex(int index){
        this.index=index;
    }
    /**
     * Looks up each view of list_item once, so binding only toggles visibility and sets text.
     */
    static
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        RelativeLayout mChoice;
        ImageView leftImageView;
        TextView leftContentTextView;
        TextView leftNameTextView;
        TextView rightContentTextView;
        TextView mMade;

        public ViewHolder(View view) {
            super(view);
            leftImageView = (ImageView) view.findViewById(R.id.left_image);
            leftContentTextView = (TextView) view.findViewById(R.id.left_content);
            leftNameTextView = (TextView) view.findViewById(R.id.left_name);
            leftLayout = (LinearLayout) view.findViewById(R.id.left_bubble);
            mChoice = (RelativeLayout) view.findViewById(R.id.text_choice);
            rightContentTextView = (TextView) view.findViewById(R.id.right_content);
            rightLayout = (LinearLayout) view.findViewById(R.id.right_bubble);
            mMade = (TextView) view.findViewById(R.id.text_made);
        }
    }

    public ChatAdapter(List<ChatModel> chatModelList) {
        this.chatModelList = chatModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row whatever the view type; both bubbles exist in each inflated
        // row.
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatModel chatModel= this.chatModelList.get(position);
        // Holders are reused, so each branch sets the visibility of both bubbles; setting only one
        // would let a recycled row keep the other bubble visible.
        if(chatModel.getType()==0){
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightContentTextView.setText(chatModel.getContent());
        }else{
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftContentTextView.setText(chatModel.getContent());
            // TextUtils.isEmpty treats null and "" alike, so either hides the name block; the old
            // name text is left in place but is not visible.
            if(TextUtils.isEmpty(chatModel.getName())){
                holder.mChoice.setVisibility(View.GONE);
            }
            else{
                holder.mChoice.setVisibility(View.VISIBLE);
                holder.leftNameTextView.setText(chatModel.getName());
            }
            // A fresh listener is attached on every bind and captures the position from this bind;
            // the listener field is read at click time, so it may be registered after rows are
            // bound.
            holder.mMade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.chatModelList.size();
    }
}
