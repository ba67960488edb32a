/*
 * Shop page reply in which HttpObject holds VendersItem entries, and this class adds one flag that
 * is false when the reply omits it.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A page of shops; hasMembershipBalance tells whether the user has a member balance to pay with.
 */
public class VendersBean extends HttpObject<VendersItem> implements Serializable {
    private boolean hasMembershipBalance;

    public boolean isHasMembershipBalance() {
        return hasMembershipBalance;
    }
}
