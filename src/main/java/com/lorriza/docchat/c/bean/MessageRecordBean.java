/*
 * Fixes HttpObject's type argument to MsgRecordItem and marks the class Serializable.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class MessageRecordBean extends HttpObject<MsgRecordItem> implements Serializable{
}
