/*
 * Holds no fields, so an instance carries no data beyond its own type.
 */
package com.lorriza.docchat.c.bean.eventmsg;

import java.io.Serializable;

public class FinishSearchMap implements Serializable {
}
