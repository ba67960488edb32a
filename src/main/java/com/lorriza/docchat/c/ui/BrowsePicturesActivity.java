/*
 * Shows a swipeable full-screen image viewer whose behaviour depends on mType, which getIntentData
 * chooses from the extras on the starting Intent. Mode 0 browses a list of paths or URLs and
 * offers saving. Mode 1 browses the same kind of list and allows deleting. Mode 2 browses
 * ImageBean entries from the photo picker and toggles their selection. onCreate reads the extras,
 * draws the top bar and builds the pager, after which onPageSelected keeps mCurrentPosition and
 * the top bar in step with the pager. Selections draw on the quota counter in
 * PhotoPickerController, and results go back to the caller through setResult in goBack or onClick.
 */
package com.lorriza.docchat.c.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.FileUtils;
import com.lorriza.docchat.c.view.MyViewPager;
import com.lorriza.docchat.c.view.photoPicker.ImageBean;
import com.lorriza.docchat.c.view.photoPicker.PhotoPickerController;
import com.lorriza.docchat.c.view.photoPicker.PhotoPickerView;
import com.lorriza.docchat.c.view.photoPicker.SavePicture;
import com.lorriza.docchat.c.view.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面。
 */
public class BrowsePicturesActivity extends BaseTopActivity {
    /**
     * Filled in by the ViewBinder's bind and set to null by its unbind.
     */
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    @Bind(R.id.finish)
    TextView mFinishBtn;

    /**
     * Paths or URLs shown in modes 0 and 1. It is replaced outright by the Intent's list when
     * img_urls is present, and it shrinks as entries are deleted in mode 1.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * Entries for mode 2, added from the imageBeans extra. Their selected flags are changed in
     * place, and the whole list is returned in the result.
     */
    private ArrayList<ImageBean> mBeanList = new ArrayList<ImageBean>();

    private DisplayImageOptions mDisplayImageOptions;
    private PagerAdapter mPagerAdapter;
    /**
     * Stays -1 when no currentPosition extra is given, which the title shows as 0/size; for
     * example, -1 + 1 = 0 gives "0/4" for four images.
     */
    private int mCurrentPosition = -1;
    private int mType = 0;// 0为远程查看图片模式，1处删除图片模式，2为缓存器中图片浏览模式
    /**
     * Set only when a deletion is confirmed; goBack then returns the shortened list.
     */
    private boolean mDataChanged;
    /**
     * Absolute paths of the selected beans. In mode 2 it is replaced by the imageBeansselect
     * extra, which can leave it null when that extra is absent; hence the null checks before use.
     */
    private List<String> mSelectedImages = new ArrayList<String>();// 记录选中的图片

    private boolean RightNotShow;

    /**
     * Adds the right_none flag on top of the URL-list overload.
     */
    public static Intent getStartActivity(Context context, List<String> imgUrls,
                                          int currentPosition, boolean canDel, boolean rightIsNone) {
        Intent intent = getStartActivity(context, imgUrls, currentPosition, canDel);
        intent.putExtra("right_none", rightIsNone);
        return intent;
    }

    /*
    * @param imgUrls 传入的图片路径列表
    * @param currentPosition 当前图片位置
    * @param canDel 是否是删除图片模式
    * */
    public static Intent getStartActivity(Context context, List<String> imgUrls,
                                          int currentPosition, boolean canDel) {
        Intent intent = new Intent(context, BrowsePicturesActivity.class);
        // putStringArrayListExtra needs an ArrayList, so whatever List the caller passes is
        // wrapped in one.
        intent.putStringArrayListExtra("img_urls", new ArrayList<String>(imgUrls));
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("if_delete_img", canDel);
        return intent;
    }

    /**
     * Opens mode 2 with the current selection. Both lists must be Serializable, or the casts throw
     * ClassCastException.
     */
    public static Intent getStartActivity(Context context, List<ImageBean> imageBeans,
                List<String> mSelectedImages, int currentPosition) {
        Intent intent = getStartActivity(context, imageBeans, currentPosition);
        intent.putExtra("imageBeansselect", (Serializable) mSelectedImages);
        return intent;
    }

    public static Intent getStartActivity(Context context, List<ImageBean> imageBeans, int currentPosition) {
        Intent intent = new Intent(context, BrowsePicturesActivity.class);
        intent.putExtra("imageBeans", (Serializable) imageBeans);
        intent.putExtra("currentPosition", currentPosition);
        return intent;
    }

