/*
 * Adapts a list of UserItemsBean to ListView rows. Each row shows the name, a circular avatar
 * loaded through ImageLoaderHelper with a CDN prefix, and a description. Row views are recycled
 * through a ViewHolder kept in the view's tag, so getView must reset everything it sets, including
 * badge and divider visibility. The constructor keeps the caller's list itself, so a caller that
 * changes the list must call notifyDataSetChanged.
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
import com.lorriza.docchat.c.bean.UserItemsBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.List;

public class SearchUserListAdapter extends BaseAdapter {

    private Context context;
    private List<UserItemsBean> userItemsBean;
    /**
     * Built once per adapter with circle_avatar and shared by every row.
     */
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

    public SearchUserListAdapter(Context context, List<UserItemsBean> userItemsBean) {
        this.context = context;
        this.userItemsBean = userItemsBean;
    }

    @Override
    public int getCount() {
        return userItemsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return userItemsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with no parent and its holder stored in the tag; recycled rows
        // reuse that holder.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.search_user_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitleTv.setText(userItemsBean.get(position).getName());
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context,userItemsBean.get(position).getAvatar()), holder.mAvatar, mManDisplayImageOptions);
        String profile;
        // With celebrity status 200, the row shows the celebrity content and the badge. Status 0,
        // any other status, or no celebrity object shows the profile and hides the badge. Example:
        // status 200 with content set shows that content even when the profile is non-empty.
        if(userItemsBean.get(position).getCelebrity() != null){
            switch (userItemsBean.get(position).getCelebrity().getStatus()){
                case 0:
                    profile = userItemsBean.get(position).getProfile();
                    holder.mBigVipImage.setVisibility(View.GONE);
                    break;
                case 200:
                    profile = userItemsBean.get(position).getCelebrity().getContent();
                    holder.mBigVipImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    profile = userItemsBean.get(position).getProfile();
                    holder.mBigVipImage.setVisibility(View.GONE);
                    break;
            }
        }else{
            profile = userItemsBean.get(position).getProfile();
            holder.mBigVipImage.setVisibility(View.GONE);
        }
        // A null or empty chosen text, including empty celebrity content, falls back to
        // has_no_profile.
        holder.mDescTv.setText(StringUtil.isNullOrEmpty(profile) ? context.getString(R.string.has_no_profile) : profile);
        // The first row hides its top divider, and every other row shows it.
        holder.mTopLine.setVisibility(position == 0 ?View.GONE:View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView mAvatar;
        @Bind(R.id.big_vip)
        ImageView mBigVipImage;
        @Bind(R.id.title)
        TextView mTitleTv;
        @Bind(R.id.desc)
        TextView mDescTv;
        @Bind(R.id.top_line)
        View  mTopLine;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
