/*
 * Turns the action callbacks from a trade list item into dialogs and navigation. Confirm-receive
 * and cancel-order each open a two-button dialog whose positive button sends the order number and
 * kdtId to the presenter. Delay-receive shows either a one-button reminder or a confirmation
 * dialog, depending on the model. Web and "check all" actions go through PageNavigator with the
 * router stored here, so setPageRouter has to run before those clicks or navigation gets whatever
 * router was last set, possibly null.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeActionHandler implements TradeListItemView.TradeItemActionListener, PageRouterAware {
    /**
     * Dialog width in dp, converted to pixels each time a dialog is sized.
     */
    private static final float DIALOG_WIDTH_DP = 315;

    private Context mContext;
    private TradeListContract.Presenter presenter;
    private PageRouter pageRouter;

    public TradeActionHandler(Context context, TradeListContract.Presenter presenter) {
        mContext = context;
        this.presenter = presenter;
    }

    /**
     * Replaces only the width and keeps the current height from the window attributes. Every
     * caller runs it after show(), once the dialog window has been set up.
     */
    private void adjustDialogWidth(AlertDialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window keeps its default width.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setLayout(Ui.DimenUtils.dpToPx(DIALOG_WIDTH_DP), lp.height);
        }
    }

    @Override
    public void onConfirmReceive(View view, final TradeDetailModel data) {
        // Inflated with no parent because the AlertDialog hosts it as its custom view.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_confirm_receive, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(contentView).create();
        contentView.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; the outcome is reported later by
                // the presenter as a toast and a reload.
                dialog.dismiss();
                // With null data the dialog still closes, but no request is made.
                if (data != null) {
                    presenter.confirmReceive(data.getOrderNo(), data.getKdtId());
                }
            }
        });
        contentView.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        adjustDialogWidth(dialog);
    }

    @Override
    public void onCancelOrder(View view, final TradeDetailModel data) {
        // Same pattern as onConfirmReceive; only the layout and the presenter call differ.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_cancel_order, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(contentView).create();
        contentView.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (data != null) {
                    presenter.cancelOrder(data.getOrderNo(), data.getKdtId());
                }
            }
        });
        contentView.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        adjustDialogWidth(dialog);
    }

    @Override
    public void onDelayReceive(View view, final TradeDetailModel data) {
        // Null data shows nothing at all.
        if (data != null) {
            // When getIsAllowLaterReceive is true, only a reminder with a single acknowledge
            // button appears and no request is sent. When it is false, the confirmation dialog
            // below calls delayReceive.
            if (data.getIsAllowLaterReceive()) {
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive_remind, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(contentView).create();
                contentView.findViewById(R.id.dialog_iknow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                adjustDialogWidth(dialog);
            } else {
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(contentView).create();
                contentView.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // data was already checked for null above, so no check is needed here.
                        presenter.delayReceive(data.getOrderNo(), data.getKdtId());
                    }
                });
                contentView.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                adjustDialogWidth(dialog);
            }
        }
    }

    @Override
    public void onGotoWebview(Context context, String url) {
        // Uses the router currently stored here, without a null check.
        PageNavigator.navigate(context, url, getPageRouter());
    }

    @Override
    public void onCheckAll(View view, TradeDetailModel data) {
        // data is dereferenced without a check; TradeListItemView only calls this with a non-null
        // model.
        PageNavigator.navigate(view.getContext(), data.getBuyerDetailUrl(), getPageRouter());
    }

    @Override
    public void setPageRouter(PageRouter router) {
        pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
