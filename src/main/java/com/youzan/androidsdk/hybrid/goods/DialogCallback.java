/*
 * Callbacks for a goods dialog: creation, buying with extra info, and adding to cart.
 */
package com.youzan.androidsdk.hybrid.goods;

import android.app.Dialog;

public interface DialogCallback {
    void onCreated(Dialog dialog);

    void onBuy(String goodsFullInfoExtra);

    void onAddCart();
}
