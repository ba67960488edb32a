/*
 * Feeds a list of picture URI strings to an AdapterView as square image cells. setData swaps the
 * list and refreshes it. getView builds a square image request for each cell, reuses a recycled
 * ImageView when it gets one, and shows the parsed URI in it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils;

public class PictureAdapter extends BaseAdapter {

    private List<String> pictures;
    private int itemSize = 115;

    /** 默认图片的item宽度, 单位是dp */
    public static final int DEFAULT_ITEM_SIZE = 115;

    public PictureAdapter() {
        // The field starts as a raw number, and here it becomes the pixel size of
        // DEFAULT_ITEM_SIZE dp. Every cell stays square at that size until setItemSize is called.
        itemSize = DimenUtils.dpToPx(DEFAULT_ITEM_SIZE);
    }

    public void setData(List<String> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * 设置Picture view的大小
     */
    public void setItemSize(int size) {
        // Only requests built by later getView calls use the new size, because
        // notifyDataSetChanged is not called here.
        itemSize = size;
    }

    /**
     * Cells are display-only, so the list does not treat them as clickable or selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures != null ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A request sized to the current square item size is built on every call, even when a
        // recycled view is reused.
        ImageRequest request = ImageLoaderManager.getInstance().newRequestBuilder()
                .size(itemSize, itemSize)
                .createRequest(context);

        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : request.createImageView(context);

        // A null entry leaves the cell showing whatever it held before, which may be an image from
        // a recycled row.
        String item = getItem(position) != null ? (String) getItem(position) : null;
        if (item != null) {
            request.display(view, Uri.parse(item));
        }

        return view;
    }

}
