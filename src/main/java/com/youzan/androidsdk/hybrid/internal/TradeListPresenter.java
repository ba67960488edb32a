/*
 * Loads one order state's trades page by page over Http with a TokenInterceptor and reports them
 * to the TradesView. It also sends confirm-receive, cancel and delay-receive requests for single
 * orders. currentPage is the only mutable state. start() resets it and loads, and each response
 * with more results advances it, so the next loadTrades or refresh fetches the following page. A
 * successful order action shows a toast and calls start() to reload from page one; a failure shows
 * the server message or a fallback string.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeListModel;
import com.youzan.androidsdk.query.TradeListCancelOrderQuery;
import com.youzan.androidsdk.query.TradeListConfirmReceiveQuery;
import com.youzan.androidsdk.query.TradeListLaterReceiveQuery;
import com.youzan.androidsdk.query.TradeListQuery;

public class TradeListPresenter implements TradeListContract.Presenter {
    private final TradeListContract.TradesView view;
    private final String orderType;
    private final String kdtId;
    /**
     * The next page number to request, counted from 1.
     */
    private int currentPage = TradeListContract.FIRST_PAGE;

    public TradeListPresenter(TradeListContract.TradesView view, String orderType, String kdtId) {
        this.view = view;
        this.orderType = orderType;
        this.kdtId = kdtId;
    }

    @Override
    public void start() {
        currentPage = TradeListContract.FIRST_PAGE;
        loadTrades(orderType, kdtId);
    }

    @Override
    public void loadTrades(String type, String kdtId) {
        // Sends this method's parameters, not the fields, along with page_size and the current
        // page_no.
        Http.attach(view.getContext()).
                put("order_state", type).
                put("kdt_id", kdtId).
                put("page_size", TradeListContract.PAGE_SIZE).
                put("page_no", currentPage).
                intercept(new TokenInterceptor(true)).
                with(new TradeListQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object o) {
                        handleTrades((TradeListModel) o);
                    }

                    protected void handleTrades(@NonNull TradeListModel data) {
                        int total = data.getTotalResults();
                        // A total of zero or less shows the empty state and resets paging.
                        if (total <= 0) {
                            view.showEmpty();
                            currentPage = TradeListContract.FIRST_PAGE;
                        } else {
                            // Any page after the first is appended to the rows already shown.
                            boolean isAppend = currentPage != TradeListContract.FIRST_PAGE;
                            // With a total of 45: page 1 gives 20<45, so hasNext is true and
                            // currentPage becomes 2. Page 2 gives 40<45, so it becomes 3. Page 3
                            // gives 60<45, which is false, so currentPage stays at 3.
                            boolean hasNext = (currentPage - TradeListContract.FIRST_PAGE + 1) * TradeListContract.PAGE_SIZE < total;
                            if (hasNext) {
                                ++currentPage;
                            }
                            view.showTrades(data.getTrades(), isAppend, hasNext);
                        }
                        // Called after every response, on success and on failure alike.
                        view.initialize();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        // A failure leaves currentPage unchanged, so the next load asks for the
                        // same page again.
                        view.showError(error);
                        view.initialize();
                    }
                });
    }

    @Override
    public void refresh() {
        // currentPage is not reset. This requests the next page after a response with hasNext, or
        // the same page again after the last one.
        loadTrades(orderType, kdtId);
    }

    @Override
    public void confirmReceive(String tid, String kdtId) {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new TokenInterceptor(true))
                .with(new TradeListConfirmReceiveQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object o) {
                        handleResult((Boolean) o);
                    }

                    protected void handleResult(@NonNull Boolean data) {
                        // The Boolean value is not inspected; any successful response counts as
                        // success.
                        showToastResId(view.getContext(), R.string.yzappsdk_order_confirm_receive_succeed);
                        // The qualified call reaches the presenter from inside the anonymous
                        // query. Restarting at page one reloads the list so the order shows its
                        // new state.
                        TradeListPresenter.this.start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        // The server's message is preferred; the string resource is used only when
                        // the message is empty.
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(view.getContext(), error.getMessage());
                        } else {
                            showToastResId(view.getContext(), R.string.yzappsdk_order_confirm_receive_failed);
                        }
                    }
                });
    }

    @Override
    public void cancelOrder(String tid, String kdtId) {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new TokenInterceptor(true))
                .with(new TradeListCancelOrderQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object o) {
                        handleResult((Boolean) o);
                    }

                    protected void handleResult(@NonNull Boolean data) {
                        showToastResId(view.getContext(), R.string.yzappsdk_order_cancel_order_succeed);
                        TradeListPresenter.this.start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(view.getContext(), error.getMessage());
                        } else {
                            showToastResId(view.getContext(), R.string.yzappsdk_order_cancel_order_failed);
                        }
                    }
                });
    }

    @Override
    public void delayReceive(String tid, String kdtId) {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new TokenInterceptor(true))
                .with(new TradeListLaterReceiveQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object o) {
                        handleResult((Boolean) o);
                    }

                    protected void handleResult(@NonNull Boolean data) {
                        showToastResId(view.getContext(), R.string.yzappsdk_order_delay_receive_succeed);
                        TradeListPresenter.this.start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(view.getContext(), error.getMessage());
                        } else {
                            showToastResId(view.getContext(), R.string.yzappsdk_order_delay_receive_failed);
                        }
                    }
                });
    }

    /**
     * A null context skips the toast without any error.
     */
    private void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToastResId(Context context, int id) {
        if (context != null) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        }
    }
}
