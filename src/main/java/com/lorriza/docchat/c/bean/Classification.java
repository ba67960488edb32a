/*
 * Stores one name per row of the Classification table, keyed by an id that the database generates.
 * Neither field has an accessor in this class.
 */
package com.lorriza.docchat.c.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A classification entry, cached in its own table.
 */
@DatabaseTable(tableName = "Classification")
public class Classification implements Serializable {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
}
