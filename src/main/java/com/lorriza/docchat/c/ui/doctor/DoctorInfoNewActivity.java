/*
 * Shows one user's profile page: a list header with name, avatar, background, follow counts and a
 * celebrity badge, above a paged list of that user's moments, with follow, chat, share, pin and
 * red-packet actions. onCreate reads the intent extras and then fetches the profile with
 * AccountTask; the success callback fills mUser and the header. Meanwhile the base list class
 * pages the moments through LoadDataFromNet, using bookMark as the cursor. The adapter reports row
 * actions through the Handler, whose arg1 selects the action and whose what carries the row
 * position. mUser, mList and curFirstMomentId are shared by most callbacks, and EventBus delivers
 * remark-name changes between onStart and onDestroy.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.LoadRedPaper;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UploadPhotoHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.RefreshMark;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.dynamicAdapter;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.redpacket.MomentRedPaperActivity;
import com.lorriza.docchat.c.ui.youzan.YouZanActivity;
import com.lorriza.docchat.c.utils.CancelFocusDialogUtils;
import com.lorriza.docchat.c.utils.CommentDelUtils;
import com.lorriza.docchat.c.utils.DrawableCompatUtil;
import com.lorriza.docchat.c.utils.InfoBgPhotoUtils;
import com.lorriza.docchat.c.utils.LocationUtils;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.RedPaperDialog;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.ChangeBackgroundDialog;
import com.lorriza.docchat.c.view.ShareUtilsDialog;
import com.lorriza.docchat.c.view.photoview.PicShowDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Rows are ListenDynamicDetail items and each page response is a ListenDynamic. The MLinkRouter
 * annotation registers this activity under the mainPage key.
 */
@MLinkRouter(keys = {"mainPage"})
public class DoctorInfoNewActivity extends ListObjActivity<ListenDynamicDetail, ListenDynamic> {

    // These header views belong to the list header inflated in somethingInTheWay, not to the
    // content view, so they are found by hand rather than by ButterKnife.
    TextView jianjie;
    TextView fav;
    TextView fans;
    TextView mNameTv;
    ImageView mAvatarIv;
    // The @Bind fields are filled by the generated ViewBinder from activity_doctor_info_new and
    // cleared again on unbind.
    @Bind(R.id.focus) TextView mFocusTv;
    @Bind(R.id.bottom_layout) LinearLayout mBottomLayout;
    @Bind(R.id.msg_btn) View mMsgLayout;
    // Conversation with the shown user, fetched in initView; whether it is null decides if the
    // message button shows and if creatConversation can open a chat.
    EMConversation conversation;
    @Bind(R.id.head_layout) LinearLayout mHeadLayout;
    @Bind(R.id.top_left_1) TextView mTopLeftTv;
    @Bind(R.id.title) TextView mTitleTv;
    @Bind(R.id.right) TextView mRightTv;
    @Bind(R.id.right_share) TextView mRightShareTv;
    @Bind(R.id.top_base_line_1) View mLineTop;
    private ShareUtilsDialog shareMomentDialog;
    private ShareUtilsDialog shareSelfDialog;
    View userHeader;
    View userHeaderView;
    // Paging cursor sent with each page request. Empty means the first page; succOtherSet replaces
    // it with the bookmark each response returns, and OnRefresh and the remark event reset it.
    String bookMark = "";
    double locationLat;
    double locationLon;
    // Row index of the moment whose share dialog was last opened, or -1. onResume adds one share
    // to that row when the application flag reports a share, then resets the index to -1.
    int CurShareIndex = -1;
    private User mUser;
    private String userId;
    // Circular display options with circle_avatar as the placeholder; used for the small header
    // avatar only.
    DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    private boolean isFromAd;
    ProgressDialog mProgressDialog;
    String location = "";
    private String localFile;
    Dialog Reddialog;
    // Becomes true the first time the red-packet dialog is shown, so showRedPaper opens it at most
    // once per activity, even when initDoctorData runs again after a remark event.
    private boolean hasLoadedRedPaper = false;
    // Red-packet inputs from the intent; handlerIntent's defaults (-1, false, 0) each make
    // showRedPaper return without a dialog.
    private int redPaperNumber;
    private boolean isActive;
    private int chanceNumber;
    private String realName = "";
    // Id of the pinned moment, read from the first page and changed by postTopMoment; empty means
    // nothing is pinned. otherListFilter uses it to drop extra copies of the pinned moment from
    // later pages.
    private String curFirstMomentId = "";
    // Full-size avatar bitmap captured by the Glide listener in initView and handed to
    // PicShowDialog; it stays null until that load completes.
    Bitmap bitmap;
    View viewline;
    View vipIcon;

    // Every factory stores the profile id under userId, which initDoctorData and LoadDataFromNet
    // send to the server; all other extras fall back to handlerIntent's defaults.
    public static Intent getStartIntent(Context context, String userinfoId) {
        Intent intent = new Intent(context, DoctorInfoNewActivity.class);
        intent.putExtra("userId", userinfoId);
        return intent;
    }

