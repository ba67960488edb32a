/*
 * Represents one option dimension, a key id and name, and, when parsed from JSON, its values as
 * SkuProperty entries that each carry the dimension's id and name. Equality and hashing use only
 * kid, so two dimensions with the same id are equal even if their names or values differ.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SkuDimension {
    public int kid;
    public String kDesc;
    public List<SkuProperty> values;

    /**
     * Reads k_id, k and a values object whose keys are numeric value ids mapped to names. A null
     * json leaves the default fields, and values stays null when the object is absent.
     */
    public SkuDimension(JSONObject json) throws JSONException {
        if (json != null) {
            kid = json.optInt("k_id");
            kDesc = json.optString("k");
            JSONObject vObj = json.optJSONObject("values");

            if (vObj != null) {
                List<SkuProperty> vList = this.values = new LinkedList<SkuProperty>();
                Iterator<String> i = vObj.keys();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        // Keys that are not integers throw NumberFormatException and are skipped
                        // without adding an entry.
                        int vid = Integer.valueOf(key);
                        String vDesc = vObj.optString(key);
                        vList.add(new SkuProperty(kid, kDesc, vid, vDesc));
                    } catch (NumberFormatException ignored) {

                    }
                }
            }
        }
    }

    /**
     * values stays null in this constructor and the next one.
     */
    public SkuDimension(SkuProperty property) {
        kid = property.keyId;
        kDesc = property.keyName;
    }

    public SkuDimension(int kid, String kDesc) {
        this.kid = kid;
        this.kDesc = kDesc;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            SkuDimension other = (SkuDimension) obj;
            if (kid == other.kid) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return kid;
    }

    @Override
    public String toString() {
        return kDesc;
    }
}
