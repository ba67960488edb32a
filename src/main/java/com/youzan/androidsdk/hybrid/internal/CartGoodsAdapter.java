/*
 * Fills list rows with cart goods. createView makes a fixed-height CartGoodsItemView, and bindView
 * copies one TradeCartGoodsModel into it. Two flags shape the binding. unavailable shows every row
 * in its unavailable state, while inEdit switches available rows to the edit state and turns off
 * list item clicks. Pick and delete listeners are stored here and handed to each row when it is
 * bound.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;

import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

public class CartGoodsAdapter extends ModelAdapter {

    /**
     * Row height in dp, converted to pixels each time a row is created.
     */
    private static final int GOODS_ITEM_HEIGHT = 100;

    private CompoundButton.OnCheckedChangeListener onPickedListener;
    private View.OnClickListener onDeleteListener;
    private boolean unavailable = false;
    private boolean inEdit = false;

    @Override
    public View createView(Context context) {
        return createGoodsView(context);
    }

    @Override
    public void bindView(Context context, View view, int position, Object model) {
        bindGoodsView(context, (CartGoodsItemView) view, position, (TradeCartGoodsModel) model);
    }

    /**
     * In edit state cant pick
     * @return
     */
    @Override
    public boolean isEnabled(int position) {
        // Returning false for every row while editing stops the list from treating taps as item
        // clicks.
        return !inEdit;
    }

    /**
     * Only stores the flag. Rows already on screen keep their look until they are bound again, for
     * example through refreshItemView; setInEdit behaves the same way.
     */
    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public CartGoodsItemView createGoodsView(Context context) {

        CartGoodsItemView goodsItemView = new CartGoodsItemView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Ui.DimenUtils.dpToPx(GOODS_ITEM_HEIGHT));

        goodsItemView.setLayoutParams(layoutParams);

        return goodsItemView;
    }

    public void bindGoodsView(Context context, CartGoodsItemView holderView, int position, TradeCartGoodsModel goodsBean) {

        // The row carries its model as tag so pick and delete listeners can find which goods the
        // event is for; it is set first, since setPick writes into it.
        holderView.setTag(goodsBean);

        // unavailable takes precedence over inEdit. In that branch the pick state is not set, so a
        // recycled row keeps whatever it showed before.
        if (unavailable) {
            holderView.showUnavailableState();
        } else {
            if (inEdit) {
                holderView.showEditState();
                holderView.setPick(goodsBean.isSelected());
            } else {
                holderView.showAvailableState();
                holderView.setPick(goodsBean.isSelected());
            }
        }

        holderView.setGoodsThumb(goodsBean.getThumbUrl());
        holderView.setTitle(goodsBean.getTitle());
        holderView.setSkuDesc(goodsBean.getSkuDesc());
        holderView.setPrice(goodsBean.getPayPrice());
        holderView.setUnavailableDesc(goodsBean.getErrorMsg());
        holderView.setLimitNum(goodsBean.getLimitNum());
        holderView.setTotalNum(goodsBean.getStockNum());

        holderView.setQuantity(goodsBean.getNum(), !unavailable);

        // Listeners are reassigned on every bind, because a recycled row may earlier have been
        // bound to other goods.
        holderView.setOnPickedListener(onPickedListener);
        holderView.setOnDeleteListener(onDeleteListener);
    }

    public void refreshItemView(View itemView, int itemIndex) {
        if (itemView instanceof CartGoodsItemView) {
            // Rebinds a single row in place after its model changed, instead of redrawing the
            // whole list. Views of any other type are ignored.
            bindGoodsView(itemView.getContext(), (CartGoodsItemView) itemView, itemIndex, (TradeCartGoodsModel) getItem(itemIndex));
        }
    }

    /**
     * 商品选择事件监听
     * @param onPickedListener
     */
    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener onPickedListener) {
        this.onPickedListener = onPickedListener;
    }

    /**
     * 设置商品删除点击事件
     * @param deleteListener
     */
    public void setOnDeleteListener(View.OnClickListener deleteListener) {
        onDeleteListener = deleteListener;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }
}
