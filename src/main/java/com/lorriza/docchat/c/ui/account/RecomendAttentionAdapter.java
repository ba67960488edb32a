/*
 * Lists recommended accounts, one row each. A row shows the name, a round CDN avatar, and a
 * description that is either celebrity content or the profile. It also shows a check image for
 * each item's follow choice. Taps on the check image go to the listener the caller supplies, and
 * the row position travels in the view's tag.
 */
package com.lorriza.docchat.c.ui.account;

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
import com.lorriza.docchat.c.bean.RecomendAttention;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class RecomendAttentionAdapter extends BaseAdapter {
    private List<RecomendAttention> recomendAttentions = new ArrayList<>();
    private Context context;
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    private View.OnClickListener mlistener;

    public RecomendAttentionAdapter(Context context, List<RecomendAttention> recomendAttentions, View.OnClickListener listener) {
        this.context = context;
        // The empty default list is replaced by the caller's list reference, so changes the caller
        // makes to it show after a refresh.
        this.recomendAttentions = recomendAttentions;
        mlistener = listener;
    }

    @Override
    public int getCount() {
        return recomendAttentions.size();
    }

    @Override
    public Object getItem(int i) {
        return recomendAttentions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.recomend_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mTitleTv.setText(recomendAttentions.get(i).getName());
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.addCDN(context, recomendAttentions.get(i).getAvatar()), holder.mAvatar, mManDisplayImageOptions);
        if (recomendAttentions.get(i).getCelebrity() != null) {
            // Only a celebrity record with status 200 shows its content and the VIP badge. Any
            // other status, or no record at all, falls back to the profile text and hides the
            // badge.
            if (recomendAttentions.get(i).getCelebrity().getStatus() == 200) {
                holder.mDescTv.setText(recomendAttentions.get(i).getCelebrity().getContent());
                holder.mBigVipImage.setVisibility(View.VISIBLE);
            } else {
                holder.mDescTv.setText(recomendAttentions.get(i).getProfile());
                holder.mBigVipImage.setVisibility(View.GONE);
            }
        }else {
            holder.mDescTv.setText(recomendAttentions.get(i).getProfile());
            holder.mBigVipImage.setVisibility(View.GONE);
        }
        // The bottom view shows only on the last row; with 5 items that is position 4.
        if (i == recomendAttentions.size() - 1) {
            holder.mBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomView.setVisibility(View.GONE);
        }
        // isNotFocus true draws the unchecked box, and false draws the checked one.
        holder.checkBoxImg.setImageResource(recomendAttentions.get(i).isNotFocus() ? R.drawable.check_box_normal : R.drawable.check_box_checked);
        holder.checkBoxImg.setOnClickListener(mlistener);
        // The tag carries the row position, so the one shared listener can tell which row was
        // tapped.
        holder.checkBoxImg.setTag(i);
        return view;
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
        @Bind(R.id.checkbox)
        ImageView checkBoxImg;
        @Bind(R.id.bottom_view)
        View mBottomView;

        ViewHolder(View v) {
            // Fills the annotated fields through the matching generated binder.
            ButterKnife.bind(this, v);
        }
    }
}
