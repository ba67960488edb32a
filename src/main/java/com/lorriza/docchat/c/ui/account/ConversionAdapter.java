/*
 * Shows a list of topic strings for the picker screen. getView reuses row views through a
 * ViewHolder kept in each row's tag. It shows plain text when needMatch is set and #-wrapped text
 * otherwise, and shows an inner divider on every row except the last. For a matching adapter,
 * setKey and setCanMatch decide which row, if any, shows the second text view. The list is held by
 * reference, so callers change it in place and then call notifyDataSetChanged.
 */
package com.lorriza.docchat.c.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;

import java.util.List;

public class ConversionAdapter extends BaseAdapter {

    Context context;
    List<String> list;
    boolean needMatch;
    boolean canMatch = false;
    private String key = "";

    public ConversionAdapter(Context context, List<String> list, boolean needMatch) {
        super();
        this.context = context;
        this.list = list;
        this.needMatch = needMatch;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_conversion, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (needMatch) {
            holder.mTv.setText(list.get(position));
        } else {
            holder.mTv.setText("#" + list.get(position) + "#");
        }

        // mTv2 is hidden first because rows are reused. It becomes visible only when matching is
        // needed and turned on and the row text equals a non-empty key; for example, key "cat"
        // with list ["cat", "cats"] shows it on row 0 only.
        holder.mTv2.setVisibility(View.GONE);

        if (needMatch && canMatch) {
            if (!TextUtils.isEmpty(key) && key.equals(list.get(position))) {
                holder.mTv2.setVisibility(View.VISIBLE);
            } else {
                holder.mTv2.setVisibility(View.GONE);
            }
        }

        // The last row gets the bottom line instead of the inner divider; for example, in a
        // three-item list only position 2 does.
        if (position == list.size() - 1) {
            holder.mLine1.setVisibility(View.GONE);
            holder.mLineBtm.setVisibility(View.VISIBLE);
        } else {
            holder.mLineBtm.setVisibility(View.GONE);
            holder.mLine1.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv)
        TextView mTv;
        @Bind(R.id.tv_2)
        TextView mTv2;
        @Bind(R.id.line1)
        View mLine1;
        @Bind(R.id.line_btm)
        View mLineBtm;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCanMatch(boolean canMatch) {
        this.canMatch = canMatch;
    }
}
