/*
 * Decides which sale state a goods bottom bar shows and applies it. The constructor copies stock,
 * listing flag and second-based times (converted to milliseconds) from the goods model.
 * refreshStatus compares them with the current clock and calls exactly one state method. A
 * countdown re-runs refreshStatus when it ends, so the bar moves from pre-sale to its next state
 * without outside help.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import java.util.Date;

final class GoodsStatusController implements GoodsStatusCallback {
    /**
     * The countdown label is updated once per second.
     */
    private static final long TICK_INTERVAL_MS = 1000;
    private final int stock;
    private final boolean listing;
    private final long autoListingTimeMs;
    private final long validityStartMs;
    private final long validityEndMs;
    private final boolean hideCart;

    private GoodsBottomBar panel;

    GoodsStatusController(GoodsBottomBar view, boolean hideCart, GoodsDetailModel goodsDetailModel) {
        this.panel = view;
        this.stock = goodsDetailModel.getNum();
        this.listing = goodsDetailModel.isListing();
        // Multiplying by 1000L does the arithmetic in long, so large second values do not
        // overflow.
        this.autoListingTimeMs = goodsDetailModel.getAutoListingTime() * 1000L;
        this.validityStartMs = goodsDetailModel.getItemValidityStart() * 1000L;
        this.validityEndMs = goodsDetailModel.getItemValidityEnd() * 1000L;
        this.hideCart = hideCart;
    }

    /**
     * Checks run in priority order: off shelf, then sold out, then not yet listed, then outside
     * validity, then on sale. For example, an unlisted item with zero stock shows off shelf. The
     * cart buttons are set from hideCart before the state call, so a state that hides add-to-cart
     * overrides it, while setOnSale leaves the hideCart choice in place.
     */
    public void refreshStatus() {
        final long currentTime = new Date().getTime();
        long timeLeft = autoListingTimeMs - currentTime;
        // 根据 hideCart 设置购物车按钮是否隐藏
        panel.setAddCartHidden(hideCart);
        panel.setGoCartHidden(hideCart);
        if (!listing) {
            setOffShelf();
        } else if (stock <= 0) {
            setSoldOut();
        } else if (timeLeft > 0) {
            startCountdown(timeLeft);
        } else if (!isWithinValidity(currentTime)) {
            setInvalid();
        } else {
            setOnSale();
        }
    }

    /**
     * A zero start or end means no validity window is set. Otherwise the start is inclusive and
     * the end exclusive.
     */
    private boolean isWithinValidity(long currentTime) {
        return validityStartMs == 0 || validityEndMs == 0 ||(currentTime >= validityStartMs && currentTime < validityEndMs);
    }

    @Override
    public void setOnSale() {
        panel.setStatusHidden(true);
        panel.setHintHidden(true);
        panel.setEnableBuyGoods(true);
        panel.setBuyGoodsHidden(false);
    }

    @Override
    public void startCountdown(long timeLeft) {
        if (timeLeft > 0) {
            panel.setBuyGoodsHidden(true);
            panel.setAddCartHidden(true);
            panel.setStatusHidden(false);
            panel.setEnableStatus(false);
            panel.setHintHidden(false);
            CountDownTimer timer = new CountDownTimer(timeLeft, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Context context = panel.getContext();
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        cancel();
                    }
                    // The hint text is the localized prefix filled with the remaining time
                    // formatted by FormatUtils.
                    String desc = panel.getContext().getResources()
                            .getString(R.string.yzappsdk_navigation_prefix_time_left,
                                    FormatUtils.formatInterval(millisUntilFinished));
                    panel.setHintDesc(desc);
                }

                @Override
                public void onFinish() {
                    Context context = panel.getContext();
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        cancel();
                    }
                    // Re-evaluates from the current clock, which is normally past the listing time
                    // by then, so the bar leaves the countdown state.
                    refreshStatus();
                }
            };
            timer.start();
        }
    }

    @Override
    public void setSoldOut() {
        // Sold out, off shelf and invalid differ only in the hint text. Each hides both purchase
        // buttons and shows an enabled status.
        panel.setAddCartHidden(true);
        panel.setBuyGoodsHidden(true);
        panel.setStatusHidden(false);
        panel.setEnableStatus(true);
        panel.setHintDesc(panel.getContext().getResources().getString(R.string.yzappsdk_navigation_sold_out));
    }

    @Override
    public void setOffShelf() {
        panel.setAddCartHidden(true);
        panel.setBuyGoodsHidden(true);
        panel.setStatusHidden(false);
        panel.setEnableStatus(true);
        panel.setHintDesc(panel.getContext().getResources().getString(R.string.yzappsdk_navigation_off_shelf));
    }

    @Override
    public void setInvalid() {
        panel.setAddCartHidden(true);
        panel.setBuyGoodsHidden(true);
        panel.setStatusHidden(false);
        panel.setEnableStatus(true);
        panel.setHintDesc(panel.getContext().getResources().getString(R.string.yzappsdk_navigation_invalid));
    }
}
