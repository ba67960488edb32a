/*
 * Hosts a bridged WebView that either loads the URL passed in the intent or, in product mode
 * (callphonetype true), loads the doctor VIP detail page and pushes product data into it, and it
 * links page scripts to native payment, sharing, chat and navigation. onCreate reads the intent
 * extras first, then setViewData wires the web client, chrome client and bridge handlers before
 * loading the page with identity headers. A page call to selectPayment stores the order fields
 * that the payment dialog and VipRechargeWebViewPresenter reuse later. postPaymentSucc passes the
 * prepay id to Alipay, WeChat or a status check, and onResume and mHandler share
 * APIConstant.needCheckPayStatus to decide whether the page is asked to verify the payment.
 */
package com.lorriza.docchat.c.ui.jsview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.alipay.Result;
import com.lorriza.docchat.c.bean.BannerDetail;
import com.lorriza.docchat.c.bean.CertificationBean;
import com.lorriza.docchat.c.bean.EMChatUserBean;
import com.lorriza.docchat.c.bean.MemberInfo;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthProductBean;
import com.lorriza.docchat.c.common.PwdPayDialogHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.CallDoctor;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.ui.citypay.AreaActivity;
import com.lorriza.docchat.c.ui.citypay.VipAreaActivity;
import com.lorriza.docchat.c.ui.healthy.HealthVipWalletActivity;
import com.lorriza.docchat.c.ui.superdoctor.VipSubmitSucActivity;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.ShareDialogUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.PaymentDialog;
import com.lorriza.docchat.c.view.SlowlyProgressBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's IpayWebView callbacks, so VipRechargeWebViewPresenter reports chat
 * user info, member info, certification and payment outcomes back into this activity and reaches
 * the WebView through getWebView.
 */
@SuppressLint("JavascriptInterface")
public class CommonWebActivity extends BaseTopActivity implements VipRechargeWebViewPresenter.IpayWebView {

    /**
     * Page scripts reach native code through the handlers registered in registerHandler, and
     * native code calls page handlers by name through callHandler.
     */
    @Bind(R.id.web_view) BridgeWebView mWebView;
    @Bind(R.id.refresh_btn) LinearLayout mRefreshBtn;
    @Bind(R.id.web_layout) RelativeLayout mWebLayout;
    /**
     * Shown only in product mode and holds the call, message and submit buttons handled in
     * onClick.
     */
    @Bind(R.id.bottom_layout) View mBottomLayout;
    /**
     * Set in handleIntent from the product's marketing price, and only when a product was passed.
     */
    @Bind(R.id.price_btn) TextView mPriceBtn;
    @Bind(R.id.progress_tv) TextView mProgressTv;
    /**
     * This field and balance, type, tradeDetail, tradeName, serviceValue and memberInviteCode are
     * filled by the page's selectPayment call. They keep those values for every later postPayment
     * and Alipay call until the page calls selectPayment again.
     */
    private float price;
    private String tradeName;
    private String type;
    private String serviceValue;
    public static final int SUCCESS_CODE = 0;
    private String memberInviteCode;
    private float balance;
    private String tradeDetail;
    /**
     * Holds "wx_pay", "ali_pay" or "sys_pay" depending on the choice made in the payment dialog,
     * and is sent with postPayment and checkStatus.
     */
    private String mPayType;
    /**
     * Stored in postPaymentSucc and sent to the page by checkStatus so the page can look up the
     * order.
     */
    private String prepayId;
    private String mUrl;
    private String mTitle;
    /**
     * Reset to 0 before each load and overwritten by onReceivedError; onPageFinished reads it to
     * choose between showing the page and showing the refresh button.
     */
    private int mErrorCode;
    /**
     * Set after any order is posted successfully, and cleared the first time onResume runs
     * afterwards, so each order is checked at most once from onResume.
     */
    private boolean isCheckWXPay;
    CallDoctor mCallDoctor;
    /**
     * True when the intent carried callphonetype, which switches the page to the product detail
     * mode with the bottom buttons.
     */
    private boolean canCallPhone = false;
    VipRechargeWebViewPresenter presenter;
    ZlyHealthProductBean productsBean;
    String memberType;
    /**
     * Whether the balance covers the price. It is recomputed each time the payment dialog opens
     * and passed to setBalanceEmpty.
     */
    boolean full;
    /**
     * Key read from the page's reply to goBack; a false value keeps the activity open.
     */
    private static final String ISCLOSE = "isClose";
    /**
     * When true, back restarts the main tab screen in a cleared task instead of returning to a
     * previous screen.
     */
    private boolean fromAd;
    private SlowlyProgressBar slowlyProgressBar;
    /**
     * Set by the share dialog callback and cleared in onResume, where it triggers the page's
     * shareSuc handler once.
     */
    private boolean shareWx1 = false;

