/*
 * Routes URLs inside a YouzanHybrid container either to native page views or to a fallback browser
 * view. loadUrl adds a scheme and gives the host's router client a chance to take the URL over. If
 * the client does not, loadUrl matches the URL against the registered matchers in order and shows
 * the result. showPage builds the view, adds it full-size to the container, hands it this router
 * when it is PageRouterAware, and loads the URL when it is a YouzanClient. The container is the
 * state all methods share: isTopWebFrame reads its top child, and destroy walks its children.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.youzan.androidsdk.ui.PageRequest;
import com.youzan.androidsdk.ui.YouzanClient;
import com.youzan.androidsdk.ui.YouzanRouterClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageRouter {

    /**
     * matchUrl tries these matchers in insertion order, so the order set in registerPatterns
     * decides which route wins when several patterns would match.
     */
    private final ArrayList<BaseUrlMatcher> routePatterns;
    private YouzanHybrid hybrid = null;

    public PageRouter(final YouzanHybrid hybridFrame) {
        hybrid = hybridFrame;

        routePatterns = new ArrayList<>();
        registerPatterns();
    }

    /**
     * Order matters here: matchUrl stops at the first matcher whose pattern finds a match.
     */
    private void registerPatterns() {
        routePatterns.add(new CartUrlPatterns());
        routePatterns.add(new GoodsUrlPatterns());
        routePatterns.add(new PaidUrlMatcher());
        routePatterns.add(new TradeListUrlRule());
    }

    /**
     * Returns null for an empty URL. For a match on one of the four known matcher types it returns
     * that native page. In every other case, such as a null match, a null matcher (nothing
     * matched) or a null parameter list, it returns a PageRouterBrowser.
     */
    private View createPage(final Context context, final String url, final RouteMatch result) {
        View view = null;

        if (TextUtils.isEmpty(url)) {
            view = null;
        } else {
            boolean needDefaultBrowser = true;

            if (null != result) {
                final BaseUrlMatcher pattern = result.getMatcher();
                final ArrayList<String> parameters = result.getPaths();

                if ((null != pattern) && (null != parameters)) {
                    if (pattern instanceof CartUrlPatterns) {
                        final CartPageView cartFrame = new CartPageView(context);
                        view = cartFrame;
                        // Assumes the matched cart pattern captured at least one group; an empty
                        // parameter list here throws IndexOutOfBoundsException.
                        cartFrame.setPageParams(url, parameters.get(0));
                        needDefaultBrowser = false;
                    } else if (pattern instanceof GoodsUrlPatterns) {
                        final DetailFrame detailFrame = new DetailFrame(context);
                        detailFrame.setPageInfo(url, parameters.get(0));
                        view = detailFrame;
                        needDefaultBrowser = false;
                    } else if (pattern instanceof PaidUrlMatcher) {
                        final PaidPageView paidFrame = new PaidPageView(context);
                        paidFrame.setOrderInfo(url, parameters.get(0));
                        view = paidFrame;
                        needDefaultBrowser = false;
                    } else if (pattern instanceof TradeListUrlRule) {
                        final TradeListView tradeListFrame = new TradeListView(context);
                        // The trade list route needs two captured groups, which are passed in
                        // capture order.
                        tradeListFrame.setTradeListParams(url, parameters.get(0), parameters.get(1));
                        view = tradeListFrame;
                        needDefaultBrowser = false;
                    }
                }
            }

            if (needDefaultBrowser) {
                view = new PageRouterBrowser(context);
            }
        }

        return view;
    }

    /**
     * Returns true only when the host supplied a router client and that client claims the request;
     * without a client, this router handles every URL.
     */
    public boolean shouldOverride(final String url) {
        final YouzanRouterClient routerClient = hybrid.getPageRouterClient();
        if (null != routerClient) {
            final PageRequest request = new PageRequest(url);
            if (routerClient.shouldOverridePageLoading(hybrid.getContext(), request)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null context throws before any routing happens. When the router client overrides the URL,
     * nothing is added to the container.
     */
    public void loadUrl(final Context context, final String url) {
        if (null == context) {
            throw new IllegalStateException(
                    "to load url, but context should not be null, url:" + url);
        }

        // The scheme-checked URL is the one both the router client and the matchers see.
        final String fullURL = WebUtil.checkIfAddScheme(url);

        if (!shouldOverride(fullURL)) {
            final RouteMatch match = matchUrl(fullURL);
            showPage(context, fullURL, match);
        }
    }

    /**
     * Each call adds a new full-size view to the container through addView. The router is attached
     * before loadUrl is called on the new page.
     */
    public void showPage(Context context, String url, RouteMatch result) {

        final View appFrame = createPage(context, url, result);

        // 添加到根布局上
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
        hybrid.addView(appFrame, params);

        if (appFrame instanceof PageRouterAware) {
            ((PageRouterAware) appFrame).setPageRouter(this);
        }

        if (appFrame instanceof YouzanClient) {
            ((YouzanClient) appFrame).loadUrl(url);
        }
    }

    /**
     * Returns null for an empty URL and otherwise always a RouteMatch; its matcher is null and its
     * list empty when nothing matched. Patterns use find, so they match anywhere in the URL unless
     * they are anchored. Example: a pattern with two groups that matches gives a two-element list
     * in group order.
     */
    public RouteMatch matchUrl(final String url) {
        RouteMatch ret;

        if (TextUtils.isEmpty(url)) {
            ret = null;
        } else {
            Matcher match;
            BaseUrlMatcher pattern = null;
            final ArrayList<String> parameters = new ArrayList<>();
            // The first matcher in the registered order that matches wins, and only its groups
            // fill the list.
            for (final BaseUrlMatcher target : routePatterns) {
                final Pattern[] patterns = target.getUrlPatterns();
                if (patterns == null) {
                    // Every registered matcher must supply a non-null pattern array; a null one
                    // aborts matching with an exception instead of being skipped.
                    throw new IllegalArgumentException("pattern should not be null");
                }
                for (final Pattern pattern1 : patterns) {
                    match = pattern1.matcher(url);
                    if (match.find()) {
                        pattern = target;
                        // Groups are numbered from 1; group 0, the whole match, is not added. An
                        // optional group that did not take part adds null.
                        int i = 1;
                        final int length = match.groupCount();
                        for (; i <= length; i++) {
                            parameters.add(match.group(i));
                        }
                        break;
                    }
                }
                if (null != pattern) {
                    break;
                }
            }
            ret = new RouteMatch(pattern, parameters);
        }

        return ret;
    }

    /**
     * True when the container's top child is the fallback browser rather than one of the native
     * pages.
     */
    public boolean isTopWebFrame() {
        final View top = hybrid.getTopFrame();
        return top instanceof PageRouterBrowser;
    }

    /**
     * Shows the exception message to the user as a short toast and also logs the full exception.
     */
    public void showError(final Context context, final Exception e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

        YouzanLog.e("showError, error:" + e);
    }

    /**
     * Only fallback browser views get destroy called; native pages are left alone, and no child is
     * removed from the container here.
     */
    public void destroy() {
        final int size = hybrid.getChildCount();
        for (int i = 0; i < size; i++) {
            final View temparary = hybrid.getChildAt(i);
            if (temparary instanceof PageRouterBrowser) {
                ((PageRouterBrowser) temparary).destroy();
            }
        }
    }
}
