/*
 * Screen for composing and publishing a post: text with #topic# highlighting, a picked set of
 * images or one recorded video, an optional red packet and an optional map location. A static
 * type, set by whichever getStartIntent variant built the launch intent, decides in onCreate which
 * tools are enabled and which shared card is shown (commodity, article, moment or person). Text
 * edits pass through inputNewPassword, which rebuilds the highlight spans and opens
 * ChooseConversionActivity when a '#' is added. Picker, topic and red-packet results come back
 * through onActivityResult. Publishing packs everything into a broadcast intent in upLoadInService
 * and closes the screen, and the location comes from a one-shot AMap client whose result also
 * feeds the map's location layer.
 */
package com.lorriza.docchat.c.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.MsgPushBean;
import com.lorriza.docchat.c.bean.RecommendedArticle;
import com.lorriza.docchat.c.bean.eventmsg.ChooseVideo;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.GlideHelper;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.service.UpLoadService;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.redpacket.DetailDynamicRedActivity;
import com.lorriza.docchat.c.ui.redpacket.DynamicRedPacketActivity;
import com.lorriza.docchat.c.ui.shortvideo.PLVideoTextureNewActivity;
import com.lorriza.docchat.c.ui.shortvideo.TakeVideoActivity;
import com.lorriza.docchat.c.utils.FileUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.utils.photo.SelectPhotoUtils;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.photoview.PicShowDialog;
import com.lorriza.docchat.c.view.shortvideo.config.PermissionChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the AMap location listener for its own one-shot client and as the map's LocationSource,
 * so a single fix both fills lat/lon and moves the map's location dot.
 */
public class MessageActivity extends BaseTopActivity implements AMapLocationListener, LocationSource {
    /**
     * Public keys; HONGBAO_ID is the extra name used to pass the red packet id to
     * DetailDynamicRedActivity.
     */
    public static final String HONGBAO = "hongbao";
    public static final String HONGBAO_ID = "hongbaoId";
    boolean isAvatar;
    boolean isInput;
    String personId;
    String personIcon;
    int personType;
    String momentId;
    String momentUserName;
    String momentUserContent;
    String percontent;
    String personName;
    String momentPic;
    MsgPushBean.commodity commodity;
    RecommendedArticle recommendedArticle;
    @Bind(R.id.message)
    EditText mMessageEditText;
    @Bind(R.id.message_layout)
    LinearLayout mMessageLayout;
    @Bind(R.id.my_gridview)
    GridView mGridView;
    @Bind(R.id.red_packet_tv)
    TextView mRedPacketTv;
    @Bind(R.id.red_packet)
    ImageView mRedPacketIv;
    @Bind(R.id.ll_recommend)
    LinearLayout mRecommendLayout;
    @Bind(R.id.tv_name)
    TextView mName;
    @Bind(R.id.tv_name_phone)
    TextView mNamePhone;
    @Bind(R.id.iv_calling_card)
    ImageView mCallingCard;
    @Bind(R.id.location)
    View mLoactionView;
    @Bind(R.id.location_tv)
    TextView mLocationTv;
    @Bind(R.id.status_switch)
    ImageView mStatusSwitch;
    @Bind(R.id.business_map)
    MapView mMapView;
    @Bind(R.id.map_layout)
    View mMapLayout;
    @Bind(R.id.message_top_right)
    TextView mMessageTopRightBtn;
    @Bind(R.id.video_layout)
    FrameLayout mVideoLayout;
    @Bind(R.id.video_play_img)
    ImageView mVideoPlayImage;
    @Bind(R.id.share_moment_layout)
    LinearLayout mShareMomentLayout;
    @Bind(R.id.shared_img)
    ImageView mShareImgIv;
    @Bind(R.id.shared_name)
    TextView mSharedMomentName;
    @Bind(R.id.shared_content)
    TextView mSharedMomentContent;
    @Bind(R.id.person_layout)
    LinearLayout personLayout;
    @Bind(R.id.per_icon)
    ImageView mPerIcon;
    @Bind(R.id.per_name)
    TextView mPerName;
    @Bind(R.id.per_content)
    TextView mPerContent;
    @Bind(R.id.choose_img_iv)
    ImageView mChooseImgIv;
    @Bind(R.id.choose_img_tv)
    TextView mChooseImgTv;
    @Bind(R.id.video_img)
    ImageView mVideoIv;
    @Bind(R.id.video_tv)
    TextView mVideoTv;
    @Bind(R.id.imageView2)
    ImageView mTalkIv;
    @Bind(R.id.talk_tv)
    TextView mTalkTv;
    /**
     * Values of the static type field. The numbers matter: inputNewPassword tests 1, 2 and 4
     * directly, and upLoadInService sends the raw value as the "type" extra.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int Type_Business = 1;
    private static final int Type_Person = 2;
    private static final int Type_Moment = 3;
    private static final int Type_ARTICLE = 4;

    private MessageImgAdapter messageImgAdapter;

    private Bitmap bitmap;



    private String message;
    /**
     * Kept in step with localFiles: index i in both lists refers to the same picked image, and the
     * delete callback removes from both at once.
     */
    private ArrayList<String> mPhotoFiles = new ArrayList<>();
    private ArrayList<LocalMedia> localFiles = new ArrayList<>();
    private boolean getLocation;
    private String hint;
    private String topic;
    private ArrayList<String> topicList = new ArrayList<>();
    /**
     * CurSr holds the last text this class highlighted, and CountNo holds the number of '#'
     * characters in it; inputNewPassword uses both to tell its own setText echoes from user edits
     * and to spot a newly typed '#'.
     */
    String CurSr = "";
    int CountNo = 0;
    /**
     * endMatch is the last complete #topic# in the current text, or empty when there is none.
     * SelectionIndex is the cursor position to restore after the spans are rebuilt.
     */
    String endMatch = "";
    volatile int SelectionIndex = 0;

