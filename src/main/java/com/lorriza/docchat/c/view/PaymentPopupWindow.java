/*
 * Shows the payment layout in a full-screen popup and reports which of two pay options was tapped
 * through PaymentClick. The class extends PopupWindow, but what appears on screen is a second,
 * inner PopupWindow that it creates. The overridden setAnimationStyle, isShowing and dismiss
 * forward to that inner window. On first use, show pins the payment panel to the bottom of its
 * RelativeLayout parent. dismiss drops the inner window and resets the alpha of the host
 * Activity's window to 1.
 */
package com.lorriza.docchat.c.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

public class PaymentPopupWindow extends PopupWindow {
    private View mPopupView;
    private RelativeLayout.LayoutParams mParams;
    private View mParentView;
    private TextView mWXPayTv;
    private TextView mAliPayTv;
    /**
     * The window actually displayed; dismiss sets it to null, after which isShowing reports false.
     */
    private PopupWindow mPaymentPopupWindow = null;
    private Context mContext;
    /**
     * Becomes true once showInBottom has added the bottom rule, so show does not add it again.
     */
    private boolean mIsShowLocationDetermined = false;
    private LinearLayout mShareWindow;
    private PaymentClick paymentClick;

    public static final int WX_PAY = 0;
    public static final int ALI_PAY = 1;

    public interface PaymentClick{
        public void payClick(int typePay);
    }

    public PaymentPopupWindow(Context context, View parentView,PaymentClick paymentClick) {
        super(context);
        mContext = context;
        mParentView = parentView;
        this.paymentClick = paymentClick;
        this.createPopupWindow();
    }

    private void createPopupWindow() {
        mPopupView = View.inflate(mContext, R.layout.payment_popupwindow_layout, null);
        mPaymentPopupWindow = new PopupWindow(mPopupView);
        mPaymentPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPaymentPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPaymentPopupWindow.setOutsideTouchable(true);
        mPopupView.setOnTouchListener(mOnTouchListener);
        initView();
    }

    private void initView(){
        mWXPayTv = ((TextView) mPopupView.findViewById(R.id.pay_wx));
        mAliPayTv = ((TextView) mPopupView.findViewById(R.id.pay_ali));
        mShareWindow = ((LinearLayout) mPopupView.findViewById(R.id.payment_layout));
        // The cast needs the panel's parent in the layout to be a RelativeLayout, because
        // showInBottom adds a RelativeLayout rule to these params.
        mParams = (RelativeLayout.LayoutParams) mShareWindow.getLayoutParams();

        mWXPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay taps do not dismiss the popup; closing it is left to dismiss or a touch on
                // the root view.
                paymentClick.payClick(WX_PAY);
            }
        });
        mAliPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentClick.payClick(ALI_PAY);
            }
        });
    }

    /**
     * Any touch delivered to the root view dismisses the inner window directly, without going
     * through the overridden dismiss and its alpha reset. Returning false leaves the event
     * unconsumed.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mPaymentPopupWindow.dismiss();
            return false;
        }
    };

    public void show() {
        if (!mIsShowLocationDetermined) {
            showInBottom();
        }
        // The window is MATCH_PARENT in both directions, so centring it with zero offsets fills
        // the parent's window. The bottom rule, not the gravity, decides where the panel sits.
        mPaymentPopupWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        mPaymentPopupWindow.setAnimationStyle(animationStyle);
    }

    public void showInBottom() {
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mShareWindow.setLayoutParams(mParams);
        mIsShowLocationDetermined = true;
    }

    @Override
    public boolean isShowing() {
        return mPaymentPopupWindow != null ? mPaymentPopupWindow.isShowing() : false;
    }

    @Override
    public void dismiss() {
        if ((mPaymentPopupWindow != null) && mPaymentPopupWindow.isShowing()) {
            mPaymentPopupWindow.dismiss();
            mPaymentPopupWindow = null;
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
    }
}
