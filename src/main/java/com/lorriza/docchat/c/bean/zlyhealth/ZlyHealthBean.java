/*
 * Read-only health type parsed from the reply. The keys type_name and sub_types match the field
 * names, and sub_types holds ZlyHealthItemBean entries.
 */
package com.lorriza.docchat.c.bean.zlyhealth;

import java.io.Serializable;
import java.util.List;

/**
 * A health service type with its sub-types.
 */
public class ZlyHealthBean implements Serializable {
    private String type_name;
    private List<ZlyHealthItemBean> sub_types;

    public String getType_name() {
        return type_name;
    }

    public List<ZlyHealthItemBean> getSub_types() {
        return sub_types;
    }
}
