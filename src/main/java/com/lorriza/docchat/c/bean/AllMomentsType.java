package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Reply of the moment-type list request (AccountTask.getMomentsType).
 */
public class AllMomentsType implements Serializable {
}
