/*
 * Holds one SKU property: a key and a value, each with a numeric id and a display name, built
 * directly or from a JSON object with kid, vid, k and v fields. Equality and hashing use only the
 * two ids. getID gives the "keyId:valueId" form used as the tag id and index key, and toString
 * shows the value name.
 */
package com.youzan.androidsdk.hybrid.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuProperty {

    public int keyId;

    public int valueId;

    public String keyName;

    public String valueName;

    public SkuProperty(final int kId, final String kName, final int vId, final String vName) {

        this.keyId = kId;
        this.keyName = kName;
        this.valueId = vId;
        this.valueName = vName;
    }

    /**
     * A null object leaves the ids at 0 and the names null; missing fields give ids of 0 and empty
     * names through optInt and optString.
     */
    public SkuProperty(final JSONObject object) throws JSONException {
        if (null != object) {
            keyId = object.optInt("kid", 0);
            valueId = object.optInt("vid", 0);
            keyName = object.optString("k");
            valueName = object.optString("v");
        }
    }

    @Override
    public boolean equals(final Object object) {
        boolean isEquals = this == object;
        if (!isEquals && (null != object) && (getClass() == object.getClass())) {
            final SkuProperty that = (SkuProperty) object;
            isEquals = (this.keyId == that.keyId) && (this.valueId == that.valueId);
        }

        return isEquals;
    }

    @Override
    public int hashCode() {
        int result = this.keyId;
        result = (result * 31) + this.valueId;
        return result;
    }

    public String getID() {
        return this.keyId + ":" + this.valueId;
    }

    @Override
    public String toString() {
        return valueName;
    }
}
