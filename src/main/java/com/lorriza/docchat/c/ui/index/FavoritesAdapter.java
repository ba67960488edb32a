/*
 * Renders a list of users as rows grouped by the first character of each user's sort letter. The
 * first row of each group shows a catalog header, and the other rows show a thin title line
 * instead. getView finds a row's group with getSectionForPosition and compares the row's position
 * with getPositionForSection, which returns the first index in the list with that character. Each
 * row also shows a round avatar, the name in gray, the current moment or a fallback, and a
 * celebrity badge only for status 200.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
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

public class FavoritesAdapter extends BaseAdapter {

    private List<User> mFavoritesList;
    private Context mContext;
    private LayoutInflater mInflater;
    private DisplayImageOptions mDisplayImageOptions;

    public FavoritesAdapter(Context context, List<User> favorites) {
        mContext = context;
        mFavoritesList = favorites;
        mInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_doctor_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = mFavoritesList.get(position);
        // For example, with sort letters A, A, B: position 1 has section 'A' (65), whose first
        // index is 0, so that row gets the title line. Position 2 maps to 'B' (66) at index 2, so
        // it gets the header.
        int section = getSectionForPosition(position);
        // the first item of each letter group shows the catalog header
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.mTitleLine.setVisibility(View.GONE);
            holder.catalog.setText(user.getSortLetter());
        } else {
            holder.mTitleLine.setVisibility(View.VISIBLE);
            holder.catalog.setVisibility(View.GONE);
        }
        // These options are fetched again on every call; nothing else in this adapter sets them.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()),
                holder.avatar, mDisplayImageOptions);
        holder.name.setText(user.getName());
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        if (!StringUtil.isNullOrEmpty(user.getCurrentMoment())) {
            holder.message.setText(user.getCurrentMoment());
        } else {
            if (!user.isHasPic()) {
                holder.message.setText("暂无动态");
            } else {
                holder.message.setText("");
            }
        }
        holder.mBigVipImg.setVisibility(View.GONE);
        if (user.getCelebrity() != null) {
            if (user.getCelebrity().getStatus() == 0) {
                holder.mBigVipImg.setVisibility(View.GONE);
            } else if (200 == user.getCelebrity().getStatus()) {
                holder.mBigVipImg.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public int getSectionForPosition(int position) {
        // Returns the first character's code as an int, for example 65 for "A". An empty sort
        // letter throws, and a null one fails with NullPointerException.
        return mFavoritesList.get(position).getSortLetter().charAt(0);
    }

    /**
     * Scans linearly from the start, so the result is the first match, and headers fall correctly
     * only when users with equal letters are adjacent. The result is -1 when no user's upper-cased
     * first character equals the section.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mFavoritesList.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.message)
        TextView message;
        @Bind(R.id.fav_title_line)
        View mTitleLine;
        @Bind(R.id.catalog)
        TextView catalog;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
