/*
 * Lets an Activity pick one image at a time from the camera or the gallery through a full-width
 * bottom dialog, and appends each resulting file path to mPhotoFiles. The Context must be an
 * Activity, because it is cast for permission requests, startActivityForResult and managedQuery.
 * The host has to forward onActivityResult, onSaveInstanceState and permission results (doNext for
 * camera, doNext2 for album) to this object. When both crop sizes are non-zero, camera and gallery
 * results go first through CropImageActivity, which saves into photoAbsoluteFile, and that path is
 * recorded when the crop result arrives. photoAbsoluteFile is the shared target file: each launch
 * sets it, and it is restored from the Bundle.
 */
package com.lorriza.docchat.c.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.utils.photo.CropImageActivity;
import com.lorriza.docchat.c.utils.photo.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelect {
	/**
	 * onActivityResult dispatches on these codes, so the host must pass through the requestCode it
	 * receives unchanged.
	 */
	public static final int 	REQUEST_CODE_LAUNCHCAMERA 	= 31;
	public static final int 	REQUEST_CODE_LAUNCHALBUM 	= 32;
	public static final int 	REQUEST_CODE_PHOTOPICKED 		= 33;
	public static final String 	SAVE_PHOTO_LIST 	= "photoList";
	public static final String 	SAVE_PHOTO_PATH 	= "photoPath";

	/**
	 * Absolute image paths collected so far; getPhotoFiles returns this live list, and
	 * setPhotoFiles replaces the reference.
	 */
	private ArrayList<String> 	mPhotoFiles = new ArrayList<String>();
	/**
	 * Target file for the current capture or crop; launchCamera and launchAlbum set it before
	 * starting their intents.
	 */
	private File 				photoAbsoluteFile;
	private Dialog 				mImageUploadDialog;
	private View 				mImageUploadView;
	private Context 			mContext;
	private int 				mCropX;
	private int 				mCropY;
	private boolean 			mIsCropPhoto;


	
	/**
	 * 
	 * @param context
	 * @param savedInstanceState
	 * @param cropX 裁剪图的X轴 cropX, cropY都不为0时,采用裁剪功能
	 * @param cropY
	 */
	public PhotoSelect(Context context, Bundle savedInstanceState, int cropX, int cropY) {
		mContext = context;
		initSelectDialog();

		// Cropping is on only when both sizes are non-zero, e.g. (300, 300) enables it, while
		// (300, 0) leaves it off with mCropX and mCropY at 0.
		if (cropX == 0 || cropY == 0) {
			mIsCropPhoto = false;
		}else{
			mIsCropPhoto = true;
			mCropX = cropX;
			mCropY = cropY;
		}
		
		savedInstanceState(savedInstanceState);
	}
	public PhotoSelect(Context context, Bundle savedInstanceState) {
		this(context, savedInstanceState, 0, 0);
	}
	private void savedInstanceState(Bundle savedInstanceState) {
		// onSaveInstanceState writes both keys only when a path exists, so the list is restored
		// only together with the path.
		if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_PHOTO_PATH)) {
			setPhotoAbsoluteFile(savedInstanceState.getString(SAVE_PHOTO_PATH));
			setPhotoFiles(savedInstanceState.getStringArrayList(SAVE_PHOTO_LIST));
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
		if (!TextUtils.isEmpty(getPhotoAbsolutePath())) {
			outState.putString(SAVE_PHOTO_PATH, getPhotoAbsolutePath());
			outState.putStringArrayList(SAVE_PHOTO_LIST, getPhotoFiles());
		}
	}
	
	private void initSelectDialog() {
		mImageUploadDialog = new Dialog(mContext, R.style.loading_dialog);
		// 使title隐藏
		mImageUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mImageUploadView = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_img, null);
		mImageUploadDialog.setContentView(mImageUploadView);
		mImageUploadDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = mImageUploadDialog.getWindow().getAttributes();
		// Makes the dialog as wide as the screen; together with BOTTOM gravity it appears as a
		// bottom sheet.
		p.width = mContext.getResources().getDisplayMetrics().widthPixels;
		mImageUploadDialog.getWindow().setAttributes(p);
		mImageUploadDialog.getWindow().setGravity(Gravity.BOTTOM);


		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.up_camera:
					// 添加请求权限代码：
					if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
						// Request code 1 is the one doNext and doNext2 check for.
						ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
					// launchCamera runs whether or not the permission check passed; its exceptions
					// are swallowed so the dialog is still dismissed.
					try {
						launchCamera();
					} catch (Exception e) {
					}
					break;
				case R.id.up_album:
					// 添加请求权限代码：
					if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
						// The gallery opens here only if read permission is already held;
						// otherwise doNext2 opens it after the grant.
						ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}else
						try {
							launchAlbum();
						} catch (Exception e) {}
					break;
				}
				// Every button, including cancel, closes the dialog.
				mImageUploadDialog.dismiss();
			}
		};

		mImageUploadView.findViewById(R.id.up_album).setOnClickListener(listener);
		mImageUploadView.findViewById(R.id.up_camera).setOnClickListener(listener);
		mImageUploadView.findViewById(R.id.cancel).setOnClickListener(listener);
	}

	public void show() {
		mImageUploadDialog.show();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mIsCropPhoto) {
            switch (requestCode) {
				case REQUEST_CODE_LAUNCHCAMERA: // 拍照完成回调
					try {
						// The camera wrote its image to photoAbsoluteFile, so that file's URI is
						// handed to the cropper, which saves back to the same path.
						Uri uri = Uri.fromFile(photoAbsoluteFile);
						doCropPhotoByCropImage(uri);
					} catch (Exception e) {
						ToastUtil.showToast(mContext, "剪辑图片发生错误");
					}
					break;
				case REQUEST_CODE_LAUNCHALBUM: // 相册选图完成回调
					try {
						doCropPhotoByCropImage(data.getData());
					} catch (Exception e) {
						ToastUtil.showToast(mContext, "剪辑图片发生错误");
					}
					break;
				case REQUEST_CODE_PHOTOPICKED: // 图片裁剪完成后回调
						data.getStringExtra("save-path");
						// The cropper's save-path was photoAbsoluteFile, so that path is the one
						// recorded.
						mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
					break;
            }
		}else{
			switch (requestCode) {
				case REQUEST_CODE_LAUNCHCAMERA: // 拍照完成回调
					// The file may be absent, for example when capture did not complete, so it is
					// checked before being recorded.
					if (photoAbsoluteFile != null && photoAbsoluteFile.exists()) {
						// Rotates the file in place by its recorded orientation before its path is
						// stored.
						checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());

						mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
					}else{
						ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
					}
					break;
				case REQUEST_CODE_LAUNCHALBUM: // 相册选图完成回调
					Uri uri = data.getData();
					if (uri != null) {
						// URIs matching the file-pattern use their path directly; any other URI is
						// resolved to a file path through the MediaStore DATA column.
						if (!TextUtils.isEmpty(StringUtil.findString("file:.*\\.[jpg|png|jpeg|gif]", uri.toString(), true))) {
							mPhotoFiles.add(uri.getPath());
						}else {
							String[] proj = { MediaStore.Images.Media.DATA };
							// managedQuery ties the cursor's lifetime to the Activity.
							Cursor cursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null);
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							mPhotoFiles.add(cursor.getString(column_index));
						}
					}
					break;
			}
		}
	}

	private void launchCamera() {
		photoAbsoluteFile = new File(createImagePath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoUri = Uri.fromFile(photoAbsoluteFile);
		// EXTRA_OUTPUT makes the camera write the full image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		try {
			((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LAUNCHCAMERA);
		} catch (android.content.ActivityNotFoundException ex) {
			ToastUtil.showToast(mContext, R.string.photoselect_cameraNotFound);
		}
	}

	private void launchAlbum() {
		// Sets a fresh target file so a later crop has somewhere to save.
		photoAbsoluteFile = new File(createImagePath());
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LAUNCHALBUM);
		} catch (ActivityNotFoundException ex) {
			ToastUtil.showToast(mContext, R.string.photoselect_albumNotFound);
		}
	}
	
	public void doCropPhotoBySystem(Uri uri) {
		try {
			// Result comes back under REQUEST_CODE_PHOTOPICKED, the same code the
			// CropImageActivity path uses.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", mCropX);
			intent.putExtra("outputY", mCropY);
			intent.putExtra("return-data", true);
			((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTOPICKED);
		} catch (Exception e) {
			ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
		}
	}
	
	public void doCropPhotoByCropImage(Uri uri) {
		try {
			Intent intent = new Intent(mContext, CropImageActivity.class);
			// The cropper saves to save-path at a 1:1 aspect with output mCropX by mCropY;
			// image-path is the source converted from the URI to a file path.
			intent.putExtra("save-path", photoAbsoluteFile.getAbsolutePath());
			intent.putExtra("scale", true);
			 // aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", mCropX);
			intent.putExtra("outputY", mCropY);
			intent.putExtra("return-data", false);
			intent.putExtra("image-path", StringUtil.uriToFilePath(uri));
			((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTOPICKED);
		} catch (Exception e) {
			ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
		}
	}
	
	private void checkPhotoDegree(String filePath) {
		int degree = ImageUtil.readPictureDegree(filePath);
		// Only rotated images are rewritten: the image is loaded scaled to the screen size,
		// rotated, written over the original file, and the bitmap is then recycled.
		if (degree > 0) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			Bitmap bitmap = ImageUtil.getBitmap(filePath, dm.widthPixels, dm.heightPixels);
			bitmap = ImageUtil.rotateImageView(degree, bitmap);
			ImageUtil.bitmap2File(bitmap, filePath);
			bitmap.recycle();
		}
	}
	
	private String createImagePath() {
        // The name uses whole seconds, e.g. 12345678 ms gives "12345.jpg", so two launches in the
        // same second share a name.
        String imageName = System.currentTimeMillis() / 1000 + ".jpg";
        return MyApplication.CACHE_PHOTO_PATH + imageName;
	}

	public static boolean isHasSdcard() {
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public void setPhotoFiles(ArrayList<String> photoFiles) {
		this.mPhotoFiles = photoFiles;
	}

	public ArrayList<String> getPhotoFiles() {
		return mPhotoFiles;
	}
	
	public void clearPhotoFiles() {
		mPhotoFiles.clear();
	}
	
	public void setPhotoAbsoluteFile(String imagePath) {
		this.photoAbsoluteFile = new File(imagePath);
	}

	public String getPhotoAbsolutePath() {
		return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
	}
	public void doNext(int requestCode, int[] grantResults) {
		// Both handlers accept request code 1 and look only at the first grant result, which is
		// CAMERA for the camera request and READ_EXTERNAL_STORAGE for the album request.
		if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			try {
				launchCamera();
			} catch (Exception e) {
			}
		}

	}
	public void doNext2(int requestCode, int[] grantResults) {
		if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			try {
				launchAlbum();
			} catch (Exception e) {
			}
		}
	}

}
