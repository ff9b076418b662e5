/*
 * RecyclerView adapter that shows ZhiboList help entries, each row holding an expandable layout, a
 * title parsed from HTML and a second text view. Each binding adds the row's ExpansionLayout to
 * one shared ExpansionLayoutCollection. When the title gains focus, a TextWatcher copies every
 * edit of it into the second view. The watcher is kept on the holder, so rebinding or refocusing
 * removes the old one first. setList swaps the backing list without notifying, so the caller must
 * refresh the view.
 */
package com.quarivia.dou.android.ui.mediaeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ZhiboList;
import me.codeboy.android.aligntextview.AlignTextView;
import com.quarivia.dou.android.view.expansionpanel.ExpansionLayout;
import com.quarivia.dou.android.view.expansionpanel.viewgroup.ExpansionLayoutCollection;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount returns 0 before setList is called.
     */
    private List<ZhiboList> list = new ArrayList<>();
    private Activity activity;
    private MyApp myApp;
    /**
     * One collection shared by all rows; every onBindViewHolder call adds to it.
     */
    private final ExpansionLayoutCollection expansionsCollection = new ExpansionLayoutCollection();

    public HelpAdapter(Context mContext) {
        this.context = mContext;
        mInflater = LayoutInflater.from(mContext);
        // The constructor needs an Activity context, or this cast throws ClassCastException.
        activity = (Activity) mContext;
        myApp = (MyApp) this.context.getApplicationContext();
    }

    public void setList(List<ZhiboList> list) {
        // Keeps the caller's list itself. HelpFragment passes its own type_list, so the swaps made
        // while dragging reorder what this adapter shows.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.help_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        ZhiboList zhibo = list.get(position);
        // Detaches the watcher from an earlier binding of this recycled holder. Otherwise the
        // setText on the title below would fire it and overwrite the text_news_down value just set
        // with the title text.
        if (viewHolder.titleWatcher != null) {
            viewHolder.text_news_title.removeTextChangedListener(viewHolder.titleWatcher);
            viewHolder.titleWatcher = null;
        }
        this.expansionsCollection.add(viewHolder.getExpansionLayout());
        viewHolder.text_news_down.setText(zhibo.getMember_lat());
        // The title string is parsed as HTML, so its markup is rendered as styled text.
        viewHolder.text_news_title.setText(Html.fromHtml(zhibo.getMember_long()));

        // The focus listener is replaced on every bind. The watcher is added only when focus is
        // gained; losing focus leaves it attached.
        viewHolder.text_news_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    // Removes any earlier watcher first, so repeated focus does not stack watchers
                    // on the same view.
                    if (viewHolder.titleWatcher != null) {
                        viewHolder.text_news_title.removeTextChangedListener(viewHolder.titleWatcher);
                    }
                    viewHolder.titleWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }
                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Each edit copies the whole current title text into the second text
                            // view.
                            viewHolder.text_news_down.setText(editable.toString());
                            Log.e("HelpAdapter", "11111111111111xxxxxafterTextChanged added--"+position);
                        }
                    };
                    viewHolder.text_news_title.addTextChangedListener(viewHolder.titleWatcher);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout testid;
        ExpansionLayout expansionLayout;

        AlignTextView text_news_title;
        TextView text_news_down;
        /**
         * Watcher currently attached to text_news_title, or null when none is attached.
         */
        TextWatcher titleWatcher;


        public ViewHolder(View itemView) {
            super(itemView);
            expansionLayout = (ExpansionLayout) itemView.findViewById(R.id.expansionLayout);
            text_news_title = itemView.findViewById(R.id.text_news_title);
            text_news_down = itemView.findViewById(R.id.text_news_down);
            testid = (LinearLayout) itemView.findViewById(R.id.testid);

        }

        public ExpansionLayout getExpansionLayout() {
            return expansionLayout;
        }

        /**
         * Collapses this row's expansion layout; the model argument is ignored.
         */
        public void bind(Object model) {
            this.expansionLayout.collapse(false);
        }
    }

}
