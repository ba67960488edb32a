/*
 * Holds one product option as it is used by the panel: its id, stock, prices and a normalized
 * property string. The model constructor rewrites the properties name, so strings that list the
 * same digit:digit pairs in a different order give the same text.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MatchedSku implements Cloneable {

    private static final Pattern PROPERTY_PATTERN = Pattern.compile("\\d+:\\d+");
    public String skuId;
    public double price;
    public double discountPrice;
    public int stock;
    public List<Double> prices;
    public List<Double> originalPrices;
    public String propertiesName;

    public MatchedSku() {
    }

    /**
     * dimension is used only as the starting capacity of the token list.
     */
    public MatchedSku(GoodsSkuModel model, int dimension) throws IllegalArgumentException {
        skuId = model.getSkuId();
        stock = model.getQuantity();
        propertiesName = normalizePropertiesName(model.getPropertiesName(), dimension);
        price = model.getPrice();
    }

    /**
     * Collects every digits:digits token, sorts them as strings and joins them with semicolons, so
     * "2:7;1:3" becomes "1:3;2:7". Sorting is by text, so "10:1" comes before "2:5". Any text
     * outside the tokens is dropped, and input with no token is returned unchanged.
     */
    private static String normalizePropertiesName(String propertiesName, int dimension) {
        List<String> properties = new ArrayList<String>(dimension);
        Matcher m = PROPERTY_PATTERN.matcher(propertiesName);

        if (m.find()) {
            // initial builder capacity: 0.6 of the input length
            int testLength = (int) (propertiesName.length() * 0.6);
            StringBuilder builder = new StringBuilder(testLength);
            do {
                properties.add(m.group());
            } while (m.find());

            Collections.sort(properties);
            int len = properties.size();
            for (int i = 0; i < len; i++) {
                if (i > 0) {
                    builder.append(";");
                }
                builder.append(properties.get(i));
            }
            propertiesName = builder.toString();
        }

        return propertiesName;
    }
}
