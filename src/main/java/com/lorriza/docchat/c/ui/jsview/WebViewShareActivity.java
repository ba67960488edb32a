/*
 * Shows an article page in a JavaScript-bridge WebView and links it to a native bottom bar for
 * collecting, commenting and sharing. Each onResume rebuilds the page URL from the user id, device
 * id, session token and page id, loads it, and registers the bridge handlers. The page then pushes
 * the comment count, collect state, share metadata and delete requests through those handlers.
 * Native actions go to the server through AccountTask and, on success, call back into the page
 * (publishComment, deleteCommentCompleted) so the page and the badge stay in step. mCommentNum,
 * mIsCollect and the share fields are shared state that the page fills and the click handlers
 * read.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.ArticleComment;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RecommendedArticle;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.NotifyEvent;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.http.HttpHelper;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.utils.ToolUtils;
import com.lorriza.docchat.c.view.BadgeView;
import com.lorriza.docchat.c.view.CustomTitleDialog;
import com.lorriza.docchat.c.view.ShareUtilsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity for webview of share
 */
@MLinkRouter(keys = {"articlePage"})
@SuppressLint("JavascriptInterface")
public class WebViewShareActivity extends BaseTopActivity implements View.OnTouchListener{

    // The generated binder assigns these view fields and sets them back to null in unbind.
    @Bind(R.id.web)
    BridgeWebView mWebView;
    @Bind(R.id.top_left)
    TextView mTopLeft;
    @Bind(R.id.rl_bottom)
    RelativeLayout mBottomLayout;
    @Bind(R.id.iv_collect)
    ImageView mCollectView;
    @Bind(R.id.tv_comment_num)
    BadgeView mCommentNumView;
    @Bind(R.id.rl_input_comment)
    RelativeLayout mInputCommentLayout;
    @Bind(R.id.et_comment)
    EditText mCommentEditText;
    @Bind(R.id.tv_publish_comment)
    TextView mPublishTextView;
    @Bind(R.id.refresh_btn)
    LinearLayout mRefreshBtn;
    @Bind(R.id.rl_parent)
    RelativeLayout mParentLayout;

    // The full page URL is rebuilt on every initSetWebView call.
    private String mUrl;
    private String mPageId;
    // Zero means the current load had no error. Only onReceivedError sets it to anything else, and
    // initSetWebView resets it before each load.
    private int mErrorCode;
    // Starts from the page's pageStatisticals report, then rises on each published comment and
    // falls on each confirmed delete.
    private int mCommentNum;
    // The title, description and cover image come from the page's getShareInfo handler. They stay
    // null until the page sends them, and the share buttons check for that.
    private String mTitle;
    private String mDesc;
    private String mCoverImg;
    private String mUrlShare;
    private ShareUtilsDialog shareMomentDialog;
    // Holds the last known collect state and decides whether tapping collect adds or cancels.
    private boolean mIsCollect;
    // The query string that carries user id, device id, token and page id.
    private String mEndUrl;

    // The page id travels as the "pageId" extra that onCreate reads.
    public static Intent getStartIntent(Context context, String pageId) {
        Intent intent = new Intent(context, WebViewShareActivity.class);
        intent.putExtra("pageId", pageId);
        return intent;
    }

