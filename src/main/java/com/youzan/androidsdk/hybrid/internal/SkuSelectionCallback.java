package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Called after each change in the sku selection.
 */
interface SkuSelectionCallback {

    /**
     * The callback of sku selection, the data could contain unselected dimensions
     * and the price of current selected.
     *
     * @param matchedSku          the selected sku item, could be {@code null}
     * @param unselectedDimension the name array of unselected dimension
     * @param priceRange          the preview price range
     */
    void onSkuSelected(@Nullable MatchedSku matchedSku, @NonNull String[] unselectedDimension, String priceRange);
}
