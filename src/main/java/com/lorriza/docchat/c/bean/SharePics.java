package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Reply of the shared-pictures request (AccountTask.getSharePics).
 */
public class SharePics implements Serializable {
}
