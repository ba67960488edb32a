/*
 * Lists the products of the chosen senior-service category. Each row is a
 * SuperDoc.ItemsBean.ProductsBean drawn in the same vip_doc_item layout that search results use,
 * so both screens look alike. Each row shows the name, the service-people name, the ¥ price from
 * NumberUtils.formmatMoney and the first picture. Views are cached in a ViewHolder tag for
 * recycled rows. The list must be non-null, since getCount reads its size without a check.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.SuperDoc;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.NumberUtils;

import java.util.List;

/**
 * Products of the chosen senior-service category: picture, name, who serves it and the price.
 */
public class SecondAdapter extends BaseAdapter {

    private Context context;
    private List<SuperDoc.ItemsBean.ProductsBean> mList;
    /**
     * Shared by every row; built once when the adapter is created.
     */
    private DisplayImageOptions options = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.lorriza_health_default_image);

    public SecondAdapter(Context context, List<SuperDoc.ItemsBean.ProductsBean> list) {
        this.context = context;
        this.mList = list;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.vip_doc_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder, so no findViewById happens here.
            holder = (ViewHolder) convertView.getTag();
        }
        SuperDoc.ItemsBean.ProductsBean bean = mList.get(position);
        holder.mNameTv.setText(bean.getProduct_name());
        holder.mDetailTv.setText(bean.getService_people_name());
        // The currency sign is added here, in front of whatever text formmatMoney returns for
        // real_price.
        holder.mPriceTv.setText("¥" + NumberUtils.formmatMoney(bean.getReal_price()));
        // A missing or empty picture list gives a null path. The image call still runs, so a
        // reused row does not keep its previous product's request.
        String pic = bean.getProduct_pics() != null && bean.getProduct_pics().size() > 0 ? bean.getProduct_pics().get(0) : null;
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addListCDN(context, pic), holder.mPicIv, options);
        return convertView;
    }

    /**
     * Caches the picture, name, detail and price views of one vip_doc_item row.
     */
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
