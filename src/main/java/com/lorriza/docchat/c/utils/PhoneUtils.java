/*
 * Gathers stateless phone helpers. They clean and join number strings, start a call, add a contact
 * with numbers to the system contacts provider, find a contact name by number, and read the call
 * log into CallBean objects. The methods do not call each other. queryNameByNum and
 * getCallHistoryList check a runtime permission before reading a provider; CallNativePhone and
 * AddContact use the providers directly. getCallHistoryList also stores the date of the newest row
 * through SharedPreferencesManager.
 */
package com.lorriza.docchat.c.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.ActivityCompat;

import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {

    /**
     * Keeps digits only. For example, "(01) 23-45" becomes "012345". Null gives null.
     */
    public String onlyNum(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * Splits on commas. An empty string gives a one-element array holding "", and null throws
     * NullPointerException.
     */
    public String[] String2Array(String phoneNums) {
        return phoneNums.split(",");
    }

    /**
     * Inverse of String2Array: {"1","2"} becomes "1,2", with no trailing comma, and an empty array
     * gives "".
     */
    public String Array2String(String[] str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            sb.append(str[i] + (i < str.length - 1 ? "," : ""));
        }
        return sb.toString();
    }

    // 拨打本地电话
    public void CallNativePhone(String Num) {
        // The intent is started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required. Any failure, including a SecurityException when the
        // call permission is not held, is swallowed, and no call is placed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setData(Uri.parse("tel:" + Num));
            MyApplication.mApplication.startActivity(intent);
        } catch (Exception e) {

        }
    }

    // 添加通讯录
    public void AddContact(Context context, String name, String phoneNumArr[]) throws Exception {
        try {
            ContentValues values = new ContentValues();
            Uri uri = Uri.parse("content://com.android.contacts/data");
            // Looks for an existing raw contact whose given name equals name. The first match is
            // reused, so the numbers attach to it instead of creating a duplicate contact.
            Cursor contactIdCursor = context.getContentResolver().query(uri,
                    new String[] { ContactsContract.Data.RAW_CONTACT_ID },
                    StructuredName.MIMETYPE + "=? and " +
                            StructuredName.GIVEN_NAME + "=?",
                    new String[] { StructuredName.CONTENT_ITEM_TYPE, name }, null);
            long rawContactId;
            // If the provider returns a null cursor, nothing is written.
            if (contactIdCursor != null) {
                if (contactIdCursor.moveToNext()) {
                    rawContactId = contactIdCursor.getInt(0);
                } else {
                    // Inserting empty values into RawContacts creates a new raw contact. Its id is
                    // read from the returned URI and then used to add a StructuredName row
                    // carrying the given name.
                    Uri rawContactUri = context.getContentResolver()
                            .insert(ContactsContract.RawContacts.CONTENT_URI, values);
                    if (rawContactUri == null) {
                        return;
                    }
                    rawContactId = ContentUris.parseId(rawContactUri);
                    // One ContentValues object is reused for every insert. Clearing it after each
                    // insert keeps keys from one row out of the next.
                    values.clear();
                    values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE);
                    values.put(StructuredName.GIVEN_NAME, name);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    values.clear();
                }
                // 向联系人插入电话号码
                for (int i = 0; i < phoneNumArr.length; i++) {
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumArr[i]);
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    values.clear();
                }

            }
        } catch (NumberFormatException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    // 根据电话号码查通讯录名字
    public String queryNameByNum(String num, Context context) throws Exception {
        // Without READ_CONTACTS, this only asks for it and returns "". The caller must query again
        // once access is granted. The cast needs an Activity; other contexts fail inside the
        // swallowed try.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            try {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[] { Manifest.permission.READ_CONTACTS }, 1);
            } catch (Exception e) {

            }

        } else {
            // The NUMBER column must equal num exactly, so a stored number with different spacing
            // or dashes will not match. Returns the first match's display name, or "" when there
            // is no match or the cursor is null.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
                    ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                    new String[] { String.valueOf(num) }, null);
            if (null != cursor) {
                return cursor.moveToFirst() ?
                        cursor.getString(
                                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        : "";

            }
        }

        return "";
    }

    // 获取该时间戳之后的通话记录
    public List<CallBean> getCallHistoryList(Context context, long ts) {
        List<CallBean> mList = new ArrayList<CallBean>();
        // A ts of 0 means no lower bound, so only the 100 newest calls are read. Any other ts
        // reads every call dated after it. The limit rides on the sort-order string because the
        // query call has no separate limit argument.
        String mlim = "";
        if (ts == 0) {
            mlim = " LIMIT 100";
        }
        ContentResolver cr = context.getContentResolver();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return mList;
        } else {
            Cursor cs = cr.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.CACHED_NAME,
                            CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE,
                            CallLog.Calls.DURATION },
                    CallLog.Calls.DATE + " > " + String.valueOf(ts), null,
                    CallLog.Calls.DEFAULT_SORT_ORDER + mlim
            );
            if (cs != null) {
                // A parse failure in any column stops the loop silently, and the rows already
                // added are still returned.
                try {
                    if (cs.getCount() > 0) {
                        cs.moveToFirst();
                        CallBean mCallRecord = null;
                        // The update clause advances i and the cursor together, so the continue
                        // below still moves to the next row.
                        for (int i = 0; i < cs.getCount(); i++, cs.moveToNext()) {
                            // 拿到最新时间戳
                            if (cs.isFirst()) {
                                // DEFAULT_SORT_ORDER lists the newest call first. That row's date
                                // is saved even if the row is skipped just below.
                                SharedPreferencesManager.getInstance().setLocalNewestRecentTime(
                                        Long.parseLong(cs.getString(3))
                                );
                            }
                            // 跳过名为“24热线”的记录
                            if ("24热线".equals(cs.getString(0))) {
                                continue;
                            }
                            mCallRecord = new CallBean();
                            mCallRecord.setNativeName(cs.getString(0));
                            mCallRecord.setNativeNum(cs.getString(1));
                            mCallRecord.setNativeType(Integer.parseInt(cs.getString(2)));
                            mCallRecord.setCreatedAt(Long.parseLong(cs.getString(3))); // 拨打时间
                            mCallRecord.setNativeDuration(Integer.parseInt(cs.getString(4)));
                            mCallRecord.setCusType(1);
                            mList.add(mCallRecord);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // The cursor is closed whether the loop finishes or fails.
                    if (cs != null) {
                        cs.close();
                    }
                }
            }
            return mList;
        }
    }
}
