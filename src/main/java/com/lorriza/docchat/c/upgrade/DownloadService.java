/*
 * Downloads an upgrade APK on the IntentService worker thread and reports back through a
 * ResultClient taken from the intent. onHandleIntent holds a wake lock around downloadFile, which
 * streams the HTTP body to external storage when it is mounted and to private app files otherwise.
 * While bytes arrive, a Timer sends the shared result Bundle with the running byte count once per
 * second. The same Bundle later carries the APK path in the final success result. Every path
 * through onHandleIntent ends in stop(), which cancels the timer and stops the service.
 */
package com.lorriza.docchat.c.upgrade;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.utils.FileUtils;
import com.lorriza.docchat.c.utils.LogUtil;
import com.lorriza.docchat.c.utils.NetworkUtil;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends IntentService {

	/**
	 * Intent extra keys read by onHandleIntent; RECEIVER must hold a parcelled ResultClient.
	 */
	public static final String ACTION = "action";
	public static final String RECEIVER = "receiver";

	/**
	 * the url of upgrade file
	 */
	public static final String UPGRADE_URL = "url";

	public static final int ACTION_CHECK_VERSION = 1;
	public static final int ACTION_STOP = 2;
	public static final int ACTION_PERFORM_UPGRADE = 3;
	/**
	 * UpgradeHelper passes this array to ResultClient as the codes that client accepts.
	 */
	public static final int[] ACTIONS = { ACTION_CHECK_VERSION, ACTION_STOP,
			ACTION_PERFORM_UPGRADE };

	/**
	 * upgrade progress key
	 */
	public static final String READ = "read";
	public static final String TOTAL = "total";

	public static final String ERRORCODE = "error";

	public static final String KEY_APK_PATH = "apkPath";

	/**
	 * result code
	 */
	public static final int RESULT_VERSION_FOUND = 1;
	public static final int RESULT_ERROR = 2;
	public static final int RESULT_FILE_DOWNLOADED = 3;
	public static final int RESULT_PROGRESS = 4;

	/**
	 * error code
	 */
	public static final int ERROR_CHECK_VERSION = 1;
	public static final int ERROR_UPGRADE = 2;
	public static final int ERROR_NO_NETWORK = 3;

	/**
	 * Set only for ACTION_PERFORM_UPGRADE; send() drops results while it is null.
	 */
	private ResultClient mClient;

	/**
	 * Running count of bytes written, read by the timer task on the Timer's own thread.
	 */
	private int mHasRead = 0;

	private Timer mTimer = new Timer();

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int action = intent.getIntExtra(ACTION, 0);
		Bundle b = null;
		switch (action) {
		case ACTION_PERFORM_UPGRADE:
			mClient = intent.getParcelableExtra(RECEIVER);
			b = new Bundle();
			// The finally block releases the wake lock and stops the service whether the download
			// succeeded, returned false or threw.
			try {
				NetworkUtil.getInstance().acquireWakeLock(false);
				final String url = intent.getStringExtra(UPGRADE_URL);

				// downloadFile fills b with TOTAL and KEY_APK_PATH, so the success result tells
				// the receiver where the file is.
				if (downloadFile(url, b)) {
					send(RESULT_FILE_DOWNLOADED, b);
				} else {
					b.putInt(ERRORCODE, ERROR_UPGRADE);
					send(RESULT_ERROR, b);
				}

			} catch (IOException e) {
				b.putInt(ERRORCODE, ERROR_UPGRADE);
				send(RESULT_ERROR, b);
			} finally {
				NetworkUtil.getInstance().releaseWakeLock();
				stop();
			}
			break;
		case ACTION_STOP:
			stop();
			// falls through
		default:
			LogUtil.e("test", "Unsupported action");
			stop();
			break;
		}
	}

	/**
	 * Cancelling the timer first keeps progress results from following the final result.
	 */
	private void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		stopSelf();
	}

	private void send(int resultCode, Bundle result) {
		if (mClient != null) {
			mClient.send(resultCode, result);
		}
	}

	/**
	 * Returns true only for a 200 response whose body fully reached the file. Other status codes
	 * give false, and I/O failures propagate as IOException.
	 */
	private boolean downloadFile(String url, final Bundle bundle)
			throws IOException {

		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// The socket read timeout is 20 s (20 * 1000 ms), and connecting may take up to 10 s.
		int timeout = 20 * 1000;
		HttpConnectionParams.setSoTimeout(params, timeout);
		timeout = 10 * 1000;
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		final HttpGet getRequest = new HttpGet(url);
		
		ResponseHandler<Boolean> handler = new ResponseHandler<Boolean>() {

			@Override
			public Boolean handleResponse(HttpResponse response)
					throws IOException {
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedOutputStream bos = null;
					InputStream in = null;
					// This is -1 when the server sends no length, and that value goes into TOTAL
					// unchanged.
					long totalSize = response.getEntity().getContentLength();
					try {
						in = response.getEntity().getContent();
						// open output stream
						String apkPath = null;
						// Without mounted external storage the file goes to the app's private
						// files directory under the same name.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// 文件操作放外存上
							apkPath = MyApplication.APK_PATH + "lorriza.apk";
							FileUtils.makeDirs(MyApplication.APK_PATH);
							bos = new BufferedOutputStream(
									new FileOutputStream(apkPath));

						} else { // 内存
							apkPath = getFilesDir() + "/lorriza.apk";
							bos = new BufferedOutputStream(openFileOutput(
									"lorriza.apk", Context.MODE_PRIVATE));
						}
						bundle.putString(KEY_APK_PATH, apkPath);
						// download file
						byte[] buffer = new byte[8192];
						int length = 0;
						bundle.putInt(TOTAL, (int) totalSize);
						// 百分比 定时器
						if (mTimer == null) {
							mTimer = new Timer();
						}
						// Starts at once and repeats every 1000 ms, putting the current mHasRead
						// into the shared bundle each time.
						mTimer.schedule(new TimerTask() {

							@Override
							public void run() {
								bundle.putInt(READ, mHasRead);
								send(RESULT_PROGRESS, bundle);
							}

						}, 0, 1000);
						// Checking the interrupt flag lets an interrupted worker thread end the
						// copy early.
						while (!Thread.interrupted() && (length = in.read(buffer)) != -1 ) {
							bos.write(buffer, 0, length);
							mHasRead = mHasRead + length;
						}

						// Success requires the byte count to equal Content-Length exactly. For
						// example, 4194304 read of 4194304 gives true, while an unknown length of
						// -1 never matches.
						return mHasRead == totalSize? true : false;
					} finally {
						if (in != null) {
							in.close();
						}
						if (bos != null) {
							bos.close();
						}
						// This runs before handleResponse returns, so the timer is gone before
						// onHandleIntent sends the final result.
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
					}
				}
				return false;
			}
		};
		
		// The handler runs inside this execute call, and its Boolean is cast back and returned as
		// the download outcome.
		return (Boolean) HttpInstrumentation.execute(client, getRequest, handler);
	}
}
