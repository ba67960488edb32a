/*
 * Declares the two sides of a goods detail screen: a view that supplies the item id or alias and
 * shows results, and a presenter that loads them and can refresh or cancel.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

public interface GoodsDetailContract {

    interface GoodsDetailView extends ViewHost {

        long getNumIid();

        String getAlias();

        void showGoodsDetail(GoodsDetailModel goodsDetail, PromotionModel promotion, ShopStatusModel shopStatus,
                             ShopBasicModel shopBasic, PromotionRule rule);

        void openUrl(String url);

        void onError(String error);
    }

    interface GoodsDetailPresenter extends Startable {

        void refresh();

        void cancel();

        void setUrl(String url);

    }

    /**
     * navigateToDetail opens the item's detail URL instead of the native screen when the item type
     * equals either of these values.
     */
    int ITEM_TYPE_REDIRECT_1 = 35;
    int ITEM_TYPE_REDIRECT_2 = 40;

}
