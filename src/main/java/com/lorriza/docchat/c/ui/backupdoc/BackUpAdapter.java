/*
 * ListView adapter that renders User records as rows showing avatar, name, formatted number and
 * current moment text. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * It sets the divider lines from the row's position, so the first and last rows are framed
 * differently. The list is held by reference, so getCount and getView reflect whatever it holds
 * when they are called.
 */
package com.lorriza.docchat.c.ui.backupdoc;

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
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.List;

public class BackUpAdapter extends BaseAdapter {

    private List<User>         mFavoritesList;
    private LayoutInflater      mInflater;

    private View.OnClickListener      mOnDetailClickListener;
    private DisplayImageOptions mManDisplayImageOptions;
    private Context mContext;

    public BackUpAdapter(Context context, List<User> favorites, View.OnClickListener onDetailClickListener) {
        mContext = context;
        mFavoritesList = favorites;
        mInflater = LayoutInflater.from(context);
        mOnDetailClickListener = onDetailClickListener;
        // Built once and shared by every row: circular image options made from the circle_avatar
        // drawable.
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    }

    @Override
    public int getCount() {
        return mFavoritesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFavoritesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.back_up_item, null);
            mHolder = new ViewHolder(convertView);
            // The holder rides in the tag so a recycled row skips the view lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        User user = mFavoritesList.get(position);
        // The avatar path goes through addCDN before loading.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()), mHolder.avatar, mManDisplayImageOptions);
        mHolder.name.setText(user.getName());
        mHolder.num.setText(StringUtil.formatNum(user.getDocChatNum()));
        mHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        mHolder.num.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        // A null or empty moment shows a fixed placeholder text instead.
        mHolder.message.setText(TextUtils.isEmpty(user.getCurrentMoment()) ?
                "暂无动态" : user.getCurrentMoment());

        // Only the first row shows the top line, and recycled rows must be reset to GONE or the
        // line would reappear mid-list.
        if(position == 0) {
            mHolder.mTopLine.setVisibility(View.VISIBLE);
        }else {
            mHolder.mTopLine.setVisibility(View.GONE);
        }

        // The last row swaps the padding line for the bottom line. With 3 users, positions 0 and 1
        // show the padding line and position 2 the bottom line. With 1 user, position 0 shows both
        // the top and bottom lines.
        if(position != mFavoritesList.size() - 1) {
            mHolder.mBottomView.setVisibility(View.GONE);
            mHolder.mHasPaddingLineView.setVisibility(View.VISIBLE);
        }else {
            mHolder.mBottomView.setVisibility(View.VISIBLE);
            mHolder.mHasPaddingLineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's views, filled through ButterKnife when constructed.
     */
    class ViewHolder {

        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.num)
        TextView num;
        @Bind(R.id.message)
        TextView message;

        @Bind(R.id.bottom_line)
        View mBottomView;
        @Bind(R.id.bottom_padding_line)
        View mHasPaddingLineView;
        @Bind(R.id.top_line)
        View mTopLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
