/*
 * Works out the price ranges, per-SKU price maps and shipping fee text for one goods item,
 * optionally with a promotion applied. calculate runs four steps in a fixed order: collect the
 * regular SKU prices, replace them with promotion prices if any parse, resolve the post fee, then
 * reduce the lists to min and max values. The range getters, maps, lists and hasDiscount only hold
 * results after calculate has run. The lists and maps are filled by calculate and are never
 * cleared except when a promotion takes over, so one instance serves one calculation.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;
import com.youzan.androidsdk.model.ump.PromotionItemModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品价格 helper
 */

public class GoodsPriceHelper {
    private static final double NO_VALUE = -1;
    private static final String SEPARATOR = ",";
    private double originPrice;
    private List<Double> originalPrices = new ArrayList<>();
    private Map<String, Double> originalSkuPriceMap = new LinkedHashMap<>();
    private List<Double> skuPrices = new ArrayList<>();
    private Map<String, Double> skuPriceMap = new LinkedHashMap<>();
    private double minOriginalPrice = 0;
    private double maxOriginalPrice = 0;
    private double minPrice = 0;
    private double maxPrice = 0;
    private String postFee;
    private static final int POST_TYPE_UNIFORM = 1;
    private static final int POST_TYPE_TEMPLATE = 2;
    private int postType = POST_TYPE_UNIFORM;
    /**
     * Matches the first signed decimal number inside a string, so "¥12.50元" yields "12.50".
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");
    private boolean hasPromotion = false;
    private String discountTip;

    /**
     * Takes the first number found in the text, or NO_VALUE (-1) when the text is null, empty or
     * holds no digits.
     */
    private static double parsePrice(String price) {
        if (price != null && !TextUtils.isEmpty(price)) {
            Matcher matcher = NUMBER_PATTERN.matcher(price);
            if (matcher.find()) {
                String target = matcher.group();
                try {
                    return Double.valueOf(target);
                } catch (NumberFormatException e) {
                    // NO OP
                }
            }
        }
        return NO_VALUE;
    }

    /**
     * The promotion step must follow the SKU step because it moves the SKU prices already
     * collected into the original-price collections; computeMinMax needs both steps done.
     */
    public void calculate(GoodsDetailModel goodsDetailModel, PromotionModel promotionModel) {
        collectSkuPrices(goodsDetailModel);
        collectPromotionPrices(promotionModel);
        calculatePostFee(goodsDetailModel);
        computeMinMax();
    }

    /**
     * Uniform and unknown post types use the plain fee; template types prefer the
     * delivery-template fee text and fall back to the plain fee when it is empty.
     */
    private void calculatePostFee(GoodsDetailModel goodsDetailModel) {
        postType = goodsDetailModel.getPostType();
        if (postType == POST_TYPE_UNIFORM) {
            postFee = goodsDetailModel.getPostFee();
        } else if (postType == POST_TYPE_TEMPLATE) {
            postFee = resolvePostFee(goodsDetailModel.getDeliveryTemplateFee(), goodsDetailModel.getPostFee());
        } else {
            postFee = goodsDetailModel.getPostFee();
        }
    }

    /**
     * Splits on the first comma only, so "5,10" becomes "5 - 10", "5" stays "5", and "5,10,15"
     * becomes "5 - 10,15"; an empty input returns defaultValue unchanged.
     */
    private String resolvePostFee(String postFee, String defaultValue) {
        if (!TextUtils.isEmpty(postFee)) {
            String[] result = postFee.split(SEPARATOR, 2);
            if (result.length >= 2) {
                defaultValue = formatStringRange(result[0], result[1]);
            } else if (result.length >= 1) {
                defaultValue = result[0];
            }
        }
        return defaultValue;
    }

    /**
     * A null model adds nothing, which leaves skuPrices empty for computeMinMax.
     */
    private void collectSkuPrices(@Nullable GoodsDetailModel goodsDetailModel) {
        if (goodsDetailModel != null) {
            originPrice = parsePrice(goodsDetailModel.getOriginPrice());
            if (goodsDetailModel.getSkus() != null && goodsDetailModel.getSkus().size() > 0) {
                List<GoodsSkuModel> skuModels = goodsDetailModel.getSkus();
                // A repeated SKU id overwrites its map entry but still adds a second entry to the
                // list.
                for (GoodsSkuModel skuModel : skuModels) {
                    skuPrices.add(skuModel.getPrice());
                    skuPriceMap.put(skuModel.getSkuId(), skuModel.getPrice());
                }
            } else {
                // Without SKUs the single goods price is the only price, and the parsed origin
                // price is kept only when it had a number.
                skuPrices.add(goodsDetailModel.getPrice());
                if (originPrice != NO_VALUE) {
                    originalPrices.add(originPrice);
                }
            }
        }
    }

