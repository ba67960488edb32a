package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A row of the health-membership limit list.
 */
public class HealthLimitItem implements Serializable {
}
