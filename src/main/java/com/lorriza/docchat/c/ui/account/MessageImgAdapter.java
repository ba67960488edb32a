/*
 * Shows a grid of picture cells, one per path in the list, followed by an "add" tile while there
 * is room. getView decides whether each position is a picture or the add tile. displayImage turns
 * each path into a loadable address (a local file, a full http URL, or a CDN-relative path), and
 * loadImage hands that address to Glide. When enabled, a delete icon on picture cells reports the
 * tapped position through Callback. The list is held by reference, so the caller's later edits
 * show on the next refresh.
 */
package com.lorriza.docchat.c.ui.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.utils.FileUtils;

import java.util.List;

public class MessageImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> mlist;
    private CdnInfo cdn;
    private Callback callback;
    /**
     * When true, picture cells show a delete icon whose taps go to callback.
     */
    private boolean showDel;
    /**
     * When true, an empty list produces no cells at all instead of a lone add tile.
     */
    private boolean fromComment;

    public MessageImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.mlist = list;
        cdn = SharedPreferencesManager.getInstance().getCdn();
    }

    public MessageImgAdapter(Context context, List<String> list, boolean showDelView, Callback callback, boolean fromComment) {
        this.context = context;
        this.mlist = list;
        this.showDel = showDelView;
        this.callback = callback;
        cdn = SharedPreferencesManager.getInstance().getCdn();
        this.fromComment = fromComment;
    }

    @Override
    public int getCount() {
        // Examples: 3 paths give 4 cells (3 pictures plus the add tile) and 8 give 9. With 9 or
        // more paths the count is exactly 9, so the add tile disappears and paths past the ninth
        // are never shown. An empty list gives 1 cell, or 0 when fromComment.
        return mlist.size() > 8 ? 9 : (fromComment && (mlist.size() == 0) ? 0 : mlist.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_doc_imgs, null);
            holder = new Holder();
            holder.mIv = (ImageView) convertView.findViewById(R.id.case_pic);
            holder.mDelIv = (ImageView) convertView.findViewById(R.id.del);
            holder.mIvEnd = (ImageView) convertView.findViewById(R.id.case_pic_end);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Positions from mlist.size() upward are the add tile, which is always the last cell.
        if (position < mlist.size()) {
            // A recycled view may have been an add tile with shape_drawable as background, so that
            // background is cleared first.
            holder.mIv.setBackgroundResource(0);

            displayImage(mlist.get(position), holder.mIv, mLoadingDisplayImageOptions);

            holder.mIv.setVisibility(View.VISIBLE);
            holder.mIvEnd.setVisibility(View.GONE);
        } else {
            // The add tile is shown through mIvEnd; mIv is still given the add look but hidden.
            holder.mIv.setBackgroundResource(R.drawable.shape_drawable);
            holder.mIv.setImageResource(R.drawable.add_image);
            holder.mIv.setVisibility(View.GONE);
            holder.mIvEnd.setVisibility(View.VISIBLE);
        }
        if (showDel) {
            // The add tile never gets a delete icon, even when deletion is on.
            if (position < mlist.size()) {
                holder.mDelIv.setVisibility(View.VISIBLE);
            } else {
                holder.mDelIv.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, because a recycled view would otherwise
            // keep a listener that captured an older position.
            holder.mDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null)
                        callback.call(position);
                }
            });
        } else {
            holder.mDelIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView mIv;
        ImageView mIvEnd;
        ImageView mDelIv;
    }

    private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
    private DisplayImageOptions mAddImageDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.add_image);

    private void displayImage(String imgPath, ImageView iv, DisplayImageOptions options) {
        final String url;
        // A path that exists on disk is loaded as a file URI first, so it is never given a CDN
        // prefix.
        if (FileUtils.isExist(imgPath)) {
            url = ImageLoaderHelper.getFileUri(imgPath);
            loadImage(url, iv);
        } else if (imgPath.startsWith("http")) {
            loadImage(imgPath, iv);
        } else {
            // The CDN is read again on each call rather than taken from the field, so a CDN stored
            // after this adapter was built is still used. The CDN URI and the path are joined as
            // they are, with no separator added.
            CdnInfo cdn = SharedPreferencesManager.getInstance().getCdn();
            url = cdn.getUri() + imgPath;
            loadImage(url, iv);
        }

    }

    public void loadImage(String url, ImageView iv) {
        // Without a context no request is made, and the view keeps whatever image it already had.
        if (context != null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()//图片缩放方式模式
                    .error(android.R.drawable.stat_notify_error)//设置错误的图片
                    .priority(Priority.HIGH)//优先级
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//设置缓存模式

            Glide.with(context)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options)
                    .into(iv);
        }
    }

    /**
     * Receives the list position of a picture whose delete icon was tapped.
     */
    public interface Callback {
        void call(int position);
    }
}
