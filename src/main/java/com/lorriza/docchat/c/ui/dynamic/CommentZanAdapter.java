/*
 * Backs a list of MomentZanItem entries, reusing the search-user row layout with its description
 * hidden. getView recycles rows through a ViewHolder stored as the row's tag and fills in name,
 * avatar and badge. It also gives each row a click that starts DoctorInfoNewActivity for that
 * item's id.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MomentZan;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;

import java.util.List;

/**
 * The users who liked a moment: avatar, name and the verified badge for status 200. Tapping a row
 * opens that user's page.
 */
public class CommentZanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as passed, not copied, so changes to it show after notifyDataSetChanged.
     */
    private List<MomentZan.MomentZanItem> mList;
    /**
     * Built once per adapter and shared by every row's avatar load.
     */
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

    public CommentZanAdapter(Context context, List<MomentZan.MomentZanItem> list) {
        this.context = context;
        this.mList = list;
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
        // The position serves as the id; items have no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given its holder; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_user_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MomentZan.MomentZanItem item = mList.get(position);
        holder.mTitleTv.setText(item.getName());
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, item.getAvatar()),
                holder.mAvatar, mManDisplayImageOptions);
        // Set in both branches, because a recycled row may still show the badge of the item it
        // showed before.
        holder.mBigVipImage.setVisibility(item.getCelebrity() != null && item.getCelebrity().getStatus() == 200
                ? View.VISIBLE : View.GONE);
        holder.mDescTv.setVisibility(View.GONE);
        // There is no divider above the first row; every other row gets one.
        holder.mTopLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled row opens the user it now shows,
        // captured through the final item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(DoctorInfoNewActivity.getStartIntent(context, item.getId()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView mAvatar;
        ImageView mBigVipImage;
        TextView mTitleTv;
        TextView mDescTv;
        View mTopLine;

        ViewHolder(View view) {
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            mBigVipImage = (ImageView) view.findViewById(R.id.big_vip);
            mTitleTv = (TextView) view.findViewById(R.id.title);
            mDescTv = (TextView) view.findViewById(R.id.desc);
            mTopLine = view.findViewById(R.id.top_line);
        }
    }
}
