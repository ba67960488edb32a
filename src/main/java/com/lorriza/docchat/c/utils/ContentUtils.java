/*
 * Wraps the system contacts app and provider. Five methods fire an Intent to insert, edit or
 * message, and they silently swallow any exception, such as when no activity handles the Intent,
 * so the caller gets no sign of failure. deleteContent removes a row directly through the
 * ContentResolver. getCursorByPhone looks up existing contacts by phone number and retries with a
 * formatted number.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContentUtils {
    /**
     * 1.增加内容
     *
     * @param context context
     */
    public static void addNewContent(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/raw_contact");
            // This extra asks the contacts editor to close after saving, which returns the user to
            // this app.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            context.startActivity(intent);
        } catch (Exception e) {
        }


    }

    /**
     * 2.增加内容
     *
     * @param context    context
     * @param phoneNum   电话号码
     */
    public static void addHaveContent(Context context,String  phoneNum) {
        try {
            Intent oldConstantIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            // ACTION_INSERT_OR_EDIT with the contact item type lets the user either add the number
            // to an existing contact or create a new one.
            oldConstantIntent.setType("vnd.android.cursor.item/contact");
            oldConstantIntent.putExtra("phone", phoneNum);
            // 2 is ContactsContract's Phone.TYPE_MOBILE, so the number is offered as a mobile
            // number.
            oldConstantIntent.putExtra("phone_type", 2);
            context.startActivity(oldConstantIntent);
        } catch (Exception e) {
        }

    }

    /**
     * 3.发送短信
     *
     * @param context     context
     * @param phoneNum
     */
    public static void sendMessage(Context context, String phoneNum) {
        try {
            // The smsto scheme opens a messaging app addressed to phoneNum with an empty body.
            Uri smsUri = Uri.parse("smsto:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 4.跳转到编辑联系人
     *
     * @param context
     * @param uri
     * @param rawContentId
     */
    public static void editContent(Context context, String uri, String rawContentId) {
        try {
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            // uri and rawContentId are joined as plain strings, so uri must already end with the
            // path separator before the id.
            editIntent.setDataAndType(Uri.parse(uri + rawContentId), "vnd.android.cursor.item/contact");
            // FLAG_ACTIVITY_NEW_TASK allows the Intent to start from a non-Activity context.
            editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(editIntent);
        } catch (Exception e) {

        }

    }

    public static void deleteContent(Context context, String uri, String rawContentId) {
        try {
            // No selection is passed, so the row addressed by the built URI is deleted. The count
            // of deleted rows is discarded.
            context.getContentResolver().delete(Uri.parse(uri + rawContentId), null, null);
        } catch (Exception e) {

        }
    }
    public static void addInsertContent(Context context, String phoneNum) {
        try {
            // setType clears the data URI passed to the constructor, so only the MIME type selects
            // the target activity.
            Intent newContact = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            newContact.setType("vnd.android.cursor.dir/contact");
            newContact.putExtra("phone", phoneNum);
            context.startActivity(newContact);
        } catch (Exception e) {
        }
    }
    /**
     * The returned cursor belongs to the caller, who must close it. It may be null or empty.
     */
    public static Cursor getCursorByPhone(Context context,String phoneNUm){
        //查找已经添加到通讯录的该电话号码
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{String.valueOf(phoneNUm)}, null);
        // If the exact-number query finds nothing, a second query uses the output of
        // StringUtil.formatPhone. That result is returned even if it is also null or empty.
        if (cursor == null || cursor.getCount() <= 0) {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{String.valueOf(StringUtil.formatPhone(phoneNUm))}, null);
        }
        return cursor;
    }



}