    /**
     * getIntentData must run before initTopBar and initViewPagerData, since both read mType,
     * mCurrentPosition and the lists it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_pictures);
        getIntentData();
        initTopBar();
        initViewPagerData();
    }

    /**
     * Called through the binder's page listener. Storing the position first lets initTopBar show
     * the new index and, in mode 2, that image's selection state.
     */
    @OnPageChange(value = R.id.view_pager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        initTopBar();
    }

    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("right_none")) {
                RightNotShow = intent.getBooleanExtra("right_none",false);
            }
            if (intent.getExtras().containsKey("currentPosition")) {
                mCurrentPosition = intent.getIntExtra("currentPosition", -1);
            }
            // img_urls takes precedence over imageBeans when both are present. With neither, mType
            // stays 0 and both lists stay empty.
            if (intent.getExtras().containsKey("img_urls")) {
                mList = intent.getStringArrayListExtra("img_urls");
                // if_delete_img chooses delete mode 1 over view mode 0.
                mType = intent.getBooleanExtra("if_delete_img", false) ? 1 : 0;
            } else if (intent.getExtras().containsKey("imageBeans")) {
                List<ImageBean> imageBeans = (List<ImageBean>)intent.getSerializableExtra("imageBeans");
                if (imageBeans != null && imageBeans.size() > 0) {
                    mBeanList.addAll(imageBeans);
                }
                mSelectedImages = (List<String>) intent.getSerializableExtra("imageBeansselect");
                mType = 2;
            }
        }
    }

    /**
     * The title is the one-based position over the size of the active list; for example,
     * mCurrentPosition 2 with 5 images gives "3/5". The right button's icon then follows the mode.
     */
    protected void initTopBar() {
        int size;
        if (mType != 2) {
            size = mList.size();
        } else {
            size = mBeanList.size();
        }
        setTitleText((mCurrentPosition + 1) + "/" + size);
        switch (mType) {
            case 0:
                    setMode(MODE_LEFT_TITLE_RIGHT);
                    setTopRightBg(R.drawable.doctor_info_more);
                    setTopRightText("");    //空文本实现隐藏文字按钮
            break;
            case 1:
                setMode(MODE_LEFT_TITLE_RIGHT);
                setTopRightBg(R.drawable.delete_white);
                setTopRightText("");
                break;
            case 2:
                setMode(MODE_LEFT_TITLE_RIGHT);
                // Needs mCurrentPosition to be a valid index into mBeanList. The icon shows
                // whether the current image is selected.
                setTopRightBg(mBeanList.get(mCurrentPosition).isSelected() ? R.drawable.picture_selected : R.drawable.right_picture_unselected);
                setTopRightText("");
                break;
        }
    }

    /**
     * Only reachable in mode 2, because initViewPagerData hides the button otherwise. ifFinish
     * lets the caller tell this confirm apart from the back path, which returns the same lists
     * without that flag.
     */
    @OnClick(R.id.finish)
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("ifFinish", true);
        intent.putExtra("imageBeans", mBeanList);
        intent.putExtra("imageBeansselect", (Serializable) mSelectedImages);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void clickLeftBtn() {
        goBack();
    }

    /**
     * Back and the left top button both go through goBack, so a result is set before the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void clickRightBtn() {
        if (mType == 0) {
            // Mode 0 offers saving the image at the current position.
            SavePicture dialog = new SavePicture(mActivity, mList.get(mCurrentPosition));
            dialog.show();
        } else if (mType == 1) {
            // Mode 1 deletes by the pager's current item.
            showDeleteDialog(mViewPager.getCurrentItem());
        } else if (mType == 2) {
            ImageBean imageBean = mBeanList.get(mCurrentPosition);
            if (imageBean.isSelected()) {
                setTopRightBg(R.drawable.right_picture_unselected);
                imageBean.setIsSelected(false);
                if (mSelectedImages != null) {
                    // Removes only the first path equal to the bean's absolute path, while holding
                    // a lock on PhotoPickerView.class.
                    synchronized (PhotoPickerView.class) {
                        if (imageBean != null) {
                            for (int i = 0; i < mSelectedImages.size(); i++) {
                                if (!TextUtils.isEmpty(imageBean.getAbsolutePath()) &&
                                        imageBean.getAbsolutePath().equals(mSelectedImages.get(i))) {
                                    mSelectedImages.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Unselecting gives one slot back to the shared picker quota.
                PhotoPickerController.getInstance().raiseResCount();
            } else {
                // A new selection is allowed only while the quota has room, and it then uses one
                // slot. Otherwise a toast names the maximum count.
                if(PhotoPickerController.getInstance().resCountValid()) {
                    setTopRightBg(R.drawable.picture_selected);
                    imageBean.setIsSelected(true);
                    if (mSelectedImages != null)
                        mSelectedImages.add(imageBean.getAbsolutePath());
                    PhotoPickerController.getInstance().usageResCount();
                } else {
                    showToast("最多只能选择" + PhotoPickerController.getInstance().getMaxCount() + "张图片!");
                }
            }
        }
    }

    public void initViewPagerData() {
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.record_loading, R.drawable.record_loading);
        mPagerAdapter = new ImageViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // The adapter must be set before setCurrentItem so the pager can move to the starting
        // page. The offscreen limit keeps up to five pages on each side of the current one alive.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOffscreenPageLimit(5);
        // The finish button is shown only for mode 2 selection.
        mFinishBtn.setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
    }

    private void goBack() {
        Intent intent = new Intent();
        // A confirmed deletion takes precedence and returns the shortened list, while mode 2
        // returns the beans and the selection. In any other case no result is set, so the caller
        // receives RESULT_CANCELED.
        if (mDataChanged) {
            intent.putStringArrayListExtra("img_urls", new ArrayList<String>(mList));
            setResult(Activity.RESULT_OK, intent);
        } else if (mType == 2) {
            intent.putExtra("imageBeans", mBeanList);
            intent.putExtra("imageBeansselect", (Serializable) mSelectedImages);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void showDeleteDialog(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_tips)
                .setMessage(R.string.delete_img)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Removes the entry, marks the data as changed and returns one slot to the
                        // picker quota.
                        mList.remove(position);
                        mDataChanged = true;
                        PhotoPickerController.getInstance().raiseResCount();
                        // An emptied list closes the viewer at once, returning the empty list
                        // through goBack.
                        if (mList.size() == 0) {
                            goBack();
                        } else {
                            // Works together with getItemPosition returning POSITION_NONE, so
                            // every page is rebuilt from the shortened list.
                            mPagerAdapter.notifyDataSetChanged();
                            // The title is set by hand because moving to an unchanged item need
                            // not trigger onPageSelected. For example, deleting index 3 of 5
                            // leaves 4 images, moves to index 2 and shows "3/4"; deleting index 0
                            // stays on 0 and shows "1/4".
                            if (position == 0) {
                                mViewPager.setCurrentItem(0);
                                setTitleText("1" + "/" + mList.size());
                            } else {
                                mViewPager.setCurrentItem(position - 1);
                                setTitleText(position + "/" + mList.size());
                            }
                        }
                        dialog.dismiss();

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Each page is a new PhotoView that also serves as its own page key, so isViewFromObject
     * compares by identity.
     */
    class ImageViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counts mBeanList in mode 2 and mList otherwise, giving 0 for a null or empty list.
            return mType == 2 ? (mBeanList != null && mBeanList.size() > 0 ? mBeanList.size() : 0) : (mList != null && mList.size() > 0 ? mList.size() : 0);
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView iv = new PhotoView(BrowsePicturesActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String filePath;
            if (mType == 2) {
                filePath = mBeanList.get(position).getAbsolutePath();
            } else {
                filePath = mList.get(position);
            }
            // Resolves the source in order: an existing local file is loaded by file URI, a string
            // starting with http is loaded as it is, and anything else goes through
            // ImageLoaderHelper.addCDN. Any exception is printed, and the page is still added,
            // only without an image.
            try {
                if (FileUtils.isExist(filePath)) {
                        loadImage(ImageLoaderHelper.getFileUri(filePath), iv);
                } else {
                    if (filePath.startsWith("http")) {
                        loadImage(filePath, iv);
                    } else {
                        loadImage(ImageLoaderHelper.addCDN(mActivity, filePath, true), iv);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        /**
         * Loads with Glide using fit-centre scaling, high priority, automatic disk caching and the
         * system error icon on failure.
         */
        public void loadImage(String url, ImageView iv) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            Glide.with(mActivity)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide goes on with its normal handling
                        // of the error drawable and the loaded image.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).apply(options)
                    .into(iv);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate all
         * pages, so a deleted image does not linger.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
