/*
 * Builds a lookup from every partial combination of SKU property ids to that combination's
 * combined stock and prices, so a selector can tell whether any in-stock SKU remains for a partial
 * selection. prepare parses the dimension JSON and turns the goods SKU list into items keyed by
 * propertiesName. It then adds each item under every non-empty subset of its properties, sorted
 * and joined with semicolons; keys shared by several SKUs sum their stock and collect their
 * prices. Lookups throw until prepare has built the map, and findSku sorts its tags, so the order
 * of selection does not matter.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 业务帮助类，规则构造，商品选择匹配.
 *
 */
public final class SkuIndex {

    /**
     * Dimensions parsed from the SKU tree JSON, one per JSON array element and in that order; null
     * until prepare has run or when the tree is empty or unparseable.
     */
    private List<SkuDimension> dimensions;

    /**
     * Each dimension's kDesc, held in parallel with dimensions and filled as parsing proceeds.
     */
    private String[] dimensionNames;

    /**
     * Keys are sorted, semicolon-joined property combinations; each value holds the combined data
     * of all SKUs that contain that combination.
     */
    private Map<String, MatchedSku> skuMap; // 【全局】映射的SKU数据集

    static final String SEPARATOR = ";";

    /**
     * Starts true; prepare sets it to false when no dimensions were parsed.
     */
    private boolean ready = true;

    /**
     * True when prepare received a non-empty discount map; it decides whether discount prices are
     * collected into the index.
     */
    private boolean hasFixedPrices = false;

    public SkuIndex() {
    }

    public SkuIndex(final GoodsDetailModel goodsDetail) {
        prepare(goodsDetail, null);
    }

    /**
     * Sorting makes the subset keys independent of the order in which properties appear in the
     * source string.
     */
    private static String[] splitAndSort(@NonNull final String properties) {
        final String[] sku = properties.split(SEPARATOR);
        Arrays.sort(sku);
        return sku;
    }

    /**
     * Sorts the caller's list in place, so the list passed in is reordered. A null or empty list
     * gives null. Example: ["2:5", "1:3"] becomes "1:3;2:5". The order is string order, so "10:1"
     * sorts before "2:5".
     */
    @Nullable
    public static String join(@Nullable final List<String> tagList) {
        String ret = null;
        final int count = null == tagList ? 0 : tagList.size();
        if (count != 0) {
            Collections.sort(tagList);
            final StringBuilder sb = new StringBuilder(count << 1);

            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(tagList.get(i));
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * goodsDetail must be non-null, and when dimensions parse, its SKU list must be non-null too.
     */
    public void prepare(final GoodsDetailModel goodsDetail, final Map<String, Double> discountPrices) {

        dimensions = parseDimensions(goodsDetail.getSkuTree());

        hasFixedPrices = ((discountPrices != null) && (discountPrices.size() > 0));

        // create the index map
        if ((dimensions != null) && (dimensions.size() > 0)) {
            ready = true;

            // cap is the product of the value counts per dimension, which is the number of full
            // combinations. For example, 3 colours and 2 sizes give 6, and so an initial map
            // capacity of 18; a dimension with null values makes it 0.
            int cap = 1;
            for (final SkuDimension rule : dimensions) {
                cap *= (rule.values == null) ? 0 : rule.values.size();
            }
            skuMap = new HashMap<>(cap * 3);

            final Map<String, MatchedSku> map = buildSkuItems(goodsDetail.getSkus(),
                    dimensions.size(), discountPrices);
            // An empty SKU list leaves the map empty, so every later lookup returns null.
            if (map != null && map.size() > 0) {
                indexItems(map);
            }
        } else {
            ready = false;
        }
    }

    /**
     * Throws until prepare has parsed a non-empty or empty dimension list; unparseable or missing
     * JSON keeps it null.
     */
    public List<SkuDimension> getDimensions() {
        if (dimensions == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\""
                    + " before  invoking getDimensions method");
        }
        return dimensions;
    }

    /**
     * properties must already be in sorted, joined form. Once the map exists, a null key returns
     * null.
     */
    @Nullable
    public MatchedSku getSkuItem(final String properties) {
        if (skuMap == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" "
                    + "before  invoking searching method");
        }

        return null != properties ? (skuMap.get(properties)) : null;
    }

    /**
     * Goes through join, which sorts tags in place; a null or empty list becomes a null key and so
     * returns null.
     */
    @Nullable
    public MatchedSku findSku(final List<String> tags) {
        final String key = join(tags);

        return getSkuItem(key);
    }

