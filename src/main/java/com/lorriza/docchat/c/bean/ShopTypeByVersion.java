/*
 * Maps a versioned list of ShopTypeVerList items from JSON with Gson and saves it as one row
 * through ORMLite in the table ShopTypeByVersion.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "ShopTypeByVersion")
public class ShopTypeByVersion implements Serializable{
    /**
     * Matches the column name ORMLite gives the id field by default.
     */
    public static final String ID = "id";
    /**
     * Primary key of the table, read from the JSON key "_id"; that value must be numeric, since
     * Gson cannot parse other text into an int.
     */
    @SerializedName(value = "_id")
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int shopTypeVersion;
    /**
     * Saved as one serialized blob in the row, so every element must be Serializable at runtime.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ShopTypeVerList> items;

    public int getShopTypeVersion() {
        return shopTypeVersion;
    }

    public void setShopTypeVersion(int shopTypeVersion) {
        this.shopTypeVersion = shopTypeVersion;
    }

    public ArrayList<ShopTypeVerList> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopTypeVerList> items) {
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ShopTypeByVersion{" +
                "id='" + id + '\'' +
                ", shopTypeVersion=" + shopTypeVersion +
                ", items=" + items +
                '}';
    }
}
