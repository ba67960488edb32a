/*
 * Maps one kind of moment to a row of the MomentType table through ORMLite, with name, icon and
 * check as stored columns and id as the generated key. Because check is a column, the chosen state
 * is saved with the row and comes back when the table is read.
 */
package com.lorriza.docchat.c.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A kind of moment offered by the filter; check marks the chosen ones. Cached in its own table.
 */
@DatabaseTable(tableName = "MomentType")
public class MomentType implements Serializable {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private boolean check;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }
}