    /**
     * Pairs SKU ids and promotion prices by position, so "a,b,c" with "9.9,x" gives size 2, maps a
     * to 9.9 and skips b because "x" fails to parse.
     */
    private void collectPromotionPrices(@Nullable PromotionModel promotionModel) {
        // Reset first so every early return below leaves the item marked as having no discount.
        hasPromotion = false;
        if (promotionModel == null || promotionModel.getItemPromotion() == null) {
            return;
        }
        PromotionItemModel itemPromotion = promotionModel.getItemPromotion();
        String skuIdString = itemPromotion.getSkuIdList();
        String priceString = itemPromotion.getSkuPriceList();
        if (TextUtils.isEmpty(skuIdString) || TextUtils.isEmpty(priceString)) {
            return;
        }
        String[] skuIdTokens = skuIdString.split(SEPARATOR);
        String[] priceTokens = priceString.split(SEPARATOR);

        int size = Math.min(skuIdTokens.length, priceTokens.length);

        // A bad price is skipped; if no price parses, the promotion is ignored.
        Map<String, Double> promotionPriceMap = new LinkedHashMap<>();
        List<Double> promotionPrices = new ArrayList<>();
        for (int i = 0; i <size ; i++) {
            String skuId = skuIdTokens[i];
            String skuPrice = priceTokens[i];
            try {
                double price = Double.valueOf(skuPrice);
                promotionPriceMap.put(skuId, price);
                promotionPrices.add(price);
            } catch (NumberFormatException e) {
                // NO OP
            }
        }
        if (promotionPrices.isEmpty()) {
            return;
        }

        // 缓存普通商品的最低实售价
        originalSkuPriceMap.putAll(skuPriceMap);
        originalPrices.addAll(skuPrices);
        // 有规格商品，重设最低实售价
        skuPriceMap.clear();
        skuPrices.clear();
        skuPriceMap.putAll(promotionPriceMap);
        skuPrices.addAll(promotionPrices);
        hasPromotion = true;
    }

    /**
     * Without an applied promotion both original bounds equal originPrice, which may be NO_VALUE
     * and then makes getOriginalPriceRange return null. With a promotion, the original bounds come
     * from the pre-promotion prices instead.
     */
    private void computeMinMax() {
        double minOriginPrice = originPrice;
        double maxOriginPrice = originPrice;

        if (!originalPrices.isEmpty() && hasPromotion) {
            minOriginPrice = Collections.min(originalPrices);
            maxOriginPrice = Collections.max(originalPrices);
        }
        minOriginalPrice = minOriginPrice;
        maxOriginalPrice = maxOriginPrice;

        // Throws NoSuchElementException when skuPrices is empty, for instance with a null goods
        // model.
        minPrice = Collections.min(skuPrices);
        maxPrice = Collections.max(skuPrices);
    }

    @Nullable
    public String getOriginalPriceRange() {
        return formatPriceRange(minOriginalPrice, maxOriginalPrice);
    }

    @Nullable
    public String getPriceRange() {
        return formatPriceRange(minPrice, maxPrice);
    }

    /**
     * Returns the live internal map, so changes made by the caller also change this helper's
     * state.
     */
    public Map<String, Double> getSkuPriceMap() {
        return skuPriceMap;
    }

    public Map<String, Double> getOriginalSkuPriceMap() {
        return originalSkuPriceMap;
    }

    public String getDiscountTip() {
        return discountTip;
    }

    /**
     * Stored only for callers to read back; no calculation uses it.
     */
    public void setDiscountTip(String discountTip) {
        this.discountTip = discountTip;
    }

    /**
     * After a promotion applies, these are the promotion prices, and getOriginalPrices holds the
     * previous SKU prices.
     */
    public List<Double> getSkuPrices() {
        return skuPrices;
    }

    public List<Double> getOriginalPrices() {
        return originalPrices;
    }

    public String getPostFee() {
        return postFee;
    }

    /**
     * Equal bounds print through String.valueOf, so 12.5 gives "12.5". Different bounds use two
     * decimals in the default locale, so 3 and 12.5 give "3.00 - 12.50". Either bound at NO_VALUE
     * gives null.
     */
    private String formatPriceRange(double min, double max) {
        String result = null;
        if (min != NO_VALUE && max != NO_VALUE) {
            if (min == max) {
                result = String.valueOf(max);
            } else {
                if (min > max) {
                    double temp = min;
                    min = max;
                    max = temp;
                }
                result = String.format(Locale.getDefault(), "%.02f - %.02f", min, max);
            }
        }
        return result;
    }

    private String formatStringRange(String min, String max) {
        return String.format(Locale.getDefault(), "%s - %s", min, max);
    }

    /**
     * True only when the last calculate found at least one parsable promotion price.
     */
    public boolean hasDiscount() {
        return hasPromotion;
    }
}
