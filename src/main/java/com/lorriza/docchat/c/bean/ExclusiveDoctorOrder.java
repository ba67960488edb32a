/*
 * Holds the payment data of one order, read only through getters. A field the reply did not fill
 * reads as null for the strings and as 0 for pay and timestamp.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * An order for an exclusive doctor, paid by WeChat (prepayId, timestamp) or Alipay (orderId, pay).
 */
public class ExclusiveDoctorOrder implements Serializable {
    private String orderId;
    private float pay;
    private String prepayId;
    private long timestamp;

    public String getOrderId() {
        return orderId;
    }

    public float getPay() {
        return pay;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
