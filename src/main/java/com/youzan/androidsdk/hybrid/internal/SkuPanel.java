/*
 * Contract between the option panel and its host. setData loads the item and its rules, the
 * getters expose the current selection state, updateButtons picks which actions show using the
 * four state constants, and reset clears the selection.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.IntDef;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SkuPanel {

    /**
     * SOURCE retention, so the annotation only lets tools check arguments to updateButtons; at
     * runtime the constants are plain ints.
     */
    @IntDef({STATE_NONE, STATE_NEXT, STATE_ADD_CART, STATE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    @interface SkuSourceMarker {}

    @SkuSourceMarker int STATE_NONE = 0;
    @SkuSourceMarker int STATE_NEXT = 1;
    @SkuSourceMarker int STATE_ADD_CART = 2;
    @SkuSourceMarker int STATE_BOTH = 3;

    void setData(GoodsDetailModel detailModel, SkuIndex skuRule, PromotionRule promotionRule,
                 GoodsPriceHelper priceRule, boolean hideAddCart);
    String[] getUnselectedDimen();
    String getSelectedDesc();
    MatchedSku getMatchSkuItem();
    void updateButtons(@SkuSourceMarker int source);
    void reset();

}
