/*
 * Fixes HttpObject's type parameter to WalletDetail and adds no members.
 */
package com.lorriza.docchat.c.bean;

public class IOWalletDetail extends HttpObject<WalletDetail> {}
