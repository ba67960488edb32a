/*
 * Shows one user's profile page. It has the name and workplace lines, the latest moment with its
 * text and pictures, and counts for likes, comments and shares. For shop-authorized users it adds
 * a shop card with one coupon, whose button leads to claiming the coupon, showing its QR code or
 * asking the shop for more. initViewData draws the page from mUser, which arrives serialized in
 * the start intent or comes back from DoctorInfoPresenter through getDoctorInfoSucc and
 * getDoctorInfoFail. Several actions end in a refetch so the page redraws. EventBus messages keep
 * coupon, favourite and remark-name state in step with other screens, and rebackIntent returns the
 * coupon state to the caller as the activity result.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.BusiCoupon;
import com.lorriza.docchat.c.bean.DocMomentBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.LoadRedPaper;
import com.lorriza.docchat.c.bean.MomentRef;
import com.lorriza.docchat.c.bean.QrcodeCoupon;
import com.lorriza.docchat.c.bean.RecommendedUser;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DoctorRef;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.CollectEventBean;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.RefreshMark;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.CallDoctor;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.ui.doctor.presenter.DoctorInfoPresenter;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.LocationActivity;
import com.lorriza.docchat.c.ui.jsview.VipRechargeWebViewActivity;
import com.lorriza.docchat.c.ui.redpacket.MomentRedPaperActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.LocationUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.RedPaperDialog;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.QtDialog;
import com.lorriza.docchat.c.view.ScrollGridView;
import com.lorriza.docchat.c.view.photoview.PicShowDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view. The presenter is built in onCreate with this instance and
 * reports fetch, like and share results back through the DoctorInfoView callbacks further down.
 */
public class DoctorInfoActivity extends BaseTopActivity implements DoctorInfoPresenter.DoctorInfoView {
    @Bind(R.id.avatar)
    ImageView mAvatarImageView;
    @Bind(R.id.name)
    TextView mNameTextView;
    @Bind(R.id.hospital)
    TextView mHospitalTextView;
    @Bind(R.id.department)
    TextView mDepartmentTextView;
    @Bind(R.id.zan_img)
    ImageView mZanImage;
    @Bind(R.id.first_by) TextView mFirstTv;
    @Bind(R.id.zan_tv) TextView mZanTv;
    @Bind(R.id.comment) TextView mCommentTv;
    @Bind(R.id.send) TextView mSendTv;
    @Bind(R.id.location) TextView locationtv;
    @Bind(R.id.single_iv) ImageView mSingleIv;
    @Bind(R.id.img_gridview) ScrollGridView mImgGridView;
    @Bind(R.id.remark_label) TextView mRemarkLabelTv;

    @Bind(R.id.contr_layout) LinearLayout mControlLayout;
    @Bind(R.id.bottom_layout) View mBottomLayout;
    @Bind(R.id.line_bt) View mLine;

    @Bind(R.id.call_tv) TextView mCalltv;
    @Bind(R.id.content_body) View mContentView;

    @Bind(R.id.normal_remark_tv) TextView mNormalRemarkTv;

    @Bind(R.id.view_jc)
    ImageView mViewJcIv;
    @Bind(R.id.coupon_status)
    TextView mCouponStatusTv;
    @Bind(R.id.no_coupon_tv)
    TextView mNoCouponTv;
    @Bind(R.id.coupon_layput)
    View mCouponLayout;
    @Bind(R.id.has_out)
    TextView mHasOutSizeTv;
    @Bind(R.id.overplus)
    TextView mOverPlusTv;
    @Bind(R.id.price)
    TextView mPriceTv;

    @Bind(R.id.item_coupon)
    View mCouponView;

    /**
     * Built again in initSinglePic each time a single moment picture is loaded.
     */
    private DisplayImageOptions singleImageOptions;

    /**
     * A new DocCirImgsAdapter replaces this each time initViewData finds two or more pictures.
     */
    private BaseAdapter mAdapter;
    /**
     * Red-packet launch arguments from the six-argument getStartIntent. Their defaults of false,
     * -1 and 0 keep showRedPaper from opening its dialog.
     */
    private boolean isActive;
    private int redPaperNumber;
    private int chanceNumber;
    /**
     * Prefix put before the moment text in the share description of red-packet moments. It starts
     * empty and only shareMoment reads it.
     */
    public String headerRedBoxMoment = "";

    /**
     * The profile on screen. getDoctorInfoSucc replaces it whole, so click handlers read it when
     * tapped instead of keeping copies of its parts.
     */
    private User mUser;
    /**
     * Id used for every refetch. It comes from the "userId" extra, or from mUser's id once the
     * delayed first draw runs.
     */
    private String mDoctorId;

    /**
     * Forwarded unchanged into each presenter.getDoctorInfo call; 0 when the start intent has no
     * "oldprice" extra.
     */
    private float oldPrice;

    private DisplayImageOptions mDisplayImageOptions;
    private String mainPageTitle;
    private DoctorInfoPresenter presenter;

    /**
     * Switches mContentView between loading, retry and content states; its retry click starts a
     * refetch.
     */
    private LoadingHelper mLoadingHelper;

    private CallDoctor mCallDoctor;

