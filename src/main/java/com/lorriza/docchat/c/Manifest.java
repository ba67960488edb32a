/*
 * Declares the string names of two custom permissions, each scoped under the app's package name.
 */
package com.lorriza.docchat.c;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.lorriza.docchat.c.permission.JPUSH_MESSAGE";
		public static final String RECEIVE_MSG = "com.lorriza.docchat.c.permission.RECEIVE_MSG";
	}
}