    /**
     * Must run after onCreate has read the intent extras, because each branch fills the card from
     * those fields. The normal type hides both the person card and the shared card.
     */
    private void initView() {
        //判断类型，Type_Business带入的数据和最基本的不一样
        switch (type) {
            case Type_Business:
                personLayout.setVisibility(View.GONE);
                mShareMomentLayout.setVisibility(View.VISIBLE);
                initBusinessMomentData();
                break;
            case Type_Moment:
                personLayout.setVisibility(View.GONE);
                mShareMomentLayout.setVisibility(View.VISIBLE);
                initSharedMomentData();
                break;
            case Type_Person:
                personLayout.setVisibility(View.VISIBLE);
                mShareMomentLayout.setVisibility(View.GONE);
                initPersonMomentData();
                break;
            case Type_ARTICLE:
                personLayout.setVisibility(View.GONE);
                mShareMomentLayout.setVisibility(View.VISIBLE);
                initArticleMomentData();
                break;
            case TYPE_NORMAL:
            default:
                personLayout.setVisibility(View.GONE);
                mShareMomentLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Name and description are set only when present; the avatar always goes through the loader
     * with circular options.
     */
    private void initPersonMomentData() {
        if (!TextUtils.isEmpty(personName)) {
            mPerName.setText(personName);

        }
        DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        ImageLoaderHelper.getInstance().displayImage(personIcon + "", mPerIcon, mManDisplayImageOptions);
        if (!TextUtils.isEmpty(percontent)) {
            mPerContent.setText(percontent);
        }
    }

    /**
     * Only the first picture of the article is shown; with no pictures, the image view keeps
     * whatever it had.
     */
    private void initArticleMomentData() {
        if (recommendedArticle != null) {
            if (recommendedArticle.getPics() != null && recommendedArticle.getPics().size() > 0) {
                GlideHelper glideHelper = new GlideHelper();
                glideHelper.LoadGifImage(mActivity, recommendedArticle.getPics().get(0), mShareImgIv);
            }
            if (!TextUtils.isEmpty(recommendedArticle.getTitle())) {
                mSharedMomentName.setText(recommendedArticle.getTitle());

            }
            if (!TextUtils.isEmpty(recommendedArticle.getContent())) {
                mSharedMomentContent.setText(recommendedArticle.getContent());
            }
        }
    }

    private void initBusinessMomentData() {
        if (commodity != null) {
            if (!TextUtils.isEmpty(commodity.getPics())) {

                GlideHelper glideHelper = new GlideHelper();
                glideHelper.LoadGifImage(mActivity, commodity.getPics(), mShareImgIv);
            }
            if (!TextUtils.isEmpty(commodity.getTitle())) {
                mSharedMomentName.setText(commodity.getTitle());

            }
            if (!TextUtils.isEmpty(commodity.getContent())) {
                mSharedMomentContent.setText(commodity.getContent());
            }
        }
    }

    /**
     * Avatar moments get a 65dp image with a 10dp left margin, drawn circular by the image loader.
     * Other moments get an 85dp image loaded through Glide.
     */
    private void initSharedMomentData() {
        if (isAvatar) {
            mShareImgIv.getLayoutParams().height = LayoutUtil.GetPixelByDIP(mActivity, 65);
            mShareImgIv.getLayoutParams().width = LayoutUtil.GetPixelByDIP(mActivity, 65);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mShareImgIv.getLayoutParams();
            p.setMargins(LayoutUtil.GetPixelByDIP(mActivity, 10), 0, 0, 0);
            mShareImgIv.setLayoutParams(p);

            DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
            ImageLoaderHelper.getInstance().displayImage(momentPic + "", mShareImgIv, mManDisplayImageOptions);
        } else {
            mShareImgIv.getLayoutParams().height = LayoutUtil.GetPixelByDIP(mActivity, 85);
            mShareImgIv.getLayoutParams().width = LayoutUtil.GetPixelByDIP(mActivity, 85);
            GlideHelper glideHelper = new GlideHelper();
            glideHelper.LoadGifImage(mActivity, momentPic + "", mShareImgIv);
        }
        if (!TextUtils.isEmpty(momentUserName)) {
            mSharedMomentName.setText(momentUserName);

        }
        if (!TextUtils.isEmpty(momentUserContent)) {
            mSharedMomentContent.setText(momentUserContent);
        }
    }

    /**
     * Normal posts start with the send button disabled until inputNewPassword or a picked file
     * turns it on. Shared types start enabled because the shared card alone is enough to send, but
     * images and video are turned off; moments also turn off the red packet.
     */
    private void initType() {
        switch (type) {
            case Type_Business:
            case Type_Person:
            case Type_ARTICLE:
                mMessageTopRightBtn.setEnabled(true);
                setType(false, false, true, true);
                break;
            case Type_Moment:
                mMessageTopRightBtn.setEnabled(true);
                setType(false, false, true, false);
                break;
            case TYPE_NORMAL:
            default:
                mMessageTopRightBtn.setEnabled(false);
                setType(true, true, true, true);
                break;
        }
    }

    /**
     * Static and overwritten by each getStartIntent variant, so the type that applies is the one
     * from the last intent built. An intent made any other way inherits whatever value was left
     * behind.
     */
    private static int type = TYPE_NORMAL;

    /**
     * Plain post. A false getLocation makes location toasts and the failure dialog appear even for
     * the automatic request at start-up.
     */
    public static Intent getStartIntent(Context context, boolean getLocation, String hint) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("getlocation", getLocation);
        intent.putExtra("hint", hint);
        type = TYPE_NORMAL;
        return intent;
    }
    /**
     * Same as the plain post, but the topic text is placed in the message box by initData.
     */
    public static Intent getStartIntent(Context context, boolean getLocation, String hint,String topic) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("getlocation", getLocation);
        intent.putExtra("hint", hint);
        intent.putExtra("topic", topic);
        type = TYPE_NORMAL;
        return intent;
    }

