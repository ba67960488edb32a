/*
 * Binds each TradeDetailModel to a TradeListItemView. ModelAdapter's createView and bindView hand
 * off to createHolder and bindItem. bindItem fills the main goods fields, order number, total, up
 * to three tags, the status, a "check all" row and one button per recognized buyer permission.
 * Rows are reused, so every field is set or cleared on each bind, and tags and buttons are removed
 * before new ones are added. The shared action listener is attached on every bind so that clicks
 * reach it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;
import com.youzan.androidsdk.model.trade.TradeOrderModel;

import java.util.List;

public class TradeListAdapter extends ModelAdapter {
    /**
     * At most this many order tags are shown; any further tags in the model are dropped.
     */
    private static final int MAX_TAGS = 3;

    private final TradeListItemView.TradeItemActionListener actionListener;

    @Override
    public View createView(Context context) {
        return createHolder(context);
    }

    @Override
    public void bindView(Context context, View view, int position, Object o) {
        // The casts assume the items are TradeDetailModel and the views come from createView;
        // anything else throws ClassCastException.
        bindItem(context, (TradeListItemView) view, position, (TradeDetailModel) o);
    }

    /**
     * One listener instance is shared by every row this adapter binds.
     */
    public TradeListAdapter(@NonNull TradeListItemView.TradeItemActionListener action) {
        actionListener = action;
    }

    public TradeListItemView createHolder(Context context) {
        return new TradeListItemView(context);
    }

    public void bindItem(final Context context, TradeListItemView holder, int position, TradeDetailModel data) {
        holder.setAction(actionListener);

        // getItems() must not be null; its size drives the "check all" row further down.
        int goodsTypes = data.getItems().size();
        TradeOrderModel mainGoods = data.getMainGoods();
        if (mainGoods != null) {
            // An empty image URL falls back to a fixed default thumbnail address.
            holder.thumbImage.setImageURI(
                    TextUtils.isEmpty(mainGoods.getImageUrl()) ? "https://img.cdn.example/public_files/default_goods_thumb.png" : mainGoods.getImageUrl()
            );
            // getShopInfo() is assumed to be non-null whenever main goods exist.
            holder.shopNameText.setText(
                    context.getString(R.string.yzappsdk_trade_list_shop, mainGoods.getShopInfo().getShopName())
            );
            holder.priceText.setText(
                    context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, mainGoods.getPrice())
            );
            // For example, a quantity of 2 is shown as "X2".
            holder.quantityText.setText("X" + mainGoods.getNum());
            holder.skuText.setText(mainGoods.getSkuValue());
            holder.titleText.setText(mainGoods.getTitle());
        } else {
            // Clears every goods field so a reused row does not keep the previous order's goods.
            holder.thumbImage.setImageURI("");
            holder.shopNameText.setText("");
            holder.priceText.setText("");
            holder.quantityText.setText("");
            holder.skuText.setText("");
            holder.titleText.setText("");
        }

        holder.orderNoText.setText(context.getResources().getString(R.string.yzappsdk_trade_list_trade_no, data.getOrderNo()));
        holder.totalText.setText(context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, data.getRealPay()));

        // assemble tags
        holder.tagsLayout.removeAllViews();
        // A null tag list adds nothing. With 5 tags, only indices 0 to 2 are added.
        if (data.getOrderTags() != null) {
            int tags = data.getOrderTags().size();
            for (int j = 0; j < tags && j < MAX_TAGS; ++j) {
                TextView tagView = TradeListItemView.createTagView(context, data.getOrderTags().get(j));
                holder.tagsLayout.addView(tagView);
            }
        }
        holder.statusText.setText(data.getStateStr());

        // add "check all"
        if (goodsTypes <= 1) {
            // With zero or one item, the row and its divider are hidden. With 3 items, the row
            // shows the detail string formatted with 3, and tapping it calls onCheckAll.
            holder.dividerBelowCheckAll.setVisibility(View.GONE);
            holder.checkAllText.setVisibility(View.GONE);
        } else {
            holder.dividerBelowCheckAll.setVisibility(View.VISIBLE);
            holder.checkAllText.setVisibility(View.VISIBLE);
            holder.checkAllText.setText(context.getResources().getString(R.string.yzappsdk_trade_list_check_detail, goodsTypes));
        }

        // Old buttons are removed first, because the row may have been bound to another order
        // before.
        holder.clearButtons();
        TextView button;
        // A null or empty permission list hides the button row and its divider.
        if (data.getBuyerPermissions() != null && !data.getBuyerPermissions().isEmpty()) {
            holder.dividerBelowTotal.setVisibility(View.VISIBLE);
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            List<ServerActionModel> permissions = data.getBuyerPermissions();
            for (ServerActionModel item : permissions) {
                // The first matching branch wins: action names are checked first, then the pay
                // title, then the goto_webview action type. A permission that matches none of them
                // gets no button. addButton stores the permission as the button tag, which
                // TradeListItemView.onClick reads.
                if (TradeListContract.ACTION_CANCEL_ORDER.equals(item.getActionName())) {
                    // 取消订单
                    button = TradeListItemView.createGrayButton(context, item.getToolTitle());
                    holder.addButton(button, item);
                } else if (TradeListContract.ACTION_CONFIRM_RECEIVE.equals(item.getActionName())) {
                    // 确认收货
                    button = TradeListItemView.createButton(context, item.getToolTitle(), R.drawable.yzappsdk_green_round_border_bg, R.color.yzappsdk_text_green);
                    holder.addButton(button, item);
                } else if (TradeListContract.ACTION_DELAY_CONFIRM_RECEIVE.equals(item.getActionName())) {
                    // 延迟收货
                    button = TradeListItemView.createGrayButton(context, item.getToolTitle());
                    holder.addButton(button, item);
                } else if (TradeListContract.PAY_BUTTON_TITLE.equals(item.getToolTitle())) {
                    // 去支付
                    button = TradeListItemView.createButton(context, item.getToolTitle(), R.drawable.yzappsdk_green_round_corner_bg, android.R.color.white);
                    // The pay button is recognized by its displayed title rather than by its
                    // action name, and it gets the filled green style with white text.
                    holder.addButton(button, item);
                } else if ("goto_webview".equals(item.getActionType())) {
                    // 跳转到H5操作
                    button = TradeListItemView.createGrayButton(context, item.getToolTitle());
                    holder.addButton(button, item);
                }
            }
        } else {
            holder.dividerBelowTotal.setVisibility(View.GONE);
            holder.buttonsLayout.setVisibility(View.GONE);
        }
    }
}