    /**
     * Set when mUser reports a positive red-packet count; it switches shareMoment to the
     * red-packet title, description and icon.
     */
    private boolean isRedPacketMoment = false;
    /**
     * Latch that lets showRedPaper open its dialog at most once per activity instance, even though
     * initViewData runs again after each refetch.
     */
    private boolean hasLoadedRedPaper = false;
    /**
     * Minimal start intent carrying only "userId", so onCreate loads the profile through the
     * presenter.
     */
    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, DoctorInfoActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }
    /**
     * Adds "doctor_chat". When it is true, the message button finishes this screen instead of
     * opening a ChatActivity.
     */
    public static Intent getStartIntent(Context context, String userId,boolean dochat) {
        Intent intent = getStartIntent(context,userId);
        intent.putExtra("doctor_chat",dochat);
        return intent;
    }
    /**
     * Adds "oldprice", which is forwarded into every getDoctorInfo call made by this screen.
     */
    public static Intent getStartIntent(Context context, String userId, float oldPrice) {
        Intent intent = new Intent(context, DoctorInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("oldprice", oldPrice);
        return intent;
    }
    /**
     * Adds "position". When it is not -1, rebackIntent returns the first coupon's state together
     * with this position.
     */
    public static Intent getStartIntent(Context context, String userId, float oldPrice,int position) {
        Intent intent = getStartIntent(context,userId, oldPrice);
        intent.putExtra("position",position);
        return intent;
    }

    /**
     * The only overload that can enable the red-packet dialog. The dialog also needs isActive
     * true, redPaperNumber at least 0 and chanceNumber at least 1.
     */
    public static Intent getStartIntent(Context context, String userId, float oldPrice,int redPaperNumber,boolean isActive,int chanceNumber) {
        Intent intent = getStartIntent(context,userId, oldPrice);
        intent.putExtra("redPaperNumber",redPaperNumber);
        intent.putExtra("isActive",isActive);
        intent.putExtra("chanceNumber",chanceNumber);
        return intent;
    }
    /**
     * Passes a whole serialized User so onCreate can draw without a first fetch.
     */
    public static Intent getStartIntent(Context context, User user) {
        Intent intent = new Intent(context, DoctorInfoActivity.class);
        intent.putExtra("user", user);
        return intent;
    }

    /**
     * Last avatar bitmap delivered by the image loader. It is handed to PicShowDialog when the
     * avatar is tapped and is still null while loading has not finished.
     */
    Bitmap bitmap;
    /**
     * Value of the "doctor_chat" extra, read by creatConversation.
     */
    boolean booleanExtra;
    /**
     * QR code edge in pixels, converted once from QR_IMAGE_SIZE in onCreate and passed on by
     * setQrCodeCoupon.
     */
    int imageWidth = 0;
    /**
     * Reads the extras and builds the presenter and loading helper. It then either draws from a
     * passed User or starts a fetch by id, and finally asks for fine location so shares can carry
     * coordinates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        booleanExtra = getIntent().getBooleanExtra("doctor_chat",false);

        setContentView(R.layout.doctor_info);
        presenter = new DoctorInfoPresenter(this);
        initLoadingHelper();
        imageWidth = LayoutUtil.GetPixelByDIP(this,QR_IMAGE_SIZE);
        // A passed User wins over the "userId" extra; the id is only read when no User was given.
        mUser = (User) getIntent().getSerializableExtra("user");
        intentPos = getIntent().getIntExtra("position",-1);
        oldPrice = getIntent().getFloatExtra("oldprice", 0f);
        mCallDoctor = new CallDoctor(this);
        if (mUser != null) {
            // The first draw is posted 400 ms later on the main thread. It therefore runs after
            // onCreate has returned, by which time the red-packet extras read at its end are set,
            // and showRedPaper in initViewData relies on them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDoctorId = mUser.getId();
                    initViewData();
                }
            },400);
        } else {
            mDoctorId = getIntent().getStringExtra("userId");
            // With neither a User nor a non-empty id, nothing is fetched or drawn.
            if (!TextUtils.isEmpty(mDoctorId)) {
                presenter.getDoctorInfo(mDoctorId, oldPrice);
            }
        }
        // Request code 1 is also used for the call permission; onRequestPermissionsResult tells
        // the two apart by permission name.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            getLocation();;
        }
        redPaperNumber = getIntent().getIntExtra("redPaperNumber", -1);
        isActive = getIntent().getBooleanExtra("isActive", false);
        chanceNumber = getIntent().getIntExtra("chanceNumber", 0);
    }

    /**
     * The red-packet dialog, held in a field so the request's onFinish can close it.
     */
    Dialog Reddialog;
    /**
     * Opens the red-packet dialog for the current moment when the launch arguments allow it. A tap
     * inside calls getRedPaper with the moment id. On success it posts a RefreshMark and opens
     * MomentRedPaperActivity with the amounts returned; when the server refuses it shows the fail
     * dialog instead.
     */
    private void showRedPaper(int redPaperNumber,boolean isActive,int chanceNumber) {
        if (!hasLoadedRedPaper && mUser != null && mUser.getMomentRef() != null && redPaperNumber >= 0 && isActive && chanceNumber >= 1) {
            hasLoadedRedPaper = true;
            // The message embeds chanceNumber, so a value of 3 tells the user 3 openings are left
            // for the day.
            Reddialog = new RedPaperDialog().showDialog(mActivity, "今日还可开启" + chanceNumber + "次动态红包", new RedPaperDialog.CallBack() {
                @Override
                public void callback(final Dialog d, final View v) {
                    new AccountTask().getRedPaper(mActivity, mUser.getMomentRef().getId(), new AsyncTaskListener<LoadRedPaper>() {
                        @Override
                        public void onSuccess(LoadRedPaper bean) {
                            // A null result does nothing here; the dialog is still closed in
                            // onFinish.
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    // Type 1 with this user's id tells other screens that listen
                                    // for RefreshMark which profile's red packet was opened.
                                    RefreshMark refreshMark = new RefreshMark();
                                    refreshMark.setType(1);
                                    refreshMark.setUserId(mDoctorId);
                                    EventBus.getDefault().post(refreshMark);
                                    startActivity(MomentRedPaperActivity.getStartIntent(mActivity,
                                            "动态红包", bean.getName(), bean.getAvatar(), bean.getRedPaperAmount(), bean.getRedPaperNumber(), bean.getShareAmount(), true, mUser.getDocChatNum()));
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
                            super.onFinish();
                            // Stops the tapped view's animation and closes the dialog, but only
                            // while the dialog is still on screen.
                            if (mActivity != null && Reddialog != null && Reddialog.isShowing()) {
                                if (v != null) {
                                    v.clearAnimation();
                                }
                                Reddialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Renders a moment's display parts into mNormalRemarkTv. Plain parts are appended as text.
     * Each linked part is appended with one extra leading character, which an ImageSpan draws as a
     * link icon, and its text gets a clickable span that opens the URL with a VIEW intent. A null
     * list is treated as empty, and an empty list as one empty text part, so the view's text is
     * always replaced.
     */
    private void TestText(List<DocMomentBean> mlist) {
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
        if (mlist.size() == 0) {
            DocMomentBean bean = new DocMomentBean();
            bean.setText("");
            mlist.add(bean);
        }
        StringBuffer sb = new StringBuffer();
        for (DocMomentBean beans : mlist) {
            if (TextUtils.isEmpty(beans.getUrl())) {
                sb.append(beans.getText());
            }
            else{
                // The extra leading character exists only to carry the icon span; the offsets in
                // the second loop count it.
                sb.append("和"+beans.getText().toString());
            }
        }

        // Example: parts "See " (no URL) and "site" (with URL) build a 9-character string. The
        // first loop moves size to 4, the icon covers 4..5 and the clickable text covers 5..9.
        SpannableStringBuilder str = new SpannableStringBuilder(sb.toString());
        // Running offset into str. For each part it must advance by exactly what the first loop
        // appended, including the icon character, or every later span shifts.
        int size = 0;
        for(int i =0;i<mlist.size();i++){
            final DocMomentBean docMomentBean = mlist.get(i);
            if (TextUtils.isEmpty(docMomentBean.getUrl())) {

                size += docMomentBean.getText().toString().length();
            }
            else {
                ImageSpan imageSpan = new ImageSpan(mActivity, R.drawable.web_link, ImageSpan.ALIGN_BASELINE);
                // The icon replaces the single leading character, so size moves past it before the
                // clickable span starts.
                str.setSpan(imageSpan, size, size + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                size = size+1;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.all_color));
                        ds.setUnderlineText(false); //去掉下划线
                    }
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(docMomentBean.getUrl().toString().trim());
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(content_url);
                        mActivity.startActivity(intent);

                    }
                };
                // The clickable span covers only the part's own text, not the icon character
                // before it.
                str.setSpan(clickableSpan, size, size + docMomentBean.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                size += docMomentBean.getText().toString().length();

            }
        }
        // Without this movement method the clickable spans would not respond to taps.
        mNormalRemarkTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNormalRemarkTv.setText(str);
    }

    /**
     * The retry click refetches with mDoctorId. It falls back to mUser's id when the delayed first
     * draw has not yet set the id.
     */
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                if (TextUtils.isEmpty(mDoctorId)) {
                    mDoctorId = mUser.getId();
                }
                presenter.getDoctorInfo(mDoctorId, oldPrice);
            }
        });

        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
    }

    /**
     * Sets up two right title buttons: the second shows the favourite state and the first opens
     * settings through clickRightBtn. type true relabels the remark header for shop users. The
     * title becomes tappable, with an edit icon, only when the profile is the signed-in user's
     * own.
     */
    private void settitleData(boolean type){
        setMode(MODE_TITLE_RIGHT_DOUBLE);
        if (mUser.isFavorite()) {
            setTopRight2Bg(R.drawable.fav_true);
        } else {
            setTopRight2Bg(R.drawable.fav_false);
        }
        if (type) {
            mRemarkLabelTv.setText("最新动态");
        }
        setTopRightBg(R.drawable.doctor_info_more);
        if (UserManager.getInstance().getUserId().equals(mDoctorId)) {
            setTitleEnable(true);
            setTopTitleBg(R.drawable.info_edit_icon);
        } else {
            setTitleEnable(false);
        }
    }

    /**
     * MyApplication.canShowQr is true only while this screen is resumed; onPause clears it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.canShowQr = true;
    }

    /**
     * A re-delivered intent only refetches when another screen has raised the global
     * DoctorInfoNeedUpdate flag. The flag is cleared here even when mDoctorId is empty and nothing
     * is fetched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (MyApplication.DoctorInfoNeedUpdate) {
            if(!TextUtils.isEmpty(mDoctorId))
                presenter.getDoctorInfo(mDoctorId, oldPrice);

            MyApplication.DoctorInfoNeedUpdate = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.canShowQr = false;
    }

    /**
     * Redraws the whole page from mUser. It runs for a passed User and after every successful
     * fetch, so each step sets its views afresh; picture views start hidden and reopen only when
     * pictures exist. The hospital line and everything after it, including moment counts and
     * pictures, is filled only when mUser has a DoctorRef.
     */
    private void initViewData() {
        // Guarded by hasLoadedRedPaper, so repeated redraws do not reopen the dialog.
        showRedPaper(redPaperNumber,isActive,chanceNumber);
        mImgGridView.setVisibility(View.GONE);
        mSingleIv.setVisibility(View.GONE);

        // When there is no text but there are pictures, the text is simply cleared. When there is
        // neither, the action row and its separator are hidden and a placeholder is shown.
        if (TextUtils.isEmpty(mUser.getCurrentMoment())) {
            if (mUser.getMomentRef() != null && mUser.getMomentRef().getPics() != null
                    && mUser.getMomentRef().getPics().size() != 0) {
                mNormalRemarkTv.setText("");
            } else {
                mLine.setVisibility(View.GONE);
                mControlLayout.setVisibility(View.GONE);
                mNormalRemarkTv.setText("暂无动态");
            }
        } else {
            TestText(mUser.getDisplayURL());
        }

        // The bottom bar is hidden when the signed-in user views their own profile.
        if (UserManager.getInstance().getUserId().equals(mUser.getId())) {
            mBottomLayout.setVisibility(View.GONE);
        }
        // Shop-authorized users get the shop card and coupon section in place of the common block;
        // initBusData fills it before the title bar is set.
        if (mUser.isShopAuthorized()) {
            mTypeBusinessView.setVisibility(View.VISIBLE);
            mTypeCommonView.setVisibility(View.GONE);
            initBusData();
            settitleData(true);
        } else {
            mTypeCommonView.setVisibility(View.VISIBLE);
            mTypeBusinessView.setVisibility(View.GONE);
            settitleData(false);
        }

        // A positive count marks a red-packet moment: the share button gets the red-packet icon
        // and shareMoment switches its texts.
        if (mUser.getHongbaoTotalCount() > 0) {
            isRedPacketMoment = true;
            mSendTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.red_money_logo), null, null, null);
        }

        mLoadingHelper.showContentView();
        mContentView.setBackgroundColor(getResources().getColor(R.color.tag_add_bg_normal));

        // Without a custom title, the page title is a formatted string that includes the user's
        // name.
        if (StringUtil.isNullOrEmpty(mUser.getMainPageTitle())) {
            mainPageTitle = String.format(getString(R.string.customer_info_title), mUser.getName());
        } else {
            mainPageTitle = mUser.getMainPageTitle();
        }
        // Titles longer than 15 characters are cut to 15 plus "...", so a 20-character title shows
        // 18 characters. The full text stays in mainPageTitle for the title editor.
        String subString = mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle;
        setTitleText(subString);

        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        mAvatarImageView.setDrawingCacheEnabled(true);
        // The loaded bitmap is kept in bitmap for the avatar preview dialog.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mUser.getAvatar(), true), mAvatarImageView, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap1) {
                bitmap = bitmap1;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        mNameTextView.setText(mUser.getName());
        doctorRef = mUser.getDoctorRef();
        if (doctorRef != null) {
            if(TextUtils.isEmpty(doctorRef.getHospital())){
                mHospitalTextView.setVisibility(View.GONE);
            }
            mHospitalTextView.setText(doctorRef.getHospital());
            // Example: department and position both set give "Dept | Pos". Only a department gives
            // "Dept " with a trailing space. Neither gives a single space, which the block below
            // replaces.
            mDepartmentTextView.setText((TextUtils.isEmpty(doctorRef.getDepartment()) ? "" : doctorRef.getDepartment())
                    + (!TextUtils.isEmpty(doctorRef.getDepartment()) && !TextUtils.isEmpty(doctorRef.getPosition()) ? " | " : " ")
                    + (TextUtils.isEmpty(doctorRef.getPosition()) ? "" : doctorRef.getPosition()));
            // Without department and position, the line is emptied when the hospital is also
            // missing and hidden otherwise, so the hospital line stands alone.
            if(TextUtils.isEmpty(doctorRef.getDepartment())&&TextUtils.isEmpty(doctorRef.getPosition())){
                if(TextUtils.isEmpty(doctorRef.getHospital())){
                    mDepartmentTextView.setText("");
                }else {
                    mDepartmentTextView.setVisibility(View.GONE);
                }
            }

            // Zero start fee and zero per-minute price give the free-call icon, and any non-zero
            // price gives the paid icon. Without price data the icon is left as it was.
            if (doctorRef.getCallPrice() != null) {
                if (doctorRef.getCallPrice().getInitiatePayment() == 0f && doctorRef.getCallPrice().getPaymentPerMin() == 0f) {
                    mCalltv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.homepage_callfree), null, null, null);
                } else {
                    mCalltv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.homepage_call_pay), null, null, null);
                }
            }

            if (mUser.getMomentRef() != null) {
                // The location label only appears for a two-element coordinate array, the same
                // check the location tap uses before opening the map.
                if (mUser.getMomentRef().getLocation() != null && mUser.getMomentRef().getLocation().length == 2) {
                    locationtv.setVisibility(View.VISIBLE);
                }
                // The three counters and the first-line credit are refreshed from the moment each
                // time the page redraws.
                setZanTv(mUser.getMomentRef().getZanCount(), mUser.isZaned());
                setCommentTv(mUser.getMomentRef().getCommentCount());
                setSendTv(mUser.getMomentRef().getSharedCount());
                initFirstTv(mUser.getMomentRef());
            }

            if (mUser.getMomentRef() != null && mUser.getMomentRef().getPics() != null
                    && mUser.getMomentRef().getPics().size() != 0) {
                // One picture goes into mSingleIv, which is sized once the bitmap arrives; two or
                // more go into the grid.
                if(mUser.getMomentRef().getPics().size()==1) {
                    mSingleIv.setVisibility(View.VISIBLE);
                    mImgGridView.setVisibility(View.GONE);
                    initSinglePic(mUser.getMomentRef().getPics().get(0));
                    // Returning here skips registering the grid's invalid-touch listener below,
                    // since the grid stays hidden for a single picture.
                    return;
                }else {
                    mSingleIv.setVisibility(View.GONE);
                    mImgGridView.setVisibility(View.VISIBLE);
                    if(mUser.getMomentRef().getPics().size()==4){
                        // Four pictures form a 2x2 grid narrowed by a right margin. Example: if 54
                        // dip comes to 162 px on a 1080 px screen, the margin is (1080 - 162) / 3
                        // + 162 = 468 px, leaving 612 px for the two columns.
                        int right = (getScreenWidth() - (LayoutUtil.GetPixelByDIP(this,54))) / 3 +LayoutUtil.GetPixelByDIP(this,54);
                        LinearLayout.LayoutParams layoutParam =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParam.setMargins(0, 0, right, 0);
                        mImgGridView.setLayoutParams(layoutParam);
                        mImgGridView.setNumColumns(2);
                    }
                    mAdapter = new DocCirImgsAdapter(this,mUser.getMomentRef().getPics(),false);
                    mImgGridView.setAdapter(mAdapter);
                    // Tapping a cell opens the picture browser at that cell's index.
                    mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            startActivity(BrowsePicturesActivity.getStartActivity(DoctorInfoActivity.this
                                    , mUser.getMomentRef().getPics(), position, false,true));
                        }
                    });
                }
            }

            // Touches on the grid that hit no cell open the moment detail, so empty grid space
            // behaves like the moment body.
            mImgGridView.setOnTouchInvalidPositionListener(new ScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int pos) {
                    gotocommentActivity(false);
                    return true;            }
            });
        }

    }
    /**
     * Shows the like count. Zero or less shows the plain label, and anything above 999 shows
     * "999+": 1200 shows "999+", 42 shows "42". The heart's selected state mirrors whether the
     * user has already liked.
     */
    public void setZanTv(long zanCount, boolean isZan) {
        mZanImage.setSelected(isZan);
        if (zanCount <= 0) {
            mZanTv.setText(getString(R.string.zan_tv));
        } else if (zanCount > 999) {
            mZanTv.setText("999+");
        } else {
            mZanTv.setText(zanCount + "");
        }
    }

    /**
     * Same rule as the like counter: zero or less shows the label and above 999 shows "999+".
     */
    public void setCommentTv(long commontCount) {
        if (commontCount <= 0) {
            mCommentTv.setText(getString(R.string.comment_tv));
        } else if (commontCount > 999) {
            mCommentTv.setText("999+");
        } else {
            mCommentTv.setText(commontCount + "");
        }
    }

    /**
     * Same capping rule for shares; shareMomentTransferSucc calls it again after a successful
     * share.
     */
    public void setSendTv(long shareCount) {
        if (shareCount <= 0) {
            mSendTv.setText(getString(R.string.share_tv));
        } else if (shareCount > 999) {
            mSendTv.setText("999+");
        } else {
            mSendTv.setText(shareCount + "");
        }
    }

    /**
     * Loads one picture and sizes mSingleIv from its width-to-height ratio once the bitmap
     * arrives. The ratio falls into one of four bands: above 3, 1 to 3, between 0.33 and 1, or
     * below 0.33.
     */
    private void initSinglePic(String url) {
        singleImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.none_img);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, url, true), mSingleIv, singleImageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int type = -1;
                        float w, h;
                        w = loadedImage.getWidth();
                        h = loadedImage.getHeight();
                        // Example: an 800x400 image has w/h = 2, which is type 2. On a 1080 px
                        // wide screen it gets width 540 and height 540 * 0.5 = 270.
                        if (w / h > 3) {
                            type = 1;
                        }
                        if (w / h <= 3 && w / h >= 1) {
                            type = 2;
                        }
                        if (w / h < 1 && w / h > 0.33) {
                            type = 3;
                        }
                        // A ratio of exactly 0.33 matches none of the checks, so type stays -1 and
                        // the default branch shows the bitmap with the current layout.
                        if (w / h < 0.33) {
                            type = 4;
                        }
                        float rate = h / w;
                        switch (type) {
                            // Very wide pictures get a fixed box taken from the screen height: one
                            // sixth of it tall and half of it wide.
                            case 1:
                                int height = getScreenHeight() / 6;
                                int width = getScreenHeight() / 2;
                                setSingleIvLayout(width, height, loadedImage);
                                break;
                            case 2:
                                width = getScreenWidth() / 2;
                                height = (int) (width * rate);
                                setSingleIvLayout(width, height, loadedImage);
                                break;
                            // Example: a 300x600 image has w/h = 0.5 and rate 2. With a 1080 px
                            // screen width, the height is 540 and the width 540 / 2 = 270.
                            case 3:
                                height = getScreenWidth() / 2;
                                width = (int) (height / rate);
                                setSingleIvLayout(width, height, loadedImage);
                                break;
                            // Very tall pictures get a fixed box one sixth of the screen width
                            // wide and half of it tall.
                            case 4:
                                width = getScreenWidth() / 6;
                                height = getScreenWidth() / 2;
                                setSingleIvLayout(width, height, loadedImage);
                                break;
                            default:
                                mSingleIv.setImageBitmap(loadedImage);
                                break;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    /**
     * Replaces mSingleIv's layout params with the computed size, a 15 dip left margin and an 8 dip
     * bottom margin, then shows the bitmap.
     */
    private void setSingleIvLayout(int width, int height, Bitmap loadedImage) {
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(width, height);
        layoutParam.setMargins(LayoutUtil.GetPixelByDIP(this, 15), 0, 0, LayoutUtil.GetPixelByDIP(this, 8));
        mSingleIv.setLayoutParams(layoutParam);
        mSingleIv.setImageBitmap(loadedImage);
    }

    @Bind(R.id.address) TextView mAddressTv;
    @Bind(R.id.type_common_user)
    View mTypeCommonView;
    @Bind(R.id.type_bus_user)
    View mTypeBusinessView;

    DoctorRef doctorRef;

    /**
     * A recommended moment is one that is original but carries a recommending user.
     */
    private boolean isFirstShare(MomentRef bean) {
        return bean.isOriginal() && bean.getRecommendedUser() != null;
    }

    /**
     * A moment that is not original is a reshare, credited to its original user.
     */
    private boolean isNotFirstMoment(MomentRef bean) {
        return !bean.isOriginal();
    }

    private void initFirstTv(MomentRef bean) {

        if (isFirstShare(bean) || isNotFirstMoment(bean)) {
            mFirstTv.setVisibility(View.VISIBLE);
            String nameStr = "";
            String infoStr = "";
            if (bean.isOriginal() && bean.getRecommendedUser() != null) {
                // Names longer than 8 characters are cut to 8 plus "...". The cut is written back
                // into the bean, so it stays in mUser until the next fetch.
                if(bean.getRecommendedUser().getUserName().length()>8){
                    bean.getRecommendedUser().setUserName(bean.getRecommendedUser().getUserName().substring(0,8)+"...");
                }
                RecommendedUser ru = bean.getRecommendedUser();
                nameStr = ru.getUserName();
                infoStr = StringUtil.formatNum(ru.getDocChatNum());
            } else if (bean.getOriginalUser() != null) {
                if(bean.getOriginalUser().getUserName().length()>8){
                    bean.getOriginalUser().setUserName(bean.getOriginalUser().getUserName().substring(0,8)+"...");
                }
                MomentRef.originalUser ou = bean.getOriginalUser();
                nameStr = ou.getUserName();
                infoStr = StringUtil.formatNum(ou.getDocChatNum());
            }
            String fristTv ;
            if (bean.isOriginal() && bean.getRecommendedUser() != null){
                fristTv = "为你推荐";
            }else {
                fristTv = "首发于";
            }
            String nameText = fristTv + "@" + nameStr + "  " + infoStr;
            SpannableStringBuilder style = new SpannableStringBuilder(nameText);
            // The spans only recolour their text because their onClick bodies are empty; taps on
            // this line are handled by the first_by case of setOnClickListener.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.all_color));
                    ds.setUnderlineText(false); //去掉下划线
                }
            };
            // Example: a 3-character label, name "Ann" and number "12" give an 11-character text.
            // The first span covers 3..7 ("@Ann") and the second covers 8..11 (the space before
            // the number, then the number).
            style.setSpan(clickableSpan, fristTv.length(), fristTv.length() + 1 + nameStr
                    .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpann = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.all_color));
                    ds.setUnderlineText(false); //去掉下划线
                }
            };
            style.setSpan(clickableSpann, nameText.length() - infoStr.length() - 1, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFirstTv.setText(style);
        }
    }

    /**
     * Opens the title editor, and only when a profile is loaded. The new title comes back through
     * onActivityResult under REQUEST_CODE_MAIN_PAGE_TITLE.
     */
    @Override
    public void clickTitleBtn() {
        super.clickTitleBtn();
        if(mUser!=null) {
        startActivityForResult(DoctorInfoTitleActivity.getStartIntent(mActivity,mUser.getId(),mainPageTitle),AppConstants.REQUEST_CODE_MAIN_PAGE_TITLE);
        }
    }
    /**
     * Copies the raw current moment text, not the spanned display text, to the clipboard.
     * Returning true consumes the long press, so the moment click does not also open the detail.
     */
    @OnLongClick(R.id.normal_remark_tv)
    boolean CopyMark(){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mUser.getCurrentMoment());
        ToastUtil.showToast(this,"成功复制Ta的动态信息");
        return true;
    }
    /**
     * One handler for every tap on the page. Each case reads mUser at the moment of the tap.
     */
    @OnClick({R.id.avatar,R.id.send,R.id.comment,R.id.first_by,R.id.normal_remark_tv, R.id.moment_layout,R.id.single_iv,R.id.location,
            R.id.msg_btn,R.id.call_btn,R.id.zan_tv,R.id.zan_layout,R.id.send_layout,R.id.comment_layout,
            R.id.address_layout,R.id.coupon_status})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                if (mUser != null) {
                    PicShowDialog picShowDialog = new PicShowDialog(mActivity, bitmap, mUser.getSex()
                            , ImageLoaderHelper.addCDN(this, mUser.getAvatar(), true));
                    picShowDialog.show();
                }
                break;
            case R.id.send:
            case R.id.send_layout:
                shareMoment();
                break;
            case R.id.comment:
            case R.id.comment_layout:
                gotocommentActivity(true);
                break;
            case R.id.normal_remark_tv:
            case R.id.moment_layout:
                gotocommentActivity(false);
                break;
            case R.id.zan_tv:
            case R.id.zan_layout:
                if (mUser != null && mUser.getMomentRef() != null) {
                    // Asks for the opposite of the current like state. mUser and the count only
                    // flip in zanDoctorSucc, after the server agrees.
                    presenter.setZan(mUser.getMomentRef().getId(), mUser.isZaned() ? false : true);
                    mZanImage.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dianzan_anim));
                }
                break;
            case R.id.single_iv:
                if (mUser.getMomentRef() != null && mUser.getMomentRef().getPics() != null
                        && mUser.getMomentRef().getPics().size() != 0) {
                    startActivity(BrowsePicturesActivity.getStartActivity(this, mUser.getMomentRef().getPics(), 0, false,true));
                }
                break;
            case R.id.location:
                if(mUser != null && mUser.getMomentRef() != null && mUser.getMomentRef().getLocation() != null && mUser.getMomentRef().getLocation().length == 2)
                startActivity(LocationActivity.getStartIntent(mActivity,mUser.getMomentRef().getLocation()[0],mUser.getMomentRef().getLocation()[1]));
                break;
            case R.id.call_btn:
                if (mUser != null) {
                    // Shops are called directly on their phone number, which needs CALL_PHONE. If
                    // it is not granted, the permission is requested and the call is placed from
                    // onRequestPermissionsResult. Other users are called through CallDoctor.
                    if(mUser.isShopAuthorized()){
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        } else {
                            new PhoneUtils().CallNativePhone(mUser.getShopPhoneNum());;
                        }
                    }else {
                        mCallDoctor.call(mUser.getId(), this);
                    }
                }
                break;
            case R.id.msg_btn:
                creatConversation();
                break;
                case R.id.address_layout:
                if (mUser != null) {
                    // A latitude or longitude of zero or less counts as no shop location, so a
                    // toast is shown instead of the walking route.
                    if (mUser.getShopLocationLat() <= 0 || mUser.getShopLocationLon() <= 0) {
                        ToastUtil.showToast(mActivity, getString(R.string.walk_route_no_location));
                    } else {
                        startActivity(WalkRouteActivity.getStartIntent(mActivity, mUser.getShopLocationLon(),
                                mUser.getShopLocationLat(), mUser.getShopName(), mUser.getShopAddress()));
                    }
                }
                break;
                // Coupon button flow for the first coupon. A claimed, unused coupon shows its QR
                // code, and a claimed, used one does nothing. An unclaimed one with coupons left
                // goes to the membership balance check, and one with none left asks the shop to
                // send more.
                case R.id.coupon_status:
                    if (mUser == null || mUser.getCoupons() == null || mUser.getCoupons().size() == 0) {
                        return;
                    }
                    BusiCoupon busiCoupon = mUser.getCoupons().get(0);
                    if (busiCoupon.isHasGotCoupon()) {  //已领取
                        if (!busiCoupon.isHasCouponUsed() && busiCoupon.getUserCoupon() != null) {
                            setQrCodeCoupon(busiCoupon.getUserCoupon());
                        }
                    } else {        //未领取
                        if (busiCoupon.getRemainMemberSize() > 0) {     //剩余有券
                            getVipStatus(busiCoupon.getId(), busiCoupon.getCouponValue(), busiCoupon.getCouponRule(), busiCoupon.getCouponValidTimeDes());
                        } else {        //无券
                            remindShop();
                        }
                    }
                    break;
            case R.id.first_by:
               // Opens the recommender's profile for recommended moments and the original poster's
               // profile otherwise. Nothing opens when the moment has no original user.
               if(mUser!=null&&mUser.getMomentRef()!=null&&mUser.getMomentRef().getOriginalUser()!=null) {
                   if (mUser.getMomentRef().isOriginal() && mUser.getMomentRef().getRecommendedUser() != null) {
                       startActivity(DoctorInfoActivity.getStartIntent(this,mUser.getMomentRef().getRecommendedUser().getId()));
                   } else {
                       startActivity(DoctorInfoActivity.getStartIntent(this,mUser.getMomentRef().getOriginalUser().getUserId()));
                   }
               }
                break;
        }
    }

    /**
     * Copies the moment and its author from mUser into a ListenDynamicDetail for CommentActivity;
     * comment true asks it to start with comment input. The REQUEST_CODE_COMMENT result triggers a
     * refetch so counts changed there show up here. Does nothing when there is no moment.
     */
    public void gotocommentActivity(boolean comment){
        MomentRef ref = mUser.getMomentRef();
        if (ref != null) {
            ListenDynamicDetail detail = new ListenDynamicDetail();
            detail.setMsgCreatedAt(ref.getCreatedAt());
            ListenDynamicMoment moment = new ListenDynamicMoment();
            detail.setMoment(moment);
            moment.setId(ref.getId());
            if (ref.getOriginalUser() != null) {
                ListenDynamicMoment.originalUserDynamic oUser = new ListenDynamicMoment.originalUserDynamic();
                oUser.setDocChatNum(ref.getOriginalUser().getDocChatNum());
                oUser.setUserId(ref.getOriginalUser().getUserId());
                oUser.setUserName(ref.getOriginalUser().getUserName());
                moment.setOriginalUser(oUser);
            }
            moment.setCommentCount(ref.getCommentCount());
            moment.setLocation(ref.getLocation());
            moment.setZanCount(ref.getZanCount());
            moment.setZan(ref.isZan());
            moment.setSharedCount(ref.getSharedCount());
            moment.setOriginal(ref.isOriginal());
            moment.setDisplayURL(ref.getDisplayURL());
            moment.setSinglePicWidth(ref.getSinglePicWidth());
            moment.setSinglePicHeight(ref.getSinglePicHeight());
            moment.setPics(ref.getPics());
            moment.setHongbaoTotalCount(mUser.getHongbaoTotalCount());
            moment.setDisplayContent(mUser.getCurrentMoment());
            moment.setRecommendedUser(ref.getRecommendedUser());

            ListenDynamicDetail.momentUser m = new ListenDynamicDetail.momentUser();
            m.setAvatar(mUser.getAvatar());
            m.setDocChatNum(mUser.getDocChatNum());
            // Shop users appear under their shop name in the detail screen.
            m.setName(mUser.isShopAuthorized()?mUser.getShopName():mUser.getName());
            m.setSex(mUser.getSex());
            m.setUserId(mUser.getId());

            detail.setMomentUser(m);
            startActivityForResult(CommentActivity.getStartIntent(mActivity, detail, comment,-1), AppConstants.REQUEST_CODE_COMMENT);
        }
    }
    /**
     * Opens the chat with this user and attaches a card string listing both users, this user first
     * and then the signed-in user, e.g. "u1,a1.png,Ann;u2,a2.png,Bob". Without a signed-in user
     * neither the card nor the chat is set up.
     */
    private void creatConversation() {
        if (mUser != null) {
            // The true flag asks the chat SDK to create the conversation when it is missing;
            // rebackIntent removes it again if it stays empty.
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(mUser.getIm().getImUserName(), EMConversation.EMConversationType.Chat, true);
            if (UserManager.getInstance().getCurrentUser() != null) {
                String cardExtro = mUser.getId() + "," + mUser.getAvatar() + "," + mUser.getName() + ";" + UserManager.getInstance().getUserId() + "," +
                        UserManager.getInstance().getCurrentUser().getAvatar() + "," + UserManager.getInstance().getCurrentUser().getName();
                if (conversation != null) {
                    // With the doctor_chat flag set, the page finishes instead of opening another
                    // ChatActivity.
                    if(booleanExtra){
                        finish();
                    }else {
                        conversation.setExtField(cardExtro);
                        startActivity(ChatActivity.getStartIntent(mActivity, mUser.getIm().getImUserName(),true));
                    }
                } else {
                    ToastUtil.showToast(mActivity, "对方暂未开通即时通讯功能");
                }
            }
        }
    }

    /**
     * -1 means no list position was passed, which keeps the coupon state out of the result intent.
     */
    int intentPos = -1;
    /**
     * QR code edge and centre image sizes. QR_IMAGE_SIZE is converted to pixels in onCreate, while
     * CENTER_IMG_SIZE goes to QtDialog unchanged.
     */
    private static final int QR_IMAGE_SIZE = 120;
    private static final int CENTER_IMG_SIZE = 30;

    /**
     * Asks the server to remind the shop on this user's behalf, sending an empty id when no
     * profile is loaded. On success, the first coupon is marked reminded and unclaimed locally,
     * the button is disabled and greyed like the reminded state in initBusData, and a notice
     * dialog opens. A failure only shows the server message.
     */
    private void remindShop() {
        new AccountTask().getRemindingSendStamps(mActivity, UserManager.getInstance().getUserId(), mUser==null?"":mUser.getId(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mUser.getCoupons().get(0).setHasGotCoupon(false);
                mUser.getCoupons().get(0).setHasCouponUsed(false);
                mUser.getCoupons().get(0).setIsShopReminded(true);

                mCouponStatusTv.setEnabled(false);

                mPriceTv.setTextColor(getResources().getColor(R.color.doc_info_gray));
                mOverPlusTv.setTextColor(getResources().getColor(R.color.doc_info_gray));
                mViewJcIv.setImageResource(R.drawable.bus_gray_jc);
                mCouponStatusTv.setBackgroundResource(R.drawable.shape_gray_right);
                remindDialog();
            }
            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });

    }


    /**
     * Single-button notice; skipped when mActivity is null.
     */
    private void remindDialog() {
        if(mActivity == null){
            return;
        }
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setMessage(getString(R.string.vip_area_remind_dialog_message));
        customDialog.setNegativeButton(R.string.vip_area_remind_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog!=null&&mActivity != null){
                    dialog.dismiss();
                }
            }
        });
        customDialog.show();
    }

    /**
     * Fetches the membership balance and compares it with the first coupon's value. A lower
     * balance offers a recharge; otherwise the claim confirmation opens. A missing "balance" field
     * shows an error toast and stops.
     */
    private void getVipStatus(final String venderId, final float couponValue, final String couponRule, final String canUseDate) {
        new AccountTask().getMemberShipInfo(this, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                JsonObject object = bean.getAsJsonObject();
                if(object == null || !object.has("balance")){
                    showToast("获取会员余额失败");
                    return;
                }
                // Example: a balance of 20 against a coupon value of 30 opens the recharge dialog,
                // while a balance of 30 against 30 goes on to the claim.
                float mBalance = object.get("balance").getAsFloat();
                if(mBalance < mUser.getCoupons().get(0).getCouponValue()){  //会员余额不足
                    hasNoVipLimit();
                }else {     //会员余额足
                    receiverCoupon(mDoctorId, couponValue, couponRule, canUseDate);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast("" + bean.getMsg());
            }

        });
    }

    /**
     * Offers cancel or recharge; recharge opens the membership payment page.
     */
    private void hasNoVipLimit() {
        if(mActivity == null){
            return;
        }
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setMessage(getString(R.string.vip_area_limit_none_money));
        customDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog!=null&&mActivity != null){
                    dialog.dismiss();
                }
            }
        });
        customDialog.setPositiveButton(R.string.vip_area_limit_recharge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startPayActivity();
            }
        });
        customDialog.show();
    }

    /**
     * Fills APIConstant.VIP_RECHARGE_URL with the UTF-8 encoded user id and the session token.
     * Nothing opens without a signed-in user.
     */
    private void startPayActivity() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            Intent intent = VipRechargeWebViewActivity.getStartIntent(this, String.format(APIConstant.VIP_RECHARGE_URL, StringUtil.encodeUTF8(UserManager.getInstance().getUserId()),
                    UserManager.getInstance().getCurrentUser().getSessionToken()));
            startActivityForResult(intent, 34);
        }
    }
    /**
     * Only RESULT_OK results are handled. A new title from the editor gets the same 15-character
     * cut as in initViewData, and a return from the comment screen refetches when an id is known.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                if (StringUtil.isNullOrEmpty(mDoctorId)) {
                }
            }else if(requestCode == AppConstants.REQUEST_CODE_MAIN_PAGE_TITLE){
                mainPageTitle = data.getStringExtra("mainPageTitle");
                String subString = mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle;
                setTitleText(subString);
            }else
            if (requestCode == AppConstants.REQUEST_CODE_COMMENT) {
                if (!TextUtils.isEmpty(mDoctorId))
                presenter.getDoctorInfo(mDoctorId, oldPrice);
            }
        }
    }

    /**
     * Presenter success callback; a null user leaves the page as it was drawn.
     */
    @Override
    public void getDoctorInfoSucc(User user) {
        if (user != null) {
            mUser = user;
            initViewData();
        }
    }

    /**
     * Shows the retry view for the failure code; its click refetches through the listener set up
     * in initLoadingHelper.
     */
    @Override
    public void getDoctorInfoFail(FailureBean bean) {
        mLoadingHelper.showRetryView(this, bean.getCode());
    }

    /**
     * Runs after setZan succeeds. It flips the like flag and moves the count one step in the
     * matching direction, so 5 liked becomes 4 not liked, then redraws the counter.
     */
    @Override
    public void zanDoctorSucc() {
        if (mUser.isZaned()) {
            mUser.setZaned(false);
            if (mUser.getMomentRef() != null)
                mUser.getMomentRef().setZanCount(mUser.getMomentRef().getZanCount() - 1);
        } else {
            mUser.setZaned(true);
            if (mUser.getMomentRef() != null)
                mUser.getMomentRef().setZanCount(mUser.getMomentRef().getZanCount() + 1);
        }
        if (mUser.getMomentRef() != null)
            setZanTv(mUser.getMomentRef().getZanCount(), mUser.isZaned());
    }

    /**
     * A count of -1 means the server sent no total, so the local count goes up by one; any other
     * value replaces the count. A success toast follows in both cases, but only when a moment
     * exists.
     */
    @Override
    public void shareMomentTransferSucc(int count) {
        if (mUser.getMomentRef() != null) {
            if (count == -1) {
                mUser.getMomentRef().setSharedCount(mUser.getMomentRef().getSharedCount() + 1);
                setSendTv(mUser.getMomentRef().getSharedCount());
            } else {
                mUser.getMomentRef().setSharedCount(count);
                setSendTv(count);
            }
            showToast(R.string.toast_resend_succ);
        }
    }

    /**
     * Registration happens in onStart and removal only in onDestroy, so events posted while the
     * page is stopped still reach it. The isRegistered check avoids registering twice on repeated
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The coupon QR dialog currently open, set by setQrCodeCoupon and closed on a type 5 event.
     */
    Dialog dialog;
    public Dialog getDialog() {
        return dialog;
    }
    /**
     * Type 5 events close the QR dialog. When the message equals the union code of the first
     * coupon's claimed coupon, the coupon is marked used and the card is greyed with the used
     * label. Other types are ignored.
     */
    @Subscribe
    public void onRefresh(EventB event){
        if (event != null) {
            switch (event.getType()){
                case 5:
                    if (this != null && getDialog() != null && getDialog().isShowing()){
                        getDialog().dismiss();
                    }
                    if(!TextUtils.isEmpty(event.getMsg())&&mUser != null && mUser.getCoupons() != null && mUser.getCoupons().size() != 0
                            && mUser.getCoupons().get(0) != null){
                        BusiCoupon mBusiCoupon = mUser.getCoupons().get(0);
                        if(mBusiCoupon.getUserCoupon() != null && event.getMsg().equals(mBusiCoupon.getUserCoupon().getUnionCode())) {
                            mBusiCoupon.setHasCouponUsed(true);
                            mBusiCoupon.setHasGotCoupon(true);
                            mPriceTv.setTextColor(getResources().getColor(R.color.gray_coupon));
                            mOverPlusTv.setTextColor(getResources().getColor(R.color.gray_coupon));
                            mViewJcIv.setImageResource(R.drawable.bus_gray_jc);
                            mCouponStatusTv.setBackgroundResource(R.drawable.shape_gray_right);
                            mCouponStatusTv.setText("已使用");
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Type 1 only swaps the favourite icon in the title bar.
     */
    @Subscribe
    public void changeFavStatus(CollectEventBean event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    boolean isFav = event.isFavorite();
                    setTopRight2Bg(isFav?R.drawable.fav_true:R.drawable.fav_false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies a new remark name, but only when it targets this profile. The title is rebuilt from
     * the name only when no custom title exists; otherwise the current title is shown again with
     * the same 15-character cut.
     */
    @Subscribe
    public void onRemarksMsg(RemarksMsg bean) {
        if (bean != null &&mDoctorId!= null && mDoctorId.equals(bean.docId)) {
            mUser.setName(bean.RemarkName);
            mNameTextView.setText(mUser.getName());

            if(StringUtil.isNullOrEmpty(mUser.getMainPageTitle())){
                mainPageTitle = String.format(getString(R.string.customer_info_title), mUser.getName());
            }
            String subString = mainPageTitle.length() > 15 ? mainPageTitle.substring(0, 15) + "..." : mainPageTitle;
            setTitleText(subString);
        }
    }


    @Bind(R.id.bus_name)
    TextView mBusNameTv;
    @Bind(R.id.bus_type)
    TextView mBusTypeTv;
    @Bind(R.id.bus_avatar)
    ImageView mBusAvatarIv;

    private DisplayImageOptions mBusImgOptions;

    /**
     * Fills the shop card and the first coupon. The shop type reads "type-subtype" when both parts
     * exist, and otherwise whichever one is set. The coupon's claimed and remaining counts and its
     * formatted value are always written at the end, whatever state the button shows.
     */
    private void initBusData() {

        mBusImgOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mUser.getShopAvatar(), true), mBusAvatarIv, mBusImgOptions);
        mBusNameTv.setText(mUser.getShopName());

        String typeRet;
        if(!StringUtil.isNullOrEmpty(mUser.getShopType()) && !StringUtil.isNullOrEmpty(mUser.getShopSubType())) {
            typeRet = mUser.getShopType() + "-" + mUser.getShopSubType();
            mBusTypeTv.setText(typeRet);
        }else if(StringUtil.isNullOrEmpty(mUser.getShopType())){
            mBusTypeTv.setText(mUser.getShopSubType());
        }else {
            mBusTypeTv.setText(mUser.getShopType());
        }
        mAddressTv.setText(mUser.getShopAddress());

        // With no first coupon, the whole coupon item is hidden.
        if(mUser.getCoupons() == null || mUser.getCoupons().size() == 0 || mUser.getCoupons().get(0) == null){
            mCouponView.setVisibility(View.GONE);
        }else {
            BusiCoupon mBusiCoupon = mUser.getCoupons().get(0);

            mCouponLayout.setVisibility(View.VISIBLE);
            mNoCouponTv.setVisibility(View.GONE);
            // Coupon button states: used is grey but enabled, and claimed is yellow. None left is
            // grey and disabled once the shop was reminded, and red and enabled otherwise. An
            // available coupon gets the enabled claim button.
            if (mBusiCoupon.isHasGotCoupon()) {
                if (mBusiCoupon.isHasCouponUsed()) {
                    mCouponStatusTv.setEnabled(true);
                    mPriceTv.setTextColor(getResources().getColor(R.color.doc_info_gray));
                    mOverPlusTv.setTextColor(getResources().getColor(R.color.doc_info_gray));
                    mViewJcIv.setImageResource(R.drawable.bus_gray_jc);
                    mCouponStatusTv.setBackgroundResource(R.drawable.shape_gray_right);
                    mCouponStatusTv.setText("已使用");
                } else {
                    mCouponStatusTv.setEnabled(true);
                    mPriceTv.setTextColor(getResources().getColor(R.color.doc_info_yellow));
                    mOverPlusTv.setTextColor(getResources().getColor(R.color.doc_info_yellow));
                    mViewJcIv.setImageResource(R.drawable.bus_yellow_jc);
                    mCouponStatusTv.setBackgroundResource(R.drawable.shape_yellow_right);
                    mCouponStatusTv.setText("已领取");
                }
            } else {
                // No coupons left: the details are swapped for the no-coupon text, and the button
                // offers to ask the shop.
                if (mBusiCoupon.getRemainMemberSize() <= 0) {              //券已经领取完了
                    if (mBusiCoupon.isShopReminded()) {          //已经提醒过商家
                        mCouponStatusTv.setEnabled(false);
                        mPriceTv.setTextColor(getResources().getColor(R.color.doc_info_gray));
                        mOverPlusTv.setTextColor(getResources().getColor(R.color.doc_info_gray));
                        mViewJcIv.setImageResource(R.drawable.bus_gray_jc);
                        mCouponStatusTv.setBackgroundResource(R.drawable.shape_gray_right);
                    } else {
                        mCouponStatusTv.setEnabled(true);
                        mPriceTv.setTextColor(getResources().getColor(R.color.doc_red));
                        mOverPlusTv.setTextColor(getResources().getColor(R.color.doc_red));
                        mViewJcIv.setImageResource(R.drawable.bus_blue_jc);
                        mCouponStatusTv.setBackgroundResource(R.drawable.shape_blue_right);
                    }
                    mCouponLayout.setVisibility(View.GONE);
                    mNoCouponTv.setVisibility(View.VISIBLE);

                    mCouponStatusTv.setText("求发券");
                } else {
                    mCouponStatusTv.setText("立即领取");
                    mCouponStatusTv.setEnabled(true);
                    mPriceTv.setTextColor(getResources().getColor(R.color.doc_red));
                    mOverPlusTv.setTextColor(getResources().getColor(R.color.doc_red));
                    mViewJcIv.setImageResource(R.drawable.bus_blue_jc);
                    mCouponStatusTv.setBackgroundResource(R.drawable.shape_blue_right);
                }
            }

            mHasOutSizeTv.setText("已领取" + mBusiCoupon.getConsumedMemberSize() + "张");
            mOverPlusTv.setText("剩余" + mBusiCoupon.getRemainMemberSize() + "张");
            mPriceTv.setText(NumberUtils.formatForDiscount(mBusiCoupon.getCouponValue()));
        }

    }



    /**
     * Adding a favourite runs at once, while removing one first asks for confirmation in
     * showCancelFavoriteDialog. On success both paths update mUser's flag and the icon, then post
     * a list refresh.
     */
    private void favoriteDoctorTask(boolean newfav) {
        if (newfav) {
            new AccountTask().favoriteDoc(mActivity, mUser.getDocChatNum(),
                    new AsyncTaskListener<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement bean) {
                            if (mUser != null) {
                                ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
                                mUser.setFavorite(true);
                                setTopRight2Bg(R.drawable.fav_true);
                                refreshFavoriteList();
                            }
                        }
                        @Override
                        public void onFailure(FailureBean bean) {
                            super.onFailure(bean);
                            ToastUtil.showToast(mActivity, bean.getMsg());
                        }
                    }
            );
        } else {
            showCancelFavoriteDialog();
        }
    }

    private void showCancelFavoriteDialog() {
        new CustomDialog(mActivity)
                .setTitle(getString(R.string.favorites_cancel_favorite))
                .setMessage(String.format(getString(R.string.favorites_cancel_tips), mUser.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFavoriteDoctorTask();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Removes the favourite by DocChat number; a failure only shows the server message.
     */
    private void cancelFavoriteDoctorTask() {
        new AccountTask().cancelFavoriteDoc(mActivity, mUser.getDocChatNum(),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        if (mUser != null) {
                            ToastUtil.showToast(mActivity, R.string.favorites_cancel_suc);
                            mUser.setFavorite(false);
                            setTopRight2Bg(R.drawable.fav_false);
                            refreshFavoriteList();
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(mActivity, bean.getMsg());
                    }
                }
        );
    }

    /**
     * Shows the claim confirmation. The template's three %s slots take the formatted value, the
     * rule and the validity text, in that order. Confirm claims the coupon; cancel only closes the
     * dialog.
     */
    private void receiverCoupon(final String venderId, final float couponValue, String couponRule, String canUseDate) {
        String content = "本次领券扣除额度:%s元\n代金券使用规则:%s\n代金券有效期:%s";
        if(mActivity == null){
            return;
        }
        CustomDialog gotCouponDialog = new CustomDialog(mActivity);
        gotCouponDialog.setTitle(getString(R.string.vip_area_receiver_title));
        gotCouponDialog.setMessage(String.format(content, NumberUtils.formatForDiscount(couponValue), couponRule, canUseDate));
        gotCouponDialog.setMessageCenter(false);
        gotCouponDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        gotCouponDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotCoupon(venderId, couponValue);
            }
        });
        gotCouponDialog.show();
    }

    /**
     * Claims the coupon. On success the returned QR coupon is stored as the first coupon's claimed
     * coupon and marked claimed and unused. It is shown as a QR dialog at once, and the profile is
     * refetched so the card redraws.
     */
    private void gotCoupon(String venderId, final float couponValue) {
        new AccountTask().gotCoupon(mActivity, venderId, couponValue, new AsyncTaskListener<QrcodeCoupon>() {
            @Override
            public void onSuccess(QrcodeCoupon bean) {
                if(mUser != null && mUser.getCoupons() != null && mUser.getCoupons().size() != 0){
                    mUser.getCoupons().get(0).setHasCouponUsed(false);
                    mUser.getCoupons().get(0).setHasGotCoupon(true);
                    mUser.getCoupons().get(0).setUserCoupon(bean);
                    setQrCodeCoupon(bean);
                    presenter.getDoctorInfo(mDoctorId, oldPrice);
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(DoctorInfoActivity.this, bean.getMsg());
                super.onFailure(bean);
            }

        });
    }

    /**
     * Opens the QR dialog and keeps it in dialog so a type 5 event can close it; a null coupon
     * opens nothing.
     */
    private void setQrCodeCoupon(QrcodeCoupon bean) {
        if(bean != null){
            dialog = new QtDialog().showDialog(this, bean.getQrUrl(), ImageLoaderHelper.addCDN(this, bean.getAvatar()), CENTER_IMG_SIZE, imageWidth, true, bean.getRmb() + "", bean.getQrDesc(),bean.getUnionCode(),bean.getDesc());
        }
    }
    /**
     * Both permission requests use code 1, so the first permission name picks the branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CALL_PHONE only goes on to dial when granted, while location goes on to fetch whatever
        // the grant result. This branch assumes that mUser is loaded.
        if(permissions.length>0&&Manifest.permission.CALL_PHONE.equals(permissions[0])){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                new PhoneUtils().CallNativePhone(mUser.getShopPhoneNum());
        } else if(permissions.length>0&&Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])){
            getLocation();
        }
    }

    /**
     * Last fix from getLocation. location holds "lat,lon", so 31.2 and 121.5 give "31.2,121.5",
     * and it stays null until a fix with both values positive arrives.
     */
    double locationLon;
    double locationLat;
    String location;
    /**
     * The title back button and the hardware back key both run rebackIntent first, so the result
     * is set before the activity finishes.
     */
    @Override
    public void clickLeftBtn() {
        rebackIntent();
        super.clickLeftBtn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            rebackIntent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts EventB type 7 when the chat with this user holds messages. It then sets the result
     * intent: always the shown id under "backuserId", plus the first coupon's flags, the coupon
     * itself and the position when a list position was passed in.
     */
    private void rebackIntent() {
        if (mUser != null) {
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(mUser.getIm().getImUserName(), EMConversation.EMConversationType.Chat, true);
            if (conversation != null) {
                if (conversation.getAllMessages().size() != 0) {
                    EventB eventB = new EventB();
                    eventB.setType(7);
                    EventBus.getDefault().post(eventB);
                } else {
                    // drop the conversation again when no message was exchanged
                    EMClient.getInstance().chatManager().deleteConversation(mUser.getIm().getImUserName(), true);
                }
            }
        }
        {
            Intent intent = new Intent();
            intent.putExtra("backuserId", mDoctorId);
            if (intentPos != -1 && mUser != null && mUser.getCoupons() != null
                    && mUser.getCoupons().size() > 0) {
                BusiCoupon mBusiCoupon = mUser.getCoupons().get(0);
                if (mBusiCoupon != null) {
                    intent.putExtra("HasGotCoupon", mBusiCoupon.isHasGotCoupon());
                    intent.putExtra("HasCouponUsed", mBusiCoupon.isHasCouponUsed());
                    intent.putExtra("IsShopReminded", mBusiCoupon.isShopReminded());
                    intent.putExtra("busiCoupon", mBusiCoupon);
                    intent.putExtra("position", intentPos);
                }
            }

            // RESULT_OK is set on every back, even when nothing changed.
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Opens the settings page for the loaded user.
     */
    @Override
    public void clickRightBtn() {
        if (mUser != null) {
            startActivity(SettingInfoActivity.getStartIntent(mActivity, mUser));
        }
    }

    /**
     * Requests the opposite of the current favourite flag; removal goes through a confirmation
     * first.
     */
    @Override
    public void clickRight2Btn() {
        if (mUser != null) {
            favoriteDoctorTask(!mUser.isFavorite());
        }
    }

    /**
     * Builds share data for the current moment, cutting the title and description to 20 characters
     * plus "...". Red-packet moments get a fixed title, the headerRedBoxMoment prefix, no image
     * and the red-packet icon. The last known location goes along as well. Without a moment, a
     * failure toast is shown.
     */
    public void shareMoment() {
        if (mUser != null && mUser.getMomentRef() != null) {
            String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, mUser.getMomentRef().getId());
            String title = null;
            if (isRedPacketMoment) {
                title = "转发动态,红包任意领";
            } else {
                // A null moment text gives an empty title.
                if (mUser.getCurrentMoment() != null && mUser.getCurrentMoment().length() > 20) {
                    title = mUser.getCurrentMoment().substring(0, 20) + "...";
                } else {
                    title = mUser.getCurrentMoment() == null ? "" : mUser.getCurrentMoment() + "";
                }
            }
            String desc = null;
                if (isRedPacketMoment) {
                    // Example: a 30-character text gives the prefix, then the first 20 characters
                    // and "...".
                    desc = headerRedBoxMoment + (mUser.getCurrentMoment() == null ? "" : mUser.getCurrentMoment().length() > 20 ? mUser.getCurrentMoment().substring(0, 20) + "..." : mUser.getCurrentMoment());
                } else {
                    if (TextUtils.isEmpty(mUser.getCurrentMoment()))
                        desc = "暂无动态";
                    else
                        desc = mUser.getCurrentMoment().length() > 20 ? mUser.getCurrentMoment().substring(0, 20) + "..." : mUser.getCurrentMoment();
                }
                // The first picture, when there is one, becomes the share image for normal
                // moments.
                String imgUrl = "";
                if (mUser.getMomentRef().getPics() != null && mUser.getMomentRef().getPics().size() != 0) {
                    imgUrl = ImageLoaderHelper.addCDN(this,mUser.getMomentRef().getPics().get(0));
                }
                // Any exception from building the share is only printed, so a failed share leaves
                // the page unchanged.
                try {
                    presenter.showShareMoment(url, title, desc, isRedPacketMoment ? "" : imgUrl, isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, mUser.getMomentRef().getId(), mUser.getName() + "发布的新动态", isRedPacketMoment,location);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {
            showToast("分享失败");
        }
    }


    /**
     * Posts EventB type 1 with refreshList set, so favourite lists on other screens reload.
     */
    public void refreshFavoriteList() {
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

    /**
     * Requests a location fix. The raw values are always stored, but location only changes when
     * both are positive, so coordinates at or below zero keep the previous string.
     */
    private void getLocation() {

        new LocationUtils(mActivity).getLocation(new LocationUtils.CallBack() {
            @Override
            public void callBack(double lon, double lat) {
                    locationLon = lon;
                    locationLat = lat;
                if(locationLat > 0 && locationLon > 0){
                    location = locationLat + "," + locationLon;
                }
            }
        });
    }
}
