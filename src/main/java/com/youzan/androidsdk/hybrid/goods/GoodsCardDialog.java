/*
 * Shows a goods option panel in a dialog and forwards its buy and add-to-cart clicks to a
 * DialogCallback held by the Builder. Builder.build stores the callback, then creates a
 * GoodsCardPresenter keyed by alias or numeric id and starts it. While the dialog is shown, its
 * own EventDispatcher is set as the client of the shared HybridEventBus, and it is cleared again
 * on hide.
 */
package com.youzan.androidsdk.hybrid.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.hybrid.internal.BuyOrAddCartListener;
import com.youzan.androidsdk.hybrid.internal.EventDispatcher;
import com.youzan.androidsdk.hybrid.internal.GoodsCardPresenter;
import com.youzan.androidsdk.hybrid.internal.GoodsPriceHelper;
import com.youzan.androidsdk.hybrid.internal.GoodsSkuPanelView;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.PanelDialog;
import com.youzan.androidsdk.hybrid.internal.PromotionRule;
import com.youzan.androidsdk.hybrid.internal.SkuIndex;
import com.youzan.androidsdk.hybrid.internal.SkuPanel;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

public class GoodsCardDialog extends PanelDialog implements BuyOrAddCartListener {
    public static class Builder {
        /**
         * Used only when mAlias is empty; it stays 0 if never set.
         */
        long mNumId;
        String mAlias;
        final Context mContext;
        public DialogCallback mCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setAlias(String alias) {
            mAlias = alias;
            return this;
        }

        public Builder setNumId(long numId) {
            mNumId = numId;
            return this;
        }

        public void build(@NonNull DialogCallback callback) {
            mCallback = callback;

            GoodsCardPresenter p;
            // A non-empty alias takes precedence over mNumId.
            if (TextUtils.isEmpty(mAlias)) {
                p = new GoodsCardPresenter(mContext, mNumId);
            } else {
                p = new GoodsCardPresenter(mContext, mAlias);
            }

            // The presenter receives the builder, which also carries the callback stored above.
            p.setBuilder(this);
            p.start();
        }
    }

    private final Builder mBuilder;
    /**
     * Assigned only in onCreateContentView, so setData and show need that method to have run
     * first.
     */
    private GoodsSkuPanelView mPanel;
    private EventDispatcher mInnerDispatcher;

    public GoodsCardDialog(Builder builder) {
        super(builder.mContext);

        mBuilder = builder;
        mInnerDispatcher = new EventDispatcher(builder.mContext);
    }

    public void setData(GoodsDetailModel model, SkuIndex skuIndex,
                        PromotionRule rule, GoodsPriceHelper priceHelper,
                        boolean pin) {
        mPanel.setData(model, skuIndex, rule, priceHelper, pin);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup root) {
        mPanel = new GoodsSkuPanelView(context);
        mPanel.setPanelColor(Color.WHITE);
        // The dialog itself serves as the panel's close listener and its buy/add-cart listener.
        mPanel.setOnCloseListener(this);
        mPanel.setOnBuyOrAddCartClickListener(this);
        return mPanel;
    }

    @Override
    public final void show() {
        // The event bus client is set before showing, and the buttons are reset to STATE_BOTH on
        // every show.
        HybridEventBus.instance.setClient(mInnerDispatcher);
        mPanel.updateButtons(SkuPanel.STATE_BOTH);
        super.show();
    }


    @Override
    public final void hide() {
        super.hide();
        // Clearing after hiding pairs with setClient in show; both methods are final, so
        // subclasses cannot skip this pairing.
        HybridEventBus.instance.clearClient(mInnerDispatcher);
    }

    @Override
    public void onBuy(String goodsFullInfoExtra) {
        // mCallback is set only by build, so it is null when the dialog's builder was never built;
        // clicks are then dropped.
        if (mBuilder.mCallback != null) {
            mBuilder.mCallback.onBuy(goodsFullInfoExtra);
        }
    }

    @Override
    public void onAddCart() {
        if (mBuilder.mCallback != null) {
            mBuilder.mCallback.onAddCart();
        }
    }
}