    // fromad makes back and the top-left button restart MainTabActivity in a cleared task instead
    // of returning a result to the caller.
    public static Intent getAdStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, DoctorInfoNewActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("fromad", true);
        return intent;
    }

    // doctor_chat makes the message button finish this screen instead of starting ChatActivity, as
    // long as a conversation exists.
    public static Intent getStartIntent(Context context, String userinfoId, boolean booleanExtra ) {
        Intent intent = getStartIntent(context, userinfoId);
        intent.putExtra("doctor_chat", booleanExtra);
        return intent;
    }

    public static Intent getStartIntent(Context context, String userinfoId, float oldPrice) {
        Intent intent = new Intent(context, DoctorInfoNewActivity.class);
        intent.putExtra("userId", userinfoId);
        intent.putExtra("oldprice", oldPrice);
        return intent;
    }

    public static Intent getStartIntent(Context context, String userinfoId, float oldPrice, int position) {
        Intent intent = getStartIntent(context, userinfoId, oldPrice);
        intent.putExtra("position", position);
        return intent;
    }

    // Builds on the price factory and adds the three red-packet extras; showRedPaper shows the
    // dialog only when redPaperNumber >= 0, isActive is true and chanceNumber >= 1.
    public static Intent getStartIntent(Context context, String userId, float docPrice, int redPaperNumber, boolean isActive, int chanceNumber) {
        Intent intent = getStartIntent(context, userId, docPrice);
        intent.putExtra("redPaperNumber", redPaperNumber);
        intent.putExtra("isActive", isActive);
        intent.putExtra("chanceNumber", chanceNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so that userId and the red-packet inputs are set before
        // initDoctorData uses them.
        handlerIntent();
        setContentView(R.layout.activity_doctor_info_new);
        setMode(MODE_NONE);
        initDoctorData();
        // Location is looked up only when fine-location permission is already held; otherwise the
        // request (code 1) is answered in onRequestPermissionsResult, which then starts the
        // lookup.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            getLocation();
        }
    }

    private void initDoctorData() {
        // On success the profile replaces mUser, fills the header and may open the red packet. A
        // null bean or a failure leaves the header empty, the dividing line invisible and mUser
        // unchanged.
        new AccountTask().getDoctorInfoById(mActivity, userId, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                if(bean!=null){
                    mUser = bean;
                    viewline.setVisibility(View.VISIBLE);
                    // realName keeps the name exactly as received, before NickNameFilter's
                    // filtered copy replaces mUser; the name click passes this value to the
                    // information screen.
                    realName = mUser.getName();
                    mUser = new NickNameFilter<User>().filterObj(bean);
                    // A profile with no background gets the default drawable; otherwise getBitmap
                    // loads the image asynchronously and swaps it in when it arrives.
                    if(StringUtil.isNullOrEmpty(mUser.getBackground())){
                        userHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.dynamic_bg));
                    }else {
                        getBitmap(mUser.getBackground());
                    }
                    initView();
                    // The red packet is tried only here because showRedPaper needs mUser and its
                    // moment reference to be set.
                    showRedPaper(redPaperNumber, isActive, chanceNumber);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }

    private void handlerIntent() {
        isFromAd = getIntent().getBooleanExtra("fromad", false);
        userId = getIntent().getStringExtra("userId");

        // A routed link can carry fromad as the string "true", which getBooleanExtra does not read
        // as a boolean, so the string form is also checked and either form sets isFromAd.
        if ("true".equals(getIntent().getStringExtra("fromad"))) {
            isFromAd = true;
        }
        booleanExtra = getIntent().getBooleanExtra("doctor_chat", false);
        // A missing redPaperNumber defaults to -1, which showRedPaper treats as no red packet.
        redPaperNumber = getIntent().getIntExtra("redPaperNumber", -1);
        isActive = getIntent().getBooleanExtra("isActive", false);
        chanceNumber = getIntent().getIntExtra("chanceNumber", 0);
    }

    @Override
    protected void somethingInTheWay() {
        // One listener serves the avatar, the name, the name layout and the whole header. Each
        // branch does nothing until mUser is loaded.
        View.OnClickListener mlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.avatar:
                        if (mUser != null) {
                            // The dialog gets the Glide-loaded bitmap, which may still be null,
                            // together with the full-size CDN URL of the avatar.
                            PicShowDialog picShowDialog = new PicShowDialog(mActivity, bitmap,  "", ImageLoaderHelper.addCDN(mActivity, mUser.getAvatar(), true));
                            picShowDialog.show();
                        }
                        break;
                    case R.id.name:
                    case R.id.name_layout:
                        if (mUser != null) {
                            startActivityForResult(DoctorInformationActivity.getStartIntent(mActivity, mUser, realName), AppConstants.REQUEST_CODE_INFOMATION);
                        }
                        break;
                    case R.id.header:
                        // Only the logged-in owner of this profile may change its background: a
                        // current user must exist and its non-empty id must equal mUser's id.
                        if (mUser != null && UserManager.getInstance().getCurrentUser() != null &&
                                !TextUtils.isEmpty(UserManager.getInstance().getUserId()) &&
                                UserManager.getInstance().getUserId().equals(mUser.getId())) {
                            changebgDialog();
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        userHeaderView = View.inflate(mActivity, R.layout.doctor_info_header, null);
        viewline = userHeaderView.findViewById(R.id.viewline);
        // The line stays invisible until initDoctorData's success callback shows it, so it marks
        // that a profile has loaded.
        viewline.setVisibility(View.INVISIBLE);
        userHeader = userHeaderView.findViewById(R.id.header);
        vipIcon = userHeaderView.findViewById(R.id.vip);
        jianjie = (TextView) userHeader.findViewById(R.id.jianjie);
        fav = (TextView) userHeaderView.findViewById(R.id.fav);
        fans = (TextView) userHeaderView.findViewById(R.id.fans);
        mNameTv = (TextView) userHeaderView.findViewById(R.id.name);
        mAvatarIv = (ImageView) userHeaderView.findViewById(R.id.avatar);
        View mNameLayout = userHeader.findViewById(R.id.name_layout);
        userHeader.setOnClickListener(mlistener);
        mAvatarIv.setOnClickListener(mlistener);
        mNameTv.setOnClickListener(mlistener);
        mNameLayout.setOnClickListener(mlistener);
        // The header becomes list row 0, which ListViewScroll relies on when it fades the title
        // bar only while position 0 is the first visible row.
        mListView.addHeaderView(userHeaderView);
    }

    private void changebgDialog() {
        // The dialog's only callback opens the background picker. It passes the screen width and
        // the header's current height, the area the background fills.
        new ChangeBackgroundDialog(mActivity, new ChangeBackgroundDialog.ChangeClick() {
            @Override
            public void docInfoClick() {
                new InfoBgPhotoUtils().commonSelect(mActivity, getScreenWidth(), userHeader.getHeight());
            }
        }).showDialog();
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum of up to 20 moments for userId with bookMark as the cursor; the
        // base class's listener receives the result.
        new AccountTask().getDoctorMainPage(this,mPageNum, 20, bookMark, userId, listener);
    }

    @Override
    protected void initAdapter() {
        // The owner of the profile gets an adapter whose first flag is true and
        // ifFromDocAndMySelf(true). Both variants share handler, so row actions come back to
        // handleMessage.
        if(!TextUtils.isEmpty(userId) &&userId.equals(UserManager.getInstance().getUserId())) {
            mAdapter = new dynamicAdapter(this,mList,handler,getScreenWidth(),getScreenHeight(),true,true,true,false);
            ((dynamicAdapter)mAdapter).ifFromDocAndMySelf(true);
        }else {
            mAdapter = new dynamicAdapter(this,mList,handler,getScreenWidth(),getScreenHeight(),false,true,true,false);
            ((dynamicAdapter) mAdapter).ifFromDocAndMySelf(false);
        }
        ((dynamicAdapter)mAdapter).ifFromDoc(true);
    }

    @Override
    protected String retryViewInfo() {
        return null;
    }

    @Override
    protected void succOtherSet(ListenDynamic bean) {
        // The pinned id is read only while bookMark is still empty, which is the first page of a
        // load or refresh. Example: page one returns top ids [m1] and bookmark b1, so
        // curFirstMomentId becomes m1 and bookMark becomes b1; later pages only move the cursor.
        if(TextUtils.isEmpty(bookMark) && bean.getTop_moment_id() != null && bean.getTop_moment_id().size() != 0){
            curFirstMomentId = bean.getTop_moment_id().get(0);
        }
        bookMark = bean.getBookmark();
    }

    @Override
    protected void OnRefresh() {
        // Clearing the cursor makes the next request start from the first page, which also lets
        // succOtherSet pick up the pinned id again.
        bookMark = "";
    }

    private void getLocation() {
        new LocationUtils(mActivity).getLocation(new LocationUtils.CallBack() {
            @Override
            public void callBack(double lon, double lat) {
                locationLon = lon;
                locationLat = lat;
                if (lat > 0 && lon > 0) {
                    location = lat + "," + lon;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // rebackIntent sets the result, or restarts the main tab when the page came from an ad,
        // before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            rebackIntent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts the location lookup when the answered request is the fine-location one made in
        // onCreate.
        if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            getLocation();
        }
    }

    @Override
    protected boolean needLoadingHelper() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled cases need a returned intent and RESULT_OK; a cancelled child screen
        // changes nothing.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_COMMENT) {
                // CommentActivity reports the row's new like state, its like, share and comment
                // counts, and the follow state. The counts are copied only if the position is
                // still in range: pos 3 with 5 rows updates row 3, while pos -1 (the extra is
                // missing) skips the row.
                int pos = data.getIntExtra("position", -1);
                long shareCount = data.getLongExtra("shcount", 0);
                long zancount = data.getLongExtra("zanCount", 0);
                long commentcount = data.getLongExtra("cocount", 0);
                boolean isZan = data.getBooleanExtra("iszan", false);
                if (mUser != null) {
                    // The follow state is copied and restyled even when the row update is skipped,
                    // because following belongs to the profile rather than to a moment.
                    mUser.setFavorite(data.getBooleanExtra("isfavorite", false));
                }
                initFocusStyle();
                if (pos >= 0 && mList.size() > pos) {
                    mList.get(pos).getMoment().setZan(isZan);
                    mList.get(pos).getMoment().setZanCount(zancount);
                    mList.get(pos).getMoment().setSharedCount(shareCount);
                    mList.get(pos).getMoment().setCommentCount(commentcount);
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias != null && localMedias.size() > 0) {
                    // Only the first picked item is used, and its cropped path becomes the upload
                    // file.
                    localFile = localMedias.get(0).getCutPath();
                    changeBg();
                } else {
                    ToastUtil.showToast(mActivity, "图片地址无效");
                }
            }
        }
    }

    private void changeBg() {
        // The progress dialog cannot be dismissed by an outside tap. It stays open until the
        // upload fails or updateInfoBg's call finishes.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在上传图片...");
        mProgressDialog.show();

        // Uploads the picked file with the current CDN token and IO.UNDEFINED_KEY. The response's
        // key field is then saved as the new background.
        UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(localFile), new PutExtra(), new JSONObjectRet() {

            @Override
            public void onSuccess(JSONObject obj) {
                String avatarUri = obj.optString("key");
                updateInfoBg(avatarUri);
            }

            @Override
            public void onProcess(long current, long total) {
            }

            @Override
            public void onFailure(QiniuException ex) {
                showToast("上传头像失败");
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
            });
    }

    private void updateInfoBg(final String bgUrl) {
        // On success the header is reloaded from the same key through getBitmap. onFinish closes
        // the upload dialog whether the save succeeded or failed.
        new AccountTask().updateInfoBg(mActivity, bgUrl, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                ToastUtil.showToast(mActivity, "更换背景图成功");
                getBitmap(bgUrl);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        // mUser.getIm() must be non-null here. The true argument asks the chat client to create
        // the conversation if it does not exist yet, and rebackIntent later deletes it when it has
        // no messages.
        conversation = EMClient.getInstance().chatManager().getConversation(mUser.getIm().getImUserName(), EMConversation.EMConversationType.Chat, true);
        if (UserManager.getInstance().getCurrentUser() != null) {
            // Visibility is set only for a logged-in viewer; for a guest the button keeps its
            // layout state, and a tap leads to login.
            mMsgLayout.setVisibility(conversation == null ? View.GONE : View.VISIBLE);
        }
        String mainPageTitle = mUser.getName();
        // The settings button is hidden on your own profile and shown for anyone else's.
        mRightTv.setVisibility(mUser.getId().equals(UserManager.getInstance().getUserId()) ? View.GONE : View.VISIBLE);

        // Names longer than 15 characters are cut to 15 and given "...": an 18-character name
        // shows its first 15 characters plus "...", while a 15-character name shows unchanged.
        mNameTv.setText(mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle);
        mTitleTv.setText(mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle);
        ImageLoaderHelper.getInstance()
                .displayImage(ImageLoaderHelper.addCDN(mActivity, mUser.getAvatar()), mAvatarIv, mManDisplayImageOptions);

        // This request is used only for its listener, which stores the full-size avatar bitmap for
        // the avatar dialog.
        Glide.with(this).asBitmap()
                .load(ImageLoaderHelper.addCDN(mActivity, mUser.getAvatar(), true))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        bitmap = resource;
                        return false;
                    }
                });

        // getCelebrity() must be non-null. Status 0 clears the intro and hides the badge, status
        // 200 shows the celebrity content and the badge, and any other status leaves both as they
        // were.
        switch (mUser.getCelebrity().getStatus()){
            case 0:
                jianjie.setText("");
                vipIcon.setVisibility(View.GONE);
                break;
            case 200:
                jianjie.setText(""+mUser.getCelebrity().getContent());
                vipIcon.setVisibility(View.VISIBLE);
                break;
        }

        fav.setText("关注 " + mUser.getFav_count());
        fans.setText("粉丝 " + mUser.getFans_count());
        initFocusStyle();
        // The bottom action bar is hidden only when a logged-in viewer is looking at their own
        // profile.
        if(UserManager.getInstance().getCurrentUser()!=null &&UserManager.getInstance().getUserId().equals(mUser.getId())) {
            mBottomLayout.setVisibility(View.GONE);
        }else {
           mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void getBitmap(String bgUrl) {
            // Loads the full-size CDN image and sets it as the header background only if a bitmap
            // arrives; on failure the previous background stays.
            ImageLoader.getInstance().loadImage(ImageLoaderHelper.addCDN(mActivity, bgUrl, true), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        userHeader.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    }
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
    }

    private void initFocusStyle() {
        // Does nothing until mUser is loaded. After that the label, colour and left icon follow
        // mUser.isFavorite().
        if ( mUser != null ) {
            if (mUser.isFavorite()) {
                mFocusTv.setText("已关注");
                mFocusTv.setTextColor(getResources().getColor(R.color.off_line_gray));
                mFocusTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tick), null, null, null);
            } else {
                mFocusTv.setText("关注");
                mFocusTv.setTextColor(getResources().getColor(R.color.blue));
                mFocusTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.plus), null, null, null);
            }
        }
    }

    private void setTopOrCancel(int pos){
        // Unpins the row when it is the current pinned moment and pins it otherwise. The same
        // request is sent either way; isTop only chooses how local state and the toast change.
        if(curFirstMomentId.equals(mList.get(pos).getMoment().getId())){
            postTopMoment(false, mList.get(pos).getMoment().getId());
        }else {
            postTopMoment(true, mList.get(pos).getMoment().getId());
        }
    }

    private void postTopMoment(final boolean isTop, final String momentId){
        new AccountTask().postTopMoment(mActivity, momentId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // Success requires code 200 in the JSON body. Pinning replaces any earlier pinned
                // id and unpinning clears it; the list is not reloaded, so the next dialog label
                // reflects the change.
                if(bean.getAsJsonObject().get("code").getAsInt() == 200){
                    if(isTop){
                        curFirstMomentId = momentId;
                        ToastUtil.showToast(mActivity, "置顶成功!");
                    }else {
                        curFirstMomentId = "";
                        ToastUtil.showToast(mActivity, "取消置顶成功!");
                    }
                }
            }
        });
    }

    @OnClick({R.id.right, R.id.top_left_1, R.id.right_share, R.id.focus_layout, R.id.msg_btn})
    public void setOnClickListener(View view) {
        // Single handler for the five views wired by the ViewBinder; each click has already passed
        // through a debouncing listener.
        switch (view.getId()) {
            case R.id.right:
                if(mUser != null){
                    startActivity(SettingInfoActivity.getStartIntent(mActivity, mUser));
                }
                break;
            case R.id.top_left_1:
                rebackIntent();
                finish();
                break;
            case R.id.right_share:
                shareSelf();
                break;
            case R.id.focus_layout:
                // Following needs a logged-in user. An existing follow is removed only after the
                // confirmation dialog's callback, and a new follow is sent at once.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    return;
                }
                if (mUser != null) {
                    if (mUser.isFavorite()) {
                        new CancelFocusDialogUtils().initDialog(mActivity, new CancelFocusDialogUtils.CallBack() {
                            @Override
                            public void Call() {
                                cancelFavoriteDoctorTask();
                            }
                        });
                    } else {
                        setFavourite();
                    }
                }
                break;
            case R.id.msg_btn:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    return;
                }
                creatConversation();
                break;
            default:
                break;

        }
    }

    private void cancelFavoriteDoctorTask() {
        // The server identifies the user by getDocChatNum, not by getId. On success the local
        // flag, the button style and other screens (through refreshFavoriteList) are updated.
        new AccountTask().cancelFavoriteDoc(mActivity, mUser.getDocChatNum(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mUser != null) {
                    ToastUtil.showToast(mActivity, R.string.favorites_cancel_suc);
                    mUser.setFavorite(false);
                    initFocusStyle();
                    refreshFavoriteList();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    public void refreshFavoriteList() {
        // Posts EventB type 1 with this user's id and follow state and the refresh flag, so
        // EventBus subscribers can update their lists; mUser must be non-null.
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setUserId(mUser.getId());
        eventB.setFavorite(mUser.isFavorite());
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

    private void setFavourite() {
        // Mirrors cancelFavoriteDoctorTask with the follow request; the flag is set to true only
        // after the server succeeds.
        new AccountTask().favoriteDoc(mActivity, mUser.getDocChatNum(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mUser != null) {
                    ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
                    mUser.setFavorite(true);
                    initFocusStyle();
                    refreshFavoriteList();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    // The doctor_chat extra read by handlerIntent; it makes creatConversation finish this screen
    // instead of opening ChatActivity.
    boolean booleanExtra;

    /**
     * 创建会话
     */
    private void creatConversation() {
        // Needs both a logged-in viewer and a loaded profile; otherwise nothing happens.
        if (UserManager.getInstance().getCurrentUser() == null || mUser == null) {
            return;
        }
        String ext = "";
        if (UserManager.getInstance().getCurrentUser() != null) {
            if(mUser.getCelebrity()==null){
                // The ext field packs "profileId,avatar,name;viewerId,viewerAvatar,viewerName",
                // plus ";status" when the profile has celebrity data. Example:
                // "u1,a1,n1;u2,a2,n2;200".
                ext = mUser.getId() + "," + mUser.getAvatar() + "," + mUser.getName() + ";" +
                        UserManager.getInstance().getUserId() + "," + UserManager.getInstance().getCurrentUser().getAvatar() + "," +
                        UserManager.getInstance().getCurrentUser().getName();
            }else {
                ext = mUser.getId() + "," + mUser.getAvatar() + "," + mUser.getName() + ";" +
                        UserManager.getInstance().getUserId() + "," + UserManager.getInstance().getCurrentUser().getAvatar() + "," +
                        UserManager.getInstance().getCurrentUser().getName() + ";" + mUser.getCelebrity().getStatus();
            }
        }
        // Without a conversation the user only gets a toast. With one, the ext field is set before
        // ChatActivity opens, so the chat carries both users' details.
        if (conversation != null) {
            if(booleanExtra){
                finish();
            }else {
                conversation.setExtField(ext);
                startActivity(ChatActivity.getStartIntent(mActivity, mUser.getIm().getImUserName(), true));
            }
        } else {
            ToastUtil.showToast(mActivity, "对方暂未开通即时通讯功能");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share dialog left open while the user was in another app is dismissed on return.
        if (shareMomentDialog != null && mActivity != null ) {
            shareMomentDialog.dismiss();
        }
        // The application flag is always cleared here. Only for a logged-in user does a reported
        // share add one to the shared row's count, for example 7 becoming 8, before CurShareIndex
        // returns to -1.
        if (UserManager.getInstance().getCurrentUser() == null) {
            MyApplication.shareInCommentList = false;
        }else if (MyApplication.shareInCommentList) {
            MyApplication.shareInCommentList = false;
            if ( CurShareIndex >=0 && mList.size() > CurShareIndex) {
                mList.get(CurShareIndex).getMoment().setSharedCount(mList.get(CurShareIndex).getMoment().getSharedCount()+1);
                CurShareIndex = -1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void share(final int position) {
        // Stops early when the list, the row or its moment is null; mList.get still needs position
        // to be in range.
        if (mList == null || mList.get(position) == null || mList.get(position).getMoment() == null){
            return;
        }
        final ListenDynamicMoment moment = mList.get(position).getMoment();

        boolean isRedPacketMoment;
        // A moment is a red-packet moment when it carries a positive red-packet total count, and
        // that changes the title, the description and the icon of every share.
        if (moment.getHongbaoTotalCount() > 0) {
            isRedPacketMoment = true;
        } else {
            isRedPacketMoment = false;
        }
        final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
        final String displayContent = moment.getDisplayContent() == null ? "" : moment.getDisplayContent();
        String title;
        if (isRedPacketMoment) {
            title = "转发动态,红包任意领";
        } else {
            // Titles and descriptions keep at most 20 characters of content and add "..." beyond
            // that, so 25 characters become 20 plus "...". Red-packet moments use a fixed title
            // instead.
            if (displayContent.length() >20){
                title = displayContent.substring(0, 20) + "...";
            }else {
                title = "" + displayContent;
            }
        }
        String shareTimeLineTitle;
        if ( displayContent.length() >20){
            shareTimeLineTitle = displayContent.substring(0, 20) + "...";
        }else {
            shareTimeLineTitle = "" + displayContent;
        }
        final String desc;
        if (isRedPacketMoment) {
            if ( displayContent.length() >20){
                desc = displayContent.substring(0, 20) + "...";
            }else {
                desc = displayContent;
            }
        } else {
            // Non-red-packet moments with empty content get a fixed placeholder description;
            // red-packet moments keep their content, even when it is empty.
            if (TextUtils.isEmpty(moment.getDisplayContent())) {
                desc = "暂无动态";
            } else {
                if (moment.getDisplayContent().length() >20){
                    desc = moment.getDisplayContent().substring(0, 20) + "...";
                }else {
                    desc = moment.getDisplayContent();
                }
            }
        }

        String imgUrl = "";
        // The thumbnail prefers the first video's URL with a fixed query suffix added, then the
        // first picture, and is empty when there are neither.
        if (moment.getVideos() != null && moment.getVideos().size() != 0) {
            imgUrl = ImageLoaderHelper.addCDN(this, moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
        } else if (moment.getPics() != null && moment.getPics().size() != 0) {
            imgUrl = ImageLoaderHelper.addCDN(this, moment.getPics().get(0), true);
        }
        final String finalImgUrl = imgUrl;
        // The index is stored before the dialog opens so that onResume can credit the share to
        // this row.
        CurShareIndex = position;
        final boolean capturedIsRedPacket = isRedPacketMoment;
        final String capturedTitle = title;
        final String capturedDesc = desc;
        final String capturedTimeLineTitle = shareTimeLineTitle;
        shareMomentDialog = new ShareUtilsDialog(mActivity, new ShareUtilsDialog.ShareClickCallBack() {
            @Override
            public void shareDynamic() {
                // In-app forwarding needs login. The content it forwards depends on the moment
                // type: 1 forwards the recommended user, 2 the commodity, 3 the article, and any
                // other type the moment itself.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    return;
                } else {
                    try {
                        String imgurl = "";
                        String transferName = "";
                        String profile = "";
                        boolean isAvatar = false;
                        if (mList.get(CurShareIndex).getMoment() != null) {
                            // For a recommended user the avatar is the image (isAvatar true). The
                            // profile text is the celebrity content when the status is 200 and the
                            // user's own profile otherwise.
                            if (1 == mList.get(CurShareIndex).getMoment().getMomentType()) {
                                isAvatar = true;
                                if (mList.get(CurShareIndex).getMoment().getRecommendedUser() != null) {
                                    imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getRecommendedUser().getAvatar());
                                    transferName = mList.get(CurShareIndex).getMoment().getRecommendedUser().getUserName();
                                    if(mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity() != null
                                            && 200 == mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getStatus()){
                                        profile = mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getContent();
                                    }else {
                                        profile = mList.get(CurShareIndex).getMoment().getRecommendedUser().getProfile();
                                    }
                                }
                            } else if (2 == mList.get(CurShareIndex).getMoment().getMomentType()) {
                                if (mList.get(CurShareIndex).getMoment().getCommodity() != null) {
                                    imgurl = mList.get(CurShareIndex).getMoment().getCommodity().getPics().get(0);
                                    transferName = mList.get(CurShareIndex).getMoment().getCommodity().getTitle();
                                    profile = mList.get(CurShareIndex).getMoment().getCommodity().getContent();
                                }
                            } else if (3 == mList.get(CurShareIndex).getMoment().getMomentType()) {
                                if (mList.get(CurShareIndex).getMoment().getRecommendedArticle() != null) {
                                    imgurl = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().get(0);
                                    transferName = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getTitle();
                                    profile = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getContent();
                                }
                            } else {
                                // For a normal moment the first picture comes before a video
                                // frame. Text-only moments use an avatar: the author's for an
                                // original moment, the original author's for a repost.
                                if (mList.get(CurShareIndex).getMoment().getPics().size() != 0) {
                                    imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getPics().get(0), true);
                                } else if (mList.get(CurShareIndex).getMoment().getVideos().size() != 0) {
                                    imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getVideos().get(0) + "?vframe/jpg/offset/0", true);
                                } else {
                                    isAvatar = true;
                                    if(mList.get(CurShareIndex).getMoment().isOriginal()){
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMomentUser().getAvatar());
                                    } else if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getOriginalUser().getAvatar());
                                    }
                                }

                                // Reposts name the original author by user name, while original
                                // moments use the moment user's display name; both get an "@"
                                // prefix.
                                if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null && !mList.get(CurShareIndex).getMoment().isOriginal()) {
                                    transferName = "@" + mList.get(CurShareIndex).getMoment().getOriginalUser().getUserName();
                                } else {
                                    transferName = "@" + mList.get(CurShareIndex).getMomentUser().getName();
                                }
                                profile = mList.get(CurShareIndex).getMoment().getDisplayContent();
                            }
                            // Any exception while reading the row is caught and ignored, so
                            // missing data such as an empty picture list simply forwards nothing.
                            startActivity(MessageActivity.getStartIntent(mActivity, mList.get(CurShareIndex).getMoment().getId(), transferName, imgurl, profile, isAvatar));
                        }


                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void shareFriend() {
                //分享到微信好友
                MyApplication.DoctorInfoNeedUpdate = true;
                // Each external share first records the moment id and a target tag in
                // application-wide fields before handing off.
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                // The thumbnail is loaded first. If it fails the page is still shared without an
                // image, and red-packet moments use their fixed title and icon.
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, capturedIsRedPacket ? capturedTitle : mList.get(position).getMomentUser().getName() + "发布的动态",
                                capturedDesc, loadedImage, capturedIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, capturedIsRedPacket ? capturedTitle : mList.get(position).getMomentUser().getName() + "发布的动态",
                                capturedDesc, null, capturedIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                    }
                });
            }

            @Override
            public void shareTimeLine() {
                //分享到微信朋友圈
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The timeline title is the trimmed content, falling back to the author's
                        // name with a fixed suffix when that is empty; red-packet moments are
                        // shared without the loaded image.
                        WXHelper.getInstance().shareWebPage(mActivity, url, StringUtil.isNullOrEmpty(capturedTimeLineTitle) ?
                                mList.get(position).getMomentUser().getName() + "发布的动态" : capturedTimeLineTitle, capturedDesc,
                                capturedIsRedPacket ? null : loadedImage, capturedIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, StringUtil.isNullOrEmpty(capturedTimeLineTitle) ?
                                mList.get(position).getMomentUser().getName() + "发布的动态" : capturedTimeLineTitle, capturedDesc,
                                null, capturedIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }
                });
            }

            @Override
            public void shareQq() {
                //分享到QQ好友
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "qq";
                // The QQ share takes the thumbnail URL directly instead of a loaded bitmap.
                ShareUtils.shareQQ(mActivity, url, capturedIsRedPacket ? capturedTitle : mList.get(position).getMomentUser().getName() + "发布的动态",
                        capturedDesc, finalImgUrl, capturedIsRedPacket);
            }

            @Override
            public void shareSina() {
                //分享到微博
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                // The Weibo share carries only the description, the link and the thumbnail URL,
                // with no title.
                ShareUtils.shareWeiBo(mActivity, url, capturedDesc, finalImgUrl, capturedIsRedPacket);
            }

            @Override
            public void shareQZone() {
                //分享到QQ空间
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                ShareUtils.shareQQZone(mActivity, url, StringUtil.isNullOrEmpty(capturedTimeLineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" :
                        capturedTimeLineTitle, capturedDesc, finalImgUrl, capturedIsRedPacket);
            }
        });
        if (shareMomentDialog != null) {
            shareMomentDialog.show();
        }

    }


    /**
     * 点赞动态
     */
    public void setZan(String momentId, boolean isZan, final int position) {
        // The request sends the desired state, but on success the count is changed from the row's
        // current state: liked with 10 becomes 9 and unliked with 10 becomes 11, then the flag
        // flips. The position is checked again because the list may have changed meanwhile.
        new AccountTask().putMomentZan(mActivity, momentId, isZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mActivity != null && mList != null && position >= 0 && position < mList.size()) {
                    ListenDynamicMoment moment = mList.get(position).getMoment();
                    if (moment.isZan()) {
                        mList.get(position).getMoment().setZanCount(moment.getZanCount() - 1);
                    } else {
                        mList.get(position).getMoment().setZanCount(moment.getZanCount() + 1);
                    }
                    moment.setZan(!moment.isZan());
                    if (mActivity != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 展示红包
     */
    private void showRedPaper(int redPaperNumber, boolean isActive, int chanceNumber) {
        // Any failed condition returns at once: a missing activity or profile, no moment
        // reference, an earlier dialog, redPaperNumber < 0, an inactive packet or fewer than one
        // chance. The defaults from a plain intent (-1, false, 0) fail here.
        if (mActivity == null || hasLoadedRedPaper || mUser == null || mUser.getMomentRef() == null ||  redPaperNumber < 0 ||
                !isActive || chanceNumber < 1) {
            return;
        }
        // The flag is set before the dialog is built, so a second profile load cannot open another
        // one.
        hasLoadedRedPaper = true;
        Reddialog = new RedPaperDialog().showDialog(mActivity, "今日还可开启" + chanceNumber + "次动态红包", new RedPaperDialog.CallBack() {
                @Override
                public void callback(final Dialog d, final View v) {

                    // A guest is sent to login and the dialog stays open. Logged-in users claim
                    // the packet of the profile's referenced moment.
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    } else {
                        new AccountTask().getRedPaper(mActivity, mUser.getMomentRef().getId(), new AsyncTaskListener<LoadRedPaper>() {
                            @Override
                            public void onSuccess(LoadRedPaper bean) {
                                if(bean != null){
                                    // A successful claim posts RefreshMark type 1 for this userId
                                    // and opens the result screen; an unsuccessful one shows the
                                    // failure dialog.
                                    if (bean.isSuccess()) {
                                        RefreshMark mark=new RefreshMark();
                                        mark.setType(1);
                                        mark.setUserId(userId);
                                        EventBus.getDefault().post(mark);
                                        startActivity(MomentRedPaperActivity.getStartIntent(mActivity,"动态红包", bean.getName(), bean.getAvatar(),
                                                bean.getRedPaperAmount(), bean.getRedPaperNumber(), bean.getShareAmount(), true, mUser.getDocChatNum()));
                                    } else {
                                        new RedPaperDialog().showFailDialog(mActivity);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                            }

                            @Override
                            public void onFinish() {
                                // Whatever the result, the tapped view's animation stops and the
                                // dialog closes, provided it is still showing.
                                super.onFinish();
                                if (mActivity != null && Reddialog != null && Reddialog.isShowing()) {
                                    if (v != null) {
                                        v.clearAnimation();
                                    }
                                    Reddialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        }

    private void rebackIntent() {
        // Coming from an ad, the main tab screen is restarted in a new, cleared task and this
        // screen finishes, so no result is set.
        if (isFromAd) {
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (mUser != null) {
                // An empty conversation, such as the one initView may have created, is deleted on
                // leaving. A conversation with messages instead posts EventB type 7.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUser.getIm().getImUserName(), EMConversation.EMConversationType.Chat, true);
                if (conversation != null) {
                    if (conversation.getAllMessages() == null || conversation.getAllMessages().size() == 0) {
                        EMClient.getInstance().chatManager().deleteConversation(mUser.getIm().getImUserName(), true);
                    } else {
                        EventB eventB = new EventB();
                        eventB.setType(7);
                        EventBus.getDefault().post(eventB);
                    }
                }
            }
            // The caller gets RESULT_OK with the user id and the follow state, or RESULT_OK alone
            // when the profile never loaded.
            if (mUser != null) {
                Intent intent = new Intent();
                intent.putExtra("userid", userId);
                intent.putExtra("fav", mUser.isFavorite());
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    protected void ListViewScroll(View firstView, int postion) {
        // Runs only while the header is the first visible row. pos is how far its top has
        // scrolled, capped at 255, and it drives both the bar's opacity and the icon tint.
        if(postion == 0){
            int pos = Math.abs(firstView.getTop());
            if(pos < 0){
                pos = 0;
            }
            if(pos >= 255){
                pos = 255;
            }

            // Example: scrolled 100 px gives a white bar at alpha 100, icons tinted (155,155,155)
            // and the title at alpha 225. At 300 px, pos clamps to 255: an opaque bar with black
            // icons. At 0 the title is transparent.
            if(mHeadLayout.getBackground() != null){
                if(pos == 0){
                    mTitleTv.setTextColor(getResources().getColor(R.color.transparent));
                }else {
                    mTitleTv.setTextColor(Color.argb(225, 255 - pos, 255 - pos, 255 - pos));
                }
                mHeadLayout.setBackgroundColor(Color.argb(pos, 255, 255, 255));
                mLineTop.setBackgroundColor(Color.argb(pos, 225, 225, 225));
                mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableCompatUtil.tintDrawable(mTopLeftTv.getCompoundDrawables()[0], ColorStateList.valueOf(Color.argb(255, 255 - pos, 255 - pos, 255 - pos))),
                        null,
                        null,
                        null
                );
                // Index 0 is the left compound drawable and index 2 the right one, so these views
                // must carry icons in exactly those slots.
                mRightTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        DrawableCompatUtil.tintDrawable(mRightTv.getCompoundDrawables()[2], ColorStateList.valueOf(Color.argb(255, 255 - pos, 255 - pos, 255 - pos))),
                        null
                );
                mRightShareTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        DrawableCompatUtil.tintDrawable(mRightShareTv.getCompoundDrawables()[2], ColorStateList.valueOf(Color.argb(255, 255 - pos, 255 - pos, 255 - pos))),
                        null
                );
            }
        }
    }

    @Override
    protected boolean needNickNameFilter() {
        return true;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 picks the action, what holds the row position, arg2 holds a variant flag and
            // obj holds a URL for cases 9 and 13.
            if (msg != null) {
                switch (msg.arg1) {
                    case 1: // 删除
                        int pos = msg.what;
                        try {
                            // A bad index is caught and shown as a failure toast; an emptied list
                            // switches to the retry view.
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(mActivity, "删除失败");
                        }
                        break;
                    case 2: // 滚动到指定位置
                        try {
                            // Scrolls only when arg2 is negative; errors from setSelection are
                            // ignored.
                            if (msg.arg2 < 0) {
                                mListView.setSelection(msg.what);
                            }
                        } catch (Exception e) {

                        }
                        break;
                    case 3: // 分享
                        share(msg.what);
                        break;
                    case 4: // 点赞
                        // Liking needs login, and the request asks for the opposite of the row's
                        // current like state.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                            return;
                        }
                        setZan(mList.get(msg.what).getMoment().getId(), !mList.get(msg.what).getMoment().isZan(), msg.what);
                        break;
                    case 5: // 点击动态
                        if (mUser != null) {
                            int clickPosition = msg.what;
                            ListenDynamicDetail  ld=mList.get(msg.what);
                            // The row's author takes the profile's follow state before
                            // CommentActivity opens. arg2 == 1 opens the comment screen with its
                            // flag set, original moments open normally, and reposts open the
                            // original moment without waiting for a result.
                            ld.getMomentUser().setFavorite(mUser.isFavorite());
                            if (msg.arg2 == 1) {
                                startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), true, clickPosition, mList.get(msg.what).getVideoCur()),
                                        AppConstants.REQUEST_CODE_COMMENT);
                            } else if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().isOriginal() ) {
                                startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, clickPosition, mList.get(msg.what).getVideoCur()),
                                        AppConstants.REQUEST_CODE_COMMENT);
                            } else if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().getOriginalUser() != null) {
                                startActivity(CommentActivity.getStartIntent(mActivity, mList.get(clickPosition).getMoment().getOriginalUser().getMoment(), false, -1));
                            }
                        }
                        break;
                    case 8: // 评论
                        startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, msg.what, mList.get(msg.what).getVideoCur()),
                                AppConstants.REQUEST_CODE_COMMENT);
                        break;
                    case 9: // 有赞页面
                        startActivity(YouZanActivity.getStartIntent(mActivity, (String)msg.obj));
                        break;
                    case 13: // 网页
                        startActivity(WebViewShareActivity.getStartIntent(mActivity, (String)msg.obj));
                        break;
                    case 11: { // 置顶或删除
                        final int position = msg.what;
                        // The dialog offers unpinning for the pinned row and pinning for any
                        // other. Deleting removes the row only when the server answers code 200.
                        if (mList.size() > position && mList.get(position) != null && mList.get(position).getMoment() != null) {
                            new CommentDelUtils().showTopDialog(mActivity,
                                            curFirstMomentId.equals(mList.get(position).getMoment().getId()) ? "取消置顶" : "置顶", position, new CommentDelUtils.CallBack() {
                                        @Override
                                        public void reply(final int pos) {
                                            setTopOrCancel(pos);
                                        }

                                        @Override
                                        public void del(final int pos) {
                                            new AccountTask().deleteMyDynamic(mActivity, mList.get(position).getMoment().getId(), new AsyncTaskListener<JsonElement>() {
                                                @Override
                                                public void onSuccess(JsonElement bean) {
                                                    if (bean.getAsJsonObject().has("code") && 200 == bean.getAsJsonObject().get("code").getAsInt()) {
                                                        mList.remove(pos);
                                                        mAdapter.notifyDataSetChanged();
                                                        ToastUtil.showToast(mActivity, "删除成功");
                                                    }
                                                }
                                            });
                                        }
                                    }
                            );
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event){
        // Events without a doctor id are ignored. An empty remark name reloads everything: the
        // profile, page 0 and a reset cursor.
        if(event != null && !TextUtils.isEmpty(event.docId)){
            if(TextUtils.isEmpty(event.RemarkName)){
                initDoctorData();
                mPageNum = 0;
                bookMark = "";
                LoadDataFromNet();
            }else {
                // A non-empty remark renames the header, with the same 15-character truncation as
                // initView, when it matches this profile, and renames every row whose author has
                // that id.
                if(mUser != null && event.docId.equals(mUser.getId())){
                    mUser.setName(event.RemarkName);
                    String mainPageTitle = mUser.getName();
                    mNameTv.setText(mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle);
                    mTitleTv.setText(mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle);
                }

                for(ListenDynamicDetail detail : mList){
                    if(detail != null && detail.getMomentUser() != null && event.docId.equals(detail.getMomentUser().getUserId())){
                        detail.getMomentUser().setName(event.RemarkName);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked first, so returning to onStart several times registers this
        // activity only once; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void shareSelf() {
        if (mUser == null){
            return;
        }
        final String url = String.format(APIConstant.SHARE_PERSON, mUser.getId());

        final String title = mUser.getName();

        // getCelebrity() must be non-null. The description is the celebrity content for status 200
        // and the plain profile otherwise.
        String s=mUser.getCelebrity().getStatus()!=200?mUser.getProfile():mUser.getCelebrity().getContent();
        final String finalImgUrl = ImageLoaderHelper.addCDN(mActivity, mUser.getAvatar());
        final String desc = s;
        // Shares the profile page to the same targets as a moment, but without red-packet handling
        // and without setting the application-wide share fields.
        shareSelfDialog = new ShareUtilsDialog(mActivity, new ShareUtilsDialog.ShareClickCallBack() {
            @Override
            public void shareDynamic() {
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    return;
                } else {
                    try {
                        startActivity(MessageActivity.getStartIntentPerson(mActivity, mUser.getId(), mUser.getName(), finalImgUrl, desc));
                    }catch (Exception e){

                    }

                }
            }

            @Override
            public void shareFriend() {
                // If the avatar fails to load, the profile is still shared without an image.
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, title, desc, loadedImage, R.drawable.share_icon, false);
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, title, desc, null, R.drawable.share_icon, false);
                    }
                });
            }

            @Override
            public void shareTimeLine() {
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, title, desc, loadedImage, R.drawable.share_icon, true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, url, title, desc, null, R.drawable.share_icon, true);
                    }
                });
            }

            @Override
            public void shareSina() {
                ShareUtils.shareWeiBo(mActivity, url, desc, finalImgUrl, false);
            }

            @Override
            public void shareQq() {
                ShareUtils.shareQQ(mActivity, url, title, desc, finalImgUrl, false);
            }

            @Override
            public void shareQZone() {
                ShareUtils.shareQQZone(mActivity, url, title, desc, finalImgUrl, false);
            }
        });
        if (shareSelfDialog != null) {
            // The dialog title is replaced so this dialog reads as sharing a person rather than a
            // moment.
            shareSelfDialog.changeTitleText(getString(R.string.share_myself_title));
            shareSelfDialog.show();
        }
    }

    @Override
    protected boolean needOtherListFilter() {
        // Returning true lets the base class pass each page to otherListFilter before its rows are
        // added.
        return true;
    }

    /**
     * 过滤其他的请求过来的list中的置顶动态
     */
    @Override
    protected void otherListFilter(ListenDynamic beanFather) {
        // Removes extra copies of the pinned moment from a page, and only once a pinned id is
        // known. On page 0 index 0 is kept and the scan starts at 1. Example: a later page [x, p,
        // y] with p pinned becomes [x, y].
        if(beanFather != null && beanFather.getItems() != null && beanFather.getItems().size() != 0 && !TextUtils.isEmpty(curFirstMomentId)){
            for(int i = mPageNum == 0 ? 1 : 0; i < beanFather.getItems().size(); i++){
                if(beanFather.getItems().get(i) != null && beanFather.getItems().get(i).getMoment() != null){
                    Log.e("NIRVANA", curFirstMomentId + "---" + beanFather.getItems().get(i).getMoment().getId());
                    if(curFirstMomentId.equals(beanFather.getItems().get(i).getMoment().getId())){
                        beanFather.getItems().remove(i);
                        // Stepping back after a removal rechecks the item that slid into this
                        // index.
                        i--;
                    }
                }
            }
        }
    }
}
