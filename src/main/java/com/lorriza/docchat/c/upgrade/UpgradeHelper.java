/*
 * Drives the in-app upgrade: it fetches upgrade info, decides whether to prompt, starts
 * DownloadService and reacts to its results. checkUpgrade passes server data, or cached data on
 * failure, to checkVersion, which compares version codes and shows a non-cancelable dialog.
 * Accepting calls downloadAPK, which hands this object to the service as its receiver and shows a
 * progress dialog. Results return through onReceiveResult on the thread that created the helper,
 * where they update the bar, launch the installer or report failure. mForceUpgrade, set in
 * checkVersion, decides whether ending the flow calls onForceClose.
 */
package com.lorriza.docchat.c.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Upgrade;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.BaseInfoTask;
import com.lorriza.docchat.c.utils.LogUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.SystemUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeHelper extends ResultClient{
	
	private Context mContext;
	private boolean mForceUpgrade;
	/**
	 * Computed once when the class loads, so it holds that day's date for the life of the process.
	 */
	private static final String CHECKDATE = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private OnApkUpgradeChecked mOnApkUpgradChecked;
	
	/**
	 * 软件升级进度条对话框
	 */
	private UpgradeProgressDialog mUpgradeProgressDialog;
	
	public UpgradeHelper(Context context, OnApkUpgradeChecked onApkUpgradeChecked) {
		// The Handler binds to the constructing thread's looper, so results and dialog updates run
		// there. The context must be an Activity, because showVersionFoundDialog casts it.
		super(new Handler(), DownloadService.ACTIONS);
		mContext = context;
		mOnApkUpgradChecked = onApkUpgradeChecked;
	}
	
    public void checkUpgrade() {
    	new BaseInfoTask().getUpgrade(mContext, new AsyncTaskListener<Upgrade>() {

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(Upgrade bean) {
				checkVersion(bean);
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				// On failure the last stored upgrade info is used instead, if there is any.
				checkVersion(null);
			}

			@Override
			public void onFinish() {}
        	
        });
    }
	
	
	/**
	 * 检测版本是否有更新
	 */
	private void checkVersion(Upgrade upgrade){
		/**
		 * 同步服务数据，可能存在网络问题，读取本地数据
		 */
		if(upgrade != null){
			// Fresh server data replaces the cached copy, so later offline checks use it.
			UpgradeUtil.updateUpgradeInfo(mContext, upgrade);
		}else{
			upgrade = UpgradeUtil.getUpgradeInfo(mContext);
		}
		/**
		 * 升级检测
		 */
		if(upgrade != null) {
			int versionCode = SystemUtil.getVersionCode(mContext);
			// 服务器版本号大于已安装的版本号，则需要升级；否则不需要
			if (upgrade.getCode() > versionCode) {
				// The installed code appearing in the comma-separated bad codes forces an upgrade;
				// for example, badCode "10,12" with installed 12 is forced.
				boolean isBadVersion = false;
				if(!TextUtils.isEmpty(upgrade.getBadCode())){
					String [] codes = upgrade.getBadCode().split(",");
					for(String string : codes){
						if(versionCode == (Integer.parseInt(string))){
							isBadVersion = true;
							break;
						}
					}
				}

				// Example: installed 12, server code 15 and minCode 13 give a forced prompt on
				// every check. With minCode 11 and no bad match, the prompt is optional.
				if (isBadVersion || upgrade.getMinCode() > versionCode) {
					mForceUpgrade = true;
					showVersionFoundDialog(upgrade);
				} else {
					mForceUpgrade = false;
					// 有升级，每天首次启动弹出框提示
					if(!CHECKDATE.equals(UpgradeUtil.getCheckDate(mContext))){
						showVersionFoundDialog(upgrade);
					}
				}

				// Written whenever a newer version exists, so an optional prompt appears at most
				// once per calendar day, while forced prompts ignore the date.
				UpgradeUtil.setCheckDate(mContext, CHECKDATE);
			}
		}
	}
	
	/*
	 * 弹出是否升级对话框
	 */
	private void showVersionFoundDialog(final Upgrade upgrade) {
		// The four %s slots take the version name, a warning shown only when forced, the fixed
		// upgrade text and the description; the whole string is rendered as HTML.
		String message = String.format(mContext.getResources().getString(
				R.string.upgrade_dialog_version)
				+ "<b>%s</b><br/><font color='#af1e18'>%s</font><br/>%s<br/>%s",
				
				upgrade.getName(),
				mForceUpgrade ? mContext.getResources().getString(
						R.string.upgrade_dialog_badversion) : "",
				mContext.getResources().getString(R.string.upgrade_text),
				upgrade.getDesc());
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setTitle(mContext.getString(R.string.upgrade))
				.setMessage(Html.fromHtml(message));
		builder.setPositiveButton(mContext.getString(R.string.ok),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							android.content.DialogInterface dialog,
							int which) {
						downloadAPK(upgrade.getUrl());
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						closeUpgrage();
					}
				});

		Dialog dialog = builder.create();
		// 点击空白处对话框不消失
		dialog.setCancelable(false);
		// No dialog is shown while the Activity is finishing.
		if(!((Activity) mContext).isFinishing()){
			dialog.show();
		}
	}
	
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		LogUtil.e("test", "onReceiveResult thread:"+ Thread.currentThread().getName());
		// Runs on the handler's thread, so touching dialogs and toasts here is on the creating
		// thread.
		switch (resultCode) {
		case DownloadService.RESULT_ERROR:

			ToastUtil.showToast(mContext, R.string.upgrade_fail);
			dismissUpgradeProgressDialog();
			closeUpgrage();
			break;
		case DownloadService.RESULT_FILE_DOWNLOADED:

			/**
			 * 下载完成，安装文件
			 */
			dismissUpgradeProgressDialog();
			// If no activity handles the install intent, the exception is swallowed and the flow
			// still closes.
			try {
				installApk(resultData.getString(DownloadService.KEY_APK_PATH));
			} catch (ActivityNotFoundException e) {
			}
			// In forced mode onForceClose is called here even after the installer was launched.
			closeUpgrage();
			break;
		case DownloadService.RESULT_PROGRESS:
			
			// TOTAL is -1 when the server gave no length.
			updateUpgradeProgressDialog(resultData.getInt(DownloadService.TOTAL),
					resultData.getInt(DownloadService.READ));
			break;
		default:
			break;
		}
	}
	
	private void downloadAPK(String url){
		// This object is parcelled into the intent, so the service gets a remote copy that calls
		// back into onReceiveResult.
		Intent intent = obtainIntent(DownloadService.ACTION_PERFORM_UPGRADE, true);
		intent.putExtra(DownloadService.UPGRADE_URL, url);
		mContext.startService(intent);
		showUpgradeProgressDialog();
	}
	
	/**
	 * 显示下载进度对话框
	 */
	private void showUpgradeProgressDialog() {

		// The dialog starts indeterminate with a connecting message until a progress result with a
		// known total arrives.
		mUpgradeProgressDialog = new UpgradeProgressDialog(mContext);
		mUpgradeProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mUpgradeProgressDialog.setIndeterminate(true);
		mUpgradeProgressDialog.setMessage(mContext
				.getResources().getString(R.string.upgrade_title_connecting));
		mUpgradeProgressDialog.setCancelable(false);
		mUpgradeProgressDialog.setProgressNumberFormatter(new UpgradeProgressDialog.Formatter() {

			@Override
			public String format(int read, int total) {
				// Converts bytes to megabytes: read 2097152 of total 10485760 prints
				// "2.00MB/10.00MB".
				return String.format("%.2fMB/%.2fMB", read/1024.0/1024.0, total/1024.0/1024.0);
			}
		});

		mUpgradeProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getResources().getString(R.string.upgrade_stop),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The stop intent carries no receiver, so the service sends nothing back
						// for it.
						mContext.startService(obtainIntent(
								DownloadService.ACTION_STOP, false));
						closeUpgrage();
					}
				});
		mUpgradeProgressDialog.show();
	}

	private void updateUpgradeProgressDialog(int total, int read) {
		if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
			// With an unknown total the bar stays indeterminate and max is set to read, so
			// progress always equals max.
			if (total == -1) {
				mUpgradeProgressDialog.setIndeterminate(true);
				mUpgradeProgressDialog.setMax(read);
			} else {
				// Only the first determinate update switches the message and sets max; later ones
				// just move the progress.
				if(mUpgradeProgressDialog.isIndeterminate()){
					mUpgradeProgressDialog.setIndeterminate(false);
					mUpgradeProgressDialog
						.setMessage(mContext.getResources().getString(R.string.upgrade_title_downloading));
					mUpgradeProgressDialog.setMax(total);
				}
			}
			mUpgradeProgressDialog.setProgress(read);
		}
	}

	private void dismissUpgradeProgressDialog() {
		if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
			// dismiss may throw if the window is already gone; that is ignored.
			try {
				mUpgradeProgressDialog.dismiss();
			} catch (Exception ignore) {
			}
		}
	}
	
	private void closeUpgrage(){
		// Only forced upgrades report closing; an optional upgrade just ends.
		if(mForceUpgrade && mOnApkUpgradChecked != null){
			mOnApkUpgradChecked.onForceClose();
		}
	}
	
	/**
	 * <p>
	 * Get a intent of DownloadService
	 * </p>
	 * 
	 * @param action
	 *            Action to be performed
	 * @param includeReceiver
	 *            If need include receiver
	 * @return Intent
	 */
	private Intent obtainIntent(int action, boolean includeReceiver) {
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra(DownloadService.ACTION, action);
		if (includeReceiver) {
			intent.putExtra(DownloadService.RECEIVER, this);
		}
		return intent;
	}
	
	/**
	 * Opens the system installer for the downloaded apk.
	 * 
	 * @param apkPath path of the downloaded apk
	 * @throws ActivityNotFoundException
	 */
	private void installApk(String apkPath) throws ActivityNotFoundException {

		if (StringUtil.isNullOrEmpty(apkPath)) {
			ToastUtil.showToast(mContext, R.string.upgrade_apkpath_empty);
		} else {
			// FLAG_ACTIVITY_NEW_TASK lets the installer start from any Context.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	
	public interface OnApkUpgradeChecked{
		public void onForceClose();
	}
	
}
