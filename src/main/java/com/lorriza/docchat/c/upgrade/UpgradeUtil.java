/*
 * Persists the last known upgrade info and the date of the last prompt check in the "upgrade"
 * SharedPreferences file. UpgradeHelper writes fresh server data here and reads it back when the
 * server request fails. It also uses the check date to limit optional prompts to one per day. All
 * writes use commit, so they finish before the method returns.
 */
package com.lorriza.docchat.c.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorriza.docchat.c.bean.Upgrade;
import com.lorriza.docchat.c.utils.SystemUtil;

public class UpgradeUtil {
	
	public static final String NEW_VERSION_CODE = "code";
	public static final String BAD_VERSION_CODE = "badCode";
	public static final String MIN_VERSION_CODE = "minCode";
	public static final String NEW_VERSION_NAME = "name";
	public static final String DESCRIPTION = "desc";
	public static final String APK_URL = "url";
	public static final String RELEASE_TIME = "time";
	public static final String UPGRADE_PREFER = "upgrade";
	public static final String UPGRADE_CHECKDATE = "CheckDate";
	
	public static void updateUpgradeInfo(Context context, Upgrade upgrade){
		SharedPreferences sp = context.getSharedPreferences(UPGRADE_PREFER, Context.MODE_PRIVATE);
		sp.edit()
			.putInt(MIN_VERSION_CODE, upgrade.getMinCode())
			.putInt(NEW_VERSION_CODE, upgrade.getCode())
			.putString(DESCRIPTION, upgrade.getDesc())
			.putString(BAD_VERSION_CODE, upgrade.getBadCode())
			.putString(NEW_VERSION_NAME, upgrade.getName())
			.putLong(RELEASE_TIME, upgrade.getTime())
			.putString(APK_URL, upgrade.getUrl())
			.commit();
	}
	
	/**
	 * Returns null until updateUpgradeInfo has stored a code at least once; callers treat null as
	 * nothing to check.
	 */
	public static Upgrade getUpgradeInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(UPGRADE_PREFER, Context.MODE_PRIVATE);
		if(sp.contains(UpgradeUtil.NEW_VERSION_CODE)){
			Upgrade upgrade = new Upgrade();
			upgrade.setUrl(sp.getString(APK_URL, ""));
			upgrade.setBadCode(sp.getString(BAD_VERSION_CODE, ""));
			upgrade.setDesc(sp.getString(DESCRIPTION, ""));
			upgrade.setMinCode(sp.getInt(MIN_VERSION_CODE, 0));
			// The fallback cannot apply, because the key was just checked; it would equal the
			// installed version, which is never newer.
			upgrade.setCode(sp.getInt(NEW_VERSION_CODE, SystemUtil.getVersionCode(context)));
			upgrade.setName(sp.getString(NEW_VERSION_NAME, SystemUtil.getVersionName(context)));
			upgrade.setTime(sp.getLong(RELEASE_TIME, 0));
			return upgrade;
		}else{
			return null;
		}
	}
	
	public static void setCheckDate(Context context, String date){
		SharedPreferences sp = context.getSharedPreferences(UPGRADE_PREFER, Context.MODE_PRIVATE);
		sp.edit()
			.putString(UPGRADE_CHECKDATE, date)
			.commit();
	}
	
	public static String getCheckDate(Context context){
		SharedPreferences sp = context.getSharedPreferences(UPGRADE_PREFER, Context.MODE_PRIVATE);
		// The empty default never equals a formatted date, so the first check on a fresh install
		// counts as a new day.
		return sp.getString(UPGRADE_CHECKDATE, "");
	}
}
