/*
 * Shows one moment (a post) in full, with a header for the author, text, pictures or video and any
 * recommended user, product or article, and below it a list that switches between comments and
 * likes. The moment comes either as a serialized bean in the Intent or is fetched by momentId
 * through getSingleMomentNew. initHeader then fills the header and starts loadComment and loadZan.
 * Comments load in pages of 20 as onScroll reaches the end, while likes load as one list. Posting,
 * replying, deleting, liking, sharing and favoriting all update headBean, mCommentList and
 * mZanList in place. On back, onBackP returns the final counts to the caller with setResult.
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
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentBean;
import com.lorriza.docchat.c.bean.CommodityBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.LoadRedPaper;
import com.lorriza.docchat.c.bean.MomentZan;
import com.lorriza.docchat.c.bean.MomentZan.MomentZanItem;
import com.lorriza.docchat.c.bean.RecommendedArticle;
import com.lorriza.docchat.c.bean.RecommendedUser;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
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
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.browsepic.PictureSelector;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.redpacket.MomentRedPaperActivity;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.c.ui.shortvideo.PLVideoTextureNewActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.ui.youzan.YouZanActivity;
import com.lorriza.docchat.c.utils.CommentDelUtils;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.FormatImgUrlUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.LocationUtils;
import com.lorriza.docchat.c.utils.MomentUtils;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.RedPaperDialog;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;
import com.lorriza.docchat.c.view.ScrollGridView;
import com.lorriza.docchat.c.view.ShareDialog;
import com.lorriza.docchat.c.view.ShareUtilsDialog;
import com.lorriza.docchat.c.view.shortvideo.config.NetChangeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own OnScrollListener, so onScroll drives three things: the sticky tab
 * overlay, snapping the tab header to the top, and comment paging.
 */
