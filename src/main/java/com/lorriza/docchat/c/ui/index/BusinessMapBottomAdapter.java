/*
 * Supplies the pages of a looping image pager: for each image URL, getItemView inflates a fresh
 * item layout, fits it to the pager, and hands the URL to the shared image loader.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.view.LoopVPAdapter;

import java.util.ArrayList;

public class BusinessMapBottomAdapter extends LoopVPAdapter<String>{

    private ViewGroup.LayoutParams layoutParams;

    public BusinessMapBottomAdapter(Context context, ArrayList<String> imgs, ViewPager viewPager) {
        super(context, imgs, viewPager);
    }

    @Override
    protected View getItemView(String s) {
        // One MATCH_PARENT params object is created on first use and then shared by every page
        // view this adapter builds. The item is inflated without a parent, so these params are set
        // on it by hand.
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        View view = View.inflate(mContext, R.layout.layout_business_bottom_item, null);
        view.setLayoutParams(layoutParams);
        // A null URL still yields a page; it just has no image requested for it.
        if(s != null) {
            ImageView imageView1 = (ImageView) view.findViewById(R.id.image);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.getInstance().displayImage(s, imageView1, null);
        }

        return view;
    }
}
