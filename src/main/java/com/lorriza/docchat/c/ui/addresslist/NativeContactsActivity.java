/*
 * Shows one phone number as a contact card and offers call, free call, SMS, add-contact and
 * hotline actions for it. Each onResume first looks the number up in the device contacts; the
 * result sets isNative and the contact ids, so it must run before the title mode and the data
 * source are chosen. A native contact is filled from its contacts row and avatar, and the
 * top-right menu can edit or delete it. An unknown number is shown as-is with add-new options.
 * Both kinds then ask the server, through AccountTask, for a hotline number, and that reply sets
 * docId for the hotline row.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.UserPartInfo;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.ContentUtils;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.CustomDialog;

public class NativeContactsActivity extends BaseTopActivity {
	public static final String CONTACT_IS_NATIVE = "isNative";
	/**
	 * Extra key for the phone number passed in by getStartIntent and read in onCreate.
	 */
	public static final String CONTACT_PHONE_NUM = "contact_phone_num";
	public static final String CONTACT_ID = "contact_id";
	
	/**
	 * Base passed together with mRawContactId to ContentUtils when the contact is edited or
	 * deleted.
	 */
	public static final String URI = "content://com.android.contacts/raw_contacts/";
	public static final String RAW_CONTACT_ID = "raw_contact_id";

	/**
	 * Starts empty rather than null, so replaceAll in toGetHotLine still runs when the intent
	 * carried no number.
	 */
	private String mPhoneNum = "";
	private String mContentId;
	private String mRawContactId;
	private String mName;
	/**
	 * Doctor id from the server lookup. It stays null until onSuccess runs, and the hotline row
	 * passes it to DoctorInfoNewActivity.
	 */
	private String docId;

	@Bind(R.id.rl_hot_line)
	RelativeLayout mRlHotLine;
	@Bind(R.id.tv_contact_name)
	TextView mContactName;
	@Bind(R.id.tv_contact_phone)
	TextView mContactPhone;
	@Bind(R.id.ll_add_new)
	LinearLayout mLlAddNew;
	@Bind(R.id.iv_contact_head)
	ImageView mContactHead;
	@Bind(R.id.tv_contact_hot_line)
	TextView mContactHotLine;

	/**
	 * Set once the contacts lookup finds either id. It selects the title mode, the data source and
	 * whether the top-right button does anything.
	 */
	private boolean isNative;

	DisplayImageOptions mDisplayImageOptions;

	public static Intent getStartIntent(Context activity, String info) {
		Intent intent = new Intent(activity, NativeContactsActivity.class);
		intent.putExtra(CONTACT_PHONE_NUM, info);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_contacts);
		mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
		// Spaces are stripped so contact and server lookups match, e.g. "555 0100" becomes
		// "5550100".
		if (getIntent().getStringExtra(CONTACT_PHONE_NUM) != null) {
			mPhoneNum = getIntent().getStringExtra(CONTACT_PHONE_NUM).replaceAll(" ", "");
		}
		setTitleText(R.string.native_contacts);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// requestPermissions does not wait for the user's answer, so the lookup below still runs
		// in this call. Any exception it raises is swallowed inside toGetContentIdByPhone, and
		// isNative keeps its previous value.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 1);
		}
		toGetContentIdByPhone();
		upTitle();
		if(isNative){
			toGetInfoById();
			toGetHead(mContentId);
			mLlAddNew.setVisibility(View.GONE);
		}else{
			initData();
			mLlAddNew.setVisibility(View.VISIBLE);
		}
		// Runs in both branches. For a native contact it uses the number stored in the contacts
		// row, which toGetInfoById may have put into mPhoneNum.
		toGetHotLine();
	}

	private void upTitle() {
		// Native contacts get a right-hand button with the "more" icon, and its click opens
		// controlContact.
		if(isNative){
			setMode(MODE_LEFT_TITLE_RIGHT);
			setTopRightBg(R.drawable.doctor_info_more);
		}else{
			setMode(MODE_LEFT_TITLE);
		}
	}
	
	/**
	 * Reads name and number for mContentId from the phone data table and keeps only the first row.
	 * For a contact with several numbers, mPhoneNum becomes whichever row comes first.
	 */
	private void toGetInfoById() {
		try {
			Cursor cursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
					new String[] { CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER },
					CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { String.valueOf(mContentId) }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// 取得联系人名字
				mName = cursor.getString(0);
				// 取得电话号码
				mPhoneNum = cursor.getString(1).replaceAll(" ", "");
			}
			// Each field is set only when non-empty, so a failed query leaves the previous text in
			// place.
			if(!StringUtil.isNullOrEmpty(mName))
				mContactName.setText(mName);
			if(!StringUtil.isNullOrEmpty(mPhoneNum))
				mContactPhone.setText(StringUtil.formatNum(mPhoneNum));
		} catch (Exception e) {
		}
	};
	
	/**
	 * With no contacts entry there is no name, so both lines show the formatted number.
	 */
	private void initData() {
		if(!StringUtil.isNullOrEmpty(mPhoneNum))
			mContactName.setText(StringUtil.formatNum(mPhoneNum));
		if(!StringUtil.isNullOrEmpty(mPhoneNum))
			mContactPhone.setText(StringUtil.formatNum(mPhoneNum));
		
	}
	
	private void toGetHotLine() {
		new AccountTask().getPartUserInfo(this, mPhoneNum.replaceAll(" ", ""), new AsyncTaskListener<UserPartInfo>() {

			@Override
			public void onSuccess(UserPartInfo bean) {
				// docId is saved even when the user has no hotline number, so it reflects the
				// latest successful reply.
				docId = bean.getId();
				if(!StringUtil.isNullOrEmpty(bean.getDocChatNum())){
					mRlHotLine.setVisibility(View.VISIBLE);
					mContactHotLine.setText("热线号: " + StringUtil.formatNum(bean.getDocChatNum()));
				}else{
					// An empty hotline number hides the row, so rl_hot_line cannot be clicked with
					// a stale number.
					mRlHotLine.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(FailureBean bean) {
				// On failure only the listener's default handling runs, and the hotline row keeps
				// its current visibility.
				super.onFailure(bean);
			}

		});
	}

	/**
	 * Builds the contact's URI, e.g. id "42" gives Contacts.CONTENT_URI + "/42", and lets
	 * ImageLoader load the avatar from it into the round view. A non-numeric id makes parseLong
	 * throw, which is caught, so the avatar is left unchanged.
	 */
	private void toGetHead(String mContactId) {
		if(!StringUtil.isNullOrEmpty(mContactId)){
			try {
				Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(mContactId));
				ImageLoader.getInstance().displayImage(uri.toString(), mContactHead, mDisplayImageOptions);
			} catch (Exception e) {
			}
		}
	}

	private void toGetContentIdByPhone() {
		try {
			// The columns are read by position as contact id, raw contact id and name, taken from
			// the first matching row only.
			Cursor cursor = ContentUtils.getCursorByPhone(this, mPhoneNum);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				mContentId = cursor.getString(0);
				mRawContactId = cursor.getString(1);
				mName = cursor.getString(2);
			}
			// Either id alone marks the number as a native contact.
			if(!StringUtil.isNullOrEmpty(mContentId)||!StringUtil.isNullOrEmpty(mRawContactId)){
				isNative = true;
			}
		} catch (Exception e) {
		}
	}

	@OnClick({ R.id.top_right, R.id.rl_hot_line, R.id.tv_native, R.id.tv_free, R.id.tv_message, R.id.rl_add_contact,
			R.id.rl_new_contact })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			if(isNative)
				controlContact();
			break;
		case R.id.rl_hot_line:
			startActivity(DoctorInfoNewActivity.getStartIntent(this, docId));
			break;
		case R.id.tv_native:
			// The permission request does not block; the dial below runs in the same click.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 1);
			}
			// Stores the name and number in static fields of APIConstant before dialing, so they
			// are available outside this activity.
			APIConstant.callByDial = true;
			APIConstant.callByDialPhoneName = mName;
			APIConstant.callByDialPhoneNum = mPhoneNum;
			new PhoneUtils().CallNativePhone(mPhoneNum);
			break;
		case R.id.tv_free:
			// The callback opens CallDoctorWaitActivity once PhoneListUtils reports back.
			new PhoneListUtils().callFreePhone(this, mName, mPhoneNum, new PhoneListUtils.CallBackByFreePhone(){
				@Override
				public void callBack() {
					startActivity(new Intent(NativeContactsActivity.this,CallDoctorWaitActivity.class));
					
				}
			});
			break;
		case R.id.tv_message:
			ContentUtils.sendMessage(this, mPhoneNum);
			break;
		case R.id.rl_new_contact:
			ContentUtils.addInsertContent(this, mPhoneNum);
			break;
		case R.id.rl_add_contact:
			ContentUtils.addHaveContent(this, mPhoneNum);
			break;
		default:
			break;
		}
	}

	private Dialog controlContactDialog;
	private View mControlSelView;

	public void controlContact() {
		// A new dialog and view are built on each open, replacing the previous ones held in these
		// fields.
		controlContactDialog = new Dialog(this, R.style.loading_dialog);
		controlContactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mControlSelView = LayoutInflater.from(this).inflate(R.layout.dialog_contact_control, null);
		controlContactDialog.setContentView(mControlSelView);
		controlContactDialog.setCanceledOnTouchOutside(true);
		// The width is set after setContentView so the sheet spans the full screen width; BOTTOM
		// gravity then anchors it to the bottom edge.
		android.view.WindowManager.LayoutParams p = controlContactDialog.getWindow().getAttributes();
		p.width = getResources().getDisplayMetrics().widthPixels;
		controlContactDialog.getWindow().setAttributes(p);
		controlContactDialog.getWindow().setGravity(Gravity.BOTTOM);
		View.OnClickListener mListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_cancel_contact:
					break;
				case R.id.tv_edit_contact:
					if (ActivityCompat.checkSelfPermission(NativeContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(NativeContactsActivity.this, new String[] { Manifest.permission.READ_CONTACTS }, 1);
					}
					ContentUtils.editContent(NativeContactsActivity.this, URI, mRawContactId);
					break;
				case R.id.tv_delete_contact:
					if (ActivityCompat.checkSelfPermission(NativeContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(NativeContactsActivity.this, new String[] { Manifest.permission.READ_CONTACTS }, 1);
					}
					deleteContact();
					break;
				default:
					break;
				}
				// Every choice, including Cancel, closes the sheet after its action. For Delete,
				// the confirmation dialog opened by deleteContact stays on screen on its own.
				controlContactDialog.dismiss();
			}
		};
		mControlSelView.findViewById(R.id.tv_cancel_contact).setOnClickListener(mListener);
		mControlSelView.findViewById(R.id.tv_edit_contact).setOnClickListener(mListener);
		mControlSelView.findViewById(R.id.tv_delete_contact).setOnClickListener(mListener);
		controlContactDialog.show();
	}

	private void deleteContact() {
		// Outside touches are ignored, so only the two buttons can close the confirmation.
		new CustomDialog(this).setTitle("删除联系人").setMessage("删除该联系人，本机通讯录中的\n该联系人也将被删除，确定删除吗？")
				.setCanceledOnTouchOutside(false)
				.setNegativeButton(R.string.cancel, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("删除", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ActivityCompat.checkSelfPermission(NativeContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(NativeContactsActivity.this, new String[] { Manifest.permission.READ_CONTACTS }, 1);
						}
						// Deletes the raw contact at URI plus mRawContactId, then finishes this
						// screen, since it would otherwise still show the removed entry.
						ContentUtils.deleteContent(NativeContactsActivity.this, URI, mRawContactId);
						finish();
					}
				}).show();
	}
}
