/*
 * Holder idiom: the nested class, and so the one shared Gson, is created on the first getInstance
 * call.
 */
package com.lorriza.docchat.c.utils;

import com.google.gson.Gson;

public class GsonUtils {

	public static Gson getInstance() {
		return GsonHolder.instance;
	}

	private static class GsonHolder {
		public static final Gson instance = new Gson();
	}

}
