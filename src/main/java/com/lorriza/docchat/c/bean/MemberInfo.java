/*
 * Holds one float balance: -1 or less means no membership, so 0 means a member whose balance is
 * empty.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The member balance: -1 or less means no membership.
 */
public class MemberInfo implements Serializable {
    private float value;

    public float getValue() {
        return value;
    }
}
