/*
 * Callback for switching a goods bottom bar between its sale states.
 */
package com.youzan.androidsdk.hybrid.internal;

public interface GoodsStatusCallback {

    void setSoldOut();

    void setOffShelf();

    void setInvalid();

    void setOnSale();

    void startCountdown(long autoListingTime);

}
