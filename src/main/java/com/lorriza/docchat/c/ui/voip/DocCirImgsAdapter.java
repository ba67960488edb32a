/*
 * Feeds an image grid from a list of strings that may be local file paths, full http URLs or
 * relative names that need a CDN prefix. When the adapter is addable it appends one extra "add"
 * cell after the images, and it caps the grid at nine cells. getView inflates a cell once and
 * keeps its ImageView in a Holder so recycled cells skip the lookup. It then calls displayImage,
 * which picks the source form and hands the final string to loadImage for GlideHelper to load.
 */
package com.lorriza.docchat.c.ui.voip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.common.GlideHelper;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.utils.FileUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;

import java.util.List;

public class DocCirImgsAdapter extends BaseAdapter {
	private List<String> mlist;
	/**
	 * When true, getCount reserves a trailing "add" cell while fewer than nine images are present.
	 */
	private boolean mIsAddable;
	private Context context;
	private CdnInfo cdn;
	private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
	private DisplayImageOptions mAddImageDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.add_image);
	/**
	 * When true, each newly inflated cell's image is forced to a 45dp square.
	 */
	boolean reSize;

	/**
	 * 获取列表adapter
	 *
	 * @param context
	 * @param list      显示的图片列表
	 * @param isAddable 是否显示最后一张添加图片
	 */
	public DocCirImgsAdapter(Context context, List<String> list, boolean isAddable,boolean reSize) {
		this.context = context;
		mlist = list;
		this.reSize = reSize;
		mIsAddable = isAddable;
		cdn= SharedPreferencesManager.getInstance().getCdn();
	}

	public DocCirImgsAdapter(Context context, List<String> list, boolean isAddable) {
		this(context,list,isAddable,false);
	}

	@Override
	public int getCount() {
		if (mIsAddable) {
			// A list of 3 gives 4 cells (3 images plus the add cell). A list of 8 gives 9 cells
			// with the add cell last. A list of 9 or more gives 9 cells, all images, so the add
			// cell disappears and images past the ninth are not shown.
			return mlist.size() > 8 ? 9 : mlist.size() + 1;
		} else {
			return mlist.size();
		}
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
			// The size is applied only when the view is first inflated, so recycled cells keep the
			// layout they were created with.
			if (reSize){
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutUtil.GetPixelByDIP(context,45),
						LayoutUtil.GetPixelByDIP(context,45));
				holder.mIv.setLayoutParams(lp);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (mIsAddable) {
			if (position < mlist.size()) {
				// A recycled view may have been the add cell, so its shape background is cleared
				// before showing a real image.
				holder.mIv.setBackgroundResource(0);
				displayImage(position, mlist.get(position), holder.mIv, mLoadingDisplayImageOptions);
			} else {
				// The add cell has no list entry, so a fixed "http" string is sent down the URL
				// branch of displayImage, and the shape background set next marks the cell.
				displayImage(position, "http", holder.mIv, mAddImageDisplayImageOptions);
				holder.mIv.setBackgroundResource(R.drawable.shape_drawable);
			}
		} else {
			displayImage(position, mlist.get(position), holder.mIv, mLoadingDisplayImageOptions);
		}
		return convertView;
	}

	private void displayImage(int position, String s, ImageView imageView, DisplayImageOptions options) {
		// The local file check comes first, so an existing file path is loaded through a file URI
		// even if it looks like a relative name.
		if (FileUtils.isExist(s)) {
			loadImage(ImageLoaderHelper.getFileUri(s), imageView);
		} else {
			if (s.startsWith("http")) {
				loadImage(s, imageView);
			} else {
				// Names that are neither local files nor http URLs are resolved against the CDN;
				// this reads the list entry at position, which equals s on every path that reaches
				// here.
				loadImage(ImageLoaderHelper.addCDN(context, mlist.get(position), true), imageView);
			}
		}
	}

	public void loadImage(String url, ImageView iv) {
		// With no context nothing is loaded and the ImageView keeps whatever it showed before.
		if (context != null){
			GlideHelper mGlideHelper=new GlideHelper();
			mGlideHelper.LoadGifImage(context,url,iv);
		}
	}

	class Holder {
		ImageView mIv;
	}

}
