package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Reply of the upload-token request (AccountTask.getQiNiuInfo).
 */
public class QiNiuInfo implements Serializable {
}
