/*
 * Lists users found by a search. getView inflates or reuses a back_up_item row and fills the
 * avatar, name and latest moment for the User at that position. It also shows a badge only for
 * celebrities with status 200. The holder is created once per inflated row, stored in the row's
 * tag and read back for recycled rows. Row clicks go to the listener passed to the constructor,
 * which receives the User object itself under the R.id.position tag key rather than an index.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.db.User;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Read on every getCount, getItem and getView call, so a null list makes getCount throw.
     */
    private List<User> mList;
    private LayoutInflater mInflater;
    private DisplayImageOptions mWomanDisplayImageOptions;
    private View.OnClickListener mOnDetailClickListener;
    private Context mContext;

    public SearchAdapter(Context context, List<User> searchDoctors, View.OnClickListener onClickListener) {
        mContext = context;
        mList = searchDoctors;
        mInflater = LayoutInflater.from(context);
        mOnDetailClickListener = onClickListener;

        // Built once here and reused for every avatar in the list.
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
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
        // The id is just the position, so it does not follow a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.back_up_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = mList.get(position);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()),
                holder.avatar, mWomanDisplayImageOptions);
        holder.name.setText(user.getName());
        // The colour is set on every bind, so a recycled row always ends up with gray_less.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        // TextUtils.isEmpty covers both null and an empty moment, and either one shows the fixed
        // placeholder text instead.
        holder.message.setText(TextUtils.isEmpty(user.getCurrentMoment()) ? "暂无动态" : user.getCurrentMoment()); //设置动态
        holder.mUserLayout.setOnClickListener(mOnDetailClickListener);
        // Storing the whole User under a keyed tag gives the listener the clicked user directly,
        // without an index into mList.
        holder.mUserLayout.setTag(R.id.position, user);
        holder.mBottomView.setVisibility(View.GONE);
        // The padding line separates rows, so it is hidden only on the last one. For example, with
        // three users, positions 0 and 1 show it and position 2 hides it.
        if (position != mList.size() - 1) {
            holder.mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomLineView.setVisibility(View.GONE);
        }
        // Only status 200 shows the badge; status 0 and every other value hide it.
        if(user.getCelebrity()!=null) {
            if(user.getCelebrity().getStatus() == 0){
                holder.mBigVipImg.setVisibility(View.GONE);
            }else if(200==user.getCelebrity().getStatus()){
                holder.mBigVipImg.setVisibility(View.VISIBLE);
            }else{
                holder.mBigVipImg.setVisibility(View.GONE);
            }
        }else{
            // recycled rows must not keep the badge of a previous user
            holder.mBigVipImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's views, which ButterKnife.bind fills in the constructor from the Bind ids.
     * The fields are package-private so the binder can assign them.
     */
    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.message)
        TextView message;
        @Bind(R.id.bottom_line)
        View mBottomView;
        @Bind(R.id.user_layout)
        LinearLayout mUserLayout;
        @Bind(R.id.bottom_padding_line)
        View mBottomLineView;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