    // onCreate sets up only the top bar and the page id. The page is loaded in onResume.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_share);
        setMode(MODE_LEFT_CENTER_RIGHT);
        setTopBarBg(R.color.white);
        Drawable drawable = getResources().getDrawable(R.drawable.back_gray_def);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopLeft.setCompoundDrawables(drawable, null, null, null);
        mPageId = getIntent().getStringExtra("pageId");

    }

    private void initSetWebView() {
        setWebView();
        // Example: with user id 7 and page id a1, the suffix is "?userId=7&deviceId=<terminal
        // id>&token=<session token>&pageId=a1".
        mEndUrl = "?userId=" + UserManager.getInstance().getUserId() +
                "&deviceId=" + HttpHelper.getTerminalId(this) +
                "&token=" + UserManager.getInstance().getUserSessionToken()+
                "&pageId=" + mPageId;

        mUrl = APIConstant.WEB_URL_DETAIL + mEndUrl;
        // The share URL carries only the page id, without the user id, device id or token.
        mUrlShare = APIConstant.WEB_URL_DETAIL_SHARE + "?pageId=" + mPageId;

        // The flag must be cleared before loadUrl, or an error from an earlier load would keep the
        // refresh button showing after a good reload.
        mErrorCode = 0;
        mWebView.loadUrl(mUrl);
        setupViewActions();
        // The parent overlay is visible only while typing a comment. Any touch on it closes the
        // keyboard and restores the bottom bar, and returning true consumes the touch.
        mParentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToolUtils.closeSoftKey(WebViewShareActivity.this);
                mParentLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mInputCommentLayout.setVisibility(View.GONE);
                return true;
            }
        });
        // The activity's onTouch watches for a right swipe on the WebView.
        mWebView.setOnTouchListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the page loads on every resume, coming back from the login screen reloads it
        // with the newly signed-in user's id and token.
        initSetWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupViewActions() {

        // The page's data is ignored. The login screen opens only when no user is signed in.
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!UserManager.getInstance().hasLoginUser())
                    showLoginDialog();
            }
        });

        mWebView.registerHandler("pageStatisticals", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload must hold a "commentNum" string parsed as an int and an "isApproved"
                // boolean, which is used as the collect state. Malformed JSON is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String commentNum = jsonObject.getString("commentNum");
                    boolean isCollected = jsonObject.getBoolean("isApproved");
                    mCommentNum = Integer.parseInt(commentNum);
                    showBottomLayout(mCommentNum, isCollected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // This stores the share metadata that showShareMoment and the share targets read. A
        // missing key throws before the later fields are set.
        mWebView.registerHandler("getShareInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mTitle = jsonObject.getString("title");
                    mDesc = jsonObject.getString("desc");
                    mCoverImg = jsonObject.getString("coverImg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The page asks for a delete with a "commentId". The native side confirms in a dialog
        // before calling the server.
        mWebView.registerHandler("goDeleteComment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String commentId = jsonObject.getString("commentId");
                    showDeleteDialog(Long.valueOf(commentId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 文章删除评论
     * @param commentId
     */
    private void deleteComments(final long commentId) {
        // The page is notified and the count decremented only after the server confirms. On
        // failure, the server's message is toasted.
        new AccountTask().deleteComments(this, commentId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                notifyDeleteComment(commentId);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(WebViewShareActivity.this, bean.getMsg());
            }
        });
    }

    private void showDeleteDialog(final long commentId) {

        // The positive button first starts the delete request, then dismisses the dialog. The
        // negative button only dismisses.
        new CustomTitleDialog(this)
                .setTitle(getString(R.string.delete_comment))
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("删除", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                deleteComments(commentId);
                                dialog.dismiss();
                            }
                        })
                .setPositiveButtonColor(getResources().getColor(R.color.off_line_gray))
                .setNegativeButton(R.string.cancel, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButtonColor(getResources().getColor(R.color.blue_call))
                .show();
    }

    /**
     * 前端通知删除评论
     * @param commentId
     */
    private void notifyDeleteComment(long commentId) {
        // Only the comment id is set, so the JSON sent to the page carries just that id with the
        // other fields at their defaults.
        ArticleComment articleComments = new ArticleComment();
        articleComments.setCommentId(commentId);
        mWebView.callHandler("deleteCommentCompleted", new Gson().toJson(articleComments), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The badge count drops only once the page acknowledges through this callback.
                subCommentNum();
            }
        });

    }

    private void showBottomLayout(int commentNum, boolean isCollected) {
        // mIsCollect is always updated, but the icon and badge are set only on the first report,
        // while the bar is still hidden. Later reports change the stored state, not the display.
        mIsCollect = isCollected;
        if (mBottomLayout.getVisibility() == View.GONE) {
            mBottomLayout.setVisibility(View.VISIBLE);
            changeCollectView(isCollected);
            // A count of 0 hides the badge instead of showing "0".
            if (commentNum > 0) {
                mCommentNumView.setVisibility(View.VISIBLE);
                mCommentNumView.setText(String.valueOf(commentNum));
            } else {
                mCommentNumView.setVisibility(View.GONE);
            }
        }
    }

    // The caller passes the already incremented total, and this makes the badge visible if it was
    // hidden.
    private void addCommentNum(int num) {
        if (mCommentNumView.getVisibility() == View.GONE)
            mCommentNumView.setVisibility(View.VISIBLE);
        mCommentNumView.setText(String.valueOf(num));
    }

    private void subCommentNum() {
        // Example: with mCommentNum at 1, it becomes 0 and the badge is hidden; at 5 it becomes 4
        // and the badge shows "4".
        mCommentNum--;
        if (mCommentNum <= 0) {
            mCommentNumView.setVisibility(View.GONE);
        } else {
            mCommentNumView.setText(String.valueOf(mCommentNum));
        }
    }

    private void changeCollectView(boolean isCollected) {
        if (isCollected) {
            mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.collect_pre));
        } else {
            mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.selector_collect_bg));
        }
    }

    private void showLoginDialog() {
        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(WebViewShareActivity.this, true));
    }

    // The back button first steps back through the WebView's history and closes the activity only
    // when there is none.
    @Override
    public void clickLeftBtn() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        // Sharing needs the title from getShareInfo, so nothing happens until the page has sent
        // it.
        if (!StringUtil.isNullOrEmpty(mTitle))
            showShareMoment();
    }

    @OnClick({R.id.refresh_btn, R.id.iv_transmit, R.id.iv_collect, R.id.iv_comment, R.id.rl_comment, R.id.tv_publish_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                // Refresh goes through initSetWebView, which resets the error flag, reloads the
                // page and re-registers the handlers.
                initSetWebView();
                break;
            case R.id.iv_transmit:
                // The transmit button checks mDesc rather than mTitle, because showShareMoment
                // runs a regex over mDesc.
                if (mDesc != null)
                    showShareMoment();
                break;
            case R.id.iv_collect:
                // mIsCollect decides the direction: true cancels, false collects.
                if (UserManager.getInstance().hasLoginUser())
                    collectArticle(mIsCollect);
                else
                    showLoginDialog();
                break;
            case R.id.iv_comment:
                scrollCommentsTop();
                break;
            case R.id.rl_comment:
                // Opening the comment input hides the bottom bar, focuses the edit box, shows the
                // keyboard and raises the overlay. The overlay touch listener undoes all of this.
                if (UserManager.getInstance().hasLoginUser()) {
                    mBottomLayout.setVisibility(View.GONE);
                    mInputCommentLayout.setVisibility(View.VISIBLE);
                    mCommentEditText.requestFocus();
                    ToolUtils.openSoftKey(WebViewShareActivity.this);
                    mParentLayout.setVisibility(View.VISIBLE);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.tv_publish_comment:
                publishComment();
                break;
            default:
                break;
        }
    }

    private void publishComment() {
        // The text is trimmed, so a comment of only spaces is never sent.
        final String comment = mCommentEditText.getText().toString().trim();

        if (!StringUtil.isNullOrEmpty(comment)) {
            new AccountTask().articlePublishComments(this, mPageId, comment, UserManager.getInstance().getCurrentUser().getName(),
                    new AsyncTaskListener<ArticleComment>() {

                        @Override
                        public void onStart() {
                            // onStart closes the input as soon as the request begins, before the
                            // server has answered.
                            super.onStart();
                            ToolUtils.closeSoftKey(WebViewShareActivity.this);
                            mParentLayout.setVisibility(View.GONE);
                            mBottomLayout.setVisibility(View.VISIBLE);
                            mInputCommentLayout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onSuccess(ArticleComment bean) {
                            Log.d("======", bean.toString());
                            ToastUtil.showToast(WebViewShareActivity.this, getResources().getString(R.string.comment_sucess));
                            // On success the box is cleared, the page receives the new comment
                            // with its server id, and the count rises. Example: 4 becomes 5, and
                            // the badge shows "5".
                            mCommentEditText.setText("");
                            notifyPublishComment(comment, bean.getCommentId());
                            addCommentNum(++mCommentNum);
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            super.onFailure(bean);
                            ToastUtil.showToast(WebViewShareActivity.this, bean.getMsg());
                        }
                    });
        }
    }

    private void notifyPublishComment(String content, long commentId) {
        // The current user's id, name and avatar plus a local timestamp are sent so the page can
        // render the comment without reloading.
        ArticleComment articleComments = new ArticleComment();
        articleComments.setUserId(UserManager.getInstance().getCurrentUser().getId());
        articleComments.setName(UserManager.getInstance().getCurrentUser().getName());
        articleComments.setAvatar(UserManager.getInstance().getCurrentUser().getAvatar());
        articleComments.setContent(content);
        articleComments.setCreatedAt(System.currentTimeMillis());
        articleComments.setCommentId(commentId);
        mWebView.callHandler("publishComment", new Gson().toJson(articleComments), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void scrollCommentsTop() {
        // This asks the page to scroll to its comment section. No data is sent and the reply is
        // ignored.
        mWebView.callHandler("goCommentTop", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void collectArticle(boolean isCollect) {
        // Each branch flips mIsCollect only on success and posts a NotifyEvent with the page id
        // and the new state over EventBus, so other screens can update.
        if (isCollect) {
            new AccountTask().cancelMyCollection(this, mPageId, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    mIsCollect = false;
                    changeCollectView(mIsCollect);
                    EventBus.getDefault().post(new NotifyEvent(mPageId, false));
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(WebViewShareActivity.this, bean.getMsg());
                }
            });
        } else {
            new AccountTask().myCollection(this, mPageId, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    mIsCollect = true;
                    changeCollectView(mIsCollect);
                    EventBus.getDefault().post(new NotifyEvent(mPageId, true));
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(WebViewShareActivity.this, bean.getMsg());
                }
            });
        }
    }

    private void setWebView() {
        // Zoom support is set twice, and the later false call is the one that stays in effect.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 禁用缩放
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setUseWideViewPort(false);
        // The DefaultHandler receives bridge messages that no registered handler name matches.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //适配5.0不允许http与https混合使用情况
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Subclassing BridgeWebViewClient keeps the bridge's own URL handling, because each
        // override calls super.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error code is recorded before onPageFinished runs, so that callback can
                // choose between the page and the refresh button.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires even after an error, so the flag, not the callback itself,
                // decides what is shown.
                if (mErrorCode == 0) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);

                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    // The publish text turns gray when the box is empty. Beyond 3 lines the box is fixed at 80dp,
    // which stops it growing; otherwise it wraps its content.
    @OnTextChanged(value = R.id.et_comment, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence charSequence) {

        if (StringUtil.isNullOrEmpty(charSequence.toString())) {
            mPublishTextView.setTextColor(getResources().getColor(R.color.nav_gray));
        } else {
            mPublishTextView.setTextColor(getResources().getColor(R.color.all_color));
        }

        ViewGroup.LayoutParams layoutParams = mCommentEditText.getLayoutParams();
        if (mCommentEditText.getLineCount() > 3) {
            layoutParams.height = ToolUtils.dp2px(this, 80);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mCommentEditText.setLayoutParams(layoutParams);
    }

    public void showShareMoment() {

        // The pattern removes every whitespace character. Example: "a b\nc" becomes "abc". The
        // stripped text is written back to mDesc for all share targets.
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        mDesc = pattern.matcher(mDesc).replaceAll("");//去除空格、回车符、分隔符等特殊空格
        shareMomentDialog = new ShareUtilsDialog(this, new ShareUtilsDialog.ShareClickCallBack() {

            @Override
            public void shareDynamic() {
                // Sharing inside the app needs a signed-in user. It opens MessageActivity with the
                // page id, title, description and a one-item picture list holding the cover URL.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(
                            WebViewShareActivity.this, true));
                } else {
                    RecommendedArticle recommendedArticle = new RecommendedArticle();
                    recommendedArticle.setArticleId(mPageId);
                    recommendedArticle.setTitle(mTitle);
                    recommendedArticle.setContent(mDesc);
                    List<String> list = new ArrayList<>();
                    list.add(mCoverImg);
                    recommendedArticle.setPics(list);
                    startActivity(MessageActivity.getStartIntent(WebViewShareActivity.this, recommendedArticle));
                }

            }

            @Override
            public void shareFriend() {

                // The cover is loaded first. A loaded image is shrunk with cutDownBitmap, and a
                // failed load falls back to the share_logo drawable. The last flag separates this
                // share from shareTimeLine.
                ImageLoader.getInstance().loadImage(mCoverImg, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(WebViewShareActivity.this, mUrlShare, mTitle, mDesc, ToolUtils.cutDownBitmap(loadedImage), false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(WebViewShareActivity.this, mUrlShare, mTitle, mDesc, BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), false);
                    }
                });
            }

            @Override
            public void shareTimeLine() {

                ImageLoader.getInstance().loadImage(mCoverImg, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(WebViewShareActivity.this, mUrlShare, mTitle, mDesc, ToolUtils.cutDownBitmap(loadedImage), true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(WebViewShareActivity.this, mUrlShare, mTitle, mDesc, BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), true);
                    }
                });

            }

            @Override
            public void shareSina() {
                // Weibo and QQ receive the cover URL itself and do not load the image here.
                ShareUtils.shareWeiBo(WebViewShareActivity.this, mUrlShare, mDesc, mCoverImg, false);

            }

            @Override
            public void shareQq() {
                ShareUtils.shareQQ(WebViewShareActivity.this, mUrlShare, mTitle, mDesc, mCoverImg, false);
            }

            @Override
            public void shareQZone() {

                ShareUtils.shareQQZone(WebViewShareActivity.this, mUrlShare, mTitle, mDesc, mCoverImg, false);

            }
        });
        // The dialog is built just above, so this check always passes and the dialog is shown.
        if (shareMomentDialog != null)
            shareMomentDialog.show();
    }

    // These hold the touch-down and touch-up coordinates between the two events of one gesture.
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 当手指按下的时候
            case MotionEvent.ACTION_DOWN: {
                x1 = event.getX();
                y1 = event.getY();
                break;
            }
            // 当手指离开的时候
            case MotionEvent.ACTION_UP: {
                x2 = event.getX();
                y2 = event.getY();
                Log.d("00000",(x2 - x1)+"======"+(y2-y1));
                // Example: down at (100, 500) and up at (500, 550) gives dx 400 and dy 50, so the
                // activity finishes. A mostly vertical drag with dy of 320 or more does not.
                if(x2 - x1 > 320 && Math.abs(y2-y1) < 320) {
                   this.finish();
                }
                break;
            }
        }
        // Returning false lets the WebView still scroll and handle taps on the same events.
        return false;
    }
}
