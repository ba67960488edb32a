/*
 * Renders each HealthNews item as one of two row layouts, chosen by how many pictures the item
 * carries. getItemViewType decides the layout, and getView inflates it or reuses a recycled one
 * through a tagged view holder. It then fills the row's text, name, date and images. Every tap on
 * a row's text, name or pictures opens CommentActivity for that item's moment id through
 * startActivityForResult. For this reason the context must be an Activity.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.HealthNews;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.MomentUtils;
import com.lorriza.docchat.c.view.ScrollNormalGridView;

import java.util.List;

public class NewSuperDocAdapter extends BaseAdapter {
    /**
     * These two values must stay inside 0 to getViewTypeCount() - 1, as ListView requires for view
     * types.
     */
    private final int TYPE_LOW_PICS = 0;
    private final int TYPE_HIGH_PICS = 1;
    private Context context;
    private List<HealthNews.HealthNewsBean> mList;
    private DisplayImageOptions options;
    /**
     * The adapter keeps the caller's list itself, not a copy, so rows reflect whatever the owning
     * activity puts in it.
     */
    public NewSuperDocAdapter(Context context, List<HealthNews.HealthNewsBean> mList) {
        // One set of image options, built from the default health image resource, is shared by
        // every row.
        options = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.lorriza_health_default_image);
        this.context = context;
        this.mList = mList;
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
        // The row position doubles as its id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView that was created for the same view type, so the
        // tag cast below matches the holder class.
        if(getItemViewType(position) == TYPE_LOW_PICS){
            ViewHolderLow viewHolderLow = null;
            if(convertView == null){
                convertView = View.inflate(context, R.layout.zly_care_item2, null);
                viewHolderLow = new ViewHolderLow(convertView);
                convertView.setTag(viewHolderLow);
            }else{
                viewHolderLow = (ViewHolderLow) convertView.getTag();
            }
            setLowPicData(position, viewHolderLow);
        }else{
            ViewHolderHigh viewHolderHigh = null;
            if(convertView == null){
                convertView = View.inflate(context, R.layout.zly_care_item1, null);
                viewHolderHigh = new ViewHolderHigh(convertView);
                convertView.setTag(viewHolderHigh);
            }else{
                viewHolderHigh = (ViewHolderHigh) convertView.getTag();
            }
            setHighPicData(position, viewHolderHigh);
        }



        return convertView;
    }

    private void setLowPicData(final int position, ViewHolderLow viewHolderLow){
        final HealthNews.HealthNewsBean healthNewsBean = mList.get(position);
        if(healthNewsBean == null || viewHolderLow == null)
            return;
        MomentUtils momentUtils = new MomentUtils();
        viewHolderLow.mDetailTv.setText(momentUtils.parseTextInList(context, healthNewsBean.getDisplayURL(), false));
        // A user name longer than 12 characters is cut to its first 12 plus "..."; a 15-character
        // name shows 12 characters and the ellipsis. A null or empty name gives "".
        final String name = TextUtils.isEmpty(healthNewsBean.getUserName()) ? "" : healthNewsBean.getUserName().length() > 12 ? healthNewsBean.getUserName().substring(0,12) + "..." : healthNewsBean.getUserName();
        // The creation time is shown as month-day only, e.g. "03-07".
        final String date = DateUtils.format(healthNewsBean.getCreate_at(), "MM-dd");
        viewHolderLow.mNameTimeTv.setText(name + " " + date);
        // Items routed to this layout have one or two pictures, and only the first is displayed.
        if(healthNewsBean.getPics() != null && healthNewsBean.getPics().size() > 0){
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addListCDN(context, healthNewsBean.getPics().get(0)), viewHolderLow.mPicIv, options);
        }


        // The listener looks up mList.get(position) when tapped, not the bean captured above, so
        // it opens whichever item sits at that position at tap time.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).startActivityForResult(CommentActivity.getStartIntent(context, mList.get(position).getMoment_id(), false, -1), AppConstants.REQUEST_CODE_COMMENT);
            }
        };
        viewHolderLow.mPicIv.setOnClickListener(onClickListener);
        viewHolderLow.mNameTimeTv.setOnClickListener(onClickListener);
        viewHolderLow.mDetailTv.setOnClickListener(onClickListener);

    }

    private void setHighPicData(final int position, ViewHolderHigh viewHolderHigh){
        final HealthNews.HealthNewsBean healthNewsBean = mList.get(position);
        if(healthNewsBean == null || viewHolderHigh == null)
            return;
        MomentUtils momentUtils = new MomentUtils();
        viewHolderHigh.mDetailTv.setText(momentUtils.parseTextInList(context, healthNewsBean.getDisplayURL(), false));
        final String name = TextUtils.isEmpty(healthNewsBean.getUserName()) ? "" : healthNewsBean.getUserName().length() > 12 ? healthNewsBean.getUserName().substring(0,12) + "..." : healthNewsBean.getUserName();
        final String date = DateUtils.format(healthNewsBean.getCreate_at(), "MM-dd");
        viewHolderHigh.mNameTimeTv.setText(name + " " + date);
        // When there are no pictures, the grid is hidden with GONE so it takes no space in the
        // row.
        if(healthNewsBean.getPics() == null || healthNewsBean.getPics().size() == 0)
            viewHolderHigh.mPicGrid.setVisibility(View.GONE);
        else
            viewHolderHigh.mPicGrid.setVisibility(View.VISIBLE);
        // At most three pictures reach the grid; an item with 5 pictures shows subList(0, 3).
        if(healthNewsBean.getPics() != null)
            viewHolderHigh.mPicGrid.setAdapter(new ImgListAdapter(context,healthNewsBean.getPics().size()>3?healthNewsBean.getPics().subList(0, 3):healthNewsBean.getPics()));
        // Tapping any grid cell opens the same comment screen as tapping the text, whichever
        // picture was hit.
        viewHolderHigh.mPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((Activity)context).startActivityForResult(CommentActivity.getStartIntent(context, mList.get(position).getMoment_id(), false, -1), AppConstants.REQUEST_CODE_COMMENT);
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).startActivityForResult(CommentActivity.getStartIntent(context, mList.get(position).getMoment_id(), false, -1), AppConstants.REQUEST_CODE_COMMENT);
            }
        };
        viewHolderHigh.mNameTimeTv.setOnClickListener(onClickListener);
        viewHolderHigh.mDetailTv.setOnClickListener(onClickListener);
    }

    /**
     * Routing by picture count: 0 pictures and 3 or more use the grid layout, while exactly 1 or 2
     * use the single-image layout. For example, 2 pictures gives TYPE_LOW_PICS and 4 gives
     * TYPE_HIGH_PICS.
     */
    @Override
    public int getItemViewType(int position) {

        if(mList.get(position).getPics() == null || mList.get(position).getPics().size() == 0 || mList.get(position).getPics().size() >= 3){
            return TYPE_HIGH_PICS;
        }
        return TYPE_LOW_PICS;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the number of distinct values getItemViewType can return.
        return 2;
    }

    /**
     * The fields are package-private so the generated $$ViewBinder class can assign them when
     * ButterKnife.bind runs.
     */
    class ViewHolderLow {

        @Bind(R.id.detail)
        TextView mDetailTv;
        @Bind(R.id.name_time)
        TextView mNameTimeTv;
        @Bind(R.id.pic)
        ImageView mPicIv;

        ViewHolderLow(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The fields are filled by the matching generated binder; mPicGrid holds up to three picture
     * cells.
     */
    class ViewHolderHigh {
        @Bind(R.id.detail)
        TextView mDetailTv;
        @Bind(R.id.pics)
        ScrollNormalGridView mPicGrid;
        @Bind(R.id.name_time)
        TextView mNameTimeTv;


        ViewHolderHigh(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
