/*
 * Each page is built on demand from its title and from the kdtId and router stored at that moment.
 * Both setters therefore have to run before pages are created, and pages already built keep the
 * values they were given.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

/**
 * Creates one TradeStatusListView per tab, passing the tab title, kdtId and router to each.
 */
public class TradeListPagerAdapter extends ViewPagerAdapter implements PageRouterAware {
    /**
     * Returned as the default limit.
     */
    private static final int PAGE_COUNT = 5;

    private PageRouter pageRouter;
    private String kdtId;

    public TradeListPagerAdapter(Context context, String... titles) {
        super(titles);
    }

    public void setKdtId(String kdtId) {
        this.kdtId = kdtId;
    }

    @Override
    public int getDefaultLimit() {
        return PAGE_COUNT;
    }

    @Override
    public View createPage(Context context, int position) {
        // The page title is cast to String, so the constructor's titles must be strings.
        TradeStatusListView tradeListView = new TradeStatusListView(context, (String) getPageTitle(position), kdtId);
        tradeListView.setPageRouter(getPageRouter());
        return tradeListView;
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
