/*
 * Shows a list of MomentType entries, each as an icon with a name, and loads every icon through
 * ImageLoaderHelper. An entry's isCheck flag sets the text color and the circle background behind
 * the icon. The selection shown therefore follows whatever the owner sets on the shared items
 * before calling notifyDataSetChanged.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MomentType;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class SiftAdapter extends BaseAdapter {
	private List<MomentType> mList = new ArrayList<MomentType>();
	private Context mContext;
	/**
	 * Display options are built once per adapter from shape_gray_circle and used for every icon
	 * request.
	 */
	private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.shape_gray_circle);

	public  SiftAdapter(Context context,List<MomentType> list){
		// Replaces the empty default list with the caller's list itself, so the caller and the
		// adapter see the same items.
		this.mList = list;
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    Holder mHolder;
	    if (convertView == null) {
	        convertView= View.inflate(mContext, R.layout.sift_adapter_item,null);
	        mHolder = new Holder();
	        mHolder.mIv =  (ImageView) convertView.findViewById(R.id.sift_img);
	        mHolder.mTv = (TextView) convertView.findViewById(R.id.sift_tv);
	        convertView.setTag(mHolder);
	    } else {
            mHolder = (Holder) convertView.getTag();
        }
        MomentType momentType = mList.get(position);
        mHolder.mTv.setText(momentType.getName());
        // The icon is requested on every bind, recycled rows included, so a reused ImageView is
        // pointed at this entry's icon.
        ImageLoaderHelper.getInstance().displayImage(momentType.getIcon(), mHolder.mIv, mLoadingDisplayImageOptions);
        // Both branches set color and background, so a recycled row never keeps the previous
        // entry's selected look.
        if (momentType.isCheck()) {
            mHolder.mTv.setTextColor(mContext.getResources().getColor(R.color.apply_auth_black_color));
            mHolder.mIv.setBackgroundResource(R.drawable.shape_map_type_orange_circle);
        } else {
            mHolder.mTv.setTextColor(mContext.getResources().getColor(R.color.text_light));
            mHolder.mIv.setBackgroundResource(R.drawable.shape_map_type_gray_circle);
        }
        return convertView;
	}

    class Holder {
        ImageView mIv;
        TextView mTv;
    }
}
