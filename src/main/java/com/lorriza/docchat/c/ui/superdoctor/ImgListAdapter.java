/*
 * Shows article pictures in a grid. Each cell is an item_doc_imgs layout whose case_pic ImageView
 * gets the picture path at that position. The path is loaded through ImageLoaderHelper, using
 * display options built around the default health image.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.List;

/**
 * Grid of a health article's pictures, loaded from the picture server.
 */
public class ImgListAdapter extends BaseAdapter {

    private Context context;
    private List<String> mList;
    /**
     * Built once per adapter and shared by every cell, instead of once per bind.
     */
    private DisplayImageOptions options = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.lorriza_health_default_image);

    public ImgListAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ImageView imageView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_doc_imgs, null);
            imageView = (ImageView) convertView.findViewById(R.id.case_pic);
            // The ImageView itself serves as the tag instead of a holder, so a recycled cell skips
            // findViewById.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // Each list entry goes through addListCDN before loading. The load is issued on every
        // bind, so a recycled cell's request always matches its current position.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addListCDN(context, mList.get(position)), imageView, options);
        return convertView;
    }
}
