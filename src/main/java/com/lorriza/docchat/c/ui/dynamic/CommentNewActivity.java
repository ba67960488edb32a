/*
 * Shows one post with its author header, text, pictures or video, share, comment and like
 * counters, and two tabbed lists of comments and likes, plus an input for posting a comment or a
 * reply. A post arrives either as a ListenDynamicDetail in the intent or as a momentId only. In
 * the second case initHeaderData fetches the post and rebuilds the detail object, and both paths
 * meet in initHeader, which fills the header and calls LoadDataFromNet to load the comments and
 * the likers. headBean, mList, zanList and curIndex are shared by the click handlers and the
 * network callbacks. Each change to them is followed by setCommentTv, setZanTv or setSendTv and by
 * showEmpty, to keep the counters and the empty placeholders in step. On back, onBackP returns the
 * updated counts and the caller's list position as the activity result.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.LoadRedPaper;
import com.lorriza.docchat.c.bean.MomentZan;
import com.lorriza.docchat.c.bean.RecommendedUser;
import com.lorriza.docchat.c.bean.SingleMomentBean;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.GlideHelper;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.RefreshMark;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.redpacket.MomentRedPaperActivity;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.c.ui.shortvideo.PLVideoTextureNewActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.utils.CommentDelUtils;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.FormatImgUrlUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.LocationUtils;
import com.lorriza.docchat.c.utils.MomentUtils;
import com.lorriza.docchat.c.utils.RedPaperDialog;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;
import com.lorriza.docchat.c.view.ScrollGridView;
import com.lorriza.docchat.c.view.ScrollListView;
import com.lorriza.docchat.c.view.ShareDialog;
import com.lorriza.docchat.c.view.shortvideo.config.NetChangeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields marked with Bind are filled by ButterKnife.bind in onCreate. They are null before that
 * call and after unbind.
 */
public class CommentNewActivity extends BaseTopActivity {
    @Bind(R.id.commit)
    Button mCommitBtn;

    @Bind(R.id.input)
    EditText mInputEt;

    @Bind(R.id.iv_dynamic_image)
    ImageView mImageHead;

    @Bind(R.id.tv_dynamic_name)
    TextView mName;

    @Bind(R.id.tv_dynamic_time)
    TextView mTime;

    @Bind(R.id.body_text)
    TextView mBodyTv;

    @Bind(R.id.single_iv)
    ImageView mSingleIv;

    @Bind(R.id.gv_dynamic)
    ScrollGridView mGridView;

    @Bind(R.id.location)
    TextView mLocationTv;

    @Bind(R.id.zan)
    View zan;

    @Bind(R.id.my_scroll)
    ScrollView mScroll;

    @Bind(R.id.share)
    View share;

    @Bind(R.id.comment)
    View comment;

    @Bind(R.id.share_tv)
    TextView mShareTv;

    @Bind(R.id.zan_tv)
    TextView mZanTv;

    @Bind(R.id.zan_img)
    ImageView mZanImage;

    @Bind(R.id.comment_tv)
    TextView mCommentTv;

    @Bind(R.id.first_title)
    TextView mFirstTitleTv;

    @Bind(R.id.fav_image)
    ImageView mFavImage;

    @Bind(R.id.text_layout)
    LinearLayout textLayout;
    @Bind(R.id.list_view)
    ScrollListView listView;
    @Bind(R.id.list_view_zan)
    ScrollListView listViewZan;

    @Bind(R.id.index_swiper)
    IndexSwipeRefreshLayout mIndexSwiper;

    @Bind(R.id.comment_tv2)
    TextView mCommentTv2;

    @Bind(R.id.comment_line)
    View mCommentLine;

    @Bind(R.id.zan_tv2)
    TextView mZanTv2;

    @Bind(R.id.zan_line)
    View mZanLine;

    @Bind(R.id.comment_null)
    View mCommentNullTv;

    @Bind(R.id.zan_null)
    View mZanNullTv;

    @Bind(R.id.father_layout)
    LinearLayout mFatherLayout;
    @Bind(R.id.content_layout)
    View mContentLayout;

    @Bind(R.id.rl_video)
    RelativeLayout mAllVideoLayout;
    @Bind(R.id.img)
    ImageView mVideoImg;

    @Bind(R.id.fl_img)
    FrameLayout mFlimg;

    /**
     * The post being shown. It stays null until the intent supplies it or initHeaderData's fetch
     * succeeds, which is why most handlers check it first.
     */
    ListenDynamicDetail headBean;
    /**
     * The author's number, copied in initHeader and sent by favoriteDoctorTask as the favorite
     * target.
     */
    private String docChatNum;
    /**
     * Wraps mContentLayout with loading and retry states. Its retry click calls initHeaderData
     * again.
     */
    private LoadingHelper mLoadingHelper;
    /**
     * CDN url of the post's first video, set in initHeader and handed to the player on a video
     * click. It stays null for posts without video.
     */
    private String videoUrl;


    /**
     * Whether the soft keyboard is currently up. It starts from the intent flag and is then
     * updated on every layout pass by the listener in onCreate. changeFocus and the comment
     * adapter read it to decide between hiding and showing the keyboard.
     */
    boolean isShowInput;
    /**
     * The intent's request to open with the keyboard shown, read once by the delayed runnable in
     * onCreate.
     */
    boolean showInput;
    InputMethodManager imm;
    CommentAdapter mAdapter;
    CommentZanAdapter mZanAdapter;
    /**
     * Comments backing mAdapter. curIndex and the adapter callback positions are indexes into this
     * list, so any removal or insertion shifts them.
     */
    List<CommentBean.CommentListBean> mList = new ArrayList<>();

    /**
     * Builds the intent for a caller that already holds the full post. onCreate then skips the
     * fetch, and clickPosition comes back unchanged in the result set by onBackP.
     */
    public static Intent getStartIntent(Context context, ListenDynamicDetail headBean, boolean showInput, int click) {
        Intent intent = new Intent(context, CommentNewActivity.class);
        intent.putExtra("ListenDynamicDetail", headBean);
        intent.putExtra("showInput", showInput);
        intent.putExtra("clickPosition", click);
        return intent;
    }

    /**
     * Same as the detail-based builder, with an extra long stored under "curvideopro".
     */
    public static Intent getStartIntent(Context context, ListenDynamicDetail headBean, boolean showInput, int click,long curVideoPro) {
        Intent intent= getStartIntent(context,headBean,showInput,click);
        intent.putExtra("curvideopro",curVideoPro);
        return intent;
    }

