/*
 * Shows a list of cards in a RecyclerView, each with a cover image, a title, a source name and an
 * approve count. Every bind sets the image width to half of the screen width minus 40. The image
 * height is then derived from the item's cover ratio through getScaleHeight, and Glide loads the
 * cover into that size. All cards share one click listener. Each card's tag holds its position as
 * an Integer so the listener can tell which item was tapped.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.tools.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.TopPageDetail;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.List;

public class IndexClassificationAdapter extends RecyclerView.Adapter<IndexClassificationAdapter.RecyclerViewHolder> {

    private List<TopPageDetail> topPageDetails;
    private Context context;
    private List<Integer> heights;
    private View.OnClickListener mlistener;
    DisplayImageOptions mDisplayImageOptions;

    public IndexClassificationAdapter(Context context, List<TopPageDetail> mlist, View.OnClickListener listener) {
        this.context = context;
        topPageDetails = mlist;
        this.mlistener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view is also kept in the view field. Each holder looks up its child views
        // once, in its constructor.
        view = LayoutInflater.from(context).inflate(R.layout.index_layout_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return topPageDetails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TopPageDetail item = topPageDetails.get(position);
        if (item != null) {
            // For a screen width of 1080, this gives (1080 - 40) / 2 = 520.
            float width = (ScreenUtils.getScreenWidth(holder.itemView.getContext()) - 4 * 10) / 2;
            // The cast requires the image's parent in index_layout_item to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mIv.getLayoutParams();
            lp.width = (int) width;
            // With a width of 520 and a ratio of 0.75, the height is 390.
            lp.height = getScaleHeight(lp.width, item.getCoverImgRatio());
            holder.mIv.setLayoutParams(lp);

            // Shows none_img while loading and a system error icon on failure. The image is
            // requested at its original size, center-cropped into the sized view, and all variants
            // are cached on disk.
            RequestOptions options = new RequestOptions()
                    .error(android.R.drawable.stat_notify_error)
                    .placeholder(R.drawable.none_img)
                    .priority(Priority.HIGH)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(item.getCoverImg())
                    .apply(options)
                    .into(holder.mIv);

            holder.mtv.setText(topPageDetails.get(position).getTitle());

            String name = topPageDetails.get(position).getSourceName();
            // Names longer than 6 characters keep their first 6 characters plus "...". Null, empty
            // or shorter names are set unchanged.
            if (!StringUtil.isNullOrEmpty(name) && name.length() > 6) {
                name = name.substring(0, 6) + "...";
            }
            holder.mNameTv.setText(name);

            // Appending an empty string turns the count into text before it is shown.
            holder.mZanCount.setText(item.getApproveNum() + "");

            // The shared listener reads this tag to find the tapped item's position.
            holder.mListItemLayout.setTag(Integer.valueOf(position));
            holder.mListItemLayout.setOnClickListener(mlistener);
        }
    }

    /**
     * Clamps the ratio to the range 0 to 1 and multiplies it by the width, truncating the result.
     * For a width of 520: a ratio of 1.5 gives 520, -0.2 gives 0, and 0.5 gives 260.
     */
    public int getScaleHeight(int width, float radio) {
        int scaleHeight = 0;
        if (radio > 1) {
            scaleHeight = width * 1;
        } else if (radio < 0) {
            scaleHeight = width * 0;
        } else {
            scaleHeight = (int) (width * radio);
        }

        return scaleHeight;
    }

    /**
     * Looks up the card's child views once by id, so each bind avoids new findViewById calls.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mtv;
        ImageView mIv;
        TextView mNameTv;
        TextView mZanCount;
        CardView mListItemLayout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mtv = (TextView) itemView.findViewById(R.id.tv);
            mIv = (ImageView) itemView.findViewById(R.id.image);
            mNameTv = (TextView) itemView.findViewById(R.id.name);
            mZanCount = (TextView) itemView.findViewById(R.id.zan_count);
            mListItemLayout = (CardView)itemView.findViewById(R.id.list_item_layout);
        }
    }
    private View view;

}
