/*
 * Shows one tab of trades. The constructor turns the title into a status, builds the presenter
 * with that status and the shop id, wraps the presenter in an action handler, and gives the
 * handler to the adapter. load() starts the presenter, which reports back through showTrades,
 * showEmpty or showError; these fill the adapter and set the list's footer state. Reaching the
 * list's end calls onLoadMore. Tapping a row opens its buyer detail URL with the page router,
 * which stays null until setPageRouter is called.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;
import com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils;

/**
 * List of trades for one status tab; the tab title given to the constructor picks the status, and
 * the title is also stored as the view tag.
 */
public class TradeStatusListView extends FrameLayout implements AdapterView.OnItemClickListener, TradeListContract.TradesView, PageRouterAware, LoadMoreListView.OnLoadListener {
    /**
     * Null until setPageRouter runs. Navigation before then passes a null router.
     */
    private PageRouter pageRouter;
    private final LoadMoreListView listView;
    private final TradeListContract.Presenter loader;
    private final TradeActionHandler controller;
    private final TradeListAdapter adapter;

    public TradeStatusListView(Context context, String title, String kdtId) {
        super(context);
        setTag(title);
        listView = new LoadMoreListView(context);
        // The presenter is built before initLayouts, so its status filter is fixed for the life of
        // this view.
        loader = new TradeListPresenter(this, resolveStatus(title), kdtId);
        // The handler shares this view's presenter, and the adapter's rows act through the
        // handler.
        controller = new TradeActionHandler(context, loader);
        adapter = new TradeListAdapter(controller);

        initLayouts(context);
    }

    /**
     * Maps a localized tab title to a server status key; a title that matches no string resource
     * falls back to "ALL", the same as the "all" tab.
     */
    private String resolveStatus(String title) {
        // The first matching title wins. For example, a title equal to the to-send string gives
        // WAIT_SELLER_SEND_GOODS.
        return getResources().getString(R.string.yzappsdk_trade_list_all).equals(title) ? "ALL" :
            getResources().getString(R.string.yzappsdk_trade_list_to_pay).equals(title) ? "WAIT_BUYER_PAY" :
            getResources().getString(R.string.yzappsdk_trade_list_to_send).equals(title) ? "WAIT_SELLER_SEND_GOODS" :
            getResources().getString(R.string.yzappsdk_trade_list_send).equals(title) ? "WAIT_BUYER_CONFIRM_GOODS" :
            getResources().getString(R.string.yzappsdk_trade_list_finished).equals(title) ? "TRADE_SUCCESS" :
            "ALL";
    }

    private void initLayouts(Context context) {
        // The same 10dp value serves as top padding and as the gap between cards.
        int spacing =  DimenUtils.dpToPx(10.0F);
        listView.setPadding(0, spacing, 0, 0);
        // Without this, the top padding would stay as a blank band and not scroll away with the
        // list.
        listView.setClipToPadding(false);

        listView.setCustomEmptyView(R.layout.yzappsdk_layout_trade_list_empty);
        listView.setLoadingDesc(context.getResources().getString(R.string.yzappsdk_trade_list_loading));
        listView.setNoMoreDesc(context.getResources().getString(R.string.yzappsdk_trade_list_no_more));
        listView.setLoadMoreDesc(context.getResources().getString(R.string.yzappsdk_trade_list_load_more));
        listView.setLoadFailedDesc(context.getResources().getString(R.string.yzappsdk_trade_list_load_failed));
        // A fully transparent divider, so the divider height shows as empty space only.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(spacing);
        // Start in the loading state before the first load; showEmpty, showTrades and showError
        // later move it to the empty, no-more, failed or load-more state.
        listView.setState(LoadMoreListView.STATE_LOADING);

        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        // -1 is MATCH_PARENT, so the list fills the frame in both directions.
        addView(listView, new LayoutParams(-1, -1));
    }

    @Override
    public void onLoadMore() {
        // Loading more goes through the presenter's refresh. Its answer comes back through the
        // TradesView callbacks below.
        loader.refresh();
    }

    @Override
    public void initialize() {
        // Only sends the event; no trades are fetched until load() is called.
        HybridEventBus.instance.send("webReady");
    }

    public void load() {
        // Until this is called, the list stays in the loading state set in initLayouts.
        loader.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is used as an adapter index as it arrives.
        TradeDetailModel model = (TradeDetailModel) adapter.getItem(i);
        // A null item is ignored, so a tap on it does nothing.
        if (null != model) {
            PageNavigator.navigate(view.getContext(), model.getBuyerDetailUrl(), getPageRouter());
        }
    }

    @Override
    public void showEmpty() {
        // Clears the rows as well as setting the empty state, so stale trades never stay under the
        // empty view.
        adapter.setData(null);
        listView.setState(LoadMoreListView.STATE_EMPTY);
    }

    @Override
    public void showTrades(List<TradeDetailModel> models, boolean append, boolean hasMore) {
        // append adds a page to the end; otherwise the whole list is replaced.
        if (append) adapter.addAll(models);
        else adapter.setData(models);
        // hasMore true keeps the load-more footer, so the next scroll to the end calls onLoadMore
        // again. false shows the no-more footer and stops further loads.
        listView.setState(hasMore ? LoadMoreListView.STATE_LOAD_MORE : LoadMoreListView.STATE_NO_MORE);
    }

    @Override
    public void showError(Exception e) {
        // The rows already loaded stay in the adapter; only the footer state changes.
        listView.setState(LoadMoreListView.STATE_FAILED);
        // Failure state plus a toast; the toast text is the exception message and can be null.
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Lets a parent such as pull-to-refresh know whether the inner list can still scroll.
        return listView != null && listView.canScrollVertically(direction);
    }

    @Override
    public void setPageRouter(PageRouter router) {
        pageRouter = router;
        // The router is forwarded so that row taps and the handler's actions use the same router.
        controller.setPageRouter(router);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
