/*
 * Feeds a grid of topic titles, each shown wrapped in '#' characters. An odd-length list is padded
 * with one blank cell so every row holds two cells. getView reuses each row's holder and shows or
 * hides divider views by the cell's place in the grid. A click on a title opens
 * TopicMomentActivity for that topic.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import java.util.List;

public class FindSecondAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources and start the topic screen; mList is kept by reference,
     * so later changes to the caller's list show on the next refresh.
     */
    Context context;
    List<String> mList;

    public FindSecondAdapter(Context context, List<String> mHeaderList) {
        this.context = context;
        mList = mHeaderList;
    }

    @Override
    public int getCount() {
        // Rounds the count up to even, e.g. 5 titles give 6 cells and the sixth is a blank filler;
        // 4 stay 4 and an empty list gives 0.
        return mList.size() % 2 == 0 ? mList.size() : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Reads mList directly, so it only holds for positions below mList.size(), not for the
        // filler cell.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row carries its holder in its tag, so inflation and binding happen only for
        // new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.find_h_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mList.size()) {
            holder.mTitleTv.setBackgroundResource(R.drawable.grid_drivider);
            holder.mTitleTv.setText("#" + mList.get(position) + "#");
        } else {
            holder.mTitleTv.setBackgroundColor(context.getResources().getColor(R.color.find_bg));
            holder.mTitleTv.setText("");
        }


        // Reset on every call because rows are recycled; only the two-cell case below turns it
        // back on.
        holder.mCenterLine.setVisibility(View.GONE);

        // Branch order matters: the two-cell case is tested first so that both of its cells get
        // it. For 6 cells, 0 shows left_bottom and right_some_bottom, 5 hides all, 4 shows only
        // right_some_top, 2 shows left_bottom and right_full, and 1 and 3 show right_bottom.
        if(getCount() == 2){
            holder.mCenterLine.setVisibility(View.VISIBLE);
            holder.left_bottom.setVisibility(View.GONE);
            holder.right_some_bottom.setVisibility(View.GONE);
            holder.right_bottom.setVisibility(View.GONE);
            holder.right_full.setVisibility(View.GONE);
            holder.right_some_top.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.left_bottom.setVisibility(View.VISIBLE);
            holder.right_some_bottom.setVisibility(View.VISIBLE);
            holder.right_bottom.setVisibility(View.GONE);
            holder.right_full.setVisibility(View.GONE);
            holder.right_some_top.setVisibility(View.GONE);
        }  else if(position == getCount() - 1){
            holder.left_bottom.setVisibility(View.GONE);
            holder.right_some_bottom.setVisibility(View.GONE);
            holder.right_bottom.setVisibility(View.GONE);
            holder.right_full.setVisibility(View.GONE);
            holder.right_some_top.setVisibility(View.GONE);
        }  else if(position == getCount() - 2){
            holder.left_bottom.setVisibility(View.GONE);
            holder.right_some_bottom.setVisibility(View.GONE);
            holder.right_bottom.setVisibility(View.GONE);
            holder.right_full.setVisibility(View.GONE);
            holder.right_some_top.setVisibility(View.VISIBLE);
        } else if (position % 2 == 0) {
            holder.left_bottom.setVisibility(View.VISIBLE);
            holder.right_some_bottom.setVisibility(View.GONE);
            holder.right_bottom.setVisibility(View.GONE);
            holder.right_full.setVisibility(View.VISIBLE);
            holder.right_some_top.setVisibility(View.GONE);
        } else if (position % 2 == 1) {
            holder.left_bottom.setVisibility(View.GONE);
            holder.right_some_bottom.setVisibility(View.GONE);
            holder.right_bottom.setVisibility(View.VISIBLE);
            holder.right_full.setVisibility(View.GONE);
            holder.right_some_top.setVisibility(View.GONE);
        }


        // Set again on every bind so the listener holds this call's position; on the filler cell
        // mList.get throws, the catch swallows it, and no screen opens.
        holder.mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    context.startActivity(TopicMomentActivity.getStartIntent(context, "#" + mList.get(position) + "#"));

                }catch (Exception e){

                }
            }
        });
        return convertView;
    }

    /**
     * Holder kept in the row's tag; ButterKnife.bind fills its fields through the generated
     * binder.
     */
    class ViewHolder {
        @Bind(R.id.title_tv)
        TextView mTitleTv;
        @Bind(R.id.left_bottom)
        View left_bottom;
        @Bind(R.id.right_bottom)
        View right_bottom;
        @Bind(R.id.right_full)
        View right_full;
        @Bind(R.id.right_some_top)
        View right_some_top;
        @Bind(R.id.right_some_bottom)
        View right_some_bottom;
        @Bind(R.id.center_line)
        View mCenterLine;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
