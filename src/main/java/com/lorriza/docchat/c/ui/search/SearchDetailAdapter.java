/*
 * Renders the shared list of User results as rows with a circular avatar, name, current moment,
 * divider and badge. It reuses rows through a ViewHolder bound by ButterKnife. The activity
 * changes the list in place and calls notifyDataSetChanged; the adapter never changes the list
 * itself.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.db.User;

import java.util.List;

/**
 * 功能 : 搜索详细数据
 */
public class SearchDetailAdapter extends BaseAdapter {
    //=========变量声明========================
    private Context mContext;
    /**
     * The caller's list instance is kept, not copied, so getCount reflects the activity's adds and
     * clears.
     */
    private List<User> mList;
    private LayoutInflater mInflater;
    /**
     * Circle avatar options are built once and reused for every row, with circle_avatar as the
     * default image.
     */
    private DisplayImageOptions mWomanDisplayImageOptions;
    //=========启动方法========================

    public SearchDetailAdapter(Context context, List<User> mData) {
        mContext = context;
        mList = mData;
        mInflater = LayoutInflater.from(context);
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    }

    //=========初始化操作======================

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
        // Ids are simply positions, so they change whenever the list is cleared or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.back_up_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = mList.get(position);
        // The avatar URL is passed through addCDN before loading.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()), holder.avatar, mWomanDisplayImageOptions);
        holder.name.setText(user.getName());
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        // An empty current moment falls back to the fixed "暂无动态" text.
        holder.message.setText(TextUtils.isEmpty(user.getCurrentMoment()) ? "暂无动态" : user.getCurrentMoment());
        // The last row shows the full bottom line, and every other row shows the padded divider.
        // For example, with 3 items only position 2 gets the full line.
        if (position == (mList.size() - 1)) {
            holder.mBottomPaddingView.setVisibility(View.GONE);
            holder.mBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomPaddingView.setVisibility(View.VISIBLE);
            holder.mBottomView.setVisibility(View.GONE);
        }
        // Status 0 hides the badge and 200 shows it. Other values, or a null celebrity, hide
        // the badge as well.
        holder.mBigVipImg.setVisibility(View.GONE);
        if(user.getCelebrity() != null){
            if(user.getCelebrity().getStatus() == 0){
                holder.mBigVipImg.setVisibility(View.GONE);
            }else if(200 == user.getCelebrity().getStatus()){
                holder.mBigVipImg.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    //=========其他内部类======================

    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.message)
        TextView message;
        @Bind(R.id.bottom_line)
        View mBottomView;
        @Bind(R.id.bottom_padding_line)
        View mBottomPaddingView;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;

        ViewHolder(View view) {
            // Binding goes through the generated ViewHolder binder for this row view.
            ButterKnife.bind(this, view);
        }
    }
}
