/*
 * Shows a vertical screen of order tabs: a tab strip over a swipeable pager whose pages come from
 * TradeListPagerAdapter, plus an optional bind-account reminder inserted above them. Construction
 * builds the adapter and presenter first, then the strip and pager, lays them out and attaches the
 * page listener, in that order because each step uses fields set by the one before. setPageRouter
 * shares a router with the adapter, and loadTrades picks the starting tab and asks the presenter
 * to check binding, while showBindResult, the BindView callback, shows or hides the reminder. Tab
 * content is loaded through loadTab on the first scroll, on each page selection, and on reload or
 * sync.
 */
package com.youzan.androidsdk.hybrid.business.tradelist.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.Ui;
import com.youzan.androidsdk.hybrid.internal.LinkSpan;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.Page;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.PagingViewPager;
import com.youzan.androidsdk.hybrid.internal.TabStrip;
import com.youzan.androidsdk.hybrid.internal.BindContract;
import com.youzan.androidsdk.hybrid.internal.TradeListPagerAdapter;
import com.youzan.androidsdk.hybrid.internal.TradeStatusListView;
import com.youzan.androidsdk.hybrid.internal.BindPresenterImpl;

import java.net.URLEncoder;

/**
 * 交易订单首页
 */

public final class TradeListMainView extends LinearLayout implements BindContract.BindView, Page,
        PageRouterAware {
    private TabStrip tabStrip;
    private PagingViewPager viewPager;
    private TradeListPagerAdapter tabAdapter;
    /**
     * Created with this view as its BindView.
     */
    private BindContract.BindPresenter presenter;
    /**
     * Null until showBindResult first needs it; afterwards only its visibility is toggled.
     */
    private View reminderView;
    /**
     * Set by loadTrades and URL-encoded into the reminder's link when the reminder is first
     * inflated.
     */
    private String pageUrl;
    /**
     * viewpager的缓存页面数量（缓存范围为当前页左右offscreen的页面）
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 4;
    private PageRouter pageRouter;
    // 首次滑动加载页面，后续手动刷新
    private boolean hasScrolled = false;

    public TradeListMainView(Context context) {
        super(context);
        init(context);
    }

    public TradeListMainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeListMainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Must run first, since initLayouts hands tabAdapter to the pager.
        setupAdapterAndPresenter(context);
        createTabStripAndPager(context);
        initLayouts(context);
        setupPageListener(context);
    }

    private void setupAdapterAndPresenter(Context context) {
        setOrientation(VERTICAL);
        // Tab titles come from the same string array that getTabIndex matches against, so tab
        // positions and returned indexes line up.
        tabAdapter = new TradeListPagerAdapter(context,
                getResources().getStringArray(R.array.yzappsdk_trade_list_tabs));
        presenter = new BindPresenterImpl(this);
    }

    private void createTabStripAndPager(Context context) {
        tabStrip = new TabStrip(context);
        viewPager = new PagingViewPager(context);
        reminderView = null;
    }

    private void initLayouts(Context context) {
        viewPager.setPagingEnabled(true);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setAdapter(tabAdapter);

        tabStrip.setShouldExpand(true);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setTextSize(14);
        tabStrip.setTextColor(getResources().getColor(R.color.yzappsdk_text_secondary));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.yzappsdk_dark_red));
        tabStrip.setIndicatorHeight(Ui.DimenUtils.dpToPx(2));
        tabStrip.setTabTextHighlightColor(getResources().getColor(R.color.yzappsdk_text_normal));
        // Binds the strip to the pager; setupPageListener later registers the page listener on the
        // strip, not directly on the pager.
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundResource(R.drawable.yzappsdk_gray_round_corner_normal);

        // Fixed 45dp strip above a pager that takes the remaining height; views are added in this
        // order, so the strip sits on top in the vertical layout.
        LayoutParams tab = new LayoutParams(LayoutParams.MATCH_PARENT, Ui.DimenUtils.dpToPx(45));
        tabStrip.setLayoutParams(tab);
        addView(tabStrip);

        LayoutParams paper = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(paper);
        addView(viewPager);
    }

    private void setupPageListener(Context context) {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll callback loads the current tab; later swipes rely on
                // onPageSelected, and manual refresh relies on reload.
                if (!hasScrolled) {
                    hasScrolled = true;
                    reload();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Loads the tab every time it is selected, so returning to a tab loads it again.
                loadTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
        // The adapter receives the same router, so both hold whichever router was set last.
        tabAdapter.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    /**
     * 根据参数显示需要的页面
     *
     * @param url  页面路径Url
     * @param tab  订单状态
     * @param kdtId 店铺Id
     */
    public void loadTrades(String url, String tab, String kdtId) {
        // Stored first so that a reminder link built later can carry it.
        pageUrl = url;
        tabAdapter.setKdtId(kdtId);
        // Unknown or null status strings select index 0. Changing the current item can fire
        // onPageSelected, which loads that tab.
        viewPager.setCurrentItem(getTabIndex(tab));
        // The result of the binding check comes back through showBindResult.
        presenter.checkBind(getContext());
    }

    @Override
    public int getPageType() {
        return 20;
    }

    @Override
    public void sharePage() {
        // no op
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        // Always returns false; this view handles no file results.
        return false;
    }

    // 订单状态对应的tab下标，未匹配时为0
    private int getTabIndex(@Nullable String tab) {
        String[] tabs = Ui.UrlConstants.getStringArraySafe(getContext(), R.array.yzappsdk_trade_list_tabs);
        // Each localized title is compared with the status string, and the first title that
        // matches wins. For example, "tosend" and "totuan" both return the index of the to-send
        // title. "finished" matches nothing and gives 0, because only "sign" maps to the finished
        // title.
        for (int i = 0; i < tabs.length; i++) {
            String title = tabs[i];
            if ((title.equals(Ui.UrlConstants.getStringSafe(getContext(), R.string.yzappsdk_trade_list_all))
                    && "all".equals(tab)) ||
                    (title.equals(Ui.UrlConstants.getStringSafe(getContext(), R.string.yzappsdk_trade_list_to_pay)) &&
                            "topay".equals(tab)) ||
                    (title.equals(Ui.UrlConstants.getStringSafe(getContext(), R.string.yzappsdk_trade_list_to_send)) &&
                            ("tosend".equals(tab) || "totuan".equals(tab))) ||
                    (title.equals(Ui.UrlConstants.getStringSafe(getContext(), R.string.yzappsdk_trade_list_send)) &&
                            "send".equals(tab)) ||
                    (title.equals(Ui.UrlConstants.getStringSafe(getContext(), R.string.yzappsdk_trade_list_finished))
                            &&
                            "sign".equals(tab))
                    ) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.yzappsdk_trade_list_title);
    }

    @Override
    public void sync(YouzanToken youzanToken) {
        // The token itself is not used; syncing only reloads the visible tab.
        reload();
    }

    @Override
    public void reload() {
        // Uses the pager's current item, so only the visible tab is reloaded.
        loadTab(viewPager.getCurrentItem());
    }

    private void loadTab(int pos) {
        // The page may not be a TradeStatusListView, for example when it has not been created yet.
        // instanceof is false for null, so such positions are skipped.
        View view = tabAdapter.getPageView(pos);
        if (view instanceof TradeStatusListView) {
            TradeStatusListView list = (TradeStatusListView) view;
            list.load();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Delegates to the children, so the answer reflects scrollable content inside the pages
        // rather than this layout itself.
        return Ui.ViewUtils.canScrollChildren(this, direction);
    }


    @Override
    public void showBindResult(boolean showBind) {
        Context context = getContext();
        // Returns early when there is no context or the hosting activity is finishing, so no views
        // are changed on a closing screen.
        if (null == context) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Hiding does nothing when the reminder was never created.
        if (!showBind) {
            if (reminderView != null) {
                reminderView.setVisibility(GONE);
            }
        } else {
            if (reminderView == null) {
                reminderView = LayoutInflater.from(context).inflate(R.layout.yzappsdk_reminder_bind_account, this, false);
                // Index 0 places the reminder above the tab strip in this vertical layout.
                addView(reminderView, 0);
                // Looked up after addView, because findViewById searches this view's children,
                // which now include the reminder.
                TextView remindTV = (TextView) findViewById(R.id.remind_bind_tv);
                String remindStr = context.getString(R.string.yzappsdk_remind_bind);
                SpannableStringBuilder spb = new SpannableStringBuilder(remindStr);
                // The link covers the text after the last full-width question mark. With none,
                // lastIndexOf gives -1 and start becomes 0, so the whole string is linked. For
                // "ab？cd", start is 3 and end is 5, linking "cd".
                int start = remindStr.lastIndexOf("？") + 1;
                int end = remindStr.length();
                // The redirect parameter holds pageUrl as it was at first inflation; later
                // showBindResult(true) calls only re-show the view, so the link keeps that URL.
                spb.setSpan(new LinkSpan("https://h5.shop.example/v2/buyer/auth/loginwithcode?redirect_uri="
                                + URLEncoder.encode(pageUrl),
                        0xFF4A90E2, new LinkSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View widget, LinkSpan span, String data) {
                        // Empty link data is ignored; otherwise navigation goes through this
                        // view's page router.
                        if (!TextUtils.isEmpty(data)) {
                            PageNavigator.navigate(getContext(), data, getPageRouter());
                        }
                    }
                }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for the span to receive taps.
                remindTV.setMovementMethod(LinkMovementMethod.getInstance());
                remindTV.setText(spb);
            } else {
                reminderView.setVisibility(VISIBLE);
            }
        }
    }
}
