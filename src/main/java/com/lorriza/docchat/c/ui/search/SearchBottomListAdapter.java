/*
 * Binds one map search result per row into the user row layout, showing only the avatar and name.
 * The VIP badge and description in that layout are hidden on every bind, and a divider line
 * appears above every row but the first. Rows are recycled through a ViewHolder kept in the view
 * tag, so each bind resets everything it sets.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.SearchMapListBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.List;

/**
 * Results of a map search for the list under the map: avatar and name on each row.
 */
public class SearchBottomListAdapter extends BaseAdapter {

    private Context context;
    private List<SearchMapListBean.SearchMapBean> mList;
    /**
     * Built once per adapter and reused for every row's avatar.
     */
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

    public SearchBottomListAdapter(Context context, List<SearchMapListBean.SearchMapBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_user_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchMapListBean.SearchMapBean bean = mList.get(position);
        holder.mTitleTv.setText(bean.getName());
        // The avatar path goes through addCDN before loading, and each bind loads it again into
        // the recycled ImageView.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, bean.getAvatar()),
                holder.mAvatar, mManDisplayImageOptions);
        holder.mBigVipImage.setVisibility(View.GONE);
        holder.mDescTv.setVisibility(View.GONE);
        // Example: with three results, row 0 has no top line and rows 1 and 2 each have one, so
        // lines appear only between rows.
        holder.mTopLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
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
