/*
 * Maps one category to a row of the CateGoriesType table through ORMLite: name and type are stored
 * columns, and id is the row key.
 */
package com.lorriza.docchat.c.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A category tab of the map page (name shown, type sent to the server); cached in its own table.
 */
@DatabaseTable(tableName = "CateGoriesType")
public class CateGoriesType implements Serializable {
    /**
     * generatedId lets the database assign id on insert; this class gives no accessor for it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    /**
     * type is stored as text, so the server's value is kept exactly as given.
     */
    @DatabaseField
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
