/*
 * Shows each word of the list in one TextView cell and reports taps to the listener set through
 * setOnItemClickListener. The click handler reads the holder's adapter position at the moment of
 * the tap, so taps stay correct after rows move.
 */
package com.lorriza.docchat.c.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

import java.util.List;

/**
 * Grid of earlier search words; tapping one reports its position.
 */
public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ViewHolder> {

    private List<String> mList;
    /**
     * May be null, in which case taps are ignored.
     */
    private MyItemClickListener mItemClickListener;

    public SearchRecyclerAdapter(List<String> list) {
        mList = list;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of flow_layout_item must be a TextView, or this cast fails.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_layout_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTextView.setText(mList.get(position));
        // Each bind replaces the old listener with a new one, so a recycled cell never keeps a
        // stale handler.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the item was removed or a layout is pending; such taps are
                // dropped.
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        ViewHolder(TextView itemView) {
            super(itemView);
            mTextView = itemView;
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