    /**
     * handleIntent has to run before setTitleText and setViewData, because it fills mTitle, mUrl
     * and canCallPhone, which both of them read. mProgressDialog is configured here and is later
     * shown and hidden by the chrome client's progress callback.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        setMode(MODE_LEFT_TITLE);

        presenter = new VipRechargeWebViewPresenter(this);
        handleIntent();
        setTitleText(mTitle);
        mCallDoctor = new CallDoctor(this);
        setViewData();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载中...");
    }

    /**
     * Also called by the refresh button. Each call creates a fresh progress bar sized to the
     * screen width, installs the clients and bridge handlers again, and reloads the page. In
     * product mode it loads DOCTOR_VIP_DETAIL and ignores mUrl.
     */
    private void setViewData() {
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth())
            .setViewHeight(2);
        setupViewActions();
        if (canCallPhone) {
            loadUrl(APIConstant.DOCTOR_VIP_DETAIL);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
            loadUrl(mUrl);
        }
    }

    /**
     * Headers ride with the request. If the package lookup fails, the version header is sent as an
     * empty string. The user id and session token are added only when APIConstant.isOwnHost
     * accepts the URL, so other hosts never receive them.
     */
    private void loadUrl(String url) {
        loadSucc = false;
        Map<String, String> map = new HashMap<>();
        String versionname = "";
        try {
            versionname = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (APIConstant.isOwnHost(url)) {
            map.put("x-docchat-user-id", UserManager.getInstance().getUserId());
            map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
        }
        map.put("x-docchat-app-version", versionname);
        if (mWebView != null) {
            // Cleared before loading so that an error from an earlier load cannot make
            // onPageFinished show the refresh button for this one.
            mErrorCode = 0;
            mWebView.loadUrl(url, map);
        }
    }

    /**
     * The url and title extras replace the fields only when they are non-empty; otherwise mUrl and
     * mTitle stay null. Every other extra falls back to false or null when absent.
     */
    private void handleIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
                mUrl = getIntent().getExtras().getString("url");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                mTitle = getIntent().getExtras().getString("title");
            }
            canCallPhone = getIntent().getExtras().getBoolean("callphonetype", false);
            productsBean = (ZlyHealthProductBean) getIntent().getSerializableExtra("productsBean");
            memberType = getIntent().getStringExtra("member_type");
            if (productsBean != null) mPriceBtn.setText(
                String.format(getString(R.string.vip_detail_price),
                    NumberUtils.formatForDiscount(NumberUtils.formmatMoney(productsBean.getMarketing_price()))));

            // backFinish becomes canFinish, which makes back close the screen directly without
            // asking the page.
            canFinish = getIntent().getBooleanExtra("backFinish", false);
            fromAd = getIntent().getBooleanExtra("fromad", false);
            info = (BannerDetail.share_info) getIntent().getSerializableExtra("info");
            // Share info is present only when the intent came from the share-info getStartIntent.
            // Its presence switches the top bar to a mode with a right-side share button, which
            // clickRightBtn handles.
            if (info != null) {
                setMode(MODE_LEFT_CENTER_RIGHT);
                setTopRightBgInLeft(R.drawable.share_web);
            }
        }
    }

    /**
     * Share target built from the banner; clickRightBtn reads its link, title, description and
     * image.
     */
    BannerDetail.share_info info;

    /**
     * Opens the share dialog for the banner info. The callback raises shareWx1 so the page hears
     * about the share when the activity resumes. Any exception from the dialog is printed and
     * otherwise ignored.
     */
    @Override public void clickRightBtn() {
        if (info != null) {
            try {
                new ShareDialogUtils().showWehatDialog(this, info.getLink(), info.getTitle(), info.getDesc(),
                    info.getImg_url(), new ShareDialogUtils.callback() {
                        @Override public void call(boolean isTimeLine) {
                            shareWx1 = true;
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only after onPageFinished ran with mErrorCode at 0. OnBackFun asks the page through
     * goBack only when this is true; otherwise it closes the activity directly.
     */
    boolean loadSucc = false;

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            // Records the error code for onPageFinished and marks the load as failed.
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            // Chooses between the page and the refresh button based on mErrorCode. In product mode
            // it also pushes the product data into the page each time a page finishes loading;
            // otherwise it copies the page's own title into the top bar.
            @Override public void onPageFinished(WebView view, String url) {
                if (mErrorCode == 0) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
                // In product mode with no product, neither the title nor the product data is
                // updated.
                if (canCallPhone) {
                    if (productsBean != null) {
                        setTitleText(productsBean.getProduct_name());
                        try {
                            loadDoctorVip();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    setTitleText(view.getTitle());
                }
                super.onPageFinished(view, url);
            }
        });
        // Page messages sent without a handler name go to DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Progress below 10 shows the blocking dialog and progress above 95 dismisses it;
            // values in between leave it unchanged. For example, 5 shows it, 60 changes nothing,
            // and 100 hides it. After finishWebActivity clears slowlyProgressBar, the dialog is
            // not touched at all.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    if (newProgress < 10 && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    if (newProgress > 95 && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });

        mWebView.getSettings().setDomStorageEnabled(true);//启用 DOM 存储
        registerHandler();
    }

    private void loadDoctorVip() throws JSONException, UnsupportedEncodingException {
        JsonObject jb = new JsonObject();
        jb.add("product_pics", GsonUtils.getInstance().toJsonTree(productsBean.getProduct_pics(),
            new TypeToken<List<String>>() {
            }.getType()));
        jb.addProperty("product_detail", productsBean.getProduct_detail());
        String jsonString = jb.toString().replaceAll("/", "\\\\/").replaceAll("http:", "https:");
        mWebView.callHandler("seniormember", jsonString, new CallBackFunction() {
            @Override public void onCallBack(String data) {

            }
        });
    }

    /**
     * Registers the page-callable handlers: selectPayment, backCheck, finishActivity, gotoVIP and
     * shareCoupon. Calling it again on refresh registers the same names again.
     */
    private void registerHandler() {
        // Copies only the keys present in the payload into the order fields, so a missing key
        // keeps the value from an earlier call. Because of the finally block, the payment dialog
        // opens even when the payload fails to parse, using whatever values the fields already
        // hold.
        mWebView.registerHandler("selectPayment", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("price")) {
                        price = (float) jsonObject.getDouble("price");
                    }
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (jsonObject.has("balance")) {
                        balance = (float) jsonObject.getDouble("balance");
                    }
                    if (jsonObject.has("tradeDetail")) {
                        tradeDetail = jsonObject.getString("tradeDetail");
                    }
                    if (jsonObject.has("tradeName")) {
                        tradeName = jsonObject.getString("tradeName");
                    }
                    if (jsonObject.has("serviceValue")) {
                        serviceValue = jsonObject.getString("serviceValue");
                    }
                    if (jsonObject.has("memberInviteCode")) {
                        memberInviteCode = jsonObject.getString("memberInviteCode");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    showPaymentDialog(price, balance);
                }
            }
        });
        // backCheck and finishActivity both close the screen through the same teardown path.
        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });
        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });
        // Without a selected region the user first goes to the area picker; with one they go
        // straight to the VIP area screen. This activity closes in both cases.
        mWebView.registerHandler("gotoVIP", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                if (StringUtil.isNullOrEmpty(UserManager.getInstance().getSelectRegion())) {
                    startActivity(AreaActivity.getStartIntent(CommonWebActivity.this, true));
                } else {
                    startActivity(new Intent(CommonWebActivity.this, VipAreaActivity.class));
                }
                finishWebActivity();
            }
        });

        // Builds a share dialog from the page's data. Missing keys default to empty strings.
        // Unparsable data makes parseString2JSON return null, and then nothing happens.
        mWebView.registerHandler("shareCoupon", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                JSONObject js = parseString2JSON(data);
                if (js != null) {
                    try {
                        String title = "";
                        String desc = "";
                        String img = "";
                        String url = "";
                        if (js.has("title")) title = js.getString("title");
                        if (js.has("desc")) desc = js.getString("desc");
                        if (js.has("img")) img = js.getString("img");
                        if (js.has("url")) url = js.getString("url");
                        new ShareDialogUtils().showWehatDialog(CommonWebActivity.this, url, title, desc, img,
                            new ShareDialogUtils.callback() {
                                @Override public void call(boolean isTimeLine) {
                                    shareWx1 = true;
                                }
                            });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @OnClick({ R.id.refresh_btn, R.id.call_btn, R.id.message_btn, R.id.submit_btn }) public void onClick(View view) {
        switch (view.getId()) {
            // The old progress bar is destroyed before setViewData builds a new one, and
            // setViewData also reloads the page.
            case R.id.refresh_btn:
                if (slowlyProgressBar != null){
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                }
                setViewData();
                break;

            // Without CALL_PHONE permission it requests the permission with code 1;
            // onRequestPermissionsResult places the call once the permission is granted.
            case R.id.call_btn:
                if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                        new String[] {
                            Manifest.permission.CALL_PHONE
                        }, 1);
                } else {
                    callPhone();
                }
                break;

            // Fetches the chat user for the product's IM account; getUserInfoSuc then opens the
            // chat.
            case R.id.message_btn:
                if (productsBean != null)
                    presenter.getUserInfo(productsBean.getIm_user_name());
                break;

            // Fetches the member's quota for memberType; getMemberInfoSuc picks which dialog to
            // show.
            case R.id.submit_btn:
                presenter.getMemnerInfo(memberType);
                break;
        }
    }

    /**
     * Dials the product's service number, or shows a toast when there is no product or no number.
     */
    private void callPhone(){
        if (productsBean != null && !StringUtil.isNullOrEmpty(productsBean.getService_people_call())) {
            new PhoneUtils().CallNativePhone(productsBean.getService_people_call());
        } else {
            ToastUtil.showToast(mActivity, "获取联系方式失败");
        }
    }

    /**
     * Gets the conversation with the product's IM account; the true argument makes the chat SDK
     * create it when it does not exist. The ext field packs the peer and the current user as
     * "peerId,peerAvatar,peerName;myId,myAvatar,myName" before the chat screen opens. With no
     * product or no logged-in user, nothing happens.
     */
    @Override public void getUserInfoSuc(EMChatUserBean bean) {
        if (productsBean != null && UserManager.getInstance().getCurrentUser() != null) {
            EMConversation conversation =
                EMClient.getInstance().chatManager().getConversation(productsBean.getIm_user_name(),
                    EMConversation.EMConversationType.Chat, true);
            String ext = "";
            if (UserManager.getInstance().getCurrentUser() != null) {
                ext = bean.getId() + "," + bean.getAvatar() + "," + bean.getName() + ";" +
                    UserManager.getInstance().getUserId() + "," + UserManager.getInstance().getCurrentUser().getAvatar()
                    + "," + UserManager.getInstance().getCurrentUser().getName();
            }
            if (conversation != null) {
                conversation.setExtField(ext);
                startActivity(ChatActivity.getStartIntent(mActivity, productsBean.getIm_user_name()));
            } else {
                ToastUtil.showToast(mActivity, "对方暂未开通即时通讯功能");
            }
        }
    }

    /**
     * Picks a dialog from the quota value. For example, with a real price of 80: a value of -1
     * leads to the apply dialog, 0 or 50 to the recharge dialog, and 100 to the submit dialog.
     */
    @Override public void getMemberInfoSuc(MemberInfo bean) {
        if (bean.getValue() <= -1) {
            applyVipDialog();
            //为0或小于商品价格时，需要充值。
        } else if (bean.getValue() == 0 || bean.getValue() < productsBean.getReal_price()) {
            rechargeVipDialog();
        } else {
            submitVipDialog();
        }
    }

    /**
     * The message text depends on memberType. Confirming opens the health VIP wallet for that
     * member type, and cancelling only closes the dialog.
     */
    private void applyVipDialog() {
        new CustomDialog(mActivity).setTitle("获取报销资格").setMessage(
            "lorriza".equals(memberType) ? getString(R.string.web_senior_dialog_title)
                : getString(R.string.web_vip_dialog_title)).setCanceledOnTouchOutside(false)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    startActivity(HealthVipWalletActivity.getStartIntent(mActivity, memberType));
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
    }

    /**
     * Confirming opens the same wallet screen as the apply dialog, where the user can top up.
     */
    private void rechargeVipDialog() {
        new CustomDialog(mActivity).setTitle("会员额度不足").setMessage("您的会员额度不足，请充值后继续")
            .setCanceledOnTouchOutside(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                startActivity(HealthVipWalletActivity.getStartIntent(mActivity, memberType));
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shows the product's real price in both the title and the message. Confirming sends the
     * product id to presenter.certification, and its success comes back through certificationSuc.
     */
    private void submitVipDialog() {
        new CustomDialog(mActivity).setTitle(String.format(getString(R.string.vip_dialog_submit_title),
            String.valueOf(productsBean.getReal_price()))).setMessage(String.format("lorriza".equals(memberType)
            ? getString(R.string.vip_dialog_submit_senior_message)
            : getString(R.string.vip_dialog_submit_vip_message), String.valueOf(productsBean.getReal_price())))
            .setCanceledOnTouchOutside(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                presenter.certification(productsBean.getProduct_id());
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the submit-success screen with the certification result, with its flag set to true and
     * an empty string as its last argument.
     */
    @Override public void certificationSuc(CertificationBean bean) {
        startActivity(VipSubmitSucActivity.getStartIntent(mActivity, bean, true, ""));
    }

    /**
     * Returns null when the data is not valid JSON, and the caller checks for that.
     */
    private JSONObject parseString2JSON(String data) {
        JSONObject object = null;
        try {
            object = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The top bar's back button follows the same path as the hardware back key.
     */
    @Override public void clickLeftBtn() {
        OnBackFun();
    }

    /**
     * Set from the backFinish extra; when true, back closes the screen without asking the page.
     */
    public boolean canFinish = false;

    /**
     * Tears down the progress bar and WebView, sets RESULT_OK and finishes. The WebView is
     * destroyed only when the layout holding it exists.
     */
    @Override public void finishWebActivity() {
        if (slowlyProgressBar != null){
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        if (mWebLayout != null) {
            mWebLayout.removeView(mWebView);
            if (mWebView != null) {
                mWebView.destroy(); // webview 必须在清理之后在destroy
            }
        }
        setResult(RESULT_OK);
        // Because getConversation was called with create set to true, an empty conversation may
        // exist for the product's IM account. It is deleted when it has no messages; otherwise an
        // EventB of type 7 is posted on EventBus.
        if (productsBean != null) {
            EMConversation conversation =
                EMClient.getInstance().chatManager().getConversation(productsBean.getIm_user_name(),
                    EMConversation.EMConversationType.Chat, true);
            if (conversation != null) {
                if (conversation.getAllMessages().size() != 0) {
                    EventB eventB = new EventB();
                    eventB.setType(7);
                    EventBus.getDefault().post(eventB);
                } else {
                    EMClient.getInstance().chatManager().deleteConversation(productsBean.getIm_user_name(), true);
                }
            }
        }
        finish();
    }

    /**
     * Shown when the balance payment password is rejected. Forgot password opens the reset screen,
     * and retry reopens the password dialog for the stored price.
     */
    @Override public void postPaymentFail() {
        new CustomDialog(this).setTitle("支付密码错误,请重试").setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                CommonWebActivity.this.startActivity(new Intent(CommonWebActivity.this, ResetPasswordActivity.class));
                dialog.dismiss();
            }
        }).setNegativeButtonColor(getResources().getColor(R.color.blue_call)).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                CommonWebActivity.this.showPwdDialog(price);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Gives the presenter access to the WebView it works with.
     */
    @Override public BridgeWebView getWebView() {
        return mWebView;
    }

    /**
     * The mPayType parameter shadows the field, and the branches match by substring. Alipay
     * reports back through mHandler; WeChat is given this class name. sys_pay goes straight to
     * checkStatus. isCheckWXPay is raised for every type, so the next onResume runs the status
     * check.
     */
    @Override public void postPaymentSucc(String mPayType, String prepayId, long timestamp) {
        this.prepayId = prepayId;
        isCheckWXPay = true;
        if (mPayType.contains("ali_pay")) { // ali pay
            AlipayUtils.aliPay(this, prepayId, price + "", tradeName, tradeDetail,
                APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
        } else if (mPayType.contains("wx_pay")) { // wechat pay
            WXHelper.getInstance().pay(this, prepayId, timestamp + "", CommonWebActivity.class.getName());
        } else if (mPayType.contains("sys_pay")) {
            checkStatus();
        }
    }

    /**
     * Loads a URL with an explicit title; the other extras keep their defaults.
     */
    public static Intent getStartIntent(Context context, String mUrl, String title) {
        Intent intent = getStartIntent(context, mUrl);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Starts product mode. No url extra is set, so setViewData loads DOCTOR_VIP_DETAIL when
     * callphone is true.
     */
    public static Intent getStartIntent(Context context, ZlyHealthProductBean productsBean, boolean callphone,
        String type) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("productsBean", productsBean);
        intent.putExtra("callphonetype", callphone);
        intent.putExtra("member_type", type);
        return intent;
    }

    /**
     * Same as the four-argument form with fromAd false.
     */
    public static Intent getStartIntent(Context context, String mUrl, boolean canFinish) {
        Intent intent = getStartIntent(context, mUrl, canFinish, false);
        return intent;
    }
    /**
     * Always sets backFinish to true, so a banner page closes on back and also shows the share
     * button.
     */
    public static Intent getStartIntent(Context context, String mUrl, BannerDetail.share_info info) {
        Intent intent = getStartIntent(context, mUrl, true, false);
        intent.putExtra("info", info);
        return intent;
    }
    /**
     * The base getStartIntent adds the url, and this adds the back behaviour flags read in
     * handleIntent.
     */
    public static Intent getStartIntent(Context context, String mUrl, boolean canFinish, boolean fromAd) {
        Intent intent = getStartIntent(context, mUrl);
        intent.putExtra("backFinish", canFinish);
        intent.putExtra("fromad", fromAd);
        return intent;
    }

    public static Intent getStartIntent(Context context, String mUrl) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", mUrl);
        return intent;
    }

    /**
     * Back is decided in priority order: coming from an ad, then product mode or canFinish, then
     * asking a successfully loaded page through goBack. A page that failed to load closes at once.
     */
    private void OnBackFun() {
        if (fromAd) {
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finishWebActivity();
        } else if (canCallPhone || canFinish) {
            finishWebActivity();
        } else {
            if (loadSucc) {
                // The page's reply decides in goBackButton whether to close.
                mWebView.callHandler("goBack", null, new CallBackFunction() {
                    @Override public void onCallBack(String data) {
                        goBackButton(data);
                    }
                });
            } else {
                finishWebActivity();
            }
        }
    }

    /**
     * The activity closes unless the reply is valid JSON holding isClose set to false. For
     * example, {"isClose":false} keeps the screen open, while an empty reply, invalid JSON or {}
     * closes it.
     */
    private void goBackButton(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(ISCLOSE)) {
                    if (jsonObject.getBoolean(ISCLOSE)) {
                        finishWebActivity();
                    }
                } else {
                    finishWebActivity();
                }
            } catch (Exception e) {
                finishWebActivity();
            }
        } else {
            finishWebActivity();
        }
    }

    /**
     * The back key is always consumed, so the system never finishes the activity on its own;
     * OnBackFun decides. Other keys go to the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackFun();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }

        return isConsumed;
    }

    /**
     * Runs the payment status check once after an order is posted. Skipping it depends on
     * needCheckPayStatus, which mHandler clears when Alipay reports a cancel; the flag is then set
     * back to true for the next order.
     */
    @Override protected void onResume() {
        super.onResume();
        if (isCheckWXPay) {
            isCheckWXPay = false;
            if (APIConstant.needCheckPayStatus) checkStatusAfter();
            APIConstant.needCheckPayStatus = true;
        }
        // Tells the page a share dialog completed. The page's reply is ignored.
        if (shareWx1) {
            shareWx1 = false;
            if (mWebView != null) {
                mWebView.callHandler("shareSuc", null, new CallBackFunction() {
                    @Override public void onCallBack(String data) {
                    }
                });
            }
        }
    }

    /**
     * Any open payment dialog is hidden first so that only one is on screen. full compares the two
     * amounts; for example, balance 30 against price 50 gives false. The price parameter shadows
     * the field and is captured by the click handler.
     */
    private void showPaymentDialog(final float price, float balance) {
        if (dialog != null) {
            dialog.hideDialog();
        }
        full = balance >= price;
        dialog = new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            // WeChat and Alipay post the order immediately. Balance payment first needs a
            // logged-in user; without a pay password it offers to set one, otherwise it asks for
            // the password. With no user, a balance tap does nothing.
            @Override public void payClick(int paytype) {
                switch (paytype) {
                    case PaymentDialog.WX_PAY:
                        mPayType = "wx_pay";
                        presenter.postPayment(type, price, mPayType, null, serviceValue, memberInviteCode);
                        break;
                    case PaymentDialog.ALI_PAY:
                        mPayType = "ali_pay";
                        presenter.postPayment(type, price, mPayType, null, serviceValue, memberInviteCode);
                        break;
                    case PaymentDialog.BALANCE_PAY:
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                                showSetPwdDialog();
                            } else {
                                mPayType = "sys_pay";
                                showPwdDialog(price);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override public void discountClick(boolean isChecked) {

            }
        }).showDiscount(false).setDiscount(false, "").showBalancePay().setBalanceEmpty(full, balance + "").NeedNoPay(
            false);
        dialog.showDialog();
    }

    /**
     * Confirming opens the password reset screen, where the first pay password is set.
     */
    void showSetPwdDialog() {
        new CustomDialog(this).setTitle("设置支付密码").setTitleSize(19).setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(CommonWebActivity.this, ResetPasswordActivity.class));
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * money is only displayed in the dialog; the posted order uses the price field together with
     * the password the user entered.
     */
    private void showPwdDialog(final float money) {
        PwdPayDialogHelper.showPwdDialog(this, getString(R.string.please_write_pwd), money, "推广充值",
            new PwdPayDialogHelper.PwdInputCallback() {
                @Override public void onInputFinish(String password) {
                    presenter.postPayment(type, price, mPayType, password, serviceValue, memberInviteCode);
                }
            });
    }

    /**
     * Sends the prepay id, user id, session token and pay type to the page's checkPaymentStatus
     * handler. Whatever the page replies, the activity then closes.
     */
    public void checkStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("prepayId", prepayId);
        jsonObject.addProperty("userId", UserManager.getInstance().getUserId());
        jsonObject.addProperty("token", UserManager.getInstance().getUserSessionToken());
        jsonObject.addProperty("payType", mPayType);
        mWebView.callHandler("checkPaymentStatus", jsonObject.toString(), new CallBackFunction() {
            @Override public void onCallBack(String data) {
                finishWebActivity();
            }
        });
    }

    /**
     * The network is checked before the page is asked. The error dialog's retry calls back here,
     * so the check repeats until the network is back or the user cancels.
     */
    private void checkStatusAfter() {
        if (!NetworkUtil.getInstance().isNetworkOK()) {
            showNetWorkError();
        } else {
            checkStatus();
        }
    }

    private void showNetWorkError() {
        new CustomDialog(mActivity).setTitle(getString(R.string.pay_webview_error_title))
            .setMessage(getString(R.string.pay_webview_error_message))
            .setPositiveButton(R.string.pay_webview_error_yes, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    checkStatusAfter();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The payment dialog currently shown, if any, kept so showPaymentDialog can hide it before
     * opening another.
     */
    PaymentDialog dialog;

    /**
     * Receives the Alipay result that AlipayUtils posts with SDK_PAY_FLAG. It shows a toast for
     * every status except 9000 and sets needCheckPayStatus, which onResume reads.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_PAY_FLAG:
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(R.string.recharge_pendding);
                        } else if (TextUtils.equals(resultStatus, "6001")) { // 取消
                            showToast(R.string.recharge_cancel);
                        } else {
                            // 其他值判断为支付失败
                            showToast(R.string.recharge_failed);
                        }
                    }
                    // Every status other than cancel, success included, leaves the check on so
                    // onResume asks the page for the stored order state.
                    if (TextUtils.equals(resultStatus, "6001")) { // 取消时，不再检查支付状态
                        APIConstant.needCheckPayStatus = false;
                    } else {
                        APIConstant.needCheckPayStatus = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Handler handler = new Handler();

    /**
     * The request code is not checked, and only the first permission and its result are looked at.
     * A granted CALL_PHONE places the call; a denial does nothing.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && Manifest.permission.CALL_PHONE.equals(permissions[0])
            && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        }
    }
}