    /**
     * The parameter shadows the skuMap field. Entries are read from the built items and written
     * into the field through addToIndex.
     */
    private void indexItems(@NonNull final Map<String, MatchedSku> skuMap) {

        for (final Map.Entry<String, MatchedSku> entry : skuMap.entrySet()) {
            final String properties = entry.getKey();
            final MatchedSku skuItem = entry.getValue();

            final String[] sku = splitAndSort(properties);
            final List<String> combLists = combinations(sku);

            for (int i = 0, size = combLists.size(); i < size; i++) {
                addToIndex(combLists.get(i), skuItem);
            }
        }
    }

    /**
     * The first item seen for a key supplies skuId, price and discount price; later items only add
     * stock and append prices. Example: items 1:1;2:1 with stock 2 and 1:1;2:2 with stock 3 both
     * add to key 1:1, which ends with stock 5 and two original prices.
     */
    private void addToIndex(@NonNull final String key, @NonNull final MatchedSku item) {
        final MatchedSku original = skuMap.get(key);
        if (null != original) {
            original.stock += item.stock;
            original.originalPrices.add(item.price);
            if (hasFixedPrices) {
                original.prices.add(item.discountPrice);
            }
        } else {
            final MatchedSku newItem = new MatchedSku();
            newItem.skuId = item.skuId;
            newItem.stock = item.stock;
            newItem.propertiesName = key;
            newItem.price = item.price;
            newItem.originalPrices = new ArrayList<>();
            newItem.originalPrices.add(item.price);
            if (hasFixedPrices) {
                newItem.discountPrice = item.discountPrice;
                newItem.prices = new ArrayList<>();
                newItem.prices.add(item.discountPrice);
            }

            skuMap.put(key, newItem);
        }
    }

    /**
     * Enumerates all 2^n - 1 non-empty subsets by bitmask, where bit j of i selects sku[j]; for
     * [a, b, c], i = 5 (binary 101) yields "a;c". The limit of 30 keeps 1 << count positive.
     */
    @NonNull
    private List<String> combinations(@Size(max = 30) final String[] sku) {
        final List<String> ret = new ArrayList<>();

        final int count = ((null == sku) || (sku.length < 1)) ? 0 : sku.length;

        if (count > 0) {
            final int max = 1 << count;
            for (int i = 1; i < max; i++) {
                final List<String> list = new ArrayList<>();

                for (int j = 0; j < count; j++) {
                    if ((1 << j & i) > 0) {
                        list.add(sku[j]);
                    }
                }

                final String currentKey = join(list);
                if (null != currentKey) {
                    ret.add(currentKey);
                }
            }
        }

        return ret;
    }

    /**
     * skuCount is passed to each MatchedSku. Items with the same propertiesName overwrite earlier
     * ones. With a non-null discount map, a SKU missing from it gets discount price 0.
     */
    private Map<String, MatchedSku> buildSkuItems(
            final List<GoodsSkuModel> skuList, final int skuCount,
            final Map<String, Double> discountPrices) {

        final Map<String, MatchedSku> ret = new HashMap<>(skuList.size());

        final int length = skuList.size();
        for (int i = 0; i < length; i++) {
            final GoodsSkuModel skuModel = skuList.get(i);
            final MatchedSku item = new MatchedSku(skuModel, skuCount);
            if (null != discountPrices) {
                final Double discountPriceValue =
                        discountPrices.get(String.valueOf(skuModel.getSkuId()));
                item.discountPrice = null == discountPriceValue ? 0 : discountPriceValue;
            }

            ret.put(item.propertiesName, item);
        }

        return ret;
    }

    /**
     * Malformed JSON yields null, and "[]" yields an empty list. An element that is not an object
     * passes null to the SkuDimension constructor.
     */
    @Nullable
    private List<SkuDimension> parseDimensions(final String skuJson) {
        List<SkuDimension> dimensions = null;

        if (!TextUtils.isEmpty(skuJson)) {
            try {
                dimensions = new LinkedList<>();
                final JSONArray list = new JSONArray(skuJson);
                final int length = list.length();
                dimensionNames = new String[length];
                for (int i = 0; i < length; i++) {
                    final SkuDimension rule = new SkuDimension(list.optJSONObject(i));
                    dimensions.add(rule);
                    dimensionNames[i] = rule.kDesc;
                }
            } catch (final JSONException jsonException) {
                dimensions = null;
            }
        }

        return dimensions;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasFixedPrices() {
        return hasFixedPrices;
    }

    public String[] getDimensionNames() {
        return dimensionNames;
    }
}