    /**
     * Builds the intent from a post id only. onCreate finds no detail and loads the post through
     * initHeaderData.
     */
    public static Intent getStartIntent(Context context, String momentId, boolean showInput, int click) {
        Intent intent = new Intent(context, CommentNewActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("showInput", showInput);
        intent.putExtra("clickPosition", click);
        return intent;
    }

    /**
     * Adds the red packet extras on top of the id-based intent. onCreate passes redPaperNumber,
     * isActive and chanceNumber to showRedPaper, and userId is sent with the refresh event after a
     * packet is opened.
     */
    public static Intent getStartIntent(Context context, String userId, String momentId, boolean showInput, int click, int redPaperNumber, boolean isActive, int chanceNumber) {
        Intent intent = getStartIntent(context, momentId, showInput, click);
        intent.putExtra("userId", userId);
        intent.putExtra("redPaperNumber", redPaperNumber);
        intent.putExtra("isActive", isActive);
        intent.putExtra("chanceNumber", chanceNumber);
        return intent;
    }

    /**
     * Screen size in pixels, read once in onCreate and used by initsingleImg to size a lone
     * picture.
     */
    private int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the application-wide share flag, so that onResume only counts a share whose flag
        // was set after this screen opened.
        MyApplication.shareInCommentList = false;
        headBean = (ListenDynamicDetail) getIntent().getSerializableExtra("ListenDynamicDetail");
        momentId = getIntent().getStringExtra("momentId");
        showInput = getIntent().getBooleanExtra("showInput", false);
        // The default of -1 means no red packet, because showRedPaper requires a number of zero or
        // more.
        redPaperNumber = getIntent().getIntExtra("redPaperNumber", -1);
        isActive = getIntent().getBooleanExtra("isActive", false);
        chanceNumber = getIntent().getIntExtra("chanceNumber", 0);
        userId = getIntent().getStringExtra("userId");
        isShowInput = showInput;
        // The default of -1 is returned in the result when the caller gave no position.
        mClickPosition = getIntent().getIntExtra("clickPosition", -1);
        setContentView(R.layout.activity_comment_new);
        // Binding must come after setContentView and before any field is used. The adapter below
        // and initLoadingHelper both touch bound views.
        ButterKnife.bind(this);
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        initLoadingHelper();
        setListViewActions();
        // Handles a tap on a comment row. If the keyboard is up, the tap only hides it. A
        // logged-out user is sent to login. The user's own comment opens a dialog offering reply
        // or delete. Anyone else's comment starts a reply to that row.
        mAdapter = new CommentAdapter(mActivity, mList, mInputEt, new CommentAdapter.CallBack() {
            @Override
            public void call(int position) {
                if (isShowInput) {
                    hideInput();
                } else {
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        if (UserManager.getInstance().getUserId().equals(mList.get(position).getUser_id())) {
                            new CommentDelUtils().showDelDialog(mActivity, position, new CommentDelUtils.CallBack() {
                                @Override
                                public void reply(int pos) {
                                    changeFocus(pos, mList.get(pos).getName());
                                }

                                @Override
                                public void del(final int pos) {
                                    // Deletes the chosen comment on the server. On success the row
                                    // at pos is removed, and the post's comment count is reset to
                                    // the remaining list size rather than decremented, so the
                                    // counter always matches the rows shown.
                                    new AccountTask().getDelMoment(mActivity, mList.get(pos).getComment_id(), new AsyncTaskListener<JsonElement>() {
                                        @Override
                                        public void onSuccess(JsonElement bean) {
                                            if (mAdapter != null && mActivity != null) {
                                                listView.setEnabled(true);
                                                mList.remove(pos);
                                                if (headBean != null && headBean.getMoment() != null) {
                                                    headBean.getMoment().setCommentCount(mList.size());
                                                }
                                                setCommentTv(mList.size());
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onFailure(FailureBean bean) {
                                            // Failures are reported only while the activity and
                                            // its list still exist, so a reply that arrives after
                                            // the screen is gone shows nothing.
                                            if (mActivity != null && listView != null) {
                                                super.onFailure(bean);
                                            }
                                        }
                                    });
                                }

                            });
                        } else {
                            changeFocus(position, mList.get(position).getName());
                        }

                    } else {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    }
                }
            }
        });
        // The like adapter shares zanList, so setZan and getMomentZanList only need to change the
        // list and then notify.
        mZanAdapter = new CommentZanAdapter(mActivity, zanList);
        listView.setFocusable(false);
        listViewZan.setFocusable(false);
        listView.setAdapter(mAdapter);
        listViewZan.setAdapter(mZanAdapter);
        // Both lists are empty at this point. showEmpty picks which placeholder to show from the
        // initial visibility of the comment underline in the layout.
        showEmpty();
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);

        // With a detail in hand, its id replaces any momentId from the intent and the header is
        // drawn at once. Otherwise the post is fetched by the intent's momentId.
        if (headBean != null) {
            momentId = headBean.getMoment().getId();
            initHeader(headBean);
        } else {
            initHeaderData();
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown or hidden once, 300 ms after onCreate, following the intent flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showInput) {
                    showInput();
                } else {
                    hideInput();
                }
            }
        }, 300);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.comment_detail);
        // Commit starts disabled. Only the text watcher below enables it, once the input holds
        // non-blank text.
        mCommitBtn.setEnabled(false);

        // Location is read right away only if permission is already granted. Otherwise the request
        // with code 1 ends in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            getLocation();
        }

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps whitespace-only input from enabling the commit button.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mCommitBtn.setEnabled(false);
                } else {
                    mCommitBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        showRedPaper(redPaperNumber, isActive, chanceNumber);
        // Runs on every layout pass. It takes the root view's height minus the bottom of the
        // visible window frame as the height covered by the keyboard, and treats 180 px or more as
        // keyboard open. For example, a root of 1920 with a visible bottom of 1100 gives 820,
        // which counts as open. A visible bottom of 1850 gives 70, which counts as closed.
        mInputEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前页面窗口的显示范围
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取根视图的高度
                int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
                //计算被输入法盖住的部分
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference < 180) {
                    isShowInput = false;
                } else {
                    isShowInput = true;
                }
            }
        });


    }

    /**
     * The retry click shows the loading view again and fetches the post by momentId, which the
     * retry view needs because it appears only after a failed fetch.
     */
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                initHeaderData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
    }

    /**
     * Looks only at the name of the first requested permission and never reads grantResults, so
     * getLocation runs after the permission dialog whatever the user chose.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length > 0) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                getLocation();
            }
        }
    }

    /**
     * Stores "lat,lon" only when both values are positive. For example, lat 31.2 and lon 121.5
     * give "31.2,121.5". A zero or negative value leaves location as "", and shareDialog then
     * sends "" even when the user opts to include location.
     */
    private void getLocation() {
        new LocationUtils(mActivity).getLocation(new LocationUtils.CallBack() {
            @Override
            public void callBack(double lon, double lat) {
                if (lat > 0 && lon > 0) {
                    location = lat + "," + lon;
                }
            }
        });
    }

    /**
     * Kept so that the red packet request's onFinish can stop the view animation and dismiss this
     * dialog.
     */
    Dialog Reddialog;

    /**
     * Shows the red packet dialog at most once per screen, because hasLoadedRedPaper is set before
     * it opens. It opens only when the number is zero or more, the packet is active and at least
     * one chance remains. Tapping inside the dialog sends a logged-out user to login. Otherwise it
     * requests the packet: on success it posts a RefreshMark and opens the packet page, on a false
     * success flag it shows the failure dialog, and in every case the dialog is closed in
     * onFinish.
     */
    private void showRedPaper(int number, boolean isActive, int chanceNumber) {
        if (mActivity == null) {
            return;
        }
        if (!hasLoadedRedPaper) {
            if (number >= 0) {
                if (isActive) {
                    if (chanceNumber >= 1) {
                        hasLoadedRedPaper = true;
                        Reddialog = new RedPaperDialog().showDialog(mActivity, "今日还可开启" + (chanceNumber) + "次动态红包", new RedPaperDialog.CallBack() {
                            @Override
                            public void callback(Dialog dialog, final View view) {
                                if (UserManager.getInstance().getCurrentUser() == null) {
                                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                                } else {
                                    new AccountTask().getRedPaper(mActivity, momentId, new AsyncTaskListener<LoadRedPaper>() {
                                        @Override
                                        public void onSuccess(LoadRedPaper bean) {
                                            if (mActivity != null && bean != null) {
                                                if (bean.isSuccess()) {
                                                    RefreshMark m = new RefreshMark();
                                                    m.setType(1);
                                                    m.setUserId(userId);
                                                    EventBus.getDefault().post(m);
                                                    // headBean may still be null here while
                                                    // initHeaderData is running, so the author number
                                                    // falls back to "".
                                                    startActivity(MomentRedPaperActivity.getStartIntent(mActivity, "动态红包", bean.getName(), bean.getAvatar(), bean.getRedPaperAmount(), bean.getRedPaperNumber(), bean.getShareAmount(), true, headBean != null && headBean.getMomentUser() != null ? headBean.getMomentUser().getDocChatNum() : ""));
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
                                            if (mActivity != null) {
                                                if (Reddialog != null && Reddialog.isShowing()) {
                                                    if (view != null) {
                                                        view.clearAnimation();
                                                    }
                                                    Reddialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
            }
        }

    }

    /**
     * The title bar's back button takes the same path as the hardware back key, so the result is
     * always set before finishing.
     */
    @Override
    public void clickLeftBtn() {
        try {
            onBackP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the back key by returning true, so the default back handling never finishes the
     * screen without a result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            try {
                onBackP();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The counts are put in the result only when the post, its moment and its author are all
     * loaded. The position extra is always sent. The keyboard is hidden before the screen
     * finishes.
     */
    public void onBackP() throws Exception {
        hideInput();
        Intent i = new Intent();
        if (headBean != null && headBean.getMoment() != null && headBean.getMomentUser() != null) {
            i.putExtra("isfavorite", headBean.getMomentUser().isFavorite());
            i.putExtra("shcount", headBean.getMoment().getSharedCount());
            i.putExtra("zanCount", headBean.getMoment().getZanCount());
            i.putExtra("cocount", headBean.getMoment().getCommentCount());
            i.putExtra("iszan", headBean.getMoment().isZan());
            i.putExtra("shcount", headBean.getMoment().getSharedCount());

        }
        i.putExtra("position", mClickPosition);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * The reply target. -2 means none chosen yet, -1 means a comment on the post itself, and 0 or
     * more is a row in mList. Starting at -2 makes the first tap on the comment button (-1) count
     * as a new target in changeFocus. The commit handler sends empty reply fields for any negative
     * value.
     */
    private int curIndex = -2;

    /**
     * Makes the input focusable, requests focus for it, then toggles the soft input 50 ms later.
     */
    private void showInput() {
        imm.showSoftInput(mInputEt, 2);
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();
        mInputEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, 2);
            }
        }, 50);
    }

    private void hideInput() {
        imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
    }

    /**
     * Empty until getLocation gets a positive fix. shareDialog passes it along only when the user
     * chooses to include location.
     */
    String location = "";
    private boolean hasLoadedRedPaper = false;
    private String momentId;
    private String userId;
    private int redPaperNumber;
    private boolean isActive;
    private int chanceNumber;

    /**
     * Fills the header from a loaded post and then starts loading comments and likes. The author
     * name is cut to 15 characters, so a 20-character name shows its first 15. The favorite icon
     * shows only when the author is not yet a favorite and the post belongs to someone other than
     * the current user.
     */
    private void initHeader(final ListenDynamicDetail headBean) {

        if (headBean != null) {
            mLoadingHelper.showContentView();
            final ListenDynamicDetail.momentUser momentUser = headBean.getMomentUser();
            mName.setText(momentUser.getName().length() > 15 ? momentUser.getName().substring(0, 15) : momentUser.getName());
            ImageLoaderHelper.getInstance()
                    .displayImage(ImageLoaderHelper.addCDN(mActivity, momentUser.getAvatar()),
                            mImageHead,
                            mManDisplayImageOptions);
            mBodyTv.setMovementMethod(LinkMovementMethod.getInstance());
            mBodyTv.setText(new MomentUtils().parseTextInList(mActivity, headBean.getMoment().getDisplayURL(), false));
            docChatNum = momentUser.getDocChatNum();
            if (!momentUser.isFavorite() && !UserManager.getInstance().getUserId().equals(headBean.getMomentUser().getUserId())) {
                mFavImage.setVisibility(View.VISIBLE);
                mFavImage.setImageResource(R.drawable.comment_fav);
            } else {
                mFavImage.setVisibility(View.GONE);
            }
            final ListenDynamicMoment moment = headBean.getMoment();

            // Pictures are drawn in one of three ways: more than one uses the grid, exactly one
            // uses mSingleIv further down, and none hides both views.
            if (moment.getPics().size() > 1) {
                mGridView.setVisibility(View.VISIBLE);
                DocCirImgsAdapter adapter = new DocCirImgsAdapter(mActivity, moment.getPics(), false);
                mGridView.setAdapter(adapter);

            } else {
                mGridView.setVisibility(View.GONE);
            }
            mFirstTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
            // Original posts show a recommendation line only when the recommended user has a name.
            // Reposts show a first-published-by line for the original user. Names longer than 10
            // characters are cut to 10 plus "...", so a 12-character name shows its first 10
            // followed by "...". A repost without an original user name leaves the line's
            // visibility as it was.
            if (moment.isOriginal()) {
                if (moment.getRecommendedUser() == null || StringUtil.isNullOrEmpty(moment.getRecommendedUser().getUserName())) {
                    mFirstTitleTv.setVisibility(View.GONE);
                } else {
                    RecommendedUser recommendedUser = moment.getRecommendedUser();
                    mFirstTitleTv.setVisibility(View.VISIBLE);
                    String str_head = "为你推荐";
                    String str_name = "@" + (recommendedUser.getUserName().length() > 10 ? (recommendedUser.getUserName().substring(0, 10) + "...") : recommendedUser.getUserName()) + " " + StringUtil.formatNum(recommendedUser.getDocChatNum());
                    mFirstTitleTv.setText(setTitleSpan(moment, str_head, str_name));
                }
            } else {
                ListenDynamicMoment.originalUserDynamic originalUser = moment.getOriginalUser();
                if (originalUser != null && originalUser.getUserName() != null) {
                    String str_head = "首发于";
                    String str_name = "@" + (originalUser.getUserName().length() > 10 ? (originalUser.getUserName().substring(0, 10) + "...") : originalUser.getUserName()) + " " + StringUtil.formatNum(originalUser.getDocChatNum());
                    mFirstTitleTv.setText(setTitleSpan(moment, str_head, str_name));
                    mFirstTitleTv.setVisibility(View.VISIBLE);
                }
            }
            if (headBean.getMoment() != null) {
                mTime.setText(DateUtils.getDocTimeFormatText(headBean.getMoment().getCreatedAt()));
            }
            // Each counter setter maps the count to its label: a generic word at zero, the number
            // itself up to 999, and "999+" above that.
            setSendTv(headBean.getMoment().getSharedCount());
            setCommentTv(headBean.getMoment().getCommentCount());
            setZanTv(headBean.getMoment().getZanCount(), headBean.getMoment().isZan());
            if (moment.getPics().size() == 1) {
                float width = moment.getSinglePicWidth();
                float heigth = moment.getSinglePicHeight();
                initsingleImg(moment, width, heigth, mSingleIv);
            } else {
                mSingleIv.setVisibility(View.GONE);
            }

            // The location label is shown only for a two-element array, the same shape the
            // location click handler needs for its two coordinates.
            if (moment.getLocation() != null) {
                if (moment.getLocation().length == 2) {
                    mLocationTv.setVisibility(View.VISIBLE);
                }
            }
            if (moment.getVideos() == null || moment.getVideos().size() == 0) {
                mAllVideoLayout.setVisibility(View.GONE);
            } else {
                mAllVideoLayout.setVisibility(View.VISIBLE);
                // The cover image is loaded from the CDN video url with the vframe query appended.
                // The same url is later given to the player.
                videoUrl=ImageLoaderHelper.addCDN(mActivity, moment.getVideos().get(0), true);
                ImageLoaderHelper.getInstance().displayImage(videoUrl+"?vframe/jpg/offset/0", mVideoImg, mVideoLoadingDisplayImageOptions);
                if (NetChangeManager.getInstance().getNetType() == 1) {
                }
            }

            // The share icon becomes the red packet icon when the post has any packets, which
            // matches the choice of title and icon in share.
            mShareTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(moment.getHongbaoTotalCount() > 0 ? R.drawable.red_money_logo : R.drawable.dynamic_forwarding), null, null, null);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PictureSelector.create(mActivity).externalPicturePreview(position, new FormatImgUrlUtils().String2LocalMedia(mActivity, moment.getPics()));
                }
            });

            // A tap on a liker opens that user's profile by the id at the same position in
            // zanList.
            listViewZan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, zanList.get(position).getId()));
                }
            });
            LoadDataFromNet();

        }
    }

    /**
     * Builds head plus name and makes only the name part clickable, from the end of the head to
     * the end of the string. For example, a 3-character head and a 9-character name give a span
     * over characters 3 to 12. A tap opens the original user for reposts or the recommended user
     * for original posts, and does nothing when the relevant id is empty.
     */
    private SpannableStringBuilder setTitleSpan(final ListenDynamicMoment moment, String str_head, String str_name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str_head + str_name);
        ClickableSpan clickableSpan = new ClickableSpan() {

            public void onClick(View tv) {

                if (!moment.isOriginal() && moment.getOriginalUser() != null && !StringUtil.isNullOrEmpty(moment.getOriginalUser().getUserId())) {
                    // Opened for a result, so a RESULT_OK return refetches the post in
                    // onActivityResult.
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, moment.getOriginalUser().getUserId()), AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW);

                } else if (moment.isOriginal() && moment.getRecommendedUser() != null && !StringUtil.isNullOrEmpty(moment.getRecommendedUser().getId())) {
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, moment.getRecommendedUser().getId()), AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW);


                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The linked name is drawn in the app's accent color without an underline.
                ds.setColor(getResources().getColor(R.color.all_color));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, str_head.length(), str_head.length() + str_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * A count of 0 or less shows the share label, 1500 shows "999+", and 42 shows "42". It does
     * nothing while the view is unbound.
     */
    public void setSendTv(long shareCount) {
        if (mShareTv != null) {
            if (shareCount <= 0) {
                mShareTv.setText(getString(R.string.share_tv));
            } else if (shareCount > 999) {
                mShareTv.setText("999+");
            } else {
                mShareTv.setText(shareCount + "");
            }
        }
    }


    public void setCommentTv(long commantCount) {
        if (mCommentTv != null) {
            if (commantCount <= 0) {
                mCommentTv.setText(getString(R.string.comment_tv));
            } else if (commantCount > 999) {
                mCommentTv.setText("999+");
            } else {
                mCommentTv.setText(commantCount + "");
            }
        }
    }

    /**
     * Sizes a lone picture by its width-to-height ratio. A ratio above 3 uses a
     * screen-height-based box of h/6 by h/2. A ratio from 1 to 3 takes half the screen width and
     * scales the height: 1200x800 on a 1080 px screen gives 540x360. A ratio between 0.33 and 1
     * takes half the screen width as height and scales the width: 600x1200 gives 270x540. A ratio
     * below 0.33 uses width sw/6 and height sw/2. A zero width or height falls to the default
     * square of sw/3, where scale is never used.
     */
    private void initsingleImg(ListenDynamicMoment moment, float width, float heigth, ImageView iv) {
        int type = -1;
        if (width != 0 && heigth != 0) {
            if (width / heigth > 3) {
                type = 1;
            }
            if (width / heigth <= 3 && width / heigth >= 1) {
                type = 2;
            }
            if (width / heigth < 1 && width / heigth > 0.33) {
                type = 3;
            }
            if (width / heigth < 0.33) {
                type = 4;
            }
        }
        int ivWidth;
        int ivHeight;

        float scale = heigth / width;

        switch (type) {
            case 1:
                ivHeight = screenHeight / 6;
                ivWidth = screenHeight / 2;
                break;
            case 2:
                ivWidth = screenWidth / 2;
                ivHeight = (int) (ivWidth * scale);
                break;
            case 3:
                ivHeight = screenWidth / 2;
                ivWidth = (int) (ivHeight / scale);
                break;
            case 4:
                ivWidth = screenWidth / 6;
                ivHeight = screenWidth / 2;
                break;
            default:
                ivWidth = screenWidth / 3;
                ivHeight = screenWidth / 3;
                break;
        }

        android.widget.LinearLayout.LayoutParams l = new android.widget.LinearLayout.LayoutParams(ivWidth, ivHeight);
        // Adds a 12 dp left margin and a 12 dp bottom margin, converted to pixels for this device.
        l.setMargins(LayoutUtil.GetPixelByDIP(mActivity, 12), 0, 0, LayoutUtil.GetPixelByDIP(mActivity, 12));
        iv.setLayoutParams(l);
        new GlideHelper().LoadGifImage(mActivity, ImageLoaderHelper.addCDN(mActivity, moment.getPics().get(0), true), iv);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the post by momentId, sending the current user id or "" when logged out. It copies
     * every field of the flat response into a new ListenDynamicDetail with its moment and author,
     * then draws it. The moment id is set from momentId rather than from the response. A failure
     * switches the content area to the retry view with the failure code.
     */
    private void initHeaderData() {
        new AccountTask().getSingleMoment(mActivity, UserManager.getInstance().getCurrentUser() == null ? "" : UserManager.getInstance().getUserId(), momentId, new AsyncTaskListener<SingleMomentBean>() {
                    @Override
                    public void onSuccess(SingleMomentBean bea) {
                        if (bea != null) {
                            headBean = new ListenDynamicDetail();
                            headBean.setMsgCreatedAt(bea.getCreatedAt());
                            ListenDynamicMoment bean = new ListenDynamicMoment();
                            headBean.setMoment(bean);
                            bean.setHongbaoTotalCount(bea.getHongbaoTotalCount());
                            bean.setOriginalUser(bea.getOriginalUser());
                            bean.setSharedCount(bea.getSharedCount());
                            bean.setZan(bea.isZan());
                            bean.setDisplayURL(bea.getDisplayURL());
                            bean.setCommentCount(bea.getCommentCount());
                            bean.setZanCount(bea.getZanCount());
                            bean.setLocation(bea.getLocation());
                            bean.setOriginal(bea.isOriginal());
                            bean.setPics(bea.getPics());
                            bean.setVideos(bea.getVideos());
                            bean.setId(momentId);
                            bean.setDisplayContent(bea.getDisplayContent());
                            bean.setSinglePicHeight(bea.getSinglePicHeight());
                            bean.setSinglePicWidth(bea.getSinglePicWidth());
                            bean.setRecommendedUser(bea.getRecommendedUser());
                            ListenDynamicDetail.momentUser momentUser = new ListenDynamicDetail.momentUser();
                            momentUser.setUserId(bea.getUserId());
                            momentUser.setSex(bea.getSex());
                            momentUser.setDocChatNum(bea.getDocChatNum());
                            momentUser.setAvatar(bea.getAvatar());
                            momentUser.setFavorite(bea.isFavorite());
                            momentUser.setName(bea.getUserName());
                            headBean.setMomentUser(momentUser);
                            initHeader(headBean);
                            LoadDataFromNet();

                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        mLoadingHelper.showRetryView(mActivity, bean.getCode());
                    }
                }

        );
    }

    /**
     * Does nothing until a post with a non-empty id is loaded. It requests the comments with the
     * fixed arguments 0 and 200, and requests the likers in parallel through getMomentZanList.
     */
    protected void LoadDataFromNet() {
        if (headBean == null || headBean.getMoment() == null || TextUtils.isEmpty(headBean.getMoment().getId())) {
            return;
        }
        new AccountTask().getMoments(mActivity, headBean.getMoment().getId(), 0, 200, new AsyncTaskListener<CommentBean>() {

            @Override
            public void onStart() {
                super.onStart();
                // Set when the request starts and cleared in onFinish. The pull-to-refresh
                // listener checks it to skip overlapping loads.
                isLoading = true;
            }

            @Override
            public void onSuccess(CommentBean bean) {
                if (mScroll != null && mActivity != null && bean != null) {
                    // An empty or missing item list returns early, so the comments already shown
                    // and their counter stay as they were. A non-empty list replaces mList, and
                    // the counter is set to the list size.
                    if (mActivity == null || mAdapter == null || bean.getItems() == null || bean.getItems().size() == 0) {
                        return;
                    }
                    mList.clear();
                    mList.addAll(bean.getItems());
                    mAdapter.notifyDataSetChanged();
                    showEmpty();
                    setCommentTv(mList.size());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the refresh spinner always stops.
                mIndexSwiper.setRefreshing(false);
                isLoading = false;
            }
        });

        getMomentZanList(headBean.getMoment().getId());

    }

    protected int mPageNum = 0;

    /**
     * The one click handler for every bound view. It dispatches on the view id.
     */
    @OnClick({R.id.commit, R.id.share, R.id.comment, R.id.zan, R.id.iv_dynamic_image, R.id.tv_dynamic_name, R.id.body_text, R.id.fav_image, R.id.single_iv, R.id.rl_video, R.id.location, R.id.comment_layout, R.id.zan_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    if (headBean != null) {
                        if (TextUtils.isEmpty(mInputEt.getText().toString().trim())) {
                            ToastUtil.showToast(mActivity, "评论内容不能为空");
                            return;
                        }
                        // Disabled while posting so that repeated taps cannot send the comment
                        // twice. onFinish re-enables it whatever the outcome.
                        mCommitBtn.setEnabled(false);
                        String comment = mInputEt.getText().toString().trim();
                        // With a negative curIndex both reply fields are "", which makes a comment
                        // on the post. Otherwise the chosen row's comment id and user id are sent
                        // as the reply target.
                        String to_User_name = curIndex < 0 ? "" : mList.get(curIndex).getComment_id();
                        String toUserId = curIndex < 0 ? "" : mList.get(curIndex).getUser_id();
                        new AccountTask().postMoment(mActivity, comment, headBean.getMoment().getId(), to_User_name, toUserId, new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                ToastUtil.showToast(mActivity, "评论成功");
                                curIndex = -2;
                                mInputEt.setHint("发布评论...");
                                if (mActivity != null) {
                                    hideInput();
                                    mInputEt.setText("");
                                    mPageNum = 0;
                                    if (UserManager.getInstance().getCurrentUser() != null) {
                                        // The new comment is read from the response's "items"
                                        // object and put at the top of the list, and the post's
                                        // count goes up by one. If parsing throws, the exception
                                        // is swallowed and the list stays unchanged while the
                                        // input has already been cleared.
                                        JsonObject object = bean.getAsJsonObject();
                                        if (object.has("items")) {
                                            JsonObject js = object.get("items").getAsJsonObject();
                                            try {
                                                CommentBean.CommentListBean item = new Gson().fromJson(js, CommentBean.CommentListBean.class);
                                                mList.add(0, item);
                                                headBean.getMoment().setCommentCount(headBean.getMoment().getCommentCount() + 1);
                                                setCommentTv(headBean.getMoment().getCommentCount());
                                                mAdapter.notifyDataSetChanged();
                                                showEmpty();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                                showToast(bean.getMsg());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (mCommitBtn != null && mActivity != null) {
                                    mCommitBtn.setEnabled(true);
                                }
                            }
                        });
                    }

                }
                break;
            case R.id.share:
                hideInput();
                share();
                break;
            case R.id.comment:
                if (headBean != null) {
                    // -1 targets the post itself. A first tap sets the comment hint and opens the
                    // keyboard, and a repeat tap toggles the keyboard.
                    changeFocus(-1, headBean.getMomentUser().getName());
                }
                break;
            case R.id.zan:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else if (headBean != null) {
                    hideInput();
                    // Sends the opposite of the current like state. The local flag and count
                    // change only in setZan's success callback, while the animation plays at once.
                    setZan(headBean.getMoment().getId(), headBean.getMoment().isZan() ? false : true);
                    mZanImage.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dianzan_anim));

                }
                break;
            case R.id.tv_dynamic_name:
            case R.id.iv_dynamic_image:
                if (headBean != null) {
                    hideInput();
                    // Opened for a result, so returning with RESULT_OK refetches the whole post.
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, headBean.getMomentUser().getUserId()), AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW);
                }
                break;
            case R.id.fav_image:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    favoriteDoctorTask();
                }
                break;
            case R.id.single_iv:
                hideInput();
                // Previews the single picture at index 0.
                PictureSelector.create(mActivity).externalPicturePreview(0, new FormatImgUrlUtils().String2LocalMedia(mActivity, headBean.getMoment().getPics()));
                break;
            case R.id.rl_video:
                PLVideoTextureNewActivity.start(mActivity,videoUrl);
                break;
            case R.id.location:
                hideInput();
                if (headBean != null && headBean.getMoment() != null && headBean.getMoment().getLocation() != null && headBean.getMoment().getLocation().length == 2) {
                    startActivity(LocationActivity.getStartIntent(mActivity, headBean.getMoment().getLocation()[0], headBean.getMoment().getLocation()[1]));
                }
                break;
            // Switches to the comments tab. The underline visibilities must be set before
            // showEmpty, because showEmpty reads the comment underline to tell which tab is
            // active.
            case R.id.comment_layout:
                listViewZan.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                mZanLine.setVisibility(View.INVISIBLE);
                mCommentLine.setVisibility(View.VISIBLE);
                mCommentTv2.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                mZanTv2.setTextColor(getResources().getColor(R.color.nav_gray));
                showEmpty();
                break;
            case R.id.zan_layout:
                mZanLine.setVisibility(View.VISIBLE);
                mCommentLine.setVisibility(View.INVISIBLE);
                listViewZan.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                mZanTv2.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                mCommentTv2.setTextColor(getResources().getColor(R.color.nav_gray));
                showEmpty();
                break;
        }
    }


    /**
     * Names longer than 5 characters are shown as their first 5 plus "..." in the reply hint.
     * Choosing a new target clears the input, sets the hint, shows the keyboard and remembers the
     * index. Choosing the same target again only toggles the keyboard. For example, tapping row 3
     * from -2 sets a reply hint and curIndex 3, and tapping row 3 again while the keyboard is up
     * hides it.
     */
    private void changeFocus(int chooseIndex, String nametemp) {
        String name = nametemp;
        if (name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }
        if (chooseIndex != curIndex) {
            mInputEt.setText("");
            if (chooseIndex < 0) {
                mInputEt.setHint("发布评论...");
            } else {
                mInputEt.setHint("回复 " + name + ":");
            }
            showInput();
            curIndex = chooseIndex;
        } else {
            if (isShowInput) {
                hideInput();
            } else {
                showInput();
            }
        }
    }

    private Dialog shareMomentDialog;

    /**
     * Opens a full-width bottom dialog of share targets. The title is a fixed red packet line for
     * posts with packets, otherwise the text cut to 20 characters plus "...", so a 25-character
     * text gives its first 20 and "...". The timeline title always comes from the text. The
     * description uses the cut text, falling back to a placeholder only for posts without packets
     * whose text is empty. The image url prefers the first video's frame, then the first picture,
     * and otherwise stays "".
     */
    private void share() {
        if (headBean.getMoment() != null) {
            final ListenDynamicMoment moment = headBean.getMoment();
            shareMomentDialog = new Dialog(mActivity, R.style.loading_dialog);
            View addView = LayoutInflater.from(mActivity).inflate(R.layout.share_moment_dialog_layout, null);
            shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
            shareMomentDialog.setContentView(addView);
            shareMomentDialog.setCanceledOnTouchOutside(true); // 外部点击取消
            WindowManager.LayoutParams p = shareMomentDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = getResources().getDisplayMetrics().widthPixels;// 设置宽度
            shareMomentDialog.getWindow().setAttributes(p);
            shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);
            shareMomentDialog.getWindow().setWindowAnimations(R.style.dialogStyle);

            boolean isRedPacket = false;
            if (moment.getHongbaoTotalCount() > 0) {
                isRedPacket = true;
            }
            final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
            final String displayContent = moment.getDisplayContent() == null ? "" : moment.getDisplayContent();

            String title;
            if (isRedPacket) {
                title = "转发动态,红包任意领";
            } else if (displayContent.length() > 20) {
                title = displayContent.substring(0, 20) + "...";
            } else {
                title = "" + displayContent;
            }
            String shareTimeLineTitle;

            if (displayContent.length() > 20) {
                shareTimeLineTitle = displayContent.substring(0, 20) + "...";
            } else {
                shareTimeLineTitle = "" + displayContent;
            }

            String desc;
            if (isRedPacket) {
                if (displayContent.length() > 20) {
                    desc = displayContent.substring(0, 20) + "...";
                } else {
                    desc = displayContent;
                }
            } else {

                if (TextUtils.isEmpty(moment.getDisplayContent())) {
                    desc = "暂无动态";
                } else if (moment.getDisplayContent().length() > 20) {
                    desc = moment.getDisplayContent().substring(0, 20) + "...";
                } else {
                    desc = moment.getDisplayContent();
                }
            }
            String imgUrl = "";
            if (moment.getVideos() != null && moment.getVideos().size() != 0) {
                imgUrl = ImageLoaderHelper.addCDN(this, moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
            } else if (moment.getPics() != null && moment.getPics().size() != 0) {
                imgUrl = ImageLoaderHelper.addCDN(this, moment.getPics().get(0), true);
            }
            final String finalImgUrl = imgUrl;
            final boolean finalIsRedPacket = isRedPacket;
            final String finalTitle = title;
            final String finalDesc = desc;
            final String finalTimelineTitle = shareTimeLineTitle;
            // Every share target first records the post id and a target type in MyApplication
            // fields, then shares and dismisses the dialog.
            View.OnClickListener mlistener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.share_friend:
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                            // The image is loaded before sharing so that its bitmap can be
                            // attached. If loading fails, the same page is shared with no bitmap.
                            ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(mActivity,
                                            url,
                                            finalIsRedPacket ? finalTitle : (headBean.getMomentUser().getName() + "发布的动态"),
                                            finalDesc,
                                            loadedImage,
                                            finalIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon,
                                            false);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    WXHelper.getInstance().shareWebPage(mActivity,
                                            url,
                                            finalIsRedPacket ? finalTitle : (headBean.getMomentUser().getName() + "发布的动态"),
                                            finalDesc,
                                            null,
                                            finalIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon,
                                            false);
                                }
                            });
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_timeline:
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                            ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The timeline share passes a null bitmap for red packet
                                    // posts, leaving only the red packet icon resource, and falls
                                    // back to the author-based title when the timeline title is
                                    // empty.
                                    WXHelper.getInstance().shareWebPage(mActivity,
                                            url,
                                            StringUtil.isNullOrEmpty(finalTimelineTitle) ? (headBean.getMomentUser().getName() + "发布的动态") : finalTimelineTitle,
                                            finalDesc,
                                            finalIsRedPacket ? null : loadedImage,
                                            finalIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon,
                                            true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    WXHelper.getInstance().shareWebPage(mActivity,
                                            url,
                                            StringUtil.isNullOrEmpty(finalTimelineTitle) ? (headBean.getMomentUser().getName() + "发布的动态") : finalTimelineTitle,
                                            finalDesc,
                                            null,
                                            finalIsRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon,
                                            true);
                                }
                            });
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_weibo:
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                            // ShareUtils receives the image url rather than a bitmap, so no image
                            // is loaded first.
                            ShareUtils.shareWeiBo(mActivity, url, finalDesc, finalImgUrl, finalIsRedPacket);
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_qq:

                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "qq";
                            ShareUtils.shareQQ(mActivity, url, finalIsRedPacket ? finalTitle : headBean.getMomentUser().getName() + "发布的动态", finalDesc, finalImgUrl, finalIsRedPacket);
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_qq_moment:

                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                            ShareUtils.shareQQZone(mActivity, url, StringUtil.isNullOrEmpty(finalTimelineTitle) ? (headBean.getMomentUser().getName() + "发布的动态") : finalTimelineTitle, finalDesc, finalImgUrl, finalIsRedPacket);
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        // The in-app repost needs a logged-in user and a loaded moment. The share
                        // dialog closes either way.
                        case R.id.share_yourself:
                            if (UserManager.getInstance().getCurrentUser() == null) {
                                startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                            } else {
                                if (headBean != null && headBean.getMoment() != null) {
                                    shareDialog(headBean.getMoment().getId());
                                }
                            }
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }

                }
            };

            addView.findViewById(R.id.share_yourself).setOnClickListener(mlistener);
            addView.findViewById(R.id.share_friend).setOnClickListener(mlistener);
            addView.findViewById(R.id.share_timeline).setOnClickListener(mlistener);
            addView.findViewById(R.id.share_weibo).setOnClickListener(mlistener);
            addView.findViewById(R.id.share_qq).setOnClickListener(mlistener);
            addView.findViewById(R.id.share_qq_moment).setOnClickListener(mlistener);
            if (shareMomentDialog != null) {
                shareMomentDialog.show();
            }
        }
    }

    /**
     * Passes the stored location only when the user ticks the location option, otherwise "".
     */
    private void shareDialog(final String momentId) {
        new ShareDialog(mActivity, true, new ShareDialog.ShareClick() {
            @Override
            public void isLocationClick(boolean isLocationClick) {
                if (isLocationClick) {
                    shareToClient(momentId, location);
                } else {
                    shareToClient(momentId, "");
                }
            }
        }).show();

    }

    /**
     * Reposts the post inside the app with type "inner". On success the share count is taken from
     * the response's sharedCount. If hongbaoId is present, non-empty and not "0", the packet
     * record page opens. onFinish closes the share dialog after success or failure.
     */
    private void shareToClient(String momentId, String location) {
        new AccountTask().putMomentTransfer(mActivity, momentId, "inner", location, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                showToast("转发成功");
                if (bean != null) {
                    if (bean.getAsJsonObject().has("sharedCount")) {
                        headBean.getMoment().setSharedCount(bean.getAsJsonObject().get("sharedCount").getAsInt());
                        setSendTv(headBean.getMoment().getSharedCount());
                        mAdapter.notifyDataSetChanged();
                    }
                    if (bean.getAsJsonObject().has("hongbaoId") && !TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString()) && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())) {
                        startActivity(RedPacketWebActivity.getStartIntent(mActivity,
                                String.format(APIConstant.TO_HONGBAO_INFO, bean.getAsJsonObject().get("hongbaoId").getAsString()),
                                "红包领取记录"));
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (shareMomentDialog != null && mActivity != null) {
                    shareMomentDialog.dismiss();
                }
            }

        });
    }

    //点赞或者取消
    private void setZan(String momentId, final boolean isLike) {
        // The success callback branches on the like state from before the request. If the post was
        // liked, the count drops by one and the user's own entry is removed from zanList.
        // Otherwise the count rises by one and the user is put first in the list if not already
        // there. Only then is the flag flipped. For example, 5 likes with the user among them
        // become 4 and the entry is removed.
        new AccountTask().putMomentZan(mActivity, momentId, isLike, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mActivity != null) {
                    int ZanPos = ZanPos();
                    if (headBean.getMoment().isZan()) {
                        headBean.getMoment().setZanCount(headBean.getMoment().getZanCount() - 1);
                        if (ZanPos >= 0) {
                            zanList.remove(ZanPos);
                        }
                    } else {
                        headBean.getMoment().setZanCount(headBean.getMoment().getZanCount() + 1);
                        if (ZanPos < 0) {
                            if (UserManager.getInstance().getCurrentUser() != null) {
                                MomentZan.MomentZanItem item = new MomentZan.MomentZanItem();
                                item.setAvatar(UserManager.getInstance().getCurrentUser().getAvatar());
                                item.setId(UserManager.getInstance().getCurrentUser().getId());
                                item.setName(UserManager.getInstance().getCurrentUser().getName());
                                zanList.add(0, item);
                            }
                        }
                    }
                    headBean.getMoment().setZan(headBean.getMoment().isZan() ? false : true);
                    setZanTv(headBean.getMoment().getZanCount(), headBean.getMoment().isZan());
                    mZanAdapter.notifyDataSetChanged();
                    showEmpty();
                }
            }

        });
    }

    /**
     * Returns the current user's index in zanList. It returns -1 when the user is logged out, the
     * user id is empty, or the user is not in the list, and setZan uses -1 to decide whether to
     * add or skip the removal.
     */
    private int ZanPos() {
        if (UserManager.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            for (int i = 0; i < zanList.size(); i++) {
                if (UserManager.getInstance().getUserId().equals(zanList.get(i).getId())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * The favorite button is disabled while the request runs. Success keeps it disabled, marks the
     * author as a favorite, swaps the icon and tells the favorites list to refresh. Failure
     * re-enables the button and shows the server message.
     */
    private void favoriteDoctorTask() {
        new AccountTask().favoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                super.onStart();
                mFavImage.setEnabled(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                if (mActivity != null) {
                    ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
                    mFavImage.setEnabled(false);
                    headBean.getMomentUser().setFavorite(true);
                    mFavImage.setImageResource(R.drawable.comment_fav_no);
                    refreshFavoriteList();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mFavImage.setEnabled(true);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    public void refreshFavoriteList() {
        // notify favorite list to refresh items list
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

    /**
     * The text color and the image's selected state follow isZan. The label follows the same 0 and
     * 999+ rules as the other counters. Unlike them, it reaches mZanImage and mZanTv's text
     * without a null check, so it may only run while the views are bound.
     */
    public void setZanTv(long zanNum, boolean isZan) {
        if (mZanTv != null) {
            mZanTv.setTextColor(getResources().getColor(isZan ? R.color.orange_get : R.color.off_line_gray));
        }
        mZanImage.setSelected(isZan);
        if (zanNum <= 0) {
            mZanTv.setText(getString(R.string.zan_tv));
        } else if (zanNum > 999) {
            mZanTv.setText("999+");
        } else {
            mZanTv.setText(zanNum + "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, for example while the share
        // app or a profile is open.
        hideInput();
    }

    /**
     * The share flag is set outside this screen. When the user is logged in and the flag is set,
     * it is consumed here and the share count goes up by one locally. When logged out, the flag is
     * simply discarded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().getCurrentUser() == null) {
            MyApplication.shareInCommentList = false;
        } else {
            if (MyApplication.shareInCommentList) {
                MyApplication.shareInCommentList = false;
                setShareCount();
            }
        }
    }


    /**
     * Adds one to the local share count without asking the server. It does nothing before the post
     * is loaded.
     */
    public void setShareCount() {
        if (headBean != null) {
            headBean.getMoment().setSharedCount(headBean.getMoment().getSharedCount() + 1);
            setSendTv(headBean.getMoment().getSharedCount());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Shared by LoadDataFromNet and the refresh listener to keep pull-to-refresh from starting a
     * second load.
     */
    protected boolean isLoading = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A profile opened from this screen that returns RESULT_OK makes the whole post load
        // again, which redraws the header and both lists.
        if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW) {
            initHeaderData();
        }

    }

    /**
     * A pull while a load is running just stops the spinner. Otherwise it marks loading and
     * reloads comments and likes.
     */
    private void setListViewActions() {
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    LoadDataFromNet();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Replaces zanList only when the response has items, so an empty answer keeps the current
     * likers. After a replace, the like count is set to the list size instead of the server's
     * count. For example, a header count of 12 with 10 returned likers shows 10.
     */
    public void getMomentZanList(String momentId) {
        new AccountTask().getMomentZanList(mActivity, momentId, new AsyncTaskListener<MomentZan>() {
            @Override
            public void onSuccess(MomentZan bean) {
                if (mZanAdapter == null || mActivity == null) {
                    return;
                }
                if (bean != null) {
                    if (bean.getItems() == null || bean.getItems().size() == 0) {
                        return;
                    }
                    zanList.clear();
                    zanList.addAll(bean.getItems());
                    mZanAdapter.notifyDataSetChanged();
                    showEmpty();
                    // headBean is used without a null check. This is reached only through
                    // LoadDataFromNet, which returns early while the post is missing.
                    headBean.getMoment().setZanCount(zanList.size());
                    setZanTv(headBean.getMoment().getZanCount(), headBean.getMoment().isZan());
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }

    /**
     * Likers backing mZanAdapter, changed by getMomentZanList and setZan and read by ZanPos and
     * the liker click.
     */
    private List<MomentZan.MomentZanItem> zanList = new ArrayList<>();

    /**
     * Both image option sets are built when the activity object is created, before onCreate runs.
     */
    private DisplayImageOptions mVideoLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.shape_video_hide);
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);


    /**
     * Uses the comment underline's visibility to tell which tab is active. Only the active tab's
     * placeholder can show, and only when its list is empty. The other tab's placeholder is always
     * hidden.
     */
    public void showEmpty() {
        if (mCommentLine.getVisibility() == View.VISIBLE) {
            mZanNullTv.setVisibility(View.GONE);
            if (mList.size() == 0) {
                mCommentNullTv.setVisibility(View.VISIBLE);
            } else {
                mCommentNullTv.setVisibility(View.GONE);
            }

        } else {
            mCommentNullTv.setVisibility(View.GONE);
            if (zanList.size() == 0) {
                mZanNullTv.setVisibility(View.VISIBLE);
            } else {
                mZanNullTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The caller's list position from the intent. onBackP sends it back so the caller knows which
     * row to update.
     */
    int mClickPosition;
}
