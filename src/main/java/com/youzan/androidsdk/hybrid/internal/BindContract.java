/*
 * Splits the bind check into a presenter, started with a Context, and a view that receives the
 * boolean outcome.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

/**
 * Contract for checking whether the shop needs the user to bind an account.
 */
public interface BindContract {

    interface BindView {
        /**
         * true means the bind prompt should be shown.
         */
        void showBindResult(boolean bind);
    }

    interface BindPresenter {
        void checkBind(Context context);
    }

}
