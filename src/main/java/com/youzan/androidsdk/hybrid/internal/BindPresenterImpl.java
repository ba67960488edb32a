/*
 * Tells the view, through showBindResult, whether account binding applies, by chaining two
 * asynchronous queries. The first fetches the app config. Only when that config reports
 * getBindYzAccount() true does a second query run to check binding. showBindResult(true) happens
 * only when that check returns false. If either query fails, the failure is only logged and the
 * view gets no call.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.config.OpenAppConfigModel;
import com.youzan.androidsdk.query.OpenAppConfigQuery;
import com.youzan.androidsdk.query.TradeListCheckBindQuery;
import com.youzan.androidsdk.tool.UserAgent;

public class BindPresenterImpl implements BindContract.BindPresenter {

    /**
     * Set once in the constructor and used later from the asynchronous callbacks below.
     */
    private BindContract.BindView view;

    public BindPresenterImpl(BindContract.BindView view) {
        this.view = view;
    }

    @Override
    public void checkBind(final Context context) {
        // Only this first request puts the ua value from UserAgent.clintId; the nested request
        // does not.
        Http.attach(context).put("ua", UserAgent.clintId)
                .intercept(new TokenInterceptor(true))
                .with(new OpenAppConfigQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object data) {
                        handleConfig((OpenAppConfigModel)data);
                    }

                    protected void handleConfig(@NonNull OpenAppConfigModel data) {
                        if (data.getBindYzAccount()) {
                            // If the context is an Activity that is already finishing, the second
                            // request is skipped and the view receives no result at all.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                            Http.attach(context)
                                    .intercept(new TokenInterceptor(true))
                                    .with(new TradeListCheckBindQuery() {

                                        @Override
                                        protected void onSuccess(@NonNull Object data) {
                                            handleBindResult((Boolean) data);
                                        }

                                        // The mapping is inverted: data=false gives
                                        // showBindResult(true), and data=true gives
                                        // showBindResult(false).
                                        protected void handleBindResult(@NonNull Boolean data) {
                                            if (!data) view.showBindResult(true);
                                            else {
                                                view.showBindResult(false);
                                            }
                                        }

                                        @Override
                                        protected void onFailure(@NonNull YouzanException error) {
                                            // The view is not told about this failure, so it keeps
                                            // whatever state it had.
                                            YouzanLog.e("check bind user failed:" + error);
                                        }
                                    });
                        } else {
                            // When the config does not require binding, the answer is false right
                            // away, with no second request.
                            view.showBindResult(false);
                        }
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        // The error object is not included in this log line, unlike the nested
                        // failure above.
                        YouzanLog.e("open app config query failed");
                    }
                });
    }
}
