/*
 * Fixes HttpObject's type argument to RecomendAttention and adds no members.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class RecomendsBean extends HttpObject<RecomendAttention> implements Serializable{
}
