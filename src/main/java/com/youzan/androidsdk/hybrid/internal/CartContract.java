/*
 * Declares the contract between the cart screen and its presenter. The view side receives shop
 * info, lists of available and unavailable goods, one of five state codes, errors and a bill URL.
 * The presenter side loads the cart, deletes goods and creates a bill for a shop id.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class CartContract {

    /* package */ CartContract() {
    }

    public interface CartView extends ViewHost {

        int STATE_UNKNOWN = 0;
        int STATE_EMPTY = 1;
        int STATE_AVAILABLE = 2;
        int STATE_UNAVAILABLE = 3;
        int STATE_MIXED = 4;

        /**
         * Limits showState arguments to the five constants above; SOURCE retention means the check
         * exists only at compile and lint time, not at runtime.
         */
        @IntDef(value = {
                STATE_UNKNOWN,
                STATE_EMPTY,
                STATE_AVAILABLE,
                STATE_UNAVAILABLE,
                STATE_MIXED,
        })
        @Retention(RetentionPolicy.SOURCE)
        @interface StateDef {
        }

        void showState(@StateDef int state);

        String getKdtId();

        void showError(YouzanException e);

        void setShopInfo(String kdtId, String title, String url);

        void showUnavailableGoods(@NonNull final List<TradeCartGoodsModel> goods);

        void showAvailableGoods(@NonNull final List<TradeCartGoodsModel> goods);

        void openBill(String bill_url);

        void removeGoods(final List<TradeCartGoodsModel> models);
    }

    /**
     * Package-private, so only code in this package can depend on it; start() comes from
     * Startable.
     */
    interface CartPresenter extends Startable {

        void loadCart(String kdtId);

        void deleteGoods(String kdtId, final List<TradeCartGoodsModel> models);

        void createBill(String kdtId, final List<TradeCartGoodsModel> models);
    }
}
