/*
 * Shows and changes the user's consultation price. On create, and on each retry, it shows a
 * loading state and fetches a CurCallPrice. initView then fills the hotline, current price and
 * arrears text and keeps the offered price levels in mList. Tapping the price opens a bottom
 * dialog whose wheel picks an index into mList, and confirming sends that level through
 * putDocLevel and updates the text locally on success. The dialog's custom-price link opens a web
 * page for request code 27, and a RESULT_OK return reloads everything.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CallPrice;
import com.lorriza.docchat.c.bean.CurCallPrice;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.PriceLevel;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.jsview.InfoWebViewActivity;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.wheelview.OnWheelChangedListener;
import com.lorriza.docchat.c.view.wheelview.WheelView;
import com.lorriza.docchat.c.view.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangePriceActivity extends BaseTopActivity {

    @Bind(R.id.my_hotline)
    TextView mHotLineTv;
    @Bind(R.id.cur_price)
    TextView mCuPriceTv;
    @Bind(R.id.activity_change_price)
    View mContentView;
    @Bind(R.id.allow_max_arrears)
    TextView mAllowMaxArrearsTv;
    /**
     * Starts empty and is replaced by the server's level list, so tapping before data arrives
     * opens no dialog.
     */
    List<PriceLevel> mList = new ArrayList<>();
    @Bind(R.id.change_price)
    TextView changePrice;
    private LoadingHelper mLoadingHelper;
    private Dialog mLevelDialog;
    private View mChangeLevelView;
    private TextView customPriceTv, mConfirmTv;
    /**
     * Wheel index of the chosen level; it is reset to 0 each time the dialog opens and after each
     * confirm.
     */
    private int position = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_price);
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.me_price);
        initLoadingHelper();
        // The loading view is shown before the first request, and the request's callbacks switch
        // it to content, error or retry.
        mLoadingHelper.showLoadingView();
        initData();
    }

    private void initLoadingHelper() {
        // The retry view's click repeats the same load sequence used by onCreate.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                initData();
            }
        });
        // LoadingHelper wraps mContentView, so this must run after the views are bound.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
    }

    private void initData() {
        AccountTask accountTask = new AccountTask();
        accountTask.getCallPrice(this, new AsyncTaskListener<CurCallPrice>() {
            @Override
            public void onSuccess(CurCallPrice bean) {
                // A successful call with no body is treated like a failure and shows the error
                // view with a refresh button.
                if (bean != null) {
                    initView(bean);
                    mLoadingHelper.showContentView();
                } else {
                    ToastUtil.showToast(ChangePriceActivity.this, R.string.msg_err);
                    mLoadingHelper.showView(mActivity, LoadingHelper.LOADING_TYPE.ERROR_BUTTON,
                            getString(R.string.loading_network_error), null, getString(R.string.refresh), R.drawable.loading_error, null);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mLoadingHelper.showRetryView(ChangePriceActivity.this, bean.getCode());
            }
        });
    }

    private void initView(CurCallPrice bean) {
        if (bean != null) {
            mList = bean.getPriceLevelList();
        }
        if (UserManager.getInstance().getCurrentUser() != null) {
            mHotLineTv.setText(String.format(getString(R.string.hot_line_is),
                    StringUtil.formatNum(UserManager.getInstance().getCurrentUser().getDocChatNum())));
        }
        CallPrice callPrice = bean.getCallPrice();
        if (callPrice != null) {
            // A price with both a zero initial fee and a zero per-minute fee is shown as free, not
            // as formatted numbers.
            if (callPrice.getInitiateIncome() == 0 && callPrice.getIncomePerMin() == 0) {
                mCuPriceTv.setText("当前咨询定价:免费");
            } else {
                mCuPriceTv.setText(String.format(mActivity.getResources().getString(R.string.cur_price),
                        callPrice.getDoctorInitiateTime(), NumberUtils.format(callPrice.getInitiateIncome())
                        , NumberUtils.format(callPrice.getIncomePerMin())));
            }
            // The maximum-arrears line appears only when owing is allowed and the limit is above
            // zero; otherwise it is removed from the layout.
            if (callPrice.isCanLackMoney() && callPrice.getLackedMoney() > 0) {
                mAllowMaxArrearsTv.setText(String.format(getString(R.string.max_arrears),
                        callPrice.getLackedMoney() + ""));
                mAllowMaxArrearsTv.setVisibility(View.VISIBLE);
            } else {
                mAllowMaxArrearsTv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.change_price)
    public void onClick() {
        showChangeLevel(mList);
    }

    public void showChangeLevel(List<PriceLevel> list) {
        // A null or empty level list means the tap does nothing.
        if (list == null || list.size() == 0) return;
        mLevelDialog = new Dialog(this, R.style.loading_dialog);
        mLevelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChangeLevelView = LayoutInflater.from(this).inflate(R.layout.dialog_select_price_level, null);
        mLevelDialog.setContentView(mChangeLevelView);
        mLevelDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlParams = mLevelDialog.getWindow()
                .getAttributes();
        // The full screen width and bottom gravity make the dialog span the width of the screen
        // and sit at its bottom edge.
        wlParams.width = getResources().getDisplayMetrics().widthPixels;
        mLevelDialog.getWindow().setAttributes(wlParams);
        mLevelDialog.getWindow().setGravity(Gravity.BOTTOM);
        final WheelView wheelView = (WheelView) mChangeLevelView.findViewById(R.id.price_level);
        customPriceTv = (TextView) mChangeLevelView.findViewById(R.id.custom_your_price);
        mConfirmTv = (TextView) mChangeLevelView.findViewById(R.id.confirm);
        // The wheel values run from 0 to size minus one, so each value is an index into the list;
        // with 3 levels the values are 0, 1 and 2.
        NumericWheelAdapter ampmAdapter = new NumericWheelAdapter(this, 0, list.size() - 1, list);
        ampmAdapter.setLabel("");
        ampmAdapter.setTextSize(20);
        wheelView.setViewAdapter(ampmAdapter);
        wheelView.setCyclic(false);
        position = 0;
        wheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                position = newValue;
            }
        });
        customPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 27 is the one onActivityResult checks; the page URL is formatted
                // with the user id and session token.
                startActivityForResult(InfoWebViewActivity.getStartIntent(ChangePriceActivity.this,
                        String.format(APIConstant.CUSTOM_CALL_PRICE, UserManager.getInstance().getUserId(), UserManager.getInstance().getUserSessionToken()), "自定义咨询价格", false), 27);
                if (mLevelDialog != null && mLevelDialog.isShowing())
                    mLevelDialog.dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from dismissing or from setNewPrice, such as an index outside
                // mList, is caught and ignored, so the dialog simply closes.
                try {
                    if (mLevelDialog != null && mLevelDialog.isShowing())
                        mLevelDialog.dismiss();
                    // The index is copied before the field is reset, and setNewPrice's callback
                    // uses its own final parameter, not the field.
                    int posta = position;
                    setNewPrice(posta);
                    position = 0;
                } catch (Exception e) {

                }
            }
        });
        mLevelDialog.show();
    }

    private void setNewPrice(final int position) throws IndexOutOfBoundsException {
        // A null entry at the chosen index sends no request.
        if (mList.get(position) != null) {
            new AccountTask().putDocLevel(this, UserManager.getInstance().getUserId(), mList.get(position).getLevel(), new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    // On success the text is updated from the chosen level without fetching the
                    // price again.
                    mCuPriceTv.setText("当前咨询定价:" + mList.get(position).getTitle());
                    if (!TextUtils.isEmpty(mList.get(position).getExtra())) {
                        mAllowMaxArrearsTv.setText(mList.get(position).getExtra());
                        mAllowMaxArrearsTv.setVisibility(View.VISIBLE);
                    } else {
                        // Levels without extra text hide the arrears line instead of leaving the
                        // old value.
                        mAllowMaxArrearsTv.setVisibility(View.GONE);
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
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the custom-price page, request 27, reloads the price data.
        if (resultCode == RESULT_OK) {
            if (27 == requestCode) {
                mLoadingHelper.showLoadingView();
                initData();
            }
        }
    }
}
