/*
 * Declares the callbacks a cart view and a cart refresher implement to show and reload the cart
 * item count.
 */
package com.youzan.androidsdk.hybrid.internal;

/**
 * Cart
 */

public interface CartApi {

    interface CartCountView extends ViewHost {
        String UPDATE_CART_COUNT = "updateCartCount";
        void setCartCount(int count);
        String getKdtId();
    }

    interface CartRefreshListener extends Startable{
        void refreshCartCount();
    }
}
