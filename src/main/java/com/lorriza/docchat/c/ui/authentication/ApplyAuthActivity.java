/*
 * Screen where a user fills in and submits a shop authentication application, either a new one or
 * a change to an existing ShopInfo passed in the intent. On creation it prefills from that
 * ShopInfo, or from the current user plus a one-shot device location once fine-location permission
 * is available. City, map address and business type come back from child screens through
 * onActivityResult, while avatar and licence photos go through PhotoPicker and are uploaded by
 * ApplyAuthPresenter, whose callbacks store the returned keys. Submission is gated by inspectMsg,
 * and a successful upload advances the stored apply type before opening AuthSuccActivity.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.ShopInfo;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.photoPicker.PhotoPicker;
import com.lorriza.docchat.c.view.photoPicker.PhotoPickerController;

import java.util.ArrayList;

public class ApplyAuthActivity extends BaseTopActivity implements
        AMapLocationListener, ApplyAuthPresenter.ApplyAuthView {

    /**
     * Values for TYPE, recording which picker flow is open so onActivityResult knows whether a
     * returned photo is the avatar or the licence.
     */
    private static final String TYPE_AVATAR = "mAvatarPhotoSelect";
    private static final String TYPE_LINEC = "mLinecesPhotoSelect";

    /**
     * Passed as both crop dimensions to PhotoPicker, so the requested crop is square.
     */
    final int AVATAR_CROP_SIZE = 96;

    @Bind(R.id.apply_city)
    TextView mCityTv;
    @Bind(R.id.apply_name)
    EditText mNameEt;
    @Bind(R.id.address_et)
    EditText mAddressEt;
    @Bind(R.id.business_type)
    TextView mBussinessTypeTv;
    @Bind(R.id.apply_phone)
    EditText mPhoneEt;
    @Bind(R.id.avatar)
    ImageView mBusAvatarImg;
    @Bind(R.id.business_licence)
    ImageView mBusLicenceImg;
    @Bind(R.id.img1)
    ImageView mImg1;
    @Bind(R.id.img2)
    ImageView mImg2;

    private DisplayImageOptions mAvatarDisplayImageOptions;
    private PhotoPicker mPhotoPicker;
    private String mNewAvatarPhotoPath;
    /**
     * Handed to PhotoPicker.show in both photo flows; the chosen path is read back through
     * getPhotoFiles, not from this list.
     */
    private ArrayList<String> mPhotoFiles = new ArrayList<String>();
    private String mNewLicencePhotoPath;
    /**
     * City from the latest successful location fix, offered to RegionsActivity as the starting
     * choice; city holds the value that is actually submitted.
     */
    private String locationCity;
    private String city;
    ApplyAuthPresenter applyAuthPresenter;
    private boolean isChange;
    private String address;
    private String shopType;
    private String subType;
    private String TYPE = "";
    /**
     * Keys from the presenter after an upload, or copied from an existing ShopInfo; inspectMsg
     * requires both to be non-empty before submission.
     */
    private String uploadAvatarKey = "";
    private String uploadBusLineKey = "";
    /**
     * Stay 0.0 until set from ShopInfo, a location fix or the map screen; a map result is accepted
     * only when neither coordinate is 0.0.
     */
    private double shopLongitude = 0.0;
    private double shopLatitude = 0.0;
    private ShopInfo info;
    AMapLocationClient mlocationClient;
    /**
     * Stays -1 when the intent has no applytype extra; upLoadSucc maps this value to the next
     * stored apply type.
     */
    private int applyType = -1;

    /**
     * The extra keys here must match those read in onCreate; a null info puts the screen into
     * new-application mode with a location lookup.
     */
    public static Intent getStartIntent(Context context,
            ShopInfo info, boolean isChange, int apply_type) {
        Intent i = new Intent(context, ApplyAuthActivity.class);
        i.putExtra("shopinfo", info);
        i.putExtra("isChange", isChange);
        i.putExtra("applytype", apply_type);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_auth);
        // The controller is a shared instance, so the one-photo limit set here applies to every
        // picker until onDestroy sets it back to 9.
        PhotoPickerController.getInstance().setMaxCount(1);
        mPhotoPicker = new PhotoPicker(this, savedInstanceState,
                AVATAR_CROP_SIZE, AVATAR_CROP_SIZE);
        applyAuthPresenter = new ApplyAuthPresenter(this);

        // Shared by the avatar and licence previews: rounded corners of 4 dip, with memory caching
        // turned off.
        mAvatarDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .displayer(
                        new RoundedBitmapDisplayer(LayoutUtil
                                .GetPixelByDIP(this, 4))).build();
        isChange = getIntent().getBooleanExtra("isChange", false);
        applyType = getIntent().getIntExtra("applytype", -1);
        info = (ShopInfo) getIntent().getSerializableExtra("shopinfo");
        setTitleText(!isChange ? getString(R.string.apply_title)
                : getString(R.string.apply_title_change));
        // With existing shop data the form is filled from it and no location is requested;
        // otherwise the user's name and phone are used and a fix is requested either directly or
        // after the permission dialog (request code 1), whose answer arrives in
        // onRequestPermissionsResult.
        if (info != null) {
            initData();
        } else {
            setData();
            int permission = ActivityCompat.checkSelfPermission(mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                getLocalOnce();
            }

        }

        initImg();
    }

    private void initImg() {
        // Posting defers the sizing until mImg1 has been laid out; read synchronously in onCreate,
        // the measured width would still be 0.
        mImg1.post(new Runnable() {

            @Override
            public void run() {
                int width = mImg1.getMeasuredWidth();
                // The 8 dip margin is kept outside the scaled part: for a width of 208 px and
                // GetPixelByDIP returning 8, (200 * 0.7283582) + 8 = 153.67, truncated to 153.
                // Both images then share one params object.
                int height = (int) ((mImg1.getMeasuredWidth() - LayoutUtil
                        .GetPixelByDIP(ApplyAuthActivity.this, 8)) * 0.7283582F
                        + LayoutUtil.GetPixelByDIP(ApplyAuthActivity.this, 8));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                        height);
                mImg1.setLayoutParams(params);
                mImg2.setLayoutParams(params);
            }
        });
    }

    private void setData() {
        User user = UserManager.getInstance().getCurrentUser();
        // With no current user the name and phone boxes stay empty.
        if (user != null) {
            mNameEt.setText(user.getName());
            mPhoneEt.setText(user.getPhoneNum());
        }
    }

    /**
     * Fills both the visible boxes and the backing fields that submission reads, so an untouched
     * form resubmits the same city, coordinates, types and upload keys.
     */
    private void initData() {
        if (info != null) {
            mCityTv.setText(info.getShopCity());
            city = info.getShopCity();
            mNameEt.setText(info.getShopName());
            mAddressEt.setText(info.getShopAddress());
            address = info.getShopAddress();
            shopLongitude = info.getShopAddressMapX();
            shopLatitude = info.getShopAddressMapY();
            uploadAvatarKey = info.getShopAvatar();
            uploadBusLineKey = info.getShopLicense();
            // The type label is shown only when both parts are present, but shopType and subType
            // are copied either way.
            if (!StringUtil.isNullOrEmpty(info.getShopType())
                    && !StringUtil.isNullOrEmpty(info.getShopSubType())) {
                mBussinessTypeTv.setText(info.getShopType() + "-"
                        + info.getShopSubType());
            }
            shopType = info.getShopType();
            subType = info.getShopSubType();
            mPhoneEt.setText(info.getShopPhoneNum());
            // Stored keys become loadable URLs through addCDN before display.
            ImageLoaderHelper.getInstance().displayImage(
                    ImageLoaderHelper.addCDN(ApplyAuthActivity.this,
                            uploadAvatarKey), mBusAvatarImg,
                    mAvatarDisplayImageOptions);
            ImageLoaderHelper.getInstance().displayImage(
                    ImageLoaderHelper.addCDN(ApplyAuthActivity.this,
                            uploadBusLineKey), mBusLicenceImg,
                    mAvatarDisplayImageOptions);

        }
    }

    /**
     * 初始化定位
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Requests one high-accuracy fix with address details; the result arrives in
     * onLocationChanged, and the client is kept in mlocationClient so onDestroy can release it.
     */
    private void getLocalOnce() {
        mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(this);
        mLocationOption.setNeedAddress(true);

        // 设置为单次定位
        mLocationOption.setOnceLocation(true);

        // 设置定位参数
        mlocationClient.setLocationListener(this);
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置高精度定位模式

        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Restores the shared picker limit that onCreate lowered to 1.
        PhotoPickerController.getInstance().setMaxCount(9);
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; a null location or any other code leaves every
            // field unchanged.
            if (amapLocation.getErrorCode() == 0) {
                locationCity = amapLocation.getCity();
                // District and street are joined with no separator between them.
                address = amapLocation.getDistrict()
                        + amapLocation.getStreet();
                shopLongitude = amapLocation.getLongitude();
                shopLatitude = amapLocation.getLatitude();
                // When editing, the city already chosen stays the submitted value; locationCity is
                // still updated for the region picker.
                if (!isChange) {
                    city = amapLocation.getCity();
                }
                // The visible boxes are written only when there is no ShopInfo, while address and
                // the coordinates above are set in either case.
                if (info == null) {
                    mCityTv.setText(amapLocation.getCity());
                    mAddressEt.setText(address);
                }
            }
        }
    }

    @OnClick({R.id.submit_apply, R.id.city_layout, R.id.address_del,
            R.id.address_location_btn, R.id.choice_type_layout,
            R.id.auth_avatar, R.id.business_licence_layout})
    public void onClick(View v) {
        // Apart from submit and address clearing, each case opens another screen or the picker,
        // whose result returns through onActivityResult keyed by request code.
        switch (v.getId()) {
            case R.id.submit_apply:
                // Submits the typed name, address and phone together with the backing city,
                // coordinates, types and upload keys; the address sent is the edit box text, not
                // the address field.
                if (inspectMsg()) {
                    applyAuthPresenter
                            .applyAuth(city, mNameEt.getText().toString(),
                                    mAddressEt.getText().toString(),
                                    shopLongitude, shopLatitude, shopType,
                                    subType, mPhoneEt.getText().toString(),
                                    uploadAvatarKey, uploadBusLineKey);
                }
                break;
            case R.id.city_layout:
                Intent i = RegionsActivity.getStartIntent(mActivity,
                        locationCity);
                startActivityForResult(i, AppConstants.REQUEST_CHOICE_CITY);
                break;
            case R.id.address_del:
                // Clears only the address text; the coordinates from the last fix or map pick are
                // kept.
                address = "";
                mAddressEt.setText("");
                break;
            case R.id.address_location_btn:
                Intent i1 = new Intent(mActivity, MapActivity.class);
                startActivityForResult(i1, AppConstants.REQUEST_LOCATION_CITY);
                break;
            case R.id.choice_type_layout:
                Intent i2 = new Intent(mActivity, BusinessTypeActivity.class);
                startActivityForResult(i2, AppConstants.REQUEST_BUSSINESS_TYPE);
                break;
            case R.id.auth_avatar:
                // TYPE is set before show so onActivityResult routes the picked file to the right
                // upload; only the avatar flow asks for cropping.
                mPhotoPicker.setCropPhoto(true);
                TYPE = TYPE_AVATAR;
                mPhotoPicker.show(mPhotoFiles);
                break;
            case R.id.business_licence_layout:
                TYPE = TYPE_LINEC;
                mPhotoPicker.setCropPhoto(false);
                mPhotoPicker.show(mPhotoFiles);
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and shows a toast for the first missing one, returning true
     * only when every check passes.
     */
    private boolean inspectMsg() {
        boolean isOK = false;
        if (TextUtils.isEmpty(city)) {
            showToast("请选择城市");
        } else if (TextUtils.isEmpty(mNameEt.getText().toString())) {
            showToast("请输入店铺名称");
        } else if (TextUtils.isEmpty(mAddressEt.getText().toString())) {
            showToast("请输入店铺地址");
        } else if (StringUtil.isNullOrEmpty(shopType)
                && StringUtil.isNullOrEmpty(subType)) {
            showToast("请选择店铺类型");
        } else if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
            mPhoneEt.setText(mPhoneEt.getText().toString().trim()
                    .replaceAll("\\n", ""));
            showToast("请输入联系电话");
        } else if (TextUtils.isEmpty(uploadAvatarKey)) {
            showToast("请选择门店照片");
        } else if (TextUtils.isEmpty(uploadBusLineKey)) {
            showToast("请上传营业执照");
        } else {
            isOK = true;
        }
        return isOK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored completely, photo picks included.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_LOCATION_CITY) {
                String localname = data.getStringExtra("localname");
                double localX = data.getDoubleExtra("shopLongitude", 0.0);
                double localY = data.getDoubleExtra("shopLatitude", 0.0);
                // A map result with either coordinate at 0.0 or an empty name is dropped, keeping
                // the previous address and coordinates.
                if (localX != 0.0 && localY != 0.0
                        && !TextUtils.isEmpty(localname)) {
                    shopLongitude = localX;
                    shopLatitude = localY;
                    address = localname;
                    mAddressEt.setText(address);
                }
            } else if (requestCode == AppConstants.REQUEST_CHOICE_CITY) {
                if (!StringUtil.isNullOrEmpty(data.getStringExtra("cityname"))) {
                    city = data.getStringExtra("cityname");
                    mCityTv.setText(city);
                }
            } else if (requestCode == AppConstants.REQUEST_BUSSINESS_TYPE) {
                shopType = data.getStringExtra("shopType");
                subType = data.getStringExtra("shopSubType");
                mBussinessTypeTv.setText(shopType + "-" + subType);
            } else {
                // Any other request code is treated as a PhotoPicker result and routed by TYPE;
                // the avatar path is taken only on REQUEST_CODE_PHOTO_PICKED, while the licence
                // branch takes any result that leaves a file in the picker.
                if (TYPE_AVATAR.equals(TYPE)) {
                    mPhotoPicker.onActivityResult(requestCode, resultCode, data);
                    if (requestCode == PhotoPicker.REQUEST_CODE_PHOTO_PICKED
                            && mPhotoPicker.getPhotoFiles().size() != 0) {
                        mNewAvatarPhotoPath = mPhotoPicker.getPhotoFiles().get(
                                0);
                        mPhotoPicker.clearPhotoFiles();
                        updateAvatar();
                    }
                }
                if (TYPE_LINEC.equals(TYPE)) {
                    mPhotoPicker.onActivityResult(requestCode, resultCode, data);
                    if (mPhotoPicker.getPhotoFiles().size() != 0) {
                        mNewLicencePhotoPath = mPhotoPicker.getPhotoFiles()
                                .get(0);
                        mPhotoPicker.clearPhotoFiles();
                        updateLicenceImage();
                    }
                }
            }

        }

    }

    private void updateAvatar() {
        if (TextUtils.isEmpty(mNewAvatarPhotoPath)) {
            ToastUtil.showToast(this, "图片地址无效");
        } else {
            // The second argument tells the presenter this is the avatar upload (1), as opposed to
            // the licence upload (2) in updateLicenceImage.
            applyAuthPresenter.uploadPhoto(mNewAvatarPhotoPath, 1);
        }
    }

    private void updateLicenceImage() {
        if (TextUtils.isEmpty(mNewLicencePhotoPath)) {
            ToastUtil.showToast(this, "图片地址无效");
        } else {
            applyAuthPresenter.uploadPhoto(mNewLicencePhotoPath, 2);
        }
    }

    @Override
    public void updateBusAvatarSuc(String key) {

        // Storing the key is what lets inspectMsg pass the avatar check; the preview is loaded
        // from the local file just uploaded, not from the server.
        uploadAvatarKey = key;
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.getFileUri(mNewAvatarPhotoPath),
                mBusAvatarImg, mAvatarDisplayImageOptions);
        showToast("认证头像上传成功");

    }

    @Override
    public void updateBusLineceSuc(String key) {
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.getFileUri(mNewLicencePhotoPath),
                mBusLicenceImg, mAvatarDisplayImageOptions);
        // Same pattern as the avatar callback: this key satisfies the licence check in inspectMsg.
        uploadBusLineKey = key;
        showToast("营业执照上传成功");
    }

    @Override
    public void upLoadSucc() {
        // Maps the current apply type to the stored one: 0 and 2 become 1, 3 and 5 become 4, and
        // any other value, including the default -1, leaves the stored type unchanged.
        if (3 == applyType) {
            UserManager.getInstance().updateApplyType(4);
        }
        if (applyType == 0) {
            UserManager.getInstance().updateApplyType(1);
        }
        if (2 == applyType) {
            UserManager.getInstance().updateApplyType(1);
        }
        if (5 == applyType) {
            UserManager.getInstance().updateApplyType(4);
        }
        startActivity(new Intent(this, AuthSuccActivity.class));
        // Finishing removes this form from the back stack, so going back from the success screen
        // does not return to it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permissions[0] is inspected: a fine-location entry starts the location request, and
        // the camera and storage branches take no action.
        if (permissions.length > 0
                && Manifest.permission.ACCESS_FINE_LOCATION
                .equals(permissions[0])) {
            getLocalOnce();
        } else if (permissions.length > 0
                && Manifest.permission.CAMERA.equals(permissions[0])) {
        } else if (permissions.length > 0
                && Manifest.permission.READ_EXTERNAL_STORAGE
                .equals(permissions[0])) {
        }
    }

}
