package com.youzan.androidsdk.hybrid.internal;

import android.widget.TextView;

/**
 * Contract between the sku form view and the presenter that submits add-to-cart and buy requests.
 */
interface SkuContract {

    interface SkuFormView extends  ViewHost{

        boolean isReadyToSubmit();

        int getQuantity();

        String getGoodsId();

        String getKdtId();

        /**
         * May throw IllegalStateException. The presenter calls it without catching.
         */
        String getMessage() throws IllegalStateException;

        void showButtonLoading(TextView button);

        void hideLoading();

        String getActivityId();

        String getActivityAlias();

        int getActivityType();

        /**
         * May throw IllegalStateException. A null return means no sku is selected, and the request
         * then omits sku_id.
         */
        MatchedSku getSkuItem() throws IllegalStateException;

        /**
         * Opens the buy page with the given url.
         * @param url
         */
        void openBuyPage(String url);

        void showErrorMessage(String message);

        /**
         * Dismisses the dialog after the goods were added to the cart.
         */
        void dismissDialog();

        void refreshSku();

        void goToLogin();

        /**
         * Price in yuan. The presenter converts it to whole fen before sending.
         */
        double getPrice();
    }


    // user actions on the sku panel
    interface SkuActions extends Startable {

        void onAddCartClick(TextView button);

        void onBuyClick(TextView button);
    }

}
