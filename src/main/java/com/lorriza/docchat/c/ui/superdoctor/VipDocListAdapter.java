/*
 * Drives a PinnedHeaderExpandableListView. Each group is a SubItemsBean shown in a group_head row,
 * and its children are that sub-category's products in vip_doc_item rows. configureHeader is the
 * one place that writes the sub_type title. It serves group rows and also the list view's pinned
 * header, through the HeaderAdapter interface. notifyDataSetChanged additionally calls
 * refreshHeader on the list view given at construction, so the header follows data changes. Ids
 * are plain positions and are declared unstable.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.VipHealthBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.view.PinnedHeaderExpandableListView;

import java.util.List;

/**
 * Sub-categories of a health-service category as groups, each with its products: picture, name,
 * who serves it and the price. The group title also fills the list's pinned header.
 */
public class VipDocListAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Groups in display order; a group position is an index into this list, which must not be
     * null.
     */
    private List<VipHealthBean.SubItemsBean> mList;
    private Context context;
    /**
     * Only used to refresh the pinned header. It may be null, in which case a data change redraws
     * the rows only.
     */
    private PinnedHeaderExpandableListView mListView;
    private DisplayImageOptions options = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.lorriza_health_default_image);

    public VipDocListAdapter(List<VipHealthBean.SubItemsBean> list, Context context, PinnedHeaderExpandableListView listView) {
        this.mList = list;
        this.context = context;
        this.mListView = listView;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose products are null counts as empty, so it still shows its title row with no
        // children.
        List<VipHealthBean.SubItemsBean.ProductsBean> products = mList.get(groupPosition).getProducts();
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for childPosition below getChildrenCount. A group with null products has no
        // children to ask for.
        return mList.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group.
        // hasStableIds returning false keeps them from being treated as lasting identities.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.group_head, null);
        }
        // Group rows reuse the pinned-header binding, so group_head must contain group_name for
        // both.
        configureHeader(convertView, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.vip_doc_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads through groupPosition then childPosition. The rest of the binding matches the flat
        // product lists: name, service people, ¥ price and first picture.
        VipHealthBean.SubItemsBean.ProductsBean bean = mList.get(groupPosition).getProducts().get(childPosition);
        holder.mNameTv.setText(bean.getProduct_name());
        holder.mDetailTv.setText(bean.getService_people_name());
        holder.mPriceTv.setText("¥" + NumberUtils.formmatMoney(bean.getReal_price()));
        String pic = bean.getProduct_pics() != null && bean.getProduct_pics().size() > 0 ? bean.getProduct_pics().get(0) : null;
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addListCDN(context, pic), holder.mPicIv, options);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void configureHeader(View header, int groupPosition) {
        TextView name = (TextView) header.findViewById(R.id.group_name);
        // A position below 0 or past the last group, such as -1, leaves the text as it was. So
        // does a header view without a group_name view.
        if (name != null && groupPosition >= 0 && groupPosition < mList.size()) {
            name.setText(mList.get(groupPosition).getSub_type());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notification runs first, so observers see the new data before the header is
        // refreshed from it.
        super.notifyDataSetChanged();
        if (mListView != null) {
            mListView.refreshHeader();
        }
    }

    static class ViewHolder {
        ImageView mPicIv;
        TextView mNameTv;
        TextView mDetailTv;
        TextView mPriceTv;

        ViewHolder(View view) {
            mPicIv = (ImageView) view.findViewById(R.id.pic);
            mNameTv = (TextView) view.findViewById(R.id.name);
            mDetailTv = (TextView) view.findViewById(R.id.detail);
            mPriceTv = (TextView) view.findViewById(R.id.price);
        }
    }
}
