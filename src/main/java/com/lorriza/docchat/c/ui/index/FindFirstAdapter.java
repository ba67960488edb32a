/*
 * Feeds a list of recommended users to rows that show an avatar, a shortened name and a badge, and
 * can add one extra "more" row at the end. getCount adds that slot when isNeedPlaceHolder is set.
 * getView reuses rows through ViewHolder tags, resets their layouts, and then fills the row with
 * setData or turns it into the "more" row. The list is kept by reference, not copied.
 */
package com.lorriza.docchat.c.ui.index;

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
import com.lorriza.docchat.c.bean.UserRecommend;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.List;

public class FindFirstAdapter extends BaseAdapter {


    Context context;
    List<UserRecommend.disUser> mList;
    boolean isNeedPlaceHolder;
    /**
     * One set of circle-crop options, with circle_avatar as the placeholder image, is shared by
     * all rows.
     */
    private DisplayImageOptions mDisplayImageOption = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);


    public FindFirstAdapter(Context context, List<UserRecommend.disUser> mList, boolean isNeedPlaceHolder) {
        this.context = context;
        this.mList = mList;
        this.isNeedPlaceHolder = isNeedPlaceHolder;
    }

    @Override
    public int getCount() {
        // For example, 5 users with the placeholder give 6 rows, and index 5 is the "more" row.
        return isNeedPlaceHolder ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below mList.size(), so it cannot serve the placeholder
        // position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.find_h_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused row may have been the "more" row, so both layouts go back to their default
        // state before it is filled.
        holder.mImageLayout.setVisibility(View.VISIBLE);
        holder.mMoreLayout.setVisibility(View.GONE);
        if (isNeedPlaceHolder) {
            if (position < mList.size()) {
                setData(holder, mList.get(position));
            } else {
                holder.mImageLayout.setVisibility(View.GONE);
                holder.mMoreLayout.setVisibility(View.VISIBLE);
                // The "more" row changes only the name text and the two layouts; the avatar and
                // badge keep whatever the reused row last had.
                holder.mNameTv.setText("更多...");
            }
        } else {
            setData(holder, mList.get(position));
        }
        return convertView;
    }

    public void setData(ViewHolder holder, UserRecommend.disUser disUser) {
        // Names longer than 4 characters are cut to their first 3 plus "...". A 6-character name
        // shows 3 characters and "...", while a 4-character name is shown in full.
        if (!StringUtil.isNullOrEmpty(disUser.getName()) && disUser.getName().length() > 4) {
            holder.mNameTv.setText(disUser.getName().substring(0, 3) + "...");
        } else {
            holder.mNameTv.setText(disUser.getName());
        }
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, disUser.getAvatar()), holder.mAvatarIv, mDisplayImageOption);
        // The badge shows only when the celebrity status is 200. A null celebrity or any other
        // status hides it, and it is hidden explicitly because rows are reused.
        if (disUser.getCelebrity() != null) {
            if (disUser.getCelebrity().getStatus() == 0) {
                holder.mBigVipImg.setVisibility(View.GONE);
            } else if (200 == disUser.getCelebrity().getStatus())
                holder.mBigVipImg.setVisibility(View.VISIBLE);
            else holder.mBigVipImg.setVisibility(View.GONE);
        } else {
            holder.mBigVipImg.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        public ViewHolder(View v) {
            // Fills the @Bind fields below through the generated ViewHolder binder.
            ButterKnife.bind(this, v);
        }

        @Bind(R.id.avatar)
        ImageView mAvatarIv;
        @Bind(R.id.image_layout)
        View mImageLayout;
        @Bind(R.id.more_layout)
        View mMoreLayout;
        @Bind(R.id.name)
        TextView mNameTv;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;
    }
}
