package com.youzan.androidsdk.hybrid.internal;

/**
 * Callbacks raised by the sku panel's buttons.
 */
public interface BuyOrAddCartListener {

    /**
     * The method is called when user click "add cart".
     */
    void onAddCart();

    /**
     * The method is called when user click "buy now" UI interaction.
     *
     * @param url the url of the page to open.
     */
    void onBuy(String url);
}