    /**
     * Share a commodity; the commodity is later sent again in the upload broadcast.
     */
    public static Intent getStartIntent(Context context, MsgPushBean.commodity commodity) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("msg_commodity", commodity);
        intent.putExtra("hint", "你想说的话...");
        type = Type_Business;
        return intent;
    }

    public static Intent getStartIntent(Context context, RecommendedArticle recommendedArticle) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("msg_article", recommendedArticle);
        intent.putExtra("hint", "你想说的话...");
        type = Type_ARTICLE;
        return intent;
    }

    /**
     * Share a moment. isAvatar only changes how the moment picture is sized and drawn.
     */
    public static Intent getStartIntent(Context context, String momentId, String momentUserName, String momentPic, String momentUserContent, boolean isAvatar) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("commodity_id", momentId);
        intent.putExtra("msg_moment_name", momentUserName);
        intent.putExtra("msg_moment_content", momentUserContent);
        intent.putExtra("msg_moment_pic", momentPic);
        intent.putExtra("isavatar", isAvatar);
        type = Type_Moment;
        return intent;
    }


    /**
     * Recommend a person. The id is sent as "user_id" in the upload broadcast, and the content is
     * shown as the card text.
     */
    public static Intent getStartIntentPerson(Context context, String recommendedUser, String name, String icon, String content) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("person_id", recommendedUser);
        intent.putExtra("person_name", name);
        intent.putExtra("desc", content);
        intent.putExtra("person_icon", icon);
        type = Type_Person;
        return intent;
    }

    /**
     * Filled by getNews from the "recommend" extras. When isRecommend is true, bis must hold the
     * encoded card image, because initData and the card click decode it without a null check.
     */
    private boolean isRecommend;
    private String recommendName;
    private String recommendPhone;
    private byte[] bis;
    private String tempCardUri;
    private String recommendId;
    private String hongbaoId;

    /**
     * Order matters: the map view needs its onCreate before getMap and initAmap, initType only
     * needs the views and the static type, and initData and initView run after all the extras are
     * read. getLocation() comes last and starts the first location request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message, R.color.title_black);
        setMode(MODE_NONE);
        initType();
        mMapView.onCreate(savedInstanceState);
        if (aMap == null)
            aMap = mMapView.getMap();
        initAmap();
        getLocation = getIntent().getBooleanExtra("getlocation", true);
        hint = getIntent().getStringExtra("hint");
        topic= getIntent().getStringExtra("topic");
        commodity = (MsgPushBean.commodity) getIntent().getSerializableExtra("msg_commodity");
        recommendedArticle = (RecommendedArticle) getIntent().getSerializableExtra("msg_article");
        momentId = getIntent().getStringExtra("commodity_id");
        momentUserName = getIntent().getStringExtra("msg_moment_name");
        momentUserContent = getIntent().getStringExtra("msg_moment_content");
        momentPic = getIntent().getStringExtra("msg_moment_pic");
        personId = getIntent().getStringExtra("person_id");
        personIcon = getIntent().getStringExtra("person_icon");
        isAvatar = getIntent().getBooleanExtra("isavatar", false);
        personName = getIntent().getStringExtra("person_name");
        percontent = getIntent().getStringExtra("desc");
        personType = getIntent().getIntExtra("person_type", 0);
        // The adapter shares mPhotoFiles with this class, so later changes to that list show up
        // after notifyDataSetChanged.
        messageImgAdapter = new MessageImgAdapter(this, mPhotoFiles, true, callback, true);
        mGridView.setAdapter(messageImgAdapter);
        getNews();
        initData(isRecommend);
        initView();
        startService(new Intent(this, UpLoadService.class));
        getLocation();
    }

    /**
     * Called by the adapter when an image is removed. Out-of-range positions are ignored, so a
     * stale index cannot remove the wrong entry from only one of the two lists.
     */
    MessageImgAdapter.Callback callback = new MessageImgAdapter.Callback() {
        @Override
        public void call(int position) {
            if (position >= 0 && position < mPhotoFiles.size() && position < localFiles.size()) {
                mPhotoFiles.remove(position);
                localFiles.remove(position);
                messageImgAdapter.notifyDataSetChanged();
                // Sending stays possible while there is text, an image or a video; for example,
                // deleting the last image of a text-less post disables the send button.
                if (!isInput && localFiles.size() <= 0 && TextUtils.isEmpty(mp4Path)) {
                    mMessageTopRightBtn.setEnabled(false);
                } else {
                    mMessageTopRightBtn.setEnabled(true);
                }
                // A video can be chosen again only once no images are left.
                if (localFiles.size() > 0) {
                    setVideoEnable(false);
                } else {
                    setVideoEnable(true);
                }
            }
        }
    };

    /**
     * When true, the next user edit puts the cursor at the end of the text. It starts true so
     * prefilled topic text leaves the cursor at the end, and it is set again after a topic is
     * inserted.
     */
    boolean needChangeSelect = true;

    @OnTextChanged(value = R.id.message, callback = OnTextChanged.Callback.TEXT_CHANGED)
    synchronized public void inputNewPassword(CharSequence charSequence) {
        String BeMachedSrc = charSequence.toString();
        // Shared types (values 1, 2 and 4) keep the send button on even with an empty box; the
        // moment type (3) does not get this exception here.
        if (BeMachedSrc.length() > 0 || localFiles.size() > 0 || !TextUtils.isEmpty(mp4Path) ||
                (2 == type || 1 == type || 4 == type)) {
            isInput = true;
            mMessageTopRightBtn.setEnabled(true);
        } else {
            isInput = false;
            mMessageTopRightBtn.setEnabled(false);
        }
        // Clearing the box resets all matching state, so the next '#' typed counts as new (count 0
        // to 1).
        if (TextUtils.isEmpty(BeMachedSrc)) {
            endMatch = "";
            CountNo = 0;
            CurSr = "";
            SelectionIndex = 0;
        } else if (BeMachedSrc.equals(CurSr)) {
            // 由 setText 触发的回调，只恢复光标位置
            mMessageEditText.setSelection(SelectionIndex);
        } else {
            // The cursor is captured before setText, which would otherwise move it to the start.
            if (!TextUtils.isEmpty(BeMachedSrc)) {
                SelectionIndex = mMessageEditText.getSelectionStart();
            }
            if (needChangeSelect) {
                SelectionIndex = BeMachedSrc.length();
                needChangeSelect = false;
            }
            endMatch = "";
            // CurSr must be set before setText below, so the nested callback sees equal text and
            // only restores the cursor.
            CurSr = BeMachedSrc;
            // 高亮所有 #话题# 并收集话题列表
            Pattern pattern = Pattern.compile("#[^#]+#");
            // The pattern needs at least one non-'#' character between the marks, so a bare "##"
            // is neither highlighted nor collected as a topic.
            Matcher matcher = pattern.matcher(BeMachedSrc);
            int whileCun = 0;
            SpannableStringBuilder spp = new SpannableStringBuilder(BeMachedSrc);
            topicList.clear();
            while (matcher.find()) {
                String BeSetSpp = matcher.group();
                if (BeSetSpp.startsWith("#") && BeSetSpp.endsWith("#") && BeSetSpp.length() > 2) {
                    topicList.add(BeSetSpp.substring(1, BeSetSpp.length() - 1));
                }
                endMatch = BeSetSpp;
                // whileCun walks forward through the text; example: in "a #b# c #d#" the first
                // match starts at 2 (span 2 to 5), whileCun moves to 5, and " c
                // #d#".indexOf("#d#") is 3, so the second span is 8 to 11.
                whileCun += BeMachedSrc.substring(whileCun).indexOf(BeSetSpp);
                final int finalWhileCun = whileCun;
                final int temp = whileCun + BeSetSpp.length();
                // The span only recolors the topic and removes the underline; its click does
                // nothing.
                spp.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.all_color));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                }, finalWhileCun, temp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                whileCun += BeSetSpp.length();
            }
            mMessageEditText.setText(spp);
            // 新输入一个 # 时打开话题选择
            int changeNo = 0;
            // Counts every '#' in the new text; the count is compared with CountNo from the
            // previous edit.
            for (int j = 0; j < BeMachedSrc.length(); j++) {
                if ("#".equals(BeMachedSrc.charAt(j) + "")) {
                    changeNo++;
                }
            }
            // Any edit that raises the count by exactly one opens the chooser, for example "hi" to
            // "hi #" (0 to 1). Typing the closing '#' of a hand-written topic raises it too;
            // deleting a '#' or pasting two at once does not.
            if (CountNo == changeNo - 1) {
                startActivityForResult(new Intent(mActivity, ChooseConversionActivity.class), AppConstants.REQUEST_INTENT_CHOOSECONVERSION);
            }
            // After a topic result, onActivityResult sets CountNo to -1, so the setText that
            // inserts "#topic#" cannot reopen the chooser: that would need a text with no '#' at
            // all.
            CountNo = changeNo;
        }
    }

    /**
     * The accuracy circle is made invisible and all gestures are turned off, so the map is a fixed
     * preview that only shows the location icon.
     */
    private void initAmap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_location));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        // Setting the location source and enabling the layer makes the map call activate, which
        // may start its own location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }

    private AMap aMap;
    UiSettings uiSettings;

    /**
     * Recommend mode is driven only by these extras; the static type stays normal for it.
     */
    private void getNews() {
        isRecommend = getIntent().getBooleanExtra("recommend", false);
        recommendName = getIntent().getStringExtra("name");
        recommendPhone = getIntent().getStringExtra("phone_number");
        bis = getIntent().getByteArrayExtra("card_bitmap");
        recommendId = getIntent().getStringExtra("user_id");
    }

    /**
     * A non-empty hint skips the whole block below, including the recommend layout, so recommend
     * mode relies on the launch intent carrying no hint.
     */
    private void initData(boolean isRecommend) {
        if (StringUtil.isNullOrEmpty(hint)) {
            if (isRecommend) {
                mMessageEditText.setHint("在这里发布动态给你的粉丝，添加位置后会被更多人看到哦");
                mGridView.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.GONE);
                mRecommendLayout.setVisibility(View.VISIBLE);
                mName.setText("@" + recommendName);
                mNamePhone.setText(" " + StringUtil.formatNum(recommendPhone));
                mCallingCard.setImageBitmap(BitmapFactory.decodeByteArray(bis, 0, bis.length));
                // The card image is written to a file so its path can later be sent as the only
                // picture of the post.
                tempCardUri = FileUtils.saveImage(BitmapFactory.decodeByteArray(bis, 0, bis.length)).getAbsolutePath();
            } else {
                mGridView.setVisibility(View.VISIBLE);
                mVideoLayout.setVisibility(View.GONE);
                mRecommendLayout.setVisibility(View.GONE);
                mMessageEditText.setHint(getString(R.string.message_hint));
            }
        } else {
            mMessageEditText.setHint(hint);
        }
        // setText here goes through inputNewPassword, which highlights the prefilled topic and
        // sets the send button state.
        if(!StringUtil.isNullOrEmpty(topic)){
            mMessageEditText.setText(topic);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    /**
     * Positions inside the photo list open a preview of the picked media; any later position, such
     * as the grid's extra cell, opens the picker with the current selection.
     */
    @OnItemClick(R.id.my_gridview)
    public void onItemClick(int postion) {
        collapseSoftInputMethod();
        if (postion < mPhotoFiles.size()) {
            PictureSelector.create(mActivity).externalPicturePreview(postion, localFiles);
        } else {
            SelectPhotoUtils selectPhotoUtils=new SelectPhotoUtils();
            selectPhotoUtils.commonSelect(mActivity,localFiles);
        }

    }

    @OnClick({R.id.message_top_right, R.id.video_play_img, R.id.message_top_left,
            R.id.play_btn, R.id.choose_img, R.id.del_btn, R.id.iv_calling_card,
            R.id.rl_publish_money, R.id.location_layout, R.id.status_switch, R.id.video, R.id.conversion})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.status_switch:
                getLocation();
                break;
            case R.id.video_play_img:
            case R.id.play_btn:
                // Playing the recorded video is only possible for normal posts.
                if (type != Type_Business && type != Type_Person && type != Type_Moment && type != Type_ARTICLE) {
                    PLVideoTextureNewActivity.start(mActivity, mp4Path);
                }
                break;
            case R.id.message_top_left:
                // Once a red packet has been set, leaving goes through the cancel dialog so the
                // packet can be withdrawn; otherwise recommend mode leaves at once and other modes
                // ask only when there is content.
                if (!isPublishFinish) {
                    if (isRecommend) {
                        onBackPressed();
                    } else {
                        checkContent();

                    }
                } else {
                    cancelPublish();
                }
                break;
            case R.id.message_top_right:
                // Text is trimmed before any check, so a message of only spaces counts as empty.
                message = mMessageEditText.getText().toString().trim();
                if (type == Type_Moment || type == Type_Business || type == Type_Person || type == Type_ARTICLE) {
                    // Only moments have the 100-character limit; for example, 101 characters shows
                    // a toast and nothing is sent.
                    if (type == Type_Moment && !TextUtils.isEmpty(message) && message.length() > 100) {
                        ToastUtil.showToast(mActivity,"字数不可多于100");
                        return;
                    }
                    // Shared types never send images, so the list is cleared before upload.
                    mPhotoFiles.clear();
                    uploadPhoto(message, mPhotoFiles, hongbaoId, recommendId);
                } else {
                    if (StringUtil.isNullOrEmpty(message)
                            && mPhotoFiles.size() == 0
                            && TextUtils.isEmpty(mp4Path)) {
                        ToastUtil.showToast(mActivity, getString(R.string.message_toast));
                    } else {
                        // In recommend mode the saved card file replaces any photos as the single
                        // picture.
                        if (isRecommend) {
                            mPhotoFiles.clear();
                            mPhotoFiles.add(tempCardUri);
                        }
                        if (mPhotoFiles.size() > 0 || !TextUtils.isEmpty(mp4Path)) {
                            uploadPhoto(message, mPhotoFiles, hongbaoId, recommendId);
                        } else {
                            // isPublishFinish is false past the empty check only when the message
                            // has text, so with no photos, no video and a red packet set but empty
                            // text, the toast shows instead of an upload.
                            if (isPublishFinish && TextUtils.isEmpty(message)) {
                                showToast(getString(R.string.message_toast));
                            } else {
                                uploadPhoto(message, mPhotoFiles, hongbaoId, recommendId);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_calling_card:
                // Decodes the recommend card bytes again each time to show the full-size card.
                PicShowDialog picShowDialog = new PicShowDialog(mActivity, BitmapFactory.decodeByteArray(bis, 0, bis.length), "", "");
                picShowDialog.show();
                break;
            case R.id.del_btn:
                delVideo();
                break;
            case R.id.choose_img:
                if (type != Type_Business && type != Type_Person && type != Type_Moment && type != Type_ARTICLE) {
                    if (isRecommend) {
                        ToastUtil.showToast(mActivity, "推荐时不可发布图片");
                    } else {
                        // Images and video are exclusive: the picker opens only while no video is
                        // attached.
                        if (TextUtils.isEmpty(mp4Path)) {
                            SelectPhotoUtils selectPhotoUtils=new SelectPhotoUtils();
                            selectPhotoUtils.commonSelect(mActivity,localFiles);
                            mVideoLayout.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.video:
                if (type == Type_Business || type == Type_Person || type == Type_Moment || type == Type_ARTICLE) {
                    //不需要视频
                } else {
                    if (isRecommend) {
                        ToastUtil.showToast(mActivity, "推荐时不可发布视频");
                    } else {
                        // A video can be recorded only when no images are picked and no video is
                        // already attached; the recording comes back through onRefresh.
                        if (mPhotoFiles.size() <= 0) {
                            if (!TextUtils.isEmpty(mp4Path)) {
                                ToastUtil.showToast(mActivity, "一次只能上传一个视频");
                            } else {
                                onClickCapture();
                            }
                        }
                    }
                }
                break;

            case R.id.conversion:
                //点到开始进入选择的activity
                startActivityForResult(new Intent(mActivity, ChooseConversionActivity.class), AppConstants.REQUEST_INTENT_CHOOSECONVERSION);
                break;
            // After a packet is set, this opens its details with the amount and id so it can be
            // cancelled; before that, it opens the screen that creates one.
            case R.id.rl_publish_money:
                if (isPublishFinish) {
                    Intent detailIntent = new Intent(this, DetailDynamicRedActivity.class);
                    detailIntent.putExtra("red_packet_num", redPacketNum);
                    detailIntent.putExtra("red_packet_money", redPacketMoney);
                    detailIntent.putExtra(HONGBAO_ID, hongbaoId);
                    startActivityForResult(detailIntent, AppConstants.REQUEST_CANCEL_RED_PACKET);
                } else {
                    Intent intent = new Intent(this, DynamicRedPacketActivity.class);
                    startActivityForResult(intent, AppConstants.REQUEST_CODE_RED_PACKET);
                }
                break;
            case R.id.location_layout:
                requestLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Image picking is turned back on only for normal posts, since shared types never allow it.
     * The send button is disabled only if no text and no photos are left.
     */
    public void delVideo() {
        bitmap = null;
        mp4Path = "";
        if (type == TYPE_NORMAL) {
            setPicEnable(true);
        }
        mVideoPlayImage.setImageBitmap(bitmap);
        mVideoLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mMessageEditText.getText().toString()) && mPhotoFiles.size() == 0) {
            mMessageTopRightBtn.setEnabled(false);
        }

    }

    /**
     * Both wrappers lead to upLoadInService; upLoadMsg first shows the upload progress dialog.
     */
    private void uploadPhoto(String message, ArrayList<String> mPhotoFiles, String hongbaoId, String recommendId) {
        upLoadMsg(message, mPhotoFiles, hongbaoId, recommendId);
    }

    private void upLoadMsg(String message, ArrayList<String> mPhotoFiles, String hongbaoId, String recommendId) {
        showProgressDialog(getString(R.string.message_upload_image), false);
        upLoadInService(message, mPhotoFiles, hongbaoId, recommendId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == AppConstants.REQUEST_INTENT_CHOOSECONVERSION) {
                //这里可以得到topic的结果
                SelectionIndex = mMessageEditText.getSelectionStart();
                // "keyword" holds the chosen topic without the '#' marks.
                final String TopicIndex = data.getStringExtra("keyword");
                if (!TextUtils.isEmpty(TopicIndex)) {
                    needChangeSelect = true;
                    String contentStr = mMessageEditText.getText().toString().trim();
                    // See the CountNo rule in inputNewPassword: -1 keeps the coming setText from
                    // reopening the chooser.
                    CountNo = -1;
                    if (TextUtils.isEmpty(contentStr)) {
                        mMessageEditText.setText(contentStr + "#" + TopicIndex + "#");
                    } else {
                        // The text was trimmed, so the cursor can lie past its end; example: "ab
                        // " with the cursor at 4 trims to "ab", and the cursor is clamped to 2.
                        if (SelectionIndex > contentStr.length()) {
                            SelectionIndex = contentStr.length();
                        }
                        String Str1 = "";
                        if (SelectionIndex > 0 && SelectionIndex <= contentStr.length()) {
                            Str1 = contentStr.substring(0, SelectionIndex);
                        }

                        String Str2 = contentStr.substring(SelectionIndex);
                        // If the text before the cursor ends with the '#' that opened the chooser,
                        // only the topic and a closing '#' are added, so "x #" becomes "x #t#". If
                        // it ends with a complete topic instead, a whole new "#t#" is added, so "x
                        // #a#" becomes "x #a##t#".
                        if (TextUtils.isEmpty(endMatch)) {
                            if (Str1.endsWith("#")) {
                                mMessageEditText.setText(Str1 + TopicIndex + "#" + Str2);
                            } else {
                                mMessageEditText.setText(Str1 + "#" + TopicIndex + "#" + Str2);
                            }
                        } else {
                            if (Str1.endsWith(endMatch)) {
                                mMessageEditText.setText(Str1 + "#" + TopicIndex + "#" + Str2);
                            } else if (Str1.endsWith("#")) {
                                mMessageEditText.setText(Str1 + TopicIndex + "#" + Str2);
                            } else {
                                mMessageEditText.setText(Str1 + "#" + TopicIndex + "#" + Str2);
                            }
                        }
                    }
                }
            } else if (requestCode == SelectPhotoUtils.REQUEST_CODE) {
                // The picker result replaces the whole selection, and the path list is rebuilt
                // from it in the same order.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                localFiles.clear();
                localFiles.addAll(selectList);
                mPhotoFiles.clear();
                for (LocalMedia localMedia : localFiles) {
                    mPhotoFiles.add(localMedia.getPath());
                }
                messageImgAdapter.notifyDataSetChanged();
                if (!isInput && localFiles.size() <= 0 && TextUtils.isEmpty(mp4Path)) {
                    mMessageTopRightBtn.setEnabled(false);
                } else {
                    mMessageTopRightBtn.setEnabled(true);
                }
                // Video stays disabled while 1 to 8 images are picked; with none, or 9 or more,
                // the video tool is enabled again.
                if (localFiles.size() > 0 && localFiles.size() < 9) {
                    setVideoEnable(false);
                } else {
                    setVideoEnable(true);
                }
            } else if (requestCode == 3) {
                // Request code 3 fills only the path list from "img_urls"; localFiles is left as
                // it was.
                mPhotoFiles.clear();
                mPhotoFiles.addAll(data.getStringArrayListExtra("img_urls"));
                messageImgAdapter.notifyDataSetChanged();
            } else if (requestCode == AppConstants.REQUEST_CODE_RED_PACKET) {
                // Stores the packet details for the detail screen and the upload. isPublishFinish
                // then routes back and left-button presses to cancelPublish.
                redPacketNum = data.getExtras().getInt("red_packet_num");
                redPacketMoney = data.getExtras().getFloat("red_packet_money");
                hongbaoId = data.getExtras().getString("hongbaoId");
                // Formats the amount for the dialog text with two decimals, for example 5.5
                // becomes "5.50".
                DecimalFormat df = new DecimalFormat("#0.00");
                showRedPacketMoney = df.format(Float.parseFloat(redPacketMoney + ""));
                if (mRedPacketIv.isEnabled()) {
                    mRedPacketIv.setImageResource(R.drawable.redbag_pin);
                }
                isPublishFinish = true;
            } else if (requestCode == AppConstants.REQUEST_CANCEL_RED_PACKET) {
                // Only a confirmed cancellation clears the packet state and resets the icon;
                // otherwise the packet stays.
                boolean cancelsuccess = data.getExtras().getBoolean("cancelsuccess");
                if (cancelsuccess) {
                    isPublishFinish = false;
                    redPacketNum = 0;
                    redPacketMoney = 0;
                    hongbaoId = null;
                    mRedPacketIv.setImageResource(R.drawable.redbag_null);
                }
            }
        }
    }

    /**
     * Hides the keyboard using the message layout's window token before finishing, so it does not
     * stay open over the previous screen.
     */
    public void finishActivity() {
        //获取InputMeThodManager，管理词语整个软件盘显示隐藏等状态
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘，表现出来就是点完发送过后，软键盘就收起了
        imm.hideSoftInputFromWindow(mMessageLayout.getWindowToken(), 0);
        //结束当前Activity
        finish();
    }

    /**
     * The buttons are named the other way round: the positive button, labelled cancel, only closes
     * the dialog, while the negative button, labelled OK, asks the server to cancel the packet and
     * closes the screen only if that succeeds.
     */
    private void cancelPublish(){
        final CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(getString(R.string.give_up_public_red_packet))
                .setMessage("你已塞入" + showRedPacketMoney + getString(R.string.give_up_publish))
                .setCanceledOnTouchOutside(false).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AccountTask task = new AccountTask();
                task.cancelRedPacket(MessageActivity.this, hongbaoId, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        finish();
                    }
                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                    }
                });
            }
        }).show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPublishFinish) {
                cancelPublish();
            } else if (isRecommend) {
                finish();
            } else {
                checkContent();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only picked photos and non-blank text trigger the confirmation.
     */
    public void checkContent() {
        if (mPhotoFiles.size() > 0 || !StringUtil.isNullOrEmpty(mMessageEditText.getText().toString().trim())) {
            CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setMessage("退出此次编辑？")
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onBackPressed();
                }
            }).show();
        } else {
            onBackPressed();
        }

    }

    private String mp4Path;
    private float redPacketMoney;
    private String showRedPacketMoney;
    private int redPacketNum;
    private boolean isPublishFinish;

    /**
     * Publishing goes through a broadcast rather than a direct call; the screen closes right after
     * sending it, so the upload happens outside this activity.
     */
    private void upLoadInService(String message, ArrayList<String> mPhotoFiles, String hongbaoId, String recommendId) {
        Intent intent = new Intent("com.zly.kurt.dynamic");
        if (type == Type_Business || type == Type_Person || type == Type_Moment || type == Type_ARTICLE) {
            // For shared types every newline in the message is replaced with a backspace character
            // before sending.
            message = message.replaceAll("\n", "\b");
            intent.putExtra("message", message);
        } else {
            intent.putExtra("message", message);
        }
        intent.putExtra("pics", mPhotoFiles);
        intent.putExtra("hongbaoId", hongbaoId);
        intent.putExtra("recommendId", recommendId);
        intent.putExtra("intent_topiclist",topicList);
        intent.putExtra("intent_video", mp4Path);
        // -1 marks "no location", so both coordinates must be positive; example: lat 30.5 and lon
        // 114.3 are sent as "30.5,114.3".
        if (lon > 0 && lat > 0) {
            String mappoint = lat + "," + lon;
            intent.putExtra("location", mappoint);
        }
        // A normal post with no video, no photos and empty text returns here before broadcasting
        // and before finishActivity, so the screen stays open.
        if (type != Type_Business && type != Type_Person && type != Type_Moment && type != Type_ARTICLE && TextUtils.isEmpty(mp4Path) && mPhotoFiles != null && mPhotoFiles.size() == 0) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
        }
        intent.putExtra("type", type);
        if (type == Type_Moment) {
            intent.putExtra("commodity_id", momentId);
        }
        if (type == Type_Business) {
            intent.putExtra("msg_commodity", commodity);
        }
        if (type==Type_ARTICLE) {
            intent.putExtra("msg_article", recommendedArticle);
        }
        if (type == Type_Person) {
            intent.putExtra("user_id", personId);
        }
        // The type-specific extras added above let the receiver attach the shared commodity,
        // article, moment id or person id.
        sendBroadcast(intent);
        finishActivity();

    }

    private boolean hasGetLocation;

    /**
     * Toggle behind the status switch: with a location, it clears the coordinates and hides the
     * map, so the post is sent without one; without a location, it asks for a fix.
     */
    private void getLocation() {
        if (hasGetLocation) {
            lat = -1;
            lon = -1;
            hasGetLocation = false;
            mStatusSwitch.setSelected(false);
            mMapLayout.setVisibility(View.GONE);
        } else {
            requestLocation();
        }
    }

    /**
     * Starts a location request. It disables the location view until
     * onLocationChanged re-enables it. The waiting toast is shown only when the user asked for the
     * location, that is, when getLocation is false.
     */
    private void requestLocation() {
        mLoactionView.setEnabled(false);
        if (!getLocation)
            ToastUtil.showToast(mActivity, "正在获取你的位置,请稍候", 1);
        lat = -1;
        lon = -1;
        getLocalOnce();
    }

    /**
     * Retry starts a new one-shot request without resetting lat and lon.
     */
    private void showFailDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(mActivity.getResources()
                .getString(R.string.get_location_fail))
                .setPositiveButton(
                        mActivity.getResources().getString(
                                R.string.retry),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getLocalOnce();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Confirmation before publishing a post without a map location; only the positive button
     * uploads.
     */
    private void NoneLocationPushDialog(final String message, final ArrayList<String> mPhotoFiles, final String hongbaoId, final String recommendId) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setMessage("未打开\"在地图展示\",发布成功后只有关注你的粉丝会看到此条动态且不会出现在地图中,是否继续发布?")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.stuil_push,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                upLoadMsg(message, mPhotoFiles, hongbaoId, recommendId);
                            }
                        }).show();
    }
    /**
     * -1 means no fix; onLocationChanged and upLoadInService both treat non-positive values as no
     * location.
     */
    private double lat = -1;
    private double lon = -1;
    public AMapLocationClientOption mLocationOption = null;
    AMapLocationClient mlocationClient;

    /**
     * A new client is built on every call, with once-only location in high-accuracy mode. The
     * client from any earlier call is stopped and released first.
     */
    private void getLocalOnce() {
        // Must stay in step with activate and deactivate, which share mlocationClient; any client
        // left running is released here before being replaced.
        mLocationOption = new AMapLocationClientOption();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);// 设置是否只定位一次,默认为false
        mlocationClient.setLocationListener(this);// 设置定位监听
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * Called by whichever client is current. Each fix is also passed to the map's listener, so the
     * location dot moves.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mActivity != null) {
            mLoactionView.setEnabled(true);
        }
        if (null != aMap) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
        // Reset first, so a failed fix leaves the switch off and the next toggle asks for a fix
        // again.
        hasGetLocation = false;
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                if (mListener != null) {
                    mListener.onLocationChanged(amapLocation);
                }
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                // Only a fix with both coordinates positive marks the location as set, turns the
                // switch on and shows the map.
                if (lat > 0 && lon > 0) {
                    if (!getLocation)
                        ToastUtil.showToast(mActivity, "成功获取定位信息");

                    hasGetLocation = true;
                    if (mActivity != null) {
                        mStatusSwitch.setSelected(true);
                        // The map layout appears 500 ms after the camera zoom, not right away.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        mMapLayout.setVisibility(View.VISIBLE);
                                    }
                                }, 500);
                    }
                }
            }
        }
        // The failure dialog appears only for requests the user asked for, never for the silent
        // start-up request.
        if (lat < 0 || lon < 0) {
            if (!getLocation) {
                showFailDialog();
            }
        }
        // After the first result, even a failed one, later requests show their toasts and the
        // failure dialog.
        getLocation = false;
    }

    @Override
    public void clickLeftBtn() {
        finish();
        super.clickLeftBtn();
    }

    @Override
    public void onBackPressed() {

        // Every back press finishes through clickLeftBtn before the system handling runs.
        clickLeftBtn();
        super.onBackPressed();
    }

    //========================依托于定位的manager
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mActivity);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);// 设置是否只定位一次,默认为false
            //设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //=========================以上为定位的manager
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (mMapView != null)
            mMapView.onDestroy();
    }

    /**
     * Recording opens a separate screen; the chosen video comes back as a ChooseVideo event in
     * onRefresh, not through onActivityResult.
     */
    public void onClickCapture() {
        if (isPermissionOK()) {
            Intent intent = new Intent(mActivity, TakeVideoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * On API 23 and later the checker decides; on older versions this always returns true.
     */
    private boolean isPermissionOK() {
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT >= 23) {
            if (!mPermissionChecker.checkPermission()) {
                return false;
            }
        }
        return true;
    }

    @Subscribe
    public void onRefresh(ChooseVideo refresh) {
        if (null != refresh && !TextUtils.isEmpty(refresh.getPath())) {
            mp4Path = refresh.getPath();
            bitmap = refresh.getBitmap();
            if (null != bitmap) {
                mVideoPlayImage.setImageBitmap(bitmap);
                mVideoLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mp4Path)) {
                mMessageTopRightBtn.setEnabled(true);
                // An attached video locks image picking until delVideo removes it.
                setPicEnable(false);
            } else {
                setPicEnable(true);
                mMessageTopRightBtn.setEnabled(false);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each flag turns both the icon and the label of one tool on or off, and sets its enabled or
     * greyed-out look.
     */
    private void setType(boolean isChooseImg, boolean isVideo, boolean isTalk, boolean isRedPacket) {
        setPicEnable(isChooseImg);
        setVideoEnable(isVideo);
        setTalkEnable(isTalk);
        setRedPacketEnable(isRedPacket);
    }

    /**
     * Disabling also greys the icon and the text, so the look follows the enabled state; the other
     * three setters work the same way.
     */
    private void setPicEnable(boolean isEnable) {
        mChooseImgIv.setEnabled(isEnable);
        mChooseImgTv.setEnabled(isEnable);
        if (isEnable) {
            mChooseImgIv.setImageResource(R.drawable.image_msg);
            mChooseImgTv.setTextColor(getResources().getColor(R.color.text_light));
        } else {
            mChooseImgIv.setImageResource(R.drawable.image_msg_unable);
            mChooseImgTv.setTextColor(getResources().getColor(R.color.get_authcode_gray_line));
        }
    }

    private void setVideoEnable(boolean isEnable) {
        mVideoIv.setEnabled(isEnable);
        mVideoTv.setEnabled(isEnable);
        if (isEnable) {
            mVideoIv.setImageResource(R.drawable.message_video_icon);
            mVideoTv.setTextColor(getResources().getColor(R.color.text_light));
        } else {
            mVideoIv.setImageResource(R.drawable.message_video_icon_unable);
            mVideoTv.setTextColor(getResources().getColor(R.color.get_authcode_gray_line));
        }
    }

    private void setTalkEnable(boolean isEnable) {
        mTalkIv.setEnabled(isEnable);
        mTalkTv.setEnabled(isEnable);
        if (isEnable) {
            mTalkIv.setImageResource(R.drawable.talk);
            mTalkTv.setTextColor(getResources().getColor(R.color.text_light));
        } else {
            mTalkIv.setImageResource(R.drawable.talk_unable);
            mTalkTv.setTextColor(getResources().getColor(R.color.get_authcode_gray_line));
        }
    }

    private void setRedPacketEnable(boolean isEnable) {
        mRedPacketIv.setEnabled(isEnable);
        mRedPacketTv.setEnabled(isEnable);
        if (isEnable) {
            mRedPacketIv.setImageResource(R.drawable.redbag_null);
            mRedPacketTv.setTextColor(getResources().getColor(R.color.text_light));
        } else {
            mRedPacketIv.setImageResource(R.drawable.redbag_unable);
            mRedPacketTv.setTextColor(getResources().getColor(R.color.get_authcode_gray_line));
        }
    }
}
