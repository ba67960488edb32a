/*
 * Shows recommended users in a list. getView inflates or reuses a town_famous_item row, reads the
 * RecommendUser at that position and fills the name, avatar, description, badge image and follow
 * button. The ViewHolder is bound once per inflated row and kept in the row's tag, so recycled
 * rows skip the view lookups. Clicks on the follow button and on the left area both go to the
 * single listener passed to the constructor, each carrying the row's Integer position as the view
 * tag.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.RecommendUsers;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.List;

public class RecommendUserAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every getCount, getItem and getView call, so a null list makes getCount throw.
     */
    private List<RecommendUsers.RecommendUser> mList;
    /**
     * Built once in the constructor and reused for every avatar load.
     */
    private DisplayImageOptions mManDisplayImageOptions;
    private View.OnClickListener mlistener;

    public RecommendUserAdapter(Context context,List<RecommendUsers.RecommendUser> mList,View.OnClickListener mlistener) {
        this.context = context;
        this.mList = mList;
        this.mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        this.mlistener = mlistener;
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
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row that gets a new holder. Otherwise the holder is read
        // back from the tag, which works because every row this adapter creates is tagged here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.town_famous_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitleTv.setText(mList.get(position).getName());
        // The avatar path goes through addCDN before it is handed to the image loader.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, mList.get(position).getAvatar()), holder.mAvatar, mManDisplayImageOptions);
        // Only celebrity status 200 shows the celebrity content and the badge. Status 0, any other
        // status, or no celebrity object show the profile with the badge hidden. For example,
        // status 200 sets the content and VISIBLE, while status 100 sets the profile and GONE.
        // Every branch sets both views because the row may have been showing another user.
        if(mList.get(position).getCelebrity()!=null) {
            switch (mList.get(position).getCelebrity().getStatus()) {
            case 0:
                holder.mDescTv.setText(mList.get(position).getProfile());
                holder.mBigVipImage.setVisibility(View.GONE);
                break;
            case 200:
                holder.mDescTv.setText(mList.get(position).getCelebrity().getContent());
                holder.mBigVipImage.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mDescTv.setText(mList.get(position).getProfile());
                holder.mBigVipImage.setVisibility(View.GONE);
                break;
            }
        }else{
            holder.mDescTv.setText(mList.get(position).getProfile());
            holder.mBigVipImage.setVisibility(View.GONE);
        }
        // A favorited user gets comment_fav_no and a disabled button. Any other user gets
        // comment_fav, a clickable button and its position as the tag.
        holder.mFocusTv.setImageResource(mList.get(position).isFavorite() ? R.drawable.comment_fav_no:R.drawable.comment_fav);
        if(!mList.get(position).isFavorite()) {
            holder.mFocusTv.setTag(position);
            holder.mFocusTv.setOnClickListener(mlistener);
            holder.mFocusTv.setEnabled(true);
        }else{
            // The tag and listener from an earlier use of this row stay in place, and the disabled
            // state is what keeps clicks from reaching the listener.
            holder.mFocusTv.setEnabled(false);
        }
        // Both clickable views carry the same Integer position, so the listener can tell them
        // apart only by which view was clicked.
        holder.mLeftLayout.setTag(position);
        holder.mLeftLayout.setOnClickListener(mlistener);
        // The top divider is hidden on every row.
        holder.mTopLine.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the seven row views, which ButterKnife.bind fills in the constructor from the ids in
     * the Bind annotations. The fields are package-private so the binder can assign them directly.
     */
    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView mAvatar;
        @Bind(R.id.big_vip)
        ImageView mBigVipImage;
        @Bind(R.id.title)
        TextView mTitleTv;
        @Bind(R.id.desc)
        TextView mDescTv;
        @Bind(R.id.focus)
        ImageView mFocusTv;
        @Bind(R.id.top_line)
        View mTopLine;
        @Bind(R.id.left_layout)
        View mLeftLayout;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
