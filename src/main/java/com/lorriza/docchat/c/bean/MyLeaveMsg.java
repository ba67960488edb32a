/*
 * Fixes HttpObject's type argument to MyLeaveMsgDetail and marks the class Serializable.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class MyLeaveMsg extends HttpObject<MyLeaveMsgDetail> implements Serializable {
}
