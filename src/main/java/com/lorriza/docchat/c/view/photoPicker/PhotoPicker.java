/*
 * Adds photos from either the camera or an in-app album picker, optionally followed by a square
 * crop, and keeps the resulting file paths in mPhotoFiles. A chooser built in the constructor
 * starts either flow after a runtime permission check. The host Activity must forward
 * onActivityResult, the permission results (to doNext or doNext2), and its saved state so the
 * pending camera file survives recreation. Results are routed by request code and by whether
 * cropping is on, and each recorded camera capture also lowers the shared PhotoPickerController
 * quota.
 */
package com.lorriza.docchat.c.view.photoPicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.utils.photo.CropImageActivity;
import com.lorriza.docchat.c.utils.photo.ImageUtil;
import com.lorriza.docchat.c.view.FunctionListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {
    public static final String TAG = "photoPicker";

    public static final String SAVE_PHOTO_PATH = "photoPath";
    public static final String SAVE_PHOTO_LIST = "photoList";
    public static final int REQUEST_CODE_PHOTO_PICKED = 33;

    /**
     * Target of the current camera capture, or the first album pick when cropping; it also serves
     * as the crop's save-path and is the value kept across recreation.
     */
    private File photoAbsoluteFile;
    private int mCropX;
    private int mCropY;
    /**
     * True only when both crop sizes given to the constructor are non-zero; setCropPhoto can
     * change it later.
     */
    private boolean mIsCropPhoto;

    /**
     * Paths collected so far: camera results append to it, while album results and setPhotoFiles
     * replace its contents or the list itself.
     */
    private ArrayList<String> mPhotoFiles = new ArrayList<>();

    private FunctionListView mView;
    private Context mContext;

    /**
     * Passes zero crop sizes, so photos are kept uncropped.
     */
    public PhotoPicker(Context context, Bundle savedInstanceState) {
        this(context,savedInstanceState,0,0);
    }

    public PhotoPicker(Context context, Bundle savedInstanceState, int cropX, int cropY) {
        this.mContext = context;
        // The chooser is built before any saved state is applied; restoring touches only the path
        // and the list.
        initFunctionListView();
        if (cropX != 0 && cropY != 0) {
            mIsCropPhoto = true;
            this.mCropX = cropX;
            this.mCropY = cropY;
        } else {
            mIsCropPhoto = false;
        }
        savedInstanceState(savedInstanceState);
    }

    private void initFunctionListView() {
        List<String> functions = new ArrayList<>();
        functions.add("拍照");
        functions.add("从手机相册选择");
        // mContext is cast to Activity here and in every launch, so the picker must be created
        // with an Activity.
        mView = new FunctionListView<>(mContext, functions, new FunctionListView.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                switch (position) {
                    case 0:
                        // If CAMERA is not granted, the camera and storage permissions are
                        // requested under code 1 and nothing launches now; doNext starts the
                        // camera once the host passes the grant on.
                        if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        }else {
                            try {
                                launchCamera();
                            }catch (Exception e){}
                        }

                        break;
                    case 1:
                        // Same pattern for the album, also under code 1, so the host decides
                        // whether a grant goes to doNext or doNext2.
                        if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        }else {
                            try {
                                launchAlbum();
                            }catch (Exception e){}
                        }
                        break;
                }
            }
        }, mContext.getString(R.string.add_img));
    }

    /**
     * Seeds the list with the caller's current paths, so an album launch starts from them.
     */
    public void show(List<String> list) {
        mPhotoFiles.clear();
        mPhotoFiles.addAll(list);
        mView.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the list and the pending file as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (mIsCropPhoto) {
                switch (requestCode) {
                    case AppConstants.REQUEST_CODE_LAUNCH_CAMERA: {
                        // The raw capture is added and the quota decremented before the crop
                        // returns, so if the crop is cancelled the uncropped file stays in the
                        // list.
                        if (photoAbsoluteFile != null && photoAbsoluteFile.exists()) {
                            doCropPhotoByCropImage(Uri.parse(photoAbsoluteFile.getAbsolutePath()));
                            mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                            PhotoPickerController.getInstance().usageResCount();
                        } else
                            ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
                    }
                    break;
                    case AppConstants.REQUEST_CODE_LAUNCH_ALBUM:{
                        // Only a result carrying selectedList changes the list; the list then
                        // becomes exactly the picker's selection.
                        if (data.getExtras().containsKey("selectedList")) {
                            ArrayList<String> list = data.getStringArrayListExtra("selectedList");
                            if (list != null) {
                                mPhotoFiles.clear();
                                mPhotoFiles.addAll(list);
                                if (mPhotoFiles.size() > 0) {
                                    // Only the first selected path is cropped, and because it also
                                    // becomes photoAbsoluteFile, the crop's save-path equals its
                                    // source path.
                                    photoAbsoluteFile = new File(mPhotoFiles.get(0));
                                    doCropPhotoByCropImage(Uri.parse(mPhotoFiles.get(0)));
                                } else {
                                    ToastUtil.showToast(mContext, "图片路径错误,请重新选择");
                                }
                            }
                        }
                    }
                    break;

                    case REQUEST_CODE_PHOTO_PICKED:
                        // Adds the cropped file path unless it is already in the list from code
                        // 31 or 32.
                        if (!mPhotoFiles.contains(photoAbsoluteFile.getAbsolutePath())) {
                            mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                        }
                        break;
                }

                //not cropping
            } else {
                switch (requestCode) {
                    case AppConstants.REQUEST_CODE_LAUNCH_CAMERA: {
                        if (photoAbsoluteFile != null && photoAbsoluteFile.exists()) {
                            // Uncropped camera shots are rotated in place, if needed, before their
                            // path is recorded.
                            checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());
                            mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                            PhotoPickerController.getInstance().usageResCount();
                        } else
                            ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
                    }
                    break;
                    case AppConstants.REQUEST_CODE_LAUNCH_ALBUM:{
                        if (data.getExtras().containsKey("selectedList")) {
                            ArrayList<String> list = data.getStringArrayListExtra("selectedList");
                            // Without cropping, an empty selection is accepted and simply empties
                            // the list.
                            if (list != null) {
                                mPhotoFiles.clear();
                                mPhotoFiles.addAll(list);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Hands the current list to PhotoPickerView; its answer comes back through onActivityResult
     * under the album request code.
     */
    private void launchAlbum() {
        ((Activity) mContext).startActivityForResult(PhotoPickerView.getStartIntent(mContext, mPhotoFiles), AppConstants.REQUEST_CODE_LAUNCH_ALBUM);
    }

    /**
     * 开启裁剪图片
     *
     * @param desPhotoUri 裁剪之前的源图片Uri地址
     */
    public void doCropPhotoByCropImage(Uri desPhotoUri) {
        try {
            // Requests a 1:1 crop scaled to mCropX by mCropY and written to photoAbsoluteFile's
            // path with return-data off; if photoAbsoluteFile is still null, the exception is
            // caught and the crop-error toast is shown instead.
            Intent intent = new Intent(mContext, CropImageActivity.class);
            intent.putExtra("save-path", photoAbsoluteFile.getAbsolutePath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", mCropX);
            intent.putExtra("outputY", mCropY);
            intent.putExtra("return-data", false);
            intent.putExtra("image-path", StringUtil.uriToFilePath(desPhotoUri));

            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTO_PICKED);
        } catch (Exception e) {
            ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
        }
    }

    /**
     * 调用相机拍照
     */
    private void launchCamera() {
        // The output file is fixed before launch and passed as EXTRA_OUTPUT, and onActivityResult
        // then checks this field rather than the result Intent.
        photoAbsoluteFile = new File(createImagePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = Uri.fromFile(photoAbsoluteFile);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            ((Activity) mContext).startActivityForResult(intent, AppConstants.REQUEST_CODE_LAUNCH_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, R.string.photoselect_cameraNotFound);
        }
    }

    /**
     * 拍照后创建图片地址
     */
    private String createImagePath() {
        // Epoch time in whole seconds, so 5000 ms gives "5.jpg"; captures within the same second
        // share one name.
        String filename = (System.currentTimeMillis() / 1000) + ".jpg";
        String ret = MyApplication.CACHE_PHOTO_PATH + filename;
        return ret;
    }

    private void checkPhotoDegree(String imagePath) {
        int degree = ImageUtil.readPictureDegree(imagePath);
        // Only a positive angle triggers work; the bitmap is loaded using half the screen width
        // and height, rotated, written back over the same path, then recycled.
        if (degree > 0) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            Bitmap bitmap = ImageUtil.getBitmap(imagePath, metrics.widthPixels / 2, metrics.heightPixels / 2);
            bitmap = ImageUtil.rotateImageView(degree, bitmap);
            ImageUtil.bitmap2File(bitmap, imagePath);
            bitmap.recycle();
        }
    }


    private void savedInstanceState(Bundle savedInstanceState) {
        // onSaveInstanceState writes the path and the list together, so checking the path key
        // alone restores both or neither.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_PHOTO_PATH)) {
            setPhotoAbsoluteFile(savedInstanceState.getString(SAVE_PHOTO_PATH));
            setPhotoFiles(savedInstanceState.getStringArrayList(SAVE_PHOTO_LIST));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Skips saving until a photo path exists, for example before the first capture.
        if (outState != null && !TextUtils.isEmpty(getPhotoAbsolutePath())) {
            outState.putString(SAVE_PHOTO_PATH, getPhotoAbsolutePath());
            outState.putStringArrayList(SAVE_PHOTO_LIST, getPhotoFiles());
        }
    }

    public void setCropPhoto(boolean cropPhoto) {
        this.mIsCropPhoto = cropPhoto;
    }

    public boolean isCropPhoto() {
        return mIsCropPhoto;
    }

    public void setPhotoFiles(ArrayList<String> photoFiles) {
        // Stores the given list itself, so later adds and clears also change the caller's list.
        this.mPhotoFiles = photoFiles;
    }

    public ArrayList<String> getPhotoFiles() {
        return mPhotoFiles;
    }

    /**
     * The null check matters because setPhotoFiles can store null.
     */
    public void clearPhotoFiles() {
        if (mPhotoFiles != null) {
            mPhotoFiles.clear();
        }
    }

    /**
     * 当拍照后，需要使用onActivityResult()， savedInstanceState()重新创建的时候，给予照片绝对路径，
     * 否则，照片绝对路径丢失会发生NullPointerExption 等问题
     */
    public void setPhotoAbsoluteFile(String imagePath) {
        photoAbsoluteFile = new File(imagePath);
    }

    public String getPhotoAbsolutePath() {
        // Null until a capture, an album crop or a restore has set the file.
        return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
    }

    public void doNext(int requestCode, int[] grantResults){
        // Acts on the first grant result alone, which for the camera request is CAMERA.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            try {
                launchCamera();
            }catch (Exception e){}
        }
    }
    public void doNext2(int requestCode, int[] grantResults){
        // For the album request the first grant result is READ_EXTERNAL_STORAGE.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            try {
                launchAlbum();
            }catch (Exception e){}

        }
    }
}
