/*
 * Shows a panel dialog with a coupon offer tied to the paid order, plus a close button and a go
 * button. onCreateContentView builds the content view, and onViewCreated then binds the title and
 * both buttons. setData fills the title and keeps the model that the go button reads, and
 * navigation runs through the page router.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidCouponDialog extends PanelDialog implements PageRouterAware {
    private TradePaidModel paidData;
    private TextView titleView;
    private PageRouter pageRouter;

    public PaidCouponDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup parent) {
        // Passing attachToRoot as false returns the inflated layout itself rather than the parent.
        return LayoutInflater.from(context)
                .inflate(R.layout.yzappsdk_layout_paid_coupon,
                        parent,
                        false);
    }

    @Override
    protected void onViewCreated(@NonNull View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.paid_coupon_title);

        contentView.findViewById(R.id.paid_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.paid_coupon_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when the order has a fission extension, and the dialog dismisses
                // in either case. paidData must already be set by setData before this tap.
                if (paidData.getFissionExt() != null) {

                    PageNavigator.navigate(
                            v.getContext(),
                            paidData.getFissionExt().getUrl(),
                            getPageRouter());

                }
                dismiss();
            }
        });
    }

    public void setData(@NonNull TradePaidModel data) {
        paidData = data;
        // titleView is assigned in onViewCreated, so this needs the content view built first. The
        // getNum count fills the format argument of the title string.
        if (data.getFissionExt() != null) {
            titleView.setText(getContext().getResources()
                    .getString(R.string.yzappsdk_trade_paid_coupon_title, data.getFissionExt().getNum()));
        }
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
