/*
 * Lets the user pick images from device storage and returns the chosen absolute paths to the
 * caller as a result. Once read permission is granted, a background thread queries the media store
 * for JPEG and PNG rows. It groups them by parent folder, counts image files in each folder and
 * remembers the folder with the most images. It then posts a message whose handler, on the main
 * thread, fills the grid from that folder and builds the folder popup. Picking another folder
 * reloads the grid. As items are toggled or the preview screen returns, the selection list, the
 * grid beans and the shared PhotoPickerController counter are updated together.
 */
package com.lorriza.docchat.c.view.photoPicker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.photoPicker.imageloader.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the popup's folder callback, so selected(...) runs when the user picks a folder row.
 */
public class PhotoPickerView extends BaseTopActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    /**
     * 图片最多的文件夹中的图片数量
     */
    private int mPicsSize;
    /**
     * 图片数量最多的文件夹
     */
    private File mImgDir;
    /**
     * 所有的图片
     */
    private List<ImageBean> mImageBeans = new ArrayList<ImageBean>();
    /**
     * 扫描拿到所有的图片文件夹，用于防止同一个文件夹的多次扫描
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * 给GridView设置适配器
     */
    private PhotoGridAdapter mAdapter;
    // 布局
    private RelativeLayout mBottomLy;
    private TextView mChooseDir;
    private GridView mGirdView;
    private TextView mImageCount;
    /**
     * Holds bare file names, not full paths; setImageBeans pairs them with mImgDir.
     */
    private List<String> mImgs;//暂存GridView的照片
    private int mScreenHeight;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    /**
     * Absolute paths chosen across all folders; seeded from the start intent and sent back under
     * the same "selectedList" key by finishPicker.
     */
    private List<String> mSelectedImages = new ArrayList<>();
    /**
     * Filled by the scan thread, one entry per distinct folder that could be listed, and handed to
     * the popup when it is built after the scan.
     */
    private List<ImageFolder> mImageFolders = new ArrayList<ImageFolder>();
    /**
     * Sum of the per-folder file counts from the scan, shown on the count label after loading.
     */
    int totalCount = 0;

    /**
     * 弱引用持有Activity，避免内存泄漏
     */
    private static class MyHandler extends Handler {
        private WeakReference<PhotoPickerView> reference;

        public MyHandler(PhotoPickerView activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, triggers the post-scan refresh; nothing
            // happens if the activity has already been collected.
            PhotoPickerView activity = reference.get();
            if (activity != null) {
                super.handleMessage(msg);
                activity.handlerMessage();
            }
        }
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs there while the scan thread only sends to it.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * 图片扫描完成后刷新界面并初始化文件夹列表
     */
    private void handlerMessage() {
        dismissProgressDialog();
        // The grid is filled before the popup is created, and the popup is built only after the
        // scan thread has finished adding to mImageFolders.
        data2View();
        initListDirPopupWindow();
    }

    /**
     * Lists the chosen folder's files by extension, turns them into beans and binds a fresh
     * adapter; when no folder was found it only shows a toast.
     */
    private void data2View() {
        if (mImgDir == null) {
            showToast("\u4e00\u5f20\u56fe\u7247\u90fd\u6ca1\u6709\u626b\u63cf\u5230...");
            return;
        }
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The extension check is case-sensitive: .jpg, .JPG, .png, .PNG and lowercase
                // .jpeg pass, so photo.Jpg or photo.JPEG is skipped.
                if (filename.endsWith(".jpg") || filename.endsWith(".JPG") || filename.endsWith(".png") || filename.endsWith(".PNG") || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));
        setImageBeans();
        /**
         * 设置适配器
         */
        mAdapter = new PhotoGridAdapter(getApplicationContext(), mImageBeans, mOnClickItem);

        mGirdView.setAdapter(mAdapter);
        // Shows the total across all scanned folders rather than the shown folder's count;
        // selected() later switches the label to one folder's count.
        mImageCount.setText(totalCount + "\u5f20");
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindow() {
        // Width -1 is the match-parent layout value; the height is 70% of the screen, so a 1920 px
        // screen gives 1344 px.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(-1, (int) (mScreenHeight * 0.7), mImageFolders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the dimming applied when the popup is
                // shown in initEvent.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * Walks mImgs from the last name to the first, so the grid shows files in reverse listing
     * order. Each bean is marked selected when the path from its getAbsolutePath() is already in
     * mSelectedImages. The list is cleared first, so a null or empty mImgs leaves an empty grid.
     */
    private void setImageBeans() {
        mImageBeans.clear();
        if (mImgs == null || mImgs.size() <= 0)
            return;

        ImageBean imageBean;
        for (int i = mImgs.size() - 1; i >= 0; i--) {
            imageBean = new ImageBean();
            imageBean.setDirPath(mImgDir.getAbsolutePath());
            imageBean.setName(mImgs.get(i));
            imageBean.setIsSelected(mSelectedImages.contains(imageBean.getAbsolutePath()));
            mImageBeans.add(imageBean);
        }
    }

    public static Intent getStartIntent(Context context, List<String> selectedImage) {
        Intent intent = new Intent(context, PhotoPickerView.class);
        // Copies the list into an ArrayList for the intent, under the key that handleIntent reads.
        intent.putStringArrayListExtra("selectedList", new ArrayList<String>(selectedImage));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_picker);
        /**
         * 获得屏幕高度
         */
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Kept for sizing the folder popup.
        mScreenHeight = outMetrics.heightPixels;

        handleIntent();
        initView();
        try {
            // Only read permission is checked; if it is missing, read and write are both requested
            // with code 1, and the scan waits for onRequestPermissionsResult.
            int permission = ActivityCompat.checkSelfPermission(mActivity, "android.permission.READ_EXTERNAL_STORAGE");

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有读取权限，去申请存储权限，会弹出对话框

                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                getImages();
            }
        } catch (Exception e) {
        }
        // Runs whether or not the scan started; the bottom-bar tap does nothing until the popup
        // exists.
        initEvent();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scans only when the first requested permission, read storage, was granted; a denial
        // leaves the grid empty with no message.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImages();
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null)
            return;
        // Replaces mSelectedImages with the caller's list only when the key is present.
        if (intent.getExtras().containsKey("selectedList")) {
            mSelectedImages.clear();
            ArrayList<String> selectedImages = intent.getStringArrayListExtra("selectedList");
            if (selectedImages != null && selectedImages.size() > 0)
                mSelectedImages.addAll(selectedImages);
        }
        // Reached only when the intent has extras; passes the number of preselected images to the
        // shared controller, which clickSelectBtn later consults before allowing another
        // selection.
        PhotoPickerController.getInstance().initUsedCount(mSelectedImages.size());

    }


    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得JPG最多的那个文件夹
     */
    private void getImages() {
        // Without mounted storage it returns before the progress dialog appears, so no completion
        // message is needed.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showToast("\u6682\u65e0\u5916\u90e8\u5b58\u50a8");
            return;
        }
        showProgressDialog("\u6b63\u5728\u52a0\u8f7d...");
        // 显示进度条
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String firstImage = null;

                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = PhotoPickerView.this.getContentResolver();

                    // 只查询jpeg和png的图片
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_MODIFIED);

                    // A null cursor still posts the completion message so the dialog is dismissed;
                    // mImgDir stays null and data2View shows the empty toast.
                    if (mCursor == null) {
                        mDirPaths = null;
                        mHandler.sendEmptyMessage(0x110);
                    } else {
                        while (mCursor.moveToNext()) {
                            // 获取图片的路径
                            String path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));

                            // 拿到第一张图片的路径
                            if (firstImage == null)
                                firstImage = path;
                            // 获取该图片的父路径名
                            File parentFile = new File(path).getParentFile();
                            if (parentFile == null)
                                continue;
                            String dirPath = parentFile.getAbsolutePath();
                            // Each folder is handled once, on the first row seen from it, and that
                            // row's path becomes the folder's cover image.
                            if (mDirPaths.contains(dirPath)) {
                                continue;
                            } else {
                                mDirPaths.add(dirPath);
                            }

                            ImageFolder imageFolder = new ImageFolder();
                            imageFolder.setDir(dirPath);
                            imageFolder.setFirstImagePath(path);

                            // The count comes from the folder's file listing, filtered by the same
                            // extensions as data2View, not from the number of cursor rows.
                            String[] list = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    if (filename.endsWith(".jpg") || filename.endsWith(".JPG") || filename.endsWith(".png") || filename.endsWith(".PNG") || filename.endsWith(".jpeg"))
                                        return true;
                                    return false;
                                }
                            });
                            int picSize = 0;
                            // A folder that cannot be listed is skipped: it adds nothing to the
                            // totals and gets no popup entry, though its path stays in mDirPaths.
                            if (list == null) {
                                continue;
                            } else {
                                picSize = list.length;
                            }
                            totalCount += picSize;

                            imageFolder.setCount(picSize);
                            mImageFolders.add(imageFolder);

                            // The strict comparison keeps the earliest folder on ties; folders
                            // with 12, 30 and 30 images leave the first 30-image folder as
                            // mImgDir.
                            if (picSize > mPicsSize) {
                                mPicsSize = picSize;
                                mImgDir = parentFile;
                            }
                        }
                        mCursor.close();

                        // 扫描完成，辅助的HashSet也就可以释放内存了
                        mDirPaths = null;
                        // 通知Handler扫描图片完成
                        mHandler.sendEmptyMessage(0x110);
                    }
                } catch (Exception e) {
                    // Any exception still posts the message, so the dialog is dismissed and the UI
                    // shows whatever was gathered before the failure.
                    mHandler.sendEmptyMessage(0x110);
                }

            }
        }).start();

    }

    private void initView() {
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText("\u9009\u62e9\u56fe\u7247");
        setTopRightText("\u786e\u5b9a ");
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    @Override
    public void clickRightBtn() {
        // The top-right button returns the current selection to the caller.
        finishPicker();
    }

    private void initEvent() {

        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after the scan message is handled, so earlier taps are
                // ignored.
                if (mListImageDirPopupWindow == null)
                    return;
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% opacity while the popup is open; the dismiss listener set
                // in initListDirPopupWindow restores 1.0.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 选择文件夹的回调方法
     */
    @Override
    public void selected(ImageFolder folder) {
        // Reads the new folder's file names, then merges the grid's current marks into
        // mSelectedImages before rebuilding the beans, so choices made in the previous folder are
        // kept.
        mImgDir = new File(folder.getDir());
        // This filter accepts the same extensions as the scan filter.
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".JPG") || filename.endsWith(".png") || filename.endsWith(".PNG") || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));

        // Must run before setImageBeans, which clears mImageBeans; it reads the beans of the
        // folder being left.
        updateSelectedImages(mImageBeans);

        setImageBeans();
        if (mAdapter != null) {
            // Notifies the existing adapter instead of creating a new one; setImageBeans refills
            // the same list object in place.
            mAdapter.notifyDataSetChanged();
        }
        mImageCount.setText(folder.getCount() + "\u5f20");
        mChooseDir.setText(folder.getName());
        // Dismissing also fires the listener that restores window opacity.
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        // Only code 3 is handled, which is the preview started from clickImageView.
        if (requestCode == 3) {
            if (data.getExtras().containsKey("imageBeansselect")) {
                List<String> selectImages = (List<String>) data.getSerializableExtra("imageBeansselect");
                if (selectImages != null) {
                    mSelectedImages.clear();
                    mSelectedImages.addAll(selectImages);
                }
            }
            // The preview also returns the full bean list, which replaces the grid's beans so that
            // the marks match the new selection.
            if (data.getExtras().containsKey("imageBeans")) {
                List<ImageBean> selecteds = (List<ImageBean>) data.getSerializableExtra("imageBeans");
                if (selecteds == null)
                    return;
                mImageBeans.clear();
                mImageBeans.addAll(selecteds);
                // If the preview asks to finish, the picker closes at once with the updated
                // selection; otherwise the grid is refreshed.
                if (data.getExtras().getBoolean("ifFinish", false)) {
                    finishPicker();
                } else {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void finishPicker() {
        if (mSelectedImages != null) {
            Intent intent = new Intent();
            // Returns a copy of the selected paths under "selectedList", the same key
            // getStartIntent uses for input.
            intent.putStringArrayListExtra("selectedList", new ArrayList<String>(mSelectedImages));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Grid callbacks: tapping an image opens the preview for the current folder's beans, and
     * tapping the select button toggles that bean.
     */
    private PhotoGridAdapter.OnItemClick mOnClickItem = new PhotoGridAdapter.OnItemClick() {
        @Override
        public void clickImageView(int position) {
            // Request code 3 routes the preview's result to onActivityResult.
            startActivityForResult(BrowsePicturesActivity.getStartActivity(getApplicationContext(), mImageBeans, mSelectedImages, position), 3);
        }

        @Override
        public void clickSelectBtn(int position) {
            ImageBean selected = mImageBeans.get(position);
            // Deselecting clears the mark, removes the first matching path from mSelectedImages
            // and calls raiseResCount on the controller.
            if (selected.isSelected()) {
                selected.setIsSelected(false);
                synchronized (PhotoPickerView.class) {
                    if (selected != null) {
                        for (int i = 0; i < mSelectedImages.size(); i++) {
                            if (!TextUtils.isEmpty(selected.getAbsolutePath()) && selected.getAbsolutePath().equals(mSelectedImages.get(i))) {
                                mSelectedImages.remove(i);
                                break;
                            }
                        }
                    }
                }
                PhotoPickerController.getInstance().raiseResCount();
                mAdapter.notifyDataSetChanged();
            } else {
                // A bean is selected only if resCountValid() returns true. On success its path is
                // appended and usageResCount is called. Otherwise a toast shows the number from
                // getMaxCount().
                if (PhotoPickerController.getInstance().resCountValid()) {
                    selected.setIsSelected(true);
                    mSelectedImages.add(selected.getAbsolutePath());
                    PhotoPickerController.getInstance().usageResCount();
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9" + PhotoPickerController.getInstance().getMaxCount() + "\u5f20\u56fe\u7247!");
                }
            }
        }
    };

    /**
     * 更新已选择的图片集合数据
     */
    private synchronized void updateSelectedImages(List<ImageBean> imageBeans) {
        // With no beans, for example before any folder has been shown, the selection is left
        // untouched.
        if (imageBeans == null || imageBeans.size() <= 0)
            return;
        ImageBean simpleBean = imageBeans.get(0);
        List<String> answer = new ArrayList<String>();
        if (mSelectedImages.size() > 0)
            for (String absPath : mSelectedImages) {
                try {
                    // The folder is the text before the last slash; a path with no slash makes
                    // substring throw, and the catch keeps that path.
                    String dirPath = absPath.substring(0, absPath.lastIndexOf("/"));
                    if (!dirPath.equals(simpleBean.getDirPath())) {
                        answer.add(absPath);
                    }
                } catch (Exception e) {
                    answer.add(absPath);
                }
            }

        mSelectedImages.clear();
        mSelectedImages.addAll(answer);
        for (ImageBean imageBean : imageBeans) {
            if (imageBean.isSelected()) {
                mSelectedImages.add(imageBean.getAbsolutePath());
            }
        }
    }
}