@MLinkRouter(keys = "detailPage")
public class CommentActivity extends BaseTopActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.comment_tv)
    TextView mCommentTv;
    @Bind(R.id.index_swiper)
    IndexSwipeRefreshLayout mIndexSwiper;
    @Bind(R.id.comment)
    RelativeLayout mCommentLinear;
    @Bind(R.id.share_tv)
    TextView mShareTv;
    @Bind(R.id.share)
    RelativeLayout mShareLinear;
    @Bind(R.id.zan_tv)
    TextView mZanTv;
    @Bind(R.id.zan_img)
    ImageView mZanImage;
    @Bind(R.id.zan)
    LinearLayout mZanLinear;
    @Bind(R.id.m_parent)
    View mParentView;
    @Bind(R.id.input)
    EditText mInputEt;
    @Bind(R.id.commit)
    Button mCommitBtn;
    @Bind(R.id.write)
    View showCommentView;
    @Bind(R.id.show_num)
    View showNumView;
    @Bind(R.id.invis)
    View invis;
    @Bind(R.id.c_layout)
    View mClayout;
    @Bind(R.id.z_layout)
    View mZlayout;
    @Bind(R.id.z_line)
    View mZline;
    @Bind(R.id.c_line)
    View mCLine;
    @Bind(R.id.c_tv2)
    TextView mCTv2;
    @Bind(R.id.z_tv2)
    TextView mZTv2;

    /**
     * The moment being shown. It stays null until getSingleMomentNew succeeds when the screen was
     * opened with an id only, so many handlers check it before use.
     */
    ListenDynamicDetail headBean;
    View headerView;
    View FooterView;
    Dialog Reddialog;
    /**
     * Together with redPaperNumber and chanceNumber, this decides in showRedPaper whether the
     * red-packet dialog appears.
     */
    private boolean isActive;
    HeaderView holder;
    CommentAdapter mCommentAdapter;
    CommentZanAdapter mZanAdapter;
    TabHeaderView tabHolder;
    View headerTabView;
    private String videoUrl;

    private int redPaperNumber;
    private int chanceNumber;

    /**
     * Index into mCommentList of the comment being replied to. Any negative value means a
     * top-level comment. -2 is the start and post-submit value and -1 is what the comment button
     * passes, so the first tap on that button always counts as a new target in changeFocus.
     */
    private int curIndex = -2;
    List<CommentBean.CommentListBean> mCommentList = new ArrayList<>();
    private List<MomentZanItem> mZanList = new ArrayList<>();
    private String userId;
    /**
     * Latched to true by the first dialog showRedPaper opens, so it opens at most once per
     * activity instance.
     */
    private boolean hasLoadedRedPaper = false;
    /**
     * Guards loadComment against overlapping requests from pull-to-refresh and end-of-list paging.
     * It is set before the request and cleared in onFinish.
     */
    protected boolean isLoading = false;
    private boolean isFromAd;
    private int screenWidth;
    private int screenHeight;
    private String momentId;
    private DisplayImageOptions mDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getCircleImageOptions(R.drawable.circle_avatar);
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getCircleImageOptions(R.drawable.circle_avatar);
    private DisplayImageOptions mShopDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getDisplayOptions(R.drawable.none_img);
    private DisplayImageOptions mVideoLoadingDisplayImageOptions = ImageLoaderHelper.getInstance()
            .getDisplayOptions(R.drawable.shape_video_hide);
    /**
     * Scroll offset in pixels saved by switchListView before swapping adapters; call2 reads it. It
     * is separate from the lowercase curIndex.
     */
    private int CurIndex = 0;
    /**
     * Copied from the showInput extra and consumed once by call1. When true, the first comment
     * load scrolls so the tab header sits at the top.
     */
    private boolean NeedscrollToTop = false;
    /**
     * showInput is what the caller asked for in the Intent. isShowInput is whether the soft
     * keyboard is open right now, as measured by the global layout listener in onCreate.
     */
    boolean showInput;
    boolean isShowInput;
    /**
     * The caller's list position, passed back unchanged in the result Intent so the caller can
     * update that row.
     */
    int mClickPosition;
    private ShareUtilsDialog shareMomentDialog;
    /**
     * Holds "lat,lon" only after getLocation receives two positive coordinates. Otherwise it stays
     * empty, and shareDialog then sends an empty location.
     */
    String location = "";
    double locationLat;
    double locationLon;
    private LoadingHelper mLoadingHelper;
    InputMethodManager imm;

    /**
     * Passes the whole moment so the header can be drawn at once without a network fetch. The bean
     * is read back with getSerializableExtra, so it must be Serializable.
     */
    public static Intent getStartIntent(Context context, ListenDynamicDetail bean, boolean showInput,
            int clickPosition) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("ListenDynamicDetail", bean);
        intent.putExtra("showInput", showInput);
        intent.putExtra("clickPosition", clickPosition);
        return intent;
    }

    /**
     * Same as the four-argument overload, plus a "curvideopro" long extra.
     */
    public static Intent getStartIntent(Context context, ListenDynamicDetail bean, boolean showInput,
            int clickPosition, long curVideoPro) {
        Intent intent = CommentActivity.getStartIntent(context, bean, showInput, clickPosition);
        intent.putExtra("curvideopro", curVideoPro);
        return intent;
    }

    /**
     * The "fromad" flag changes back navigation: onBackP then opens MainTabActivity on a cleared
     * task instead of returning a result.
     */
    public static Intent getAdStartIntent(Context context, String momentId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("fromad", true);
        return intent;
    }

    /**
     * Only the id is passed, so headBean starts null and initHeaderData fetches the moment.
     */
    public static Intent getIndexStartIntent(Context context, String momentId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("momentId", momentId);
        return intent;
    }

    public static Intent getStartIntent(Context context, String momentId, boolean showInput, int clickPosition) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("showInput", showInput);
        intent.putExtra("clickPosition", clickPosition);
        return intent;
    }

    /**
     * redPaperNumber, isActive and chanceNumber are only read by showRedPaper. Launches through
     * other factories leave redPaperNumber at its default of -1, so no dialog appears.
     */
    public static Intent getStartIntent(Context context, String userId, String momentId, boolean showInput,
            int clickPosition, int redPaperNumber, boolean isActive, int chanceNumber) {
        Intent intent = CommentActivity.getStartIntent(context, momentId, showInput, clickPosition);
        intent.putExtra("userId", userId);
        intent.putExtra("redPaperNumber", redPaperNumber);
        intent.putExtra("isActive", isActive);
        intent.putExtra("chanceNumber", chanceNumber);
        return intent;
    }

    /**
     * The setup order matters. IntentBundle fills headBean and the flags the later steps read.
     * initHeaderView adds both header views before initAdapter calls setAdapter. initLoadingHelper
     * must run before initHeader, which calls showContentView on the helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setMode(MODE_LEFT_TITLE);
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setTitleText(R.string.comment_detail);
        IntentBundle();
        initHeaderView();
        initLoadingHelper();
        initAdapter();
        setListViewActions();
        // Uses reflection to reach AbsListView's private fling runnable and its endFling method so
        // stop() can halt a fling. If either lookup fails, mFlingEndMethod stays null and stop()
        // does nothing. Both are static, so every instance shares them.
        try {
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);
            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);
        } catch (Exception e) {
            mFlingEndMethod = null;
        }
        mListView.setOnScrollListener(this);
        mClayout.setOnClickListener(headerTabListener);
        mZlayout.setOnClickListener(headerTabListener);
        // With a bean from the Intent, the header is drawn right away and momentId is taken from
        // it. Without one, the moment is fetched by the momentId extra and initHeader runs later
        // from the success callback.
        if (headBean != null) {
            momentId = headBean.getMoment().getId();
            initHeader(headBean);
            showRedPaper(redPaperNumber, isActive, chanceNumber);
        } else {
            initHeaderData();
        }
        // Detects the soft keyboard from the gap between the root view height and the visible
        // frame bottom. For example, a root height of 1920 and r.bottom of 1100 give a gap of 820,
        // which is at least 180, so the input bar shows and isShowInput becomes true. A gap under
        // 180 shows the count bar instead.
        mParentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
                if ((screenHeight - r.bottom) < 180) {
                    isShowInput = false;
                    showNumView.setVisibility(View.VISIBLE);
                    showCommentView.setVisibility(View.GONE);
                } else {
                    showNumView.setVisibility(View.GONE);
                    showCommentView.setVisibility(View.VISIBLE);
                    isShowInput = true;
                }
            }
        });

        // Request code 1. onRequestPermissionsResult calls getLocation when the first permission
        // in the result is fine location.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        } else {
            getLocation();
        }
    }

    private void setListViewActions() {
        // A refresh while a load is running just stops the spinner. On the comment tab it resets
        // to page 0, so loadComment clears and refills the list. On the like tab it reloads the
        // whole list.
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    if (TYPE_COMMENT.equals(CurType)) {
                        commentPageNum = 0;
                    }
                    LoadDataFromNet();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }
        });

        // The send button is enabled only while the trimmed text is non-empty, so whitespace-only
        // input can't be posted.
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    }

    private void initAdapter() {
        mZanAdapter = new CommentZanAdapter(mActivity, mZanList);
        // Runs when a comment row is tapped. With the keyboard open, the tap only closes it. A
        // logged-in user tapping their own comment gets a reply/delete dialog, tapping another's
        // comment starts a reply, and a logged-out user is sent to login.
        mCommentAdapter = new CommentAdapter(mActivity, mCommentList, mInputEt, new CommentAdapter.CallBack() {
            @Override
            public void call(final int position) {
                if (isShowInput) {
                    hideInput();
                } else {
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        if (UserManager.getInstance().getUserId().equals(mCommentList.get(position).getUser_id())) {
                            new CommentDelUtils().showDelDialog(mActivity, position, new CommentDelUtils.CallBack() {
                                @Override
                                public void reply(int pos) {
                                    changeFocus(pos, mCommentList.get(pos).getName());
                                }

                                @Override
                                public void del(int pos) {
                                    // Deletes on the server and removes the row only on success.
                                    // The shown count is then set to the list size, which counts
                                    // only the comments loaded so far.
                                    new AccountTask().getDelMoment(mActivity, mCommentList.get(pos).getComment_id(),
                                            new AsyncTaskListener<JsonElement>() {
                                                @Override
                                                public void onSuccess(JsonElement bean) {
                                                    if (mCommentAdapter != null && mActivity != null) {
                                                        mListView.setEnabled(true);
                                                        mCommentList.remove(pos);
                                                        if (headBean != null && headBean.getMoment() != null) {
                                                            headBean.getMoment().setCommentCount(mCommentList.size());
                                                        }
                                                        setCommentTv(mCommentList.size());
                                                        mCommentAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(FailureBean bean) {
                                                    if (mActivity != null && mListView != null) {
                                                        super.onFailure(bean);
                                                    }
                                                }
                                            });
                                }
                            });
                        } else {
                            changeFocus(position, mCommentList.get(position).getName());
                        }
                    } else {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    }
                }
            }
        });
        // The comment tab is the default, matching the initial CurType value.
        CurType = TYPE_COMMENT;
        mListView.setAdapter(mCommentAdapter);
    }

    private void IntentBundle() {
        // Cleared so onResume does not count a share made before this screen opened.
        MyApplication.shareInCommentList = false;
        isFromAd = getIntent().getBooleanExtra("fromad", false);
        headBean = (ListenDynamicDetail) getIntent().getSerializableExtra("ListenDynamicDetail");
        momentId = getIntent().getStringExtra("momentId");
        // fromad may also arrive as the string "true". getBooleanExtra returns the default false
        // for a string-typed extra, so that form needs this second check.
        if ("true".equals(getIntent().getStringExtra("fromad"))) {
            isFromAd = true;
        }
        showInput = getIntent().getBooleanExtra("showInput", false);
        // A default of -1 fails showRedPaper's redPaperNumber >= 0 test, so no red-packet dialog
        // appears unless the extra was given.
        redPaperNumber = getIntent().getIntExtra("redPaperNumber", -1);
        isActive = getIntent().getBooleanExtra("isActive", false);
        chanceNumber = getIntent().getIntExtra("chanceNumber", 0);
        userId = getIntent().getStringExtra("userId");
        NeedscrollToTop = showInput;
        mClickPosition = getIntent().getIntExtra("clickPosition", -1);
    }

    private void switchListView() {
        // Saves the current offset before the adapter swap, then restores the same offset against
        // the new adapter. For an offset of 550, setSelectionFromTop(0, -550) puts the first
        // header 550 px above the list top. The recorded row heights don't change between the two
        // getScrollY calls.
        CurIndex = getScrollY();
        if (TYPE_COMMENT.equals(CurType)) {
            mListView.setAdapter(mCommentAdapter);
        } else if (TYPE_ZAN.equals(CurType)) {
            hideInput();
            mListView.setAdapter(mZanAdapter);
        }
        mListView.setSelectionFromTop(0, -getScrollY());
    }

    /**
     * Posts either a top-level comment or a reply. The login check comes first, and nothing
     * happens while headBean is null.
     */
    private void pushMsg() {
        if (UserManager.getInstance().getCurrentUser() == null) {
            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
        } else {
            if (headBean != null) {
                if (TextUtils.isEmpty(mInputEt.getText().toString().trim())) {
                    ToastUtil.showToast(mActivity, "评论内容不能为空");
                } else {
                    // Disabled during the request to prevent double posts; onFinish enables it
                    // again.
                    mCommitBtn.setEnabled(false);
                    String comment = mInputEt.getText().toString().trim();
                    // With curIndex >= 0, the target comment's comment_id and user_id go with the
                    // post. Any negative curIndex sends two empty strings, which makes it a
                    // top-level comment.
                    String to_User_name = curIndex < 0 ? "" : mCommentList.get(curIndex).getComment_id();
                    String s1 = curIndex < 0 ? "" : mCommentList.get(curIndex).getUser_id();
                    new AccountTask().postMoment(mActivity, comment, headBean.getMoment().getId(), to_User_name, s1,
                            new AsyncTaskListener<JsonElement>() {
                                @Override
                                public void onSuccess(JsonElement bean) {
                                    ToastUtil.showToast(mActivity, "评论成功");
                                    // The reply target and hint are reset before the mActivity
                                    // check, so the next post is top-level again.
                                    curIndex = -2;
                                    mInputEt.setHint("发布评论...");
                                    if (mActivity != null) {
                                        hideInput();
                                        mInputEt.setText("");
                                        if (UserManager.getInstance().getCurrentUser() != null) {
                                           // The new comment is read from the "items" object and
                                           // put at the top of the list with the count raised by
                                           // one. A missing "items" key or a parse error leaves
                                           // the list and count unchanged.
                                           JsonObject asJsonObject = bean.getAsJsonObject();
                                            if(asJsonObject.has("items")){
                                                JsonObject jb = asJsonObject.get("items").getAsJsonObject();
                                                try {
                                                    CommentBean.CommentListBean b = new Gson().fromJson(jb, CommentBean.CommentListBean.class);
                                                    CommentBean.CommentListBean b1 = new NickNameFilter<CommentBean.CommentListBean>().filterObj(b);
                                                    mCommentList.add(0,b1);
                                                    headBean.getMoment().setCommentCount(headBean.getMoment().getCommentCount() + 1);
                                                    setCommentTv(headBean.getMoment().getCommentCount());
                                                    mCommentAdapter.notifyDataSetChanged();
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
        }
    }

    private void initHeaderView() {
        // The list gets two header rows: the moment at position 0 and the comment/like tabs at
        // position 1. setSelection(1) elsewhere scrolls so the tabs sit at the top.
        headerView = View.inflate(mActivity, R.layout.comment_header, null);
        holder = new HeaderView(headerView);
        mListView.addHeaderView(headerView);

        headerView.setTag(1);

        headerTabView = View.inflate(mActivity, R.layout.tab_comment_zan, null);
        headerTabView.setTag(2);
        tabHolder = new TabHeaderView(headerTabView);
        mListView.addHeaderView(headerTabView);

        // The in-list tabs and the overlay tabs (mClayout, mZlayout, shown by onScroll once the
        // list passes the moment header) share headerTabListener, so either copy switches the
        // list.
        tabHolder.mCommentLayout.setOnClickListener(headerTabListener);
        tabHolder.mZanLayout.setOnClickListener(headerTabListener);
        holder.mHeadIv.setOnClickListener(listener);
        holder.mNameTv.setOnClickListener(listener);
        holder.mSingleIv.setOnClickListener(listener);
        holder.mLocationTv.setOnClickListener(listener);
        holder.mFocusIv.setOnClickListener(listener);
        holder.mAllVideoLayout.setOnClickListener(listener);
        mZanLinear.setOnClickListener(listener);
        mShareLinear.setOnClickListener(listener);
        mCommentLinear.setOnClickListener(listener);
        mCommitBtn.setOnClickListener(listener);
        holder.mRecommendShopLayout.setOnClickListener(listener);
        holder.mRecommendLayout.setOnClickListener(listener);
        holder.mShowLayout.setOnClickListener(listener);
    }

    private void initLoadingHelper() {
        // The retry button shows the loading view and fetches the moment again. It is the only way
        // back after a failed initHeaderData.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingHelper.showLoadingView();
                initHeaderData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);

    }

    private void initHeaderData() {
        // Sends the current user id, or an empty string when logged out, together with momentId.
        new AccountTask().getSingleMomentNew(mActivity,
                UserManager.getInstance().getCurrentUser() == null ? "" : UserManager.getInstance().getUserId(),
                momentId, new AsyncTaskListener<ListenDynamicDetail>() {

                    @Override
                    public void onSuccess(ListenDynamicDetail bean) {
                        if (bean != null) {
                           // Page 0 and initHeader follow, so the comment list is rebuilt from the
                           // start. A null bean changes nothing and the loading view stays.
                           headBean = new NickNameFilter<ListenDynamicDetail>().filterObj(bean);
                            commentPageNum = 0;
                            initHeader(bean);
                            showRedPaper(redPaperNumber, isActive, chanceNumber);
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        Log.e("NIRVANA", "" + bean.toString());
                        // Shows the retry view with the failure code instead of content.
                        mLoadingHelper.showRetryView(mActivity, bean.getCode());
                    }
                });

    }

    /**
     * Fills every part of the header from the moment. It shows the content view, sets author,
     * text, media and counts, picks the original or repost layout, and then loads both lists.
     */
    private void initHeader(ListenDynamicDetail headBean) {
        if (headBean != null) {
            mLoadingHelper.showContentView();
            ListenDynamicDetail.momentUser momentUser = headBean.getMomentUser();
            // Author names longer than 15 characters are cut to their first 15; the same rule is
            // applied in onRefreshRemarksMsg.
            holder.mNameTv.setText(momentUser.getName().length() > 15 ? momentUser.getName().substring(0, 15) : momentUser.getName());
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, momentUser.getAvatar()),
                    holder.mHeadIv, mManDisplayImageOptions);
            holder.mBodyTv.setMovementMethod(LinkMovementMethod.getInstance());
            String original = headBean.getMoment().getOriginalUser() == null ? ""
                    : "" + headBean.getMoment().getOriginalUser().getUserName();
            String originalId = headBean.getMoment().getOriginalUser() == null ? ""
                    : headBean.getMoment().getOriginalUser().getUserId();
            holder.mBodyTv.setText(new MomentUtils().parseTextInList(mActivity, headBean.getMoment().getDisplayURL(), false,
                    headBean.getMoment().isOriginal() ? false : true,
                    original.length() > 15 ? original.substring(0, 15) : original, originalId));
            docChatNum = momentUser.getDocChatNum();
            // The follow icon is hidden when the author is already followed or is the current
            // user.
            if (momentUser.isFavorite()
                    || UserManager.getInstance().getUserId().equals(headBean.getMomentUser().getUserId())) {
                holder.mFocusIv.setVisibility(View.GONE);
            } else {
                holder.mFocusIv.setVisibility(View.VISIBLE);
                holder.mFocusIv.setImageResource(R.drawable.comment_fav);
            }
            final ListenDynamicMoment moment = headBean.getMoment();
            // A grid is used for two or more pictures and a single sized image for exactly one
            // (see below). Recommendation moments (types 1 to 3) show neither.
            if (moment.getPics().size() > 1 && !isRecommend(moment.getMomentType())) {
                holder.mImgGridView.setVisibility(View.VISIBLE);
                holder.mImgGridView.setAdapter(new DocCirImgsAdapter(mActivity, moment.getPics(), false));
            } else {
                holder.mImgGridView.setVisibility(View.GONE);
            }

            holder.mFirstTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
            if (headBean.getMoment() != null) {
                holder.mTimeTv.setText(DateUtils.getDocTimeFormatText(headBean.getMoment().getCreatedAt()));
            }
            setSendTv(headBean.getMoment().getSharedCount());
            setCommentTv(headBean.getMoment().getCommentCount());
            setZanTv(headBean.getMoment().getZanCount(), headBean.getMoment().isZan());

            if (moment.getPics().size() == 1 && !isRecommend(moment.getMomentType())) {
                float width = moment.getSinglePicWidth();
                float height = moment.getSinglePicHeight();
                initsingleImg(moment, width, height, holder.mSingleIv);
            } else {
                holder.mSingleIv.setVisibility(View.GONE);
            }

            if (headBean.getMomentUser() != null && headBean.getMomentUser().getCelebrity() != null) {
                // Status 200 shows the badge and 0 hides it. Any other status leaves the badge as
                // the layout set it.
                switch (headBean.getMomentUser().getCelebrity().getStatus()) {
                case 200:
                    holder.vipMain.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    holder.vipMain.setVisibility(View.GONE);
                    break;
                }
            }
            // Location is shown only when the moment has exactly two coordinates, the same test
            // the location click handler uses.
            if (moment.getLocation() != null && moment.getLocation().length == 2) {
                holder.mLocationTv.setVisibility(View.VISIBLE);
            }

            if (moment.getVideos() != null && moment.getVideos().size() != 0 && !isRecommend(moment.getMomentType())) {
                holder.mAllVideoLayout.setVisibility(View.VISIBLE);
                // Keeps the CDN video URL for the play click. The same URL plus the frame suffix
                // is loaded as the thumbnail image.
                videoUrl = ImageLoaderHelper
                        .addCDN(mActivity, moment.getVideos().get(0), true);
                ImageLoaderHelper.getInstance().displayImage(videoUrl+"?vframe/jpg/offset/0",
                        holder.mVideoImg, mVideoLoadingDisplayImageOptions);
                if(NetChangeManager.getInstance().getNetType() == 1){
                }
            } else {
                holder.mAllVideoLayout.setVisibility(View.GONE);
            }

            // Share is reset to enabled here and only disabled below for a repost whose original
            // was deleted. Its icon changes when the moment carries red packets (hongbao total
            // above 0).
            mShareLinear.setEnabled(true);
            mShareTv.setTextColor(getResources().getColor(R.color.text_light));
            mShareTv.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(moment.getHongbaoTotalCount() > 0 ? R.drawable.red_money_logo : R.drawable.dynamic_forwarding),
                    null, null, null);
            holder.mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PictureSelector.create(mActivity).externalPicturePreview(position,
                            new FormatImgUrlUtils().String2LocalMedia(mActivity, moment.getPics()));
                }
            });

            // For an original moment, the body is shown on a white card with larger text and the
            // recommendation card is chosen by type: 1 user, 2 product, 3 article. For a repost,
            // the repost text sits above a gray card holding the original.
            if (moment.isOriginal()) {
                holder.mFirstTitleTv.setVisibility(View.GONE);
                holder.mTrasferEmptyTv.setVisibility(View.GONE);
                holder.mShowLayout.setVisibility(View.VISIBLE);
                holder.mShowBottomView.setVisibility(View.GONE);
                holder.mRecommendBottomView.setVisibility(View.GONE);

                holder.textLayout.setBackgroundColor(getResources().getColor(R.color.white_sec));
                holder.mBodyTv.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                holder.mBodyTv.setTextSize(17f);
                holder.mRecommendLayout.setBackgroundColor(getResources().getColor(R.color.transfer_bg));
                holder.mRecommendShopLayout.setBackgroundColor(getResources().getColor(R.color.transfer_bg));

                switch (moment.getMomentType()) {
                case 1:
                    if (moment.getRecommendedUser() != null) {
                        holder.mRecommendLayout.setVisibility(View.VISIBLE);
                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                        RecommendedUser recommendedUser = moment.getRecommendedUser();
                        ImageLoaderHelper.getInstance().displayImage(
                                ImageLoaderHelper.addCDN(mActivity, recommendedUser.getAvatar()),
                                holder.mRecommendAvatar, mDisplayImageOptions);
                        holder.mRecommendName.setText(recommendedUser.getUserName());
                        if (recommendedUser.getCelebrity() != null
                                && 200 == recommendedUser.getCelebrity().getStatus()) {
                            holder.mRecommendDesc.setText(recommendedUser.getCelebrity().getContent());
                        } else {
                            holder.mRecommendDesc.setText(recommendedUser.getProfile());
                        }
                    } else {
                        holder.mRecommendLayout.setVisibility(View.GONE);
                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (moment.getCommodity() != null) {
                        holder.mRecommendLayout.setVisibility(View.GONE);
                        holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                        CommodityBean commodityBean = moment.getCommodity();
                        // Only the first product picture is shown, so a product with an empty
                        // picture list would fail at get(0). The same holds for the article in
                        // type 3.
                        ImageLoaderHelper.getInstance().displayImage(commodityBean.getPics().get(0),
                                holder.mShopAvatar, mShopDisplayImageOptions);
                        holder.mRecommendShopName.setText(commodityBean.getTitle());
                        holder.mRecommendShopDetail.setText(commodityBean.getContent());
                    } else {
                        holder.mRecommendLayout.setVisibility(View.GONE);
                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (moment.getRecommendedArticle() != null) {
                        holder.mRecommendLayout.setVisibility(View.GONE);
                        holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                        RecommendedArticle recommendedArticle = moment.getRecommendedArticle();
                        ImageLoaderHelper.getInstance().displayImage(recommendedArticle.getPics().get(0),
                                holder.mShopAvatar, mShopDisplayImageOptions);
                        holder.mRecommendShopName.setText(recommendedArticle.getTitle());
                        holder.mRecommendShopDetail.setText(recommendedArticle.getContent());
                    } else {
                        holder.mRecommendLayout.setVisibility(View.GONE);
                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                    }

                    break;
                default:
                    holder.mRecommendLayout.setVisibility(View.GONE);
                    holder.mRecommendShopLayout.setVisibility(View.GONE);
                    break;
                }
            } else {
                holder.mFirstTitleTv.setVisibility(View.VISIBLE);
                holder.mShowBottomView.setVisibility(View.VISIBLE);
                holder.textLayout.setBackgroundColor(getResources().getColor(R.color.transfer_bg));
                holder.mBodyTv.setTextColor(getResources().getColor(R.color.off_line_gray));
                holder.mBodyTv.setTextSize(16f);
                holder.mFirstTitleTv
                        .setText(new MomentUtils().parseTextInList(mActivity,
                                moment.getTransferURL(), false));
                holder.mRecommendLayout.setBackgroundColor(getResources().getColor(R.color.white_sec));
                holder.mRecommendShopLayout.setBackgroundColor(getResources().getColor(R.color.white_sec));
                // A deleted original shows the empty placeholder and disables sharing, because
                // there is nothing left to repost.
                if (moment.getOriginalUser() != null && moment.getOriginalUser().isOriginalMomentDeleted()) {
                    holder.mShowLayout.setVisibility(View.GONE);
                    holder.mTrasferEmptyTv.setVisibility(View.VISIBLE);
                    mShareLinear.setEnabled(false);
                    mShareTv.setTextColor(getResources().getColor(R.color.text_light_enable));
                    mShareTv.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.dynamic_forwarding_unenable), null, null, null);

                } else {
                    holder.mShowLayout.setVisibility(View.VISIBLE);
                    holder.mTrasferEmptyTv.setVisibility(View.GONE);
                    mShareLinear.setEnabled(true);
                    mShareTv.setTextColor(getResources().getColor(R.color.text_light));
                    mShareTv.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(moment.getHongbaoTotalCount() > 0
                                    ? R.drawable.red_money_logo : R.drawable.dynamic_forwarding),
                            null, null, null);

                    switch (moment.getMomentType()) {
                    case 1:
                        if (moment.getRecommendedUser() != null) {
                            holder.mRecommendLayout.setVisibility(View.VISIBLE);
                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                            holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                            RecommendedUser recommendedUser = moment.getRecommendedUser();
                            ImageLoaderHelper.getInstance().displayImage(
                                    ImageLoaderHelper.addCDN(mActivity, recommendedUser.getAvatar()),
                                    holder.mRecommendAvatar, mDisplayImageOptions);
                            holder.mRecommendName.setText(recommendedUser.getUserName());
                            if (recommendedUser.getCelebrity() != null
                                    && 200 == recommendedUser.getCelebrity().getStatus()) {
                                holder.mRecommendDesc.setText(recommendedUser.getCelebrity().getContent());
                            } else {
                                holder.mRecommendDesc.setText(recommendedUser.getProfile());
                            }
                        } else {
                            holder.mRecommendLayout.setVisibility(View.GONE);
                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                            holder.mRecommendBottomView.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (moment.getCommodity() != null) {
                            holder.mRecommendLayout.setVisibility(View.GONE);
                            holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                            holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                            CommodityBean commodityBean = moment.getCommodity();
                            ImageLoaderHelper.getInstance().displayImage(commodityBean.getPics().get(0),
                                    holder.mShopAvatar, mShopDisplayImageOptions);
                            holder.mRecommendShopName.setText(commodityBean.getTitle());
                            holder.mRecommendShopDetail.setText(commodityBean.getContent());
                        } else {
                            holder.mRecommendLayout.setVisibility(View.GONE);
                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                            holder.mRecommendBottomView.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (moment.getRecommendedArticle() != null) {
                            holder.mRecommendLayout.setVisibility(View.GONE);
                            holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                            RecommendedArticle recommendedArticle = moment.getRecommendedArticle();
                            ImageLoaderHelper.getInstance().displayImage(recommendedArticle.getPics().get(0),
                                    holder.mShopAvatar, mShopDisplayImageOptions);
                            holder.mRecommendShopName.setText(recommendedArticle.getTitle());
                            holder.mRecommendShopDetail.setText(recommendedArticle.getContent());
                        } else {
                            holder.mRecommendLayout.setVisibility(View.GONE);
                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        holder.mRecommendLayout.setVisibility(View.GONE);
                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                        holder.mRecommendBottomView.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            // Both lists are loaded whatever tab is current, so switching tabs later shows data at
            // once.
            commentPageNum = 0;
            loadComment();// 评论、赞
            loadZan();
        }
    }

    /**
     * Sizes a lone image by its aspect ratio w/h before loading it. Above 3 is type 1, from 1 to 3
     * type 2, between 0.33 and 1 type 3, and below 0.33 type 4. Zero width or height, or a ratio
     * of exactly 0.33, matches no range and falls to a square one third of the screen width.
     */
    private void initsingleImg(final ListenDynamicMoment moment, float width, float height, final ImageView iv) {
        int type = -1;
        if (width != 0 && height != 0) {
            if (width / height > 3) {
                type = 1;
            }
            if (width / height <= 3 && width / height >= 1) {
                type = 2;
            }
            if (width / height < 1 && width / height > 0.33) {
                type = 3;
            }
            if (width / height < 0.33) {
                type = 4;
            }
        }
        int ivWidth;
        int ivHeight;
        // Worked example for a 1080-wide screen. A 1200x800 picture has ratio 1.5, giving type 2:
        // width 540, height 540 x 0.667 = 360. A 600x900 picture has ratio 0.667, giving type 3:
        // height 540, width 540 / 1.5 = 360.
        float scale = height / width;
        switch (type) {
        case 1:
            // Type 1 takes both sides from the screen height: a strip one sixth of the height tall
            // and half of it wide.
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
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ivWidth, ivHeight);
        l.setMargins(0, LayoutUtil.GetPixelByDIP(mActivity, 8), 0, LayoutUtil.GetPixelByDIP(mActivity, 0));
        iv.setLayoutParams(l);
        // The CDN image load is queued with post, so it runs on the UI thread after the new layout
        // params are set.
        iv.post(new Runnable() {
            @Override
            public void run() {
                GlideHelper g = new GlideHelper();
                g.LoadGifImage(mActivity, ImageLoaderHelper
                        .addCDN(mActivity, moment.getPics().get(0), true), iv);
            }
        });

        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds head + name text where only the name part is clickable. For example, a 2-character
     * head and a 4-character name give a span from 2 to 6.
     */
    private SpannableStringBuilder setTitleSpan(final ListenDynamicMoment moment, String head, String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(head + name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // For a repost, a click opens the original author's profile; for an original, it
                // opens the recommended user's profile. Empty ids open nothing.
                if (!moment.isOriginal() && moment.getOriginalUser() != null
                        && !StringUtil.isNullOrEmpty(moment.getOriginalUser().getUserId())) {
                    startActivityForResult(
                            DoctorInfoNewActivity.getStartIntent(mActivity, moment.getOriginalUser().getUserId()), AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW);
                } else if (moment.isOriginal() && moment.getRecommendedUser() != null
                        && !StringUtil.isNullOrEmpty(moment.getRecommendedUser().getId())) {
                    startActivityForResult(
                            DoctorInfoNewActivity.getStartIntent(mActivity, moment.getRecommendedUser().getId()), AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.all_color));
                ds.setUnderlineText(false);
            }
        }, head.length(), head.length() + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Refreshes only the current tab, and only once headBean has a moment with a non-empty id.
     */
    private void LoadDataFromNet() {
        if (headBean != null && headBean.getMoment() != null && !TextUtils.isEmpty(headBean.getMoment().getId())) {
            if (TYPE_COMMENT.equals(CurType)) {
                loadComment();
            } else if (TYPE_ZAN.equals(CurType)) {
                loadZan();
            }
        }
    }

    /**
     * Likes are not paged: each success replaces the whole list, and the like count is reset to
     * the list size.
     */
    private void loadZan() {
        new AccountTask().getMomentZanList(mActivity, momentId, new AsyncTaskListener<MomentZan>() {

            @Override
            public void onSuccess(MomentZan bean) {
                if (mZanAdapter != null && mActivity != null) {
                    // An empty or missing result leaves the old list, count and icon as they were.
                    if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
                        mZanList.clear();
                        mZanList.addAll(bean.getItems());
                        new NickNameFilter<MomentZan.MomentZanItem>().filter(mZanList);
                        mZanAdapter.notifyDataSetChanged();
                        headBean.getMoment().setZanCount(mZanList.size());
                        setZanTv(headBean.getMoment().getZanCount(), headBean.getMoment().isZan());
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
                mIndexSwiper.setRefreshing(false);

            }
        });
    }

    /**
     * Loads one page of 20 comments at zero-based page commentPageNum. Page 0 replaces the list;
     * later pages append.
     */
    private void loadComment() {
        new AccountTask().getMoments(mActivity, headBean.getMoment().getId(),
                commentPageNum, 20, new AsyncTaskListener<CommentBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(CommentBean bean) {
                        if (mActivity != null && mCommentAdapter != null && bean != null && bean.getItems() != null) {
                            // An empty page sets canLoadComment to false, which stops onScroll
                            // from asking for more. A later refresh that returns items turns
                            // paging back on.
                            canLoadComment = true;
                            if (bean.getItems().size() == 0) {
                                canLoadComment = false;
                            } else {
                                canLoadComment = true;
                            }

                            if (commentPageNum == 0) {
                                mCommentList.clear();
                            }
                            mCommentList.addAll(bean.getItems());
                            new NickNameFilter<CommentBean.CommentListBean>().filter(mCommentList);
                            mCommentAdapter.notifyDataSetChanged();

                            // Only the first page-0 load after opening adds the spacer footer and
                            // does the initial scroll; pull-to-refresh reloads skip it.
                            if (commentPageNum == 0 && isFirstLoad) {
                                isFirstLoad = false;
                                scrollList(call1);
                            }

                            // The keyboard opens automatically only when the caller asked for
                            // input and there are no comments. With comments present, call1
                            // instead scrolls the tabs to the top.
                            if (bean.getItems().size() == 0 && commentPageNum == 0 && showInput) {
                                showInput();
                            }
                        } else {
                            canLoadComment = false;
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        // A failed first page still opens the input so the user can comment.
                        if (commentPageNum == 0) {
                            showInput();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mIndexSwiper.setRefreshing(false);
                        isLoading = false;

                    }
                });
    }

    /**
     * Adds a blank footer so even a short list can scroll the tab header to the top. Any earlier
     * footer is removed first, so only one exists at a time.
     */
    private void scrollList(CallBack CallBack1) {
        if (FooterView != null) {
            mListView.removeFooterView(FooterView);
            FooterView = null;
        }
        FooterView = new View(mActivity);
        // Height is the swiper height minus 34 dp and 75 dp. For example, a 1600 px swiper at
        // density 3 gives 1600 - 102 - 225 = 1273 px.
        FooterViewHeight = mIndexSwiper.getMeasuredHeight() - LayoutUtil.GetPixelByDIP(mActivity, 34)
                - LayoutUtil.GetPixelByDIP(mActivity, 75);
        FooterView.setLayoutParams(new AbsListView.LayoutParams(1, FooterViewHeight));
        mListView.addFooterView(FooterView);
        CallBack1.Call();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records the height and top of the first visible row under its adapter position (headers
        // included). getScrollY later adds these records up to rebuild the scroll offset.
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecord) {
                itemRecord = new ItemRecod();
            }
            itemRecord.height = firstView.getHeight();
            itemRecord.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecord);
        }
        // The overlay tab bar appears once the moment header (position 0) has scrolled away,
        // standing in for the in-list tabs.
        if (firstVisibleItem >= 1) {
            invis.setVisibility(View.VISIBLE);
        } else {
            invis.setVisibility(View.GONE);
        }
        // When the tabs are the first visible row and the list has reached its end, this snaps the
        // tabs to the top if they are only partly hidden. Any exception from a missing child view
        // is swallowed.
        if (firstVisibleItem == 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
            try {
                Rect rect = new Rect();
                mListView.getChildAt(mListView.getChildCount() - 1).getLocalVisibleRect(rect);
                if (Math.abs(mListView.getChildAt(0).getTop()) < rect.bottom && mListView.getChildAt(0).getTop() < 0) {
                    if (TYPE_COMMENT.equals(CurType)) {
                        mCommentAdapter.notifyDataSetChanged();
                    } else if (TYPE_ZAN.equals(CurType)) {
                        mZanAdapter.notifyDataSetChanged();
                    }
                    mListView.setSelection(1);
                }
            } catch (Exception e) {
            }
        }
        // scrollToTop is a latch. Entering position 1 from anywhere else ends the fling and snaps
        // to the tabs once. Leaving position 1 arms the latch again.
        if (firstVisibleItem == 1) {
            if (scrollToTop) {
                stop(mListView);
                scrollToTop = false;
                if (TYPE_COMMENT.equals(CurType)) {
                    mCommentAdapter.notifyDataSetChanged();
                } else if (TYPE_ZAN.equals(CurType)) {
                    mZanAdapter.notifyDataSetChanged();
                }
                mListView.setSelection(1);
            }
        } else {
            scrollToTop = true;
        }

        if (TYPE_COMMENT.equals(CurType)) {
            // Counts include the headers and footer, so the next page is asked for when the footer
            // becomes visible. isLoading is set here before loadComment's own onStart, closing the
            // gap between two scroll events.
            if (canLoadComment && firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!isLoading) {
                    isLoading = true;
                    commentPageNum++;
                    loadComment();
                }
            }
        }
    }

    int mIndexSwiperHeight = 0;
    /**
     * Latch for the snap in onScroll. It starts false, so no snap happens until the list has been
     * away from position 1.
     */
    boolean scrollToTop = false;
    Handler handler = new Handler();

    private void showRedPaper(int redPaperNumber, boolean isActive, int chanceNumber) {
        // Shows the dialog only once, and only when the moment is active, a red packet number was
        // given (0 or more) and at least one chance remains.
        if (mActivity != null && hasLoadedRedPaper == false && redPaperNumber >= 0 && isActive && chanceNumber >= 1) {
            hasLoadedRedPaper = true;
            Reddialog = new RedPaperDialog().showDialog(mActivity, "今日还可开启" + chanceNumber + "次动态红包",
                    new RedPaperDialog.CallBack() {
                        @Override
                        public void callback(Dialog d, View v) {
                            if (UserManager.getInstance().getCurrentUser() == null) {
                                startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                            } else {
                                new AccountTask().getRedPaper(mActivity, momentId,
                                        new AsyncTaskListener<LoadRedPaper>() {
                                            @Override
                                            public void onSuccess(LoadRedPaper bean) {
                                                // On success, a RefreshMark of type 1 with the
                                                // Intent's userId is posted over EventBus before the
                                                // result screen opens. Any other outcome shows the
                                                // failure dialog.
                                                if (mActivity != null && bean != null) {
                                                    if (bean.isSuccess()) {
                                                        RefreshMark mark = new RefreshMark();
                                                        mark.setType(1);
                                                        mark.setUserId(userId);
                                                        EventBus.getDefault().post(mark);
                                                        startActivity(MomentRedPaperActivity.getStartIntent(mActivity,
                                                                "动态红包", bean.getName(), bean.getAvatar(),
                                                                bean.getRedPaperAmount(), bean.getRedPaperNumber(),
                                                                bean.getShareAmount(), true,
                                                                headBean.getMomentUser() != null
                                                                        ? headBean.getMomentUser().getDocChatNum()
                                                                        : ""));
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
                                                // Runs after success or failure, closing the dialog
                                                // and stopping the animation on the tapped view.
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times per instance, so registration is guarded; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Friction 20 times the system value makes flings stop much sooner.
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void favoriteDoctorTask() {
        // docChatNum comes from initHeader, so this needs the header to be loaded. The icon is
        // disabled during the request and stays disabled after success, which blocks a second
        // follow.
        new AccountTask().favoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                super.onStart();
                holder.mFocusIv.setEnabled(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                if (mActivity != null) {
                    ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
                    holder.mFocusIv.setEnabled(false);
                    headBean.getMomentUser().setFavorite(true);
                    holder.mFocusIv.setImageResource(R.drawable.comment_fav_no);
                    refreshFavoriteList();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                holder.mFocusIv.setEnabled(true);
                // On failure the icon is enabled again and the server message is shown.
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    /**
     * Sets who the input replies to. A new target clears the text, sets the hint and opens the
     * keyboard; the same target toggles the keyboard. chooseIndex -1 means a top-level comment.
     */
    private void changeFocus(int chooseIndex, String name) {
        String callName;
        // Names longer than 5 characters are cut to 5 plus "...", so a 7-character name becomes
        // its first 5 characters followed by "...".
        if (name.length() > 5) {
            callName = name.substring(0, 5) + "...";
        } else {
            callName = name;
        }

        if (chooseIndex != curIndex) {
            mInputEt.setText("");
            if (chooseIndex < 0) {
                mInputEt.setHint("发布评论...");
            } else {
                mInputEt.setHint("回复 " + callName + ":");
            }
            showInput();
        } else {
            if (isShowInput) {
                hideInput();
            } else {
                showInput();
            }
        }
        // Updated last, so the comparison above used the previous target.
        curIndex = chooseIndex;

    }

    private void showInput() {
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();
        // A new Timer is created on each call and shows the keyboard after 30 ms on the Timer's
        // thread, giving requestFocus time to take effect.
        Timer timer = new Timer();// 设置定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm.showSoftInput(mInputEt, InputMethodManager.SHOW_FORCED);
            }
        }, 30);

    }

    /**
     * Posts an EventB of type 1 with the author id, the new follow state and refreshList set to
     * true.
     */
    public void refreshFavoriteList() {
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setUserId(headBean.getMomentUser().getUserId());
        eventB.setFavorite(headBean.getMomentUser().isFavorite());
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

    private int mCurrentfirstVisibleItem;

    /**
     * Snapshot of one row's height and top as last seen in onScroll.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Keyed by list position (headers included). Entries are overwritten on each scroll and kept
     * across tab switches.
     */
    private SparseArray recordSp = new SparseArray(0);
    int FooterViewHeight;

    /**
     * Handles both the in-list and the overlay tab controls, keeping both styled alike. It sets
     * CurType to strings that equal TYPE_COMMENT or TYPE_ZAN and then calls switchListView.
     */
    View.OnClickListener headerTabListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            case R.id.comment_layout:
            case R.id.c_layout:
                CurType = "type_comment";
                tabHolder.mZanLine.setVisibility(View.INVISIBLE);
                tabHolder.mCommentLine.setVisibility(View.VISIBLE);
                tabHolder.mCommentTv.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                tabHolder.mZanTv.setTextColor(getResources().getColor(R.color.text_light));
                mZline.setVisibility(View.INVISIBLE);
                mCLine.setVisibility(View.VISIBLE);
                mCTv2.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                mZTv2.setTextColor(getResources().getColor(R.color.nav_gray));
                break;

            case R.id.zan_layout:
            case R.id.z_layout:
                CurType = "type_zan";
                tabHolder.mZanLine.setVisibility(View.VISIBLE);
                tabHolder.mCommentLine.setVisibility(View.INVISIBLE);
                tabHolder.mZanTv.setTextColor(getResources().getColor(R.color.text_light));
                tabHolder.mCommentTv.setTextColor(getResources().getColor(R.color.nav_gray));
                mCLine.setVisibility(View.INVISIBLE);
                mZline.setVisibility(View.VISIBLE);
                mZTv2.setTextColor(getResources().getColor(R.color.apply_auth_black_color));
                mCTv2.setTextColor(getResources().getColor(R.color.nav_gray));

                break;
            }
            switchListView();
        }
    };

    /**
     * 定义一个回调接口
     */
    public interface CallBack {
        void Call();
    }

    /**
     * Initial scroll after the first comment page: position 1 (tabs at top) once when input was
     * requested, otherwise the top of the moment.
     */
    CallBack call1 = new CallBack() {
        @Override
        public void Call() {
            if (NeedscrollToTop) {
                mListView.setSelection(1);
                NeedscrollToTop = false;
            } else {
                mListView.setSelection(0);
            }
        }
    };

    /**
     * Smoothly restores the offset saved in CurIndex by switchListView.
     */
    CallBack call2 = new CallBack() {

        @Override
        public void Call() {
            mListView.smoothScrollToPositionFromTop(0, -CurIndex);
        }
    };

    /**
     * Static, so every instance shares the reflective handles; onCreate sets them again each time.
     */
    private static Field mFlingEndField = null;
    private static Method mFlingEndMethod = null;

    /**
     * ButterKnife binds these fields from the inflated tab header view passed to the constructor.
     */
    class TabHeaderView {
        @Bind(R.id.comment_layout)
        View mCommentLayout;
        @Bind(R.id.zan_layout)
        View mZanLayout;
        @Bind(R.id.comment_tv2)
        TextView mCommentTv;
        @Bind(R.id.zan_tv2)
        TextView mZanTv;
        @Bind(R.id.comment_line)
        View mCommentLine;
        @Bind(R.id.zan_line)
        View mZanLine;

        public TabHeaderView(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * ButterKnife binds these fields from the inflated comment_header view.
     */
    class HeaderView {
        @Bind(R.id.iv_dynamic_image)
        ImageView mHeadIv;
        @Bind(R.id.tv_dynamic_name)
        TextView mNameTv;
        @Bind(R.id.body_text)
        TextView mBodyTv;
        @Bind(R.id.location)
        TextView mLocationTv;
        @Bind(R.id.fav_image)
        ImageView mFocusIv;
        @Bind(R.id.tv_dynamic_time)
        TextView mTimeTv;
        @Bind(R.id.transfer_tv)
        TextView mFirstTitleTv;
        @Bind(R.id.transfer_empty)
        TextView mTrasferEmptyTv;
        @Bind(R.id.single_iv)
        ImageView mSingleIv;
        @Bind(R.id.gv_dynamic)
        ScrollGridView mImgGridView;
        @Bind(R.id.show_layout)
        LinearLayout mShowLayout;
        @Bind(R.id.recommend_layout)
        RelativeLayout mRecommendLayout;
        @Bind(R.id.recommend_shop_layout)
        RelativeLayout mRecommendShopLayout;
        @Bind(R.id.recommend_avatar)
        ImageView mRecommendAvatar;
        @Bind(R.id.recommend_name)
        TextView mRecommendName;
        @Bind(R.id.recommend_desc)
        TextView mRecommendDesc;
        @Bind(R.id.recommend_shop_detail)
        TextView mRecommendShopDetail;
        @Bind(R.id.recommend_shop_name)
        TextView mRecommendShopName;
        @Bind(R.id.recommend_shop_avatar)
        ImageView mShopAvatar;
        @Bind(R.id.show_bottom_view)
        View mShowBottomView;
        @Bind(R.id.recommend_bottom_view)
        View mRecommendBottomView;
        @Bind(R.id.img)
        ImageView mVideoImg;
        @Bind(R.id.rl_video)
        RelativeLayout mAllVideoLayout;
        @Bind(R.id.text_layout)
        LinearLayout textLayout;
        @Bind(R.id.fl_img)
        FrameLayout mFlimg;
        @Bind(R.id.vip_main)
        ImageView vipMain;

        public HeaderView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private String docChatNum;
    /**
     * Compared with equals against TYPE_COMMENT and TYPE_ZAN; the listener sets the same literal
     * strings.
     */
    private String CurType = "type_comment";
    private final String TYPE_COMMENT = "type_comment";
    /**
     * Zero-based comment page index. Refresh and initHeader set it to 0, and onScroll raises it by
     * one per extra page.
     */
    private int commentPageNum = 0;
    private final String TYPE_ZAN = "type_zan";
    /**
     * Cleared on the first page-0 success so scrollList runs only once per activity.
     */
    private boolean isFirstLoad = true;
    public boolean canLoadComment = false;

    /**
     * Ends the list's fling by calling endFling on its fling runnable. Any exception from the
     * reflective call is swallowed, so the list just keeps scrolling.
     */
    public static void stop(ListView list) {
        if (mFlingEndMethod != null) {
            try {
                mFlingEndMethod.invoke(mFlingEndField.get(list));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 0 or less shows the label string, 1 to 999 the number, and above that "999+". For example,
     * 1000 shows "999+".
     */
    public void setCommentTv(long commontCount) {
        if (mCommentTv != null) {
            if (commontCount <= 0) {
                mCommentTv.setText(getString(R.string.comment_tv));
            } else {
                if (commontCount > 999) {
                    mCommentTv.setText("999+");
                } else {
                    mCommentTv.setText(commontCount + "");
                }
            }
        }
    }

    /**
     * Same display rule as setCommentTv, applied to the share count.
     */
    public void setSendTv(long sharedCount) {
        if (mShareTv != null) {
            if (sharedCount <= 0) {
                mShareTv.setText(getString(R.string.share_tv));
            } else {
                if (sharedCount > 999) {
                    mShareTv.setText("999+");
                } else {
                    mShareTv.setText(sharedCount + "");
                }
            }
        }
    }

    public void setZanTv(long zanCount, boolean isZan) {
        if (mZanTv != null) {
            // Liked state turns the text orange and sets the icon's selected state. The count uses
            // the same rule as setCommentTv.
            mZanTv.setTextColor(getResources().getColor(isZan ? R.color.orange_get : R.color.text_light));
        }
        mZanImage.setSelected(isZan);

        if (zanCount <= 0) {
            mZanTv.setText(getString(R.string.zan_tv));
        } else {
            if (zanCount > 999) {
                mZanTv.setText("999+");
            } else {
                mZanTv.setText(zanCount + "");
            }
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            // Most actions close the keyboard first so it does not cover the next screen or
            // dialog.
            case R.id.share:
                hideInput();
                share();
                break;
            case R.id.iv_dynamic_image:
            case R.id.tv_dynamic_name:
                if (headBean != null) {
                    hideInput();
                    // Opened for a result with the comment request code, so the profile screen can
                    // report back.
                    startActivityForResult(
                            DoctorInfoNewActivity.getStartIntent(mActivity, headBean.getMomentUser().getUserId()), AppConstants.REQUEST_INTENT_COMMENT_DOCTORNEW);
                }
                break;
            case R.id.fav_image:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    favoriteDoctorTask();
                }
                break;
            // Sends the opposite of the current like state. The animation starts at once, before
            // the server replies.
            case R.id.zan:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    hideInput();
                    setZan(headBean.getMoment().getId(), !headBean.getMoment().isZan());
                    mZanImage.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dianzan_anim));
                }
                break;
            case R.id.comment:
                if (headBean != null) {
                    // -1 makes it a top-level comment; the name only feeds the hint text, which is
                    // not used for negative indexes.
                    changeFocus(-1, headBean.getMomentUser().getName());
                }
                break;
            case R.id.commit:
                pushMsg();
                break;
            case R.id.single_iv:
                hideInput();
                PictureSelector.create(mActivity).externalPicturePreview(0,
                        new FormatImgUrlUtils().String2LocalMedia(mActivity, headBean.getMoment().getPics()));
                break;
            case R.id.rl_video:
                // videoUrl is set only when initHeader found a video; the layout is hidden
                // otherwise.
                PLVideoTextureNewActivity.start(mActivity, videoUrl);
                break;
            case R.id.location:
                hideInput();
                if (headBean != null && headBean.getMoment() != null && headBean.getMoment().getLocation() != null
                        && headBean.getMoment().getLocation().length == 2) {
                    startActivity(LocationActivity.getStartIntent(mActivity, headBean.getMoment().getLocation()[0],
                            headBean.getMoment().getLocation()[1]));
                }
                break;
            // Opens the original moment of a repost in a new instance of this screen, using the
            // moment bean carried on the original user.
            case R.id.show_layout:
                if (headBean.getMoment() != null && !headBean.getMoment().isOriginal()
                        && headBean.getMoment().getOriginalUser() != null) {
                    startActivity(CommentActivity.getStartIntent(mActivity,
                            headBean.getMoment().getOriginalUser().getMoment(), false, -1));
                }

                break;

            case R.id.recommend_layout:
                startActivity(DoctorInfoNewActivity.getStartIntent(mActivity,
                        headBean.getMoment().getRecommendedUser() == null ? "" : headBean.getMoment().getRecommendedUser().getId()));
                break;
            case R.id.recommend_shop_layout:
                // Type 2 opens the product by its commodity id (empty when missing). Type 3 opens
                // the article by id.
                if (2 == headBean.getMoment().getMomentType()) {
                    startActivity(YouZanActivity.getStartIntent(mActivity, headBean.getMoment() == null ? ""
                            : headBean.getMoment().getCommodity() == null ? ""
                                    : headBean.getMoment().getCommodity().getCommodity_id()));
                } else if (3 == headBean.getMoment().getMomentType()) {
                    if (headBean.getMoment() != null && headBean.getMoment().getRecommendedArticle() != null) {
                        startActivity(WebViewShareActivity.getStartIntent(mActivity,
                                headBean.getMoment().getRecommendedArticle().getArticleId()));
                    }
                }
                break;
            }
        }
    };

    private void hideInput() {
        // Flag 0 hides the keyboard in every case, not only if it was shown implicitly.
        imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0); // 强制隐藏键盘
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard when leaving the screen so it does not stay up over the next one.
        hideInput();// 隐藏键盘
    }

    /**
     * The zan argument goes only to the server. onSuccess flips the local state from headBean's
     * current value, not from zan.
     */
    private void setZan(final String id, final boolean zan) {
        new AccountTask().putMomentZan(mActivity, id, zan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mActivity != null) {
                    int pos = ZanPos();
                    // Previously liked: the count drops by one and the user's own row is removed.
                    // For example, 5 liked becomes 4. Otherwise the count rises by one and the
                    // user is added at the top if absent.
                    if (headBean.getMoment().isZan()) {
                        headBean.getMoment().setZanCount(headBean.getMoment().getZanCount() - 1);
                        if (pos >= 0) {
                            mZanList.remove(pos);
                        }
                    } else {
                        headBean.getMoment().setZanCount(headBean.getMoment().getZanCount() + 1);
                        if (pos < 0) {
                            if (UserManager.getInstance().getCurrentUser() != null) {
                                MomentZanItem item = new MomentZanItem();
                                item.setAvatar(UserManager.getInstance().getCurrentUser().getAvatar());
                                item.setId(UserManager.getInstance().getCurrentUser().getId());
                                item.setName(UserManager.getInstance().getCurrentUser().getName());
                                MomentZan.MomentZanItem.celebrity calebrity = new MomentZan.MomentZanItem.celebrity();
                                calebrity.setStatus(UserManager.getInstance().getCurrentUser().getCelebrity().getStatus());
                                item.setCelebrity(calebrity);
                                mZanList.add(0, item);
                            }
                        }
                    }
                    // The flip comes after the count update because the branch above read the old
                    // state.
                    headBean.getMoment().setZan(headBean.getMoment().isZan() ? false : true);

                    setZanTv(headBean.getMoment().getZanCount(), headBean.getMoment().isZan());

                    mZanAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Position of the current user in mZanList by id, or -1 when logged out, when the id is empty,
     * or when not found.
     */
    private int ZanPos() {
        int pos = -1;
        if (UserManager.getInstance().getCurrentUser() == null
                || TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            return pos;
        }
        for (int i = 0; i < mZanList.size(); i++) {
            if (UserManager.getInstance().getUserId().equals(mZanList.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Builds share text from the moment's display content and opens the share dialog. Each target
     * writes the moment id and a target tag into MyApplication fields before sharing.
     */
    private void share() {
        if (headBean.getMoment() == null) {
            return;
        }

        final ListenDynamicMoment moment = headBean.getMoment();
        final boolean isRedPacketMoment = moment.getHongbaoTotalCount() > 0;

        String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
        final String displayContent = moment.getDisplayContent() == null ? "" : moment.getDisplayContent();
        String title;
        // Red-packet moments get a fixed title. Other moments get the first 20 characters of their
        // content plus "...", so 25 characters of content become 23.
        if (isRedPacketMoment) {
            title = "转发动态,红包任意领";
        } else {
            if (displayContent.length() > 20) {
                title = displayContent.substring(0, 20) + "...";
            } else {
                title = "" + displayContent;
            }
        }

        String shareTimeLineTitle;
        if (displayContent.length() > 20) {
            shareTimeLineTitle = displayContent.substring(0, 20) + "...";
        } else {
            shareTimeLineTitle = "" + displayContent;
        }
        String desc;
        // The description follows the same 20-character rule. For non-red-packet moments with
        // empty content, a fixed placeholder is used instead.
        if (isRedPacketMoment) {
            if (displayContent.length() > 20) {
                desc = displayContent.substring(0, 20) + "...";
            } else {
                desc = displayContent;
            }
        } else {
            if (TextUtils.isEmpty(moment.getDisplayContent())) {
                desc = "暂无动态";
            } else {
                if (moment.getDisplayContent().length() > 20) {
                    desc = moment.getDisplayContent().substring(0, 20) + "...";
                } else {
                    desc = moment.getDisplayContent();
                }
            }
        }
        final boolean isRedPacket = isRedPacketMoment;
        final String shareUrl = url;
        final String shareTitle = title;
        final String shareDesc = desc;
        final String timeLineTitle = shareTimeLineTitle;

        String imgUrl = "";
        // The video frame image is preferred over the first picture. With neither, the URL stays
        // empty and the loaders fall to onLoadingFailed.
        if (moment.getVideos() != null && moment.getVideos().size() != 0) {
            imgUrl = ImageLoaderHelper
                    .addCDN(this, moment.getVideos().get(0) + "?vframe/jpg/offset/0",
                            true);
        } else if (moment.getPics() != null && moment.getPics().size() != 0) {
            imgUrl = ImageLoaderHelper.addCDN(this, moment.getPics().get(0), true);
        }
        final String finalImgUrl = imgUrl;
        shareMomentDialog = new ShareUtilsDialog(mActivity, new ShareUtilsDialog.ShareClickCallBack() {

            @Override
            public void shareTimeLine() {
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // For timeline shares, red-packet moments send no bitmap and use the red
                        // icon. An empty title falls back to the author's name plus a suffix.
                        WXHelper.getInstance().shareWebPage(mActivity, shareUrl, StringUtil.isNullOrEmpty(timeLineTitle)
                                        ? headBean.getMomentUser().getName() + "发布的动态" : timeLineTitle,
                                shareDesc, isRedPacket ? null : loadedImage,
                                isRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, shareUrl, StringUtil.isNullOrEmpty(timeLineTitle)
                                        ? headBean.getMomentUser().getName() + "发布的动态" : timeLineTitle,
                                shareDesc, null,
                                isRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }
                });
            }

            @Override
            public void shareQZone() {
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                ShareUtils.shareQQZone(mActivity, shareUrl, StringUtil.isNullOrEmpty(timeLineTitle)
                                ? headBean.getMomentUser().getName() + "发布的动态" : timeLineTitle,
                        shareDesc, finalImgUrl, isRedPacket);
            }

            @Override
            public void shareSina() {
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                ShareUtils.shareWeiBo(mActivity, shareUrl, shareDesc, finalImgUrl, isRedPacket);
            }

            @Override
            public void shareQq() {
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "qq";
                ShareUtils.shareQQ(mActivity, shareUrl, isRedPacket ? shareTitle : headBean.getMomentUser().getName() + "发布的动态",
                        shareDesc, finalImgUrl, isRedPacket);
            }

            @Override
            public void shareFriend() {
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Unlike the timeline path, chat shares pass the loaded bitmap even for
                        // red-packet moments.
                        WXHelper.getInstance().shareWebPage(mActivity, shareUrl, isRedPacket ? shareTitle : headBean.getMomentUser().getName(),
                                shareDesc, loadedImage, isRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, shareUrl,
                                isRedPacket ? shareTitle : (headBean.getMomentUser().getName() + "发布的动态"), shareDesc, null,
                                isRedPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                    }
                });
            }

            // Reposts within the app by opening MessageActivity with a preview image, name and
            // text chosen by moment type. isAvatar is true for type 1 and for the avatar fallback.
            // Any exception stops the repost silently.
            @Override
            public void shareDynamic() {
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    try {
                        String imgurl = "";
                        String transferName = "";
                        String profile = "";
                        boolean isAvatar = false;
                        if (headBean.getMoment() != null) {
                            if (1 == headBean.getMoment().getMomentType()) {
                                if (headBean.getMoment().getRecommendedUser() != null) {
                                    imgurl = ImageLoaderHelper.addCDN(mActivity, headBean.getMoment().getRecommendedUser().getAvatar());
                                    transferName = headBean.getMoment().getRecommendedUser().getUserName();
                                    if (headBean.getMoment().getRecommendedUser().getCelebrity() != null
                                            && 200 == headBean.getMoment().getRecommendedUser().getCelebrity().getStatus()) {

                                        profile = headBean.getMoment().getRecommendedUser().getCelebrity().getContent();
                                    } else {
                                        profile = headBean.getMoment().getRecommendedUser().getProfile();
                                    }
                                }
                                isAvatar = true;
                            } else if (2 == headBean.getMoment().getMomentType()) {
                                if (headBean.getMoment().getCommodity() != null) {
                                    imgurl = headBean.getMoment().getCommodity().getPics().get(0);
                                    transferName = headBean.getMoment().getCommodity().getTitle();
                                    profile = headBean.getMoment().getCommodity().getContent();
                                }
                            } else if (3 == headBean.getMoment().getMomentType()) {
                                if (headBean.getMoment().getRecommendedArticle() != null) {
                                    imgurl = headBean.getMoment().getRecommendedArticle().getPics().get(0);
                                    transferName = headBean.getMoment().getRecommendedArticle().getTitle();
                                    profile = headBean.getMoment().getRecommendedArticle().getContent();
                                }
                            } else {
                                // Plain moments prefer the first picture, then the video frame,
                                // then an avatar: the author's for an original, the original
                                // author's for a repost.
                                if (headBean.getMoment().getPics().size() != 0) {
                                    imgurl = ImageLoaderHelper
                                            .addCDN(mActivity, headBean.getMoment().getPics().get(0), true);
                                } else if (headBean.getMoment().getVideos().size() != 0) {
                                    imgurl = ImageLoaderHelper
                                            .addCDN(mActivity, headBean.getMoment().getVideos().get(0) + "?vframe/jpg/offset/0", true);
                                } else {
                                    isAvatar = true;
                                    if (headBean.getMoment().isOriginal()) {
                                        imgurl = ImageLoaderHelper
                                                .addCDN(mActivity, headBean.getMomentUser().getAvatar());
                                    } else if (headBean.getMoment().getOriginalUser() != null) {
                                        imgurl = ImageLoaderHelper
                                                .addCDN(mActivity, headBean.getMoment().getOriginalUser().getAvatar());
                                    }
                                }

                                if (headBean.getMoment().getOriginalUser() != null
                                        && !headBean.getMoment().isOriginal()) {
                                    transferName = "@" + headBean.getMoment().getOriginalUser().getUserName();
                                } else {
                                    transferName = "@" + headBean.getMomentUser().getName();
                                }

                                profile = headBean.getMoment().getDisplayContent();

                            }
                            startActivity(MessageActivity.getStartIntent(mActivity, headBean.getMoment().getId(),
                                    transferName, imgurl, profile, isAvatar));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        if (shareMomentDialog != null) {
            shareMomentDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shareInCommentList is set outside this screen after a share. The shown count rises by
        // one only when logged in, and the flag is cleared either way so each share counts once.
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
     * Raises only the local count; the server's value is applied in shareToClient.
     */
    public void setShareCount() {
        if (headBean != null) {
            headBean.getMoment().setSharedCount(headBean.getMoment().getSharedCount() + 1);
            setSendTv(headBean.getMoment().getSharedCount());
        }
    }

    private void shareDialog(final String momentId) {
        new ShareDialog(mActivity, true, new ShareDialog.ShareClick() {
            @Override
            public void isLocationClick(boolean isChecked) {
                // The location is sent only when the user ticks the box, and even then it is empty
                // unless getLocation found two positive coordinates.
                if (isChecked) {
                    shareToClient(momentId, location);
                } else {
                    shareToClient(momentId, "");
                }
            }
        }).show();
    }

    private void shareToClient(String momentId, String location) {
        // Reposts inside the app ("inner"). A sharedCount in the response replaces the local
        // count.
        new AccountTask().putMomentTransfer(mActivity, momentId, "inner", location, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                showToast("转发成功");
                if (bean != null) {
                    if (bean.getAsJsonObject().has("sharedCount")) {
                        headBean.getMoment().setSharedCount(bean.getAsJsonObject().get("sharedCount").getAsInt());
                        setSendTv(headBean.getMoment().getSharedCount());
                    }
                    if (bean.getAsJsonObject().has("hongbaoId")) {
                        // A hongbaoId that is non-empty and not "0" opens that red packet's record
                        // page.
                        if (!TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString())
                                && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())) {
                            startActivity(RedPacketWebActivity.getStartIntent(mActivity,
                                    String.format(APIConstant.TO_HONGBAO_INFO, bean.getAsJsonObject().get("hongbaoId").getAsString()),
                                    "红包领取记录"));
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
                // The share dialog closes after success or failure.
                if (shareMomentDialog != null && mActivity != null) {
                    shareMomentDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission name is checked, which matches the single permission requested
        // in onCreate.
        if (permissions.length > 0) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                getLocation();
            }
        }
    }

    private void getLocation() {
        new LocationUtils(mActivity).getLocation(new LocationUtils.CallBack() {
            @Override
            public void callBack(double lon, double lat) {
                // The raw coordinates are always stored. The location string is set only when both
                // are positive, e.g. lat 31.2 and lon 121.5 give "31.2,121.5".
                locationLon = lon;
                locationLat = lat;
                if (lat > 0 && lon > 0) {
                    location = lat + "," + lon;
                }
            }
        });
    }

    /**
     * Both the title-bar back button and the back key end here after closing the keyboard.
     */
    public void onBackP() throws Exception {
        hideInput();
        if (isFromAd) {
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // The counts are added only when bean, moment and user all exist; position is always
            // added so the caller knows which row to update.
            Intent intent = new Intent();
            if (headBean != null) {
                if (headBean.getMoment() != null) {
                    if (headBean.getMomentUser() != null) {
                        intent.putExtra("isfavorite", headBean.getMomentUser().isFavorite());
                        intent.putExtra("shcount", headBean.getMoment().getSharedCount());
                        intent.putExtra("zanCount", headBean.getMoment().getZanCount());
                        intent.putExtra("cocount", headBean.getMoment().getCommentCount());
                        intent.putExtra("iszan", headBean.getMoment().isZan());
                        intent.putExtra("shcount", headBean.getMoment().getSharedCount());
                    }
                }
            }
            intent.putExtra("position", mClickPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void clickLeftBtn() {
        try {
            onBackP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        // The back key is consumed (true is returned) so onBackP decides how to leave. Other keys
        // go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            try {
                onBackP();
            } catch (Exception e) {
                e.printStackTrace();
            }
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * Rebuilds the scroll offset from heights recorded in onScroll for every row above the first
     * visible one. It then subtracts the first visible row's top, for example 300 + 200 - (-50) =
     * 550. A row that was never recorded makes recordSp.get return null and adds nothing to the
     * offset.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        // If the first visible row has no record, its top counts as 0.
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;

    }

    /**
     * Types 1 to 3 mark recommendation moments, whose pictures and video are not shown in the
     * header.
     */
    public boolean isRecommend(int momentType) {
        return 1 == momentType || 2 == momentType || 3 == momentType;
    }

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        if (event != null && !TextUtils.isEmpty(event.docId)) {
            if (headBean != null && headBean.getMomentUser() != null &&!TextUtils.isEmpty(headBean.getMomentUser().getUserId()) && headBean.getMomentUser().getUserId().equals(event.docId)) {
                headBean.getMomentUser().setName(event.RemarkName);
                if (mActivity != null) {
                    holder.mNameTv.setText(headBean.getMomentUser().getName().length() > 15
                            ? headBean.getMomentUser().getName().substring(0, 15)
                            : headBean.getMomentUser().getName());
                }
            }
            for (CommentBean.CommentListBean bean : mCommentList) {
                if (bean != null && !TextUtils.isEmpty(bean.getUser_id()) && bean.getUser_id().equals(event.docId)) {
                    bean.setName(event.RemarkName);
                }
            }
            mCommentAdapter.notifyDataSetChanged();
            for (MomentZanItem bean : mZanList) {
                if (bean != null && !TextUtils.isEmpty(bean.getId()) && bean.getId().equals(event.docId)) {
                    bean.setName(event.RemarkName);
                }
            }
            mZanAdapter.notifyDataSetChanged();
        }
    }
}
