/*
 * Watches the SMS content provider and, on each change, copies a six-digit code from the newest
 * message received in the last ten minutes into the given text field. The constructor keeps the
 * activity, which supplies the permission check and the content resolver, and the target field.
 * onChange then queries, matches and writes the code. The cursor is kept in a field so the finally
 * block can close it after any path.
 */
package com.lorriza.docchat.c.observer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentObserver extends ContentObserver {

    private Activity mActivity;

    private EditText mEditText;

    /**
     * Shared between the query in onChange and the finally block that closes it.
     */
    private Cursor cursor = null;

    public SmsContentObserver(Activity activity, @Nullable Handler handler, EditText editText) {
        super(handler);
        WeakReference<Activity> wr = new WeakReference<>(activity);
        mActivity = wr.get();
        mEditText = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // When READ_SMS is missing, a runtime request with request code 1 is started, but the
        // query below still runs at once; without the grant it throws SecurityException, which the
        // catch absorbs, so that change yields no code.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_SMS},
                    1);
        }
        try {
            Uri SMS_INBOX = Uri.parse("content://sms/");
            String[] projection = new String[]{"body", "address", "person"};
            //获取最近10分钟内的短信
            String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
            if (mActivity != null) {
                //按_id倒序查询短信
                cursor = mActivity.getContentResolver().query(SMS_INBOX, projection, where, null, "_id desc");
                //游标移到第1个短信(最新一条)
                if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                    Pattern pattern = Pattern.compile("\\d{6}");//正则表达式:验证六位数字
                    Matcher m = pattern.matcher(smsBody);
                    // Each six-digit run replaces the field text, so with several matches the last
                    // wins, e.g. "123456 ... 654321" leaves 654321; the caret is moved to the end
                    // of the code.
                    while (m.find()) {
                        String code = m.group();
                        mEditText.setText(code);
                        mEditText.setSelection(code.length());
                        cursor.close();//记得关闭用完的游标
                    }
                }
            }
        } catch (SecurityException | NullPointerException e) {

        } finally {
            // Closes the cursor whether the query matched, found nothing or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
