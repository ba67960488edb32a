/*
 * Renders the comment rows of FansCommentActivity from the list it shares: masked fan name,
 * rating, content, date and tag chips. Rows are recycled by storing a ViewHolder in each view's
 * tag, so getView rewrites every field and clears old tags for each position.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentInfo;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.view.FlowLayout;
import com.lorriza.docchat.c.view.KurtRatingBar;

import java.util.List;

public class FansCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself is held, so the activity's additions show here after
     * notifyDataSetChanged.
     */
    private List<CommentInfo> mList;
    private LayoutInflater inflater;

    public FansCommentAdapter(Context context, List<CommentInfo> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound once and its holder stored as the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fans_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo info = mList.get(position);
        if (info != null) {
            String fansName = info.getCustomerName();
            if (!TextUtils.isEmpty(fansName) && fansName.length() >0){
                // Only the last character of the name shows: "A" stays "A", "AB" becomes "*B",
                // "ABC" becomes "**C"; an empty or null name shows "**".
                switch (fansName.length()) {
                    case 1:
                        holder.mFansNameTv.setText(fansName);
                        break;
                    case 2:
                        holder.mFansNameTv.setText("*"+fansName.substring(fansName.length()-1));
                        break;
                    default:
                        holder.mFansNameTv.setText("**"+fansName.substring(fansName.length()-1));
                        break;
                }
            }else {
                holder.mFansNameTv.setText("**");
            }
            // The rank is passed as both the count and the selected count of the rating bar.
            holder.mZanIconBar.setCountNum(info.getRank());
            holder.mZanIconBar.setCountSelected(info.getRank());
            holder.mDetailMsgTv.setText(info.getContent());
            holder.mCreateTimeTv.setText(DateUtils.format(info.getCreatedAt(),"yyyy-MM-dd"));
            // A recycled row may still carry the previous comment's chips, so they are removed
            // before adding this row's tags.
            holder.mTagsLayout.removeAllViews();
            for(String tag : info.getTags()){
                View view = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_2,holder.mTagsLayout,false);
                TextView tv = (TextView) view.findViewById(R.id.flow_item_tv);
                tv.setText(tag);
                holder.mTagsLayout.addView(view);
            }
            // The tag area is shown only when at least one chip was added.
            if (holder.mTagsLayout.getChildCount()!=0){
                holder.mTagsLayout.setVisibility(View.VISIBLE);
            }else {
                holder.mTagsLayout.setVisibility(View.GONE);
            }
            // Comments with no text hide the message view rather than leaving an empty gap.
            if (TextUtils.isEmpty(info.getContent())){
                holder.mDetailMsgTv.setVisibility(View.GONE);
            }else {
                holder.mDetailMsgTv.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.fans_name)
        TextView mFansNameTv;
        @Bind(R.id.create_time)
        TextView mCreateTimeTv;
        @Bind(R.id.zan_icon)
        KurtRatingBar mZanIconBar;
        @Bind(R.id.detail_msg)
        TextView mDetailMsgTv;
        @Bind(R.id.tags_flow)
        FlowLayout mTagsLayout;
        /**
         * ButterKnife.bind fills the holder's fields through the generated ViewBinder.
         */
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
