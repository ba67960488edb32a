/*
 * Backs a three-column photo grid in which each cell loads an ImageBean's file through ImageLoader
 * and shows a select icon plus a dark overlay when the bean is selected. Cells are recycled
 * through a ViewHolder kept in the view's tag. Taps on the image or the icon go to the OnItemClick
 * callback with the cell's position. The adapter never changes selection itself, so a change shows
 * only after the beans are updated and the adapter is refreshed.
 */
package com.lorriza.docchat.c.view.photoPicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.view.photoPicker.imageloader.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<ImageBean> mImageBeans;
    private Context mContext;
    private OnItemClick mOnItemClick;
    private LayoutInflater mInflater;

    public PhotoGridAdapter(Context context, List<ImageBean> imageBeans, OnItemClick onItemClick) {
        mContext = context;
        mImageBeans = imageBeans;
        mOnItemClick = onItemClick;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mImageBeans.size();
    }

    @Override
    public ImageBean getItem(int position) {
        return mImageBeans.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's own root params are not applied;
            // initIeStyle sets the image size explicitly instead.
            convertView = mInflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageBean imageBean = mImageBeans.get(position);
        String itemPath = imageBean.getAbsolutePath();
        // Runs on every bind, recycled or not, recomputing the square size from resources each
        // time.
        initIeStyle(holder.mImageView);
        try {
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(itemPath, holder.mImageView);
        } catch (Exception e) {
        }

        // Both branches set the icon and the filter, because a recycled cell may still show the
        // previous bean's state.
        if (imageBean.isSelected()) {
            holder.mSelectBtn.setImageResource(R.drawable.picture_selected);
            // An ARGB colour, black with alpha 0x77 (about 47%), that dims the image of a selected
            // item.
            holder.mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.mSelectBtn.setImageResource(R.drawable.picture_unselected);
            holder.mImageView.setColorFilter(null);
        }

        // Listeners are reattached on each bind so a recycled cell reports its new position rather
        // than the one it was first built for.
        if (mOnItemClick != null) {
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClick.clickImageView(position);
                }
            });

            holder.mSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClick.clickSelectBtn(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Views are bound by id through ButterKnife, so these fields must stay non-private.
     */
    static class ViewHolder {
        @Bind(R.id.id_item_image)
        ImageView mImageView;

        @Bind(R.id.id_item_select)
        ImageView mSelectBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 设置动态宽
     */
    private void initIeStyle(ImageView imageView) {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.radius);
        // Leaves one R.dimen.radius margin on each side and splits the rest into three; for
        // example, a 1080 px wide screen and a 15 px radius give (1080 - 30) / 3 = 350 px squares.
        int width = (widthPixels - dimensionPixelSize * 2) / 3;
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, width);
        imageView.setLayoutParams(para);
    }

    /**
     * Receives only the position; the caller looks up the bean itself, for example with getItem.
     */
    public interface OnItemClick {
        void clickImageView(int position);

        void clickSelectBtn(int position);
    }
}
