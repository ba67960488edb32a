/*
 * Shopping cart screen that builds its whole view tree in code: a shop bar on top, a pay or edit
 * bar at the bottom, and between them a scroll view holding a list of available goods and a list
 * of unavailable goods, with an empty view and an error overlay as alternatives. A
 * CartPresenterImpl created with this view does the loading and deleting. It reports back through
 * the CartContract.CartView methods here, which fill the adapters and switch layouts with
 * showState. Selection lives on each TradeCartGoodsModel's selected flag, and the pick checkboxes
 * and pay summary are recomputed from those flags after every change. Listeners are attached only
 * by initialize, not by the constructors, so taps do nothing until initialize has run; load must
 * set kdtId before any action that uses it.
 */
package com.youzan.androidsdk.hybrid.business.cart.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.CartBar;
import com.youzan.androidsdk.hybrid.internal.CartContract;
import com.youzan.androidsdk.hybrid.internal.CartCleanFooter;
import com.youzan.androidsdk.hybrid.internal.CartEmptyView;
import com.youzan.androidsdk.hybrid.internal.CartGoodsAdapter;
import com.youzan.androidsdk.hybrid.internal.CartListView;
import com.youzan.androidsdk.hybrid.internal.CartPresenterImpl;
import com.youzan.androidsdk.hybrid.internal.CartUnavailableView;
import com.youzan.androidsdk.hybrid.internal.CartUrlPatterns;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.Ui;
import com.youzan.androidsdk.hybrid.internal.Page;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.ReviewStateView;
import com.youzan.androidsdk.hybrid.internal.ShopBar;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CartMainView extends RelativeLayout implements Page, PageRouterAware, CartContract.CartView {
    private ShopBar topBar;
    private CartListView availableList;
    private CartListView unavailableList;
    private CartCleanFooter cleanFooter;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private CartBar bottomBar;
    private CartEmptyView emptyView;
    private CartUrlPatterns loadingView;

    private CartGoodsAdapter availableAdapter;
    private CartGoodsAdapter unavailableAdapter;
    private CartPresenterImpl presenter;
    private PageRouter pageRouter;
    private String kdtId;
    /**
     * Set true by setShopInfo and back to false on an inactive-token error; sync reloads only
     * while it is false.
     */
    private boolean shopLoaded = false;
    /**
     * Starts at STATE_UNKNOWN, so the first showState call with any other state builds the layout.
     */
    private int currentState = STATE_UNKNOWN;
    /**
     * Selection flags of the available goods in pay mode, saved by index when edit mode starts and
     * restored when it ends.
     */
    private List<Boolean> pickBackup = new ArrayList<>();
    /**
     * Selection flags from edit mode, saved by index when edit mode ends and restored the next
     * time it starts.
     */
    private List<Boolean> unpickBackup = new ArrayList<>();
    /**
     * Non-null only while the overlay added by showErrorView is meant to be shown; hideErrorView
     * clears it.
     */
    ReviewStateView errorView = null;

    public CartMainView(Context context) {
        super(context);
        init(context);
    }

    public CartMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CartMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * initViews must run before initLayouts, because the layout rules there read the ids that
     * initViews gives the top and bottom bars.
     */
    private void init(Context context) {
        initPresenter(context);
        initViews(context);
        initLayouts(context);
    }

    private void initPresenter(Context context) {
        presenter = new CartPresenterImpl(this);
    }

    private void initViews(Context context) {
        // Ten dp converted to pixels, used as the white gap between rows in both lists.
        int dividingHeight = Ui.DimenUtils.dpToPx(10.0F);
        emptyView = new CartEmptyView(context);

        availableList = new CartListView(context);
        // Views get generated ids; the RelativeLayout rules for the scroll view refer to the bars
        // by id.
        availableList.setId(Ui.ViewUtils.generateId());
        availableList.setDivider(new ColorDrawable(Color.WHITE));
        availableList.setDividerHeight(dividingHeight);
        availableList.addFooterView(new CartUnavailableView(context, true));
        availableAdapter = new CartGoodsAdapter();
        availableAdapter.setUnavailable(false);
        availableList.setAdapter(availableAdapter);

        cleanFooter = new CartCleanFooter(context);

        unavailableList = new CartListView(context);
        unavailableList.setId(Ui.ViewUtils.generateId());
        unavailableList.setDivider(new ColorDrawable(Color.WHITE));
        unavailableList.setDividerHeight(dividingHeight);
        unavailableList.addHeaderView(new CartUnavailableView(context, false));
        unavailableList.addFooterView(cleanFooter);
        unavailableAdapter = new CartGoodsAdapter();
        unavailableAdapter.setUnavailable(true);
        unavailableList.setAdapter(unavailableAdapter);

        topBar = new ShopBar(context);
        topBar.setId(Ui.ViewUtils.generateId());

        bottomBar = new CartBar(context);
        bottomBar.setId(Ui.ViewUtils.generateId());

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView = new ScrollView(getContext());
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        scrollView.setBackgroundColor(0xfffafafa);
    }

    private void initLayouts(Context context) {
        final int topBarHeight = Ui.DimenUtils.dpToPx(46.0F);
        final int bottomBarHeight = Ui.DimenUtils.dpToPx(50.0F);

        // The empty view fills the whole layout; showState makes it the only child when it is
        // shown.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        emptyView.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                topBarHeight
        );
        params.addRule(ALIGN_PARENT_TOP);
        topBar.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                bottomBarHeight
        );
        params.addRule(ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(params);

        LinearLayout.LayoutParams cartParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        availableList.setLayoutParams(cartParams);

        cartParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        unavailableList.setLayoutParams(cartParams);

        // FrameLayout params because the content layout's parent is the ScrollView, which is a
        // FrameLayout subclass.
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        contentLayout.setLayoutParams(listParams);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Keeps the scroll view between the 46 dp top bar and the 50 dp bottom bar.
        scrollParams.addRule(RelativeLayout.BELOW, topBar.getId());
        scrollParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        scrollView.setLayoutParams(scrollParams);
    }

    /**
     * Called from initialize, so each call to initialize sets every listener again.
     */
    private void bindListeners() {
        emptyView.setOnButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://h5.shop.example/v2/showcase/homepage?kdt_id=" + kdtId;
                PageNavigator.navigate(getContext(), url, getPageRouter());
            }
        });

        availableAdapter.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a delete button whose tag holds a goods model triggers a delete; any other
                // tag is ignored.
                if (v.getTag() instanceof TradeCartGoodsModel) {
                    deleteGoods((TradeCartGoodsModel) v.getTag());
                }
            }
        });
        availableAdapter.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A single checkbox changed a model's flag, so the all-picked boxes are recomputed
                // first, then the price summary.
                syncPickState();
                updateSummary();
            }
        });

        availableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other list handlers, this one looks the item up through the list,
                // which gives null for header and footer rows.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TradeCartGoodsModel) {
                    deleteGoods((TradeCartGoodsModel) item);
                }
                // Returning true consumes the long click, so no normal item click follows it.
                return true;
            }
        });

        availableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so they are shifted to adapter indexes; rows
                // with no goods model give null and are ignored.
                final int headerCount = availableList.getHeaderViewsCount();
                TradeCartGoodsModel goodsModel = (TradeCartGoodsModel) availableAdapter.getItem(position - headerCount);
                if (goodsModel != null) {
                    String url = "https://h5.shop.example/v2/goods/" + goodsModel.getAlias();
                    PageNavigator.navigate(view.getContext(), url, getPageRouter());
                }
            }
        });

        unavailableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TradeCartGoodsModel) {
                    deleteGoods((TradeCartGoodsModel) item);
                }
                return true;
            }
        });

        unavailableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int headerCount = unavailableList.getHeaderViewsCount();
                // The unavailable list has one header, so a tap on its first goods row at position
                // 1 reads adapter index 0.
                TradeCartGoodsModel goodsModel = (TradeCartGoodsModel) unavailableAdapter.getItem(position - headerCount);
                if (goodsModel != null) {
                    String url = "https://h5.shop.example/v2/goods/" + goodsModel.getAlias();
                    PageNavigator.navigate(view.getContext(), url, getPageRouter());
                }
            }
        });

        topBar.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllPicked(isChecked);
            }
        });
        topBar.setOnEditListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mode is the opposite of the top bar's current editing flag.
                final boolean inEdit = !topBar.isEditing();
                availableAdapter.setInEdit(inEdit);

                final List<TradeCartGoodsModel> models = availableAdapter.getData();
                final int count = models.size();
                // Worked example: entering edit mode with three goods picked as true, false, true
                // saves them into pickBackup. With unpickBackup still empty, every item becomes
                // !inEdit, which is false, so edit mode starts with nothing picked. Leaving edit
                // mode saves the edit picks into unpickBackup and restores true, false, true.
                // Items past the end of the restored list default to unpicked in edit mode and
                // picked in pay mode.
                List<Boolean> storage = inEdit ? pickBackup : unpickBackup;
                storage.clear();
                for (int i = 0; i < count; i++) {
                    storage.add(models.get(i).isSelected());
                }
                List<Boolean> related = inEdit ? unpickBackup : pickBackup;
                for (int i = 0; i < count; i++) {
                    boolean check = related.size() > i ? related.get(i) : !inEdit;
                    models.get(i).setSelected(check);
                }

                // The models were changed directly, so visible rows, both pick boxes and the
                // summary are brought in line before the bars switch mode.
                refreshVisibleItems();
                syncPickState();
                updateSummary();

                if (inEdit) {
                    topBar.showFinishMode();
                    bottomBar.showEditMode();
                } else {
                    topBar.showEditMode();
                    bottomBar.showPayMode();
                }
            }
        });

        bottomBar.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllPicked(isChecked);
            }
        });
        bottomBar.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the picked available goods are offered for deletion, and only after
                // confirmation.
                confirmDelete(collectGoods(availableAdapter, true));
            }
        });
        bottomBar.setOnPayListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is requested for the picked available goods of the current shop.
                presenter.createBill(kdtId, collectGoods(availableAdapter, true));
            }
        });
        cleanFooter.setOnCleanListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clean footer offers every unavailable item for deletion; an empty list shows
                // no dialog.
                confirmDelete(unavailableAdapter.getData());
            }
        });
    }


    @Override
    public void showError(YouzanException e) {
        // An inactive token clears shopLoaded so a later sync reloads, and the error goes to the
        // page router when one is set, otherwise to the in-view overlay.
        if (WebUtil.isTokenInactive(e.getCode())) {
            shopLoaded = false;
            Exception error = new IllegalStateException(getResources().getString(R.string.yzappsdk_error_in_authorization));
            if (pageRouter != null) {
                pageRouter.showError(getContext(), error);
            } else {
                showErrorView(error);
            }
        } else {
            // Any other error is shown as a toast, then initialize binds the listeners again,
            // removes the overlay and sends "webReady".
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            initialize();
        }
    }

    private void showErrorView(Exception error) {
        // Each call replaces any earlier overlay with a new full-size one on top of the other
        // children. Tapping it resets its state and reloads.
        hideErrorView();
        errorView = new ReviewStateView(getContext());
        errorView.setMessage(error.getMessage());
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay switches to its loading state and the presenter is restarted through
                // reload.
                errorView.setState(ReviewStateView.STATE_LOADING);
                reload();
            }
        });
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

        // Added after the other children, so it is drawn on top of them.
        addView(errorView, lp);
    }

    private void hideErrorView() {
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
        }
    }

    @Override
    public String getKdtId() {
        return kdtId;
    }

    /**
     * STATE_EMPTY shows the empty view, STATE_AVAILABLE shows only the available list,
     * STATE_UNAVAILABLE shows only the unavailable list, and STATE_MIXED shows both lists inside
     * the scroll view. Asking for the current state again does nothing. Any other state clears
     * all children but is still recorded as current.
     */
    @Override
    public void showState(int state) {
        // Returning early here also skips removeAllViews, so the current children are kept.
        if (currentState == state) {
            return;
        }

        // This detaches the bars, scroll view and empty view from this layout only; the content
        // layout stays inside the scroll view and the lists stay inside it, which is why
        // showListViews and the available case check parents before adding.
        removeAllViews();
        switch (state) {
            case STATE_EMPTY:
                addView(emptyView);
                break;
            case STATE_AVAILABLE:
                showListViews();
                unavailableList.reset();
                if (availableList.getParent() == null) {
                    contentLayout.addView(availableList);
                }
                break;
            case STATE_UNAVAILABLE:
                unavailableList.reset();
                addView(unavailableList);
                break;
            case STATE_MIXED:
                showListViews();
                availableList.reset();
                unavailableList.reset();
                contentLayout.addView(availableList);
                contentLayout.addView(unavailableList);
                break;
        }
        // Recorded even for states that match no case.
        currentState = state;
    }

    /**
     * Each view is added only when it has no parent, since Android throws when a view that already
     * has a parent is added again.
     */
    private void showListViews() {
        if (contentLayout.getParent() == null) {
            scrollView.addView(contentLayout);
        }
        if (topBar.getParent() == null) {
            addView(topBar);
        }
        if (bottomBar.getParent() == null) {
            addView(bottomBar);
        }
        if (scrollView.getParent() == null) {
            addView(scrollView);
        }
    }

    @Override
    public void showUnavailableGoods(@NonNull List<TradeCartGoodsModel> goodsList) {
        // The summary is not updated here because it counts only picked available goods.
        unavailableAdapter.setData(goodsList);
    }

    @Override
    public void showAvailableGoods(@NonNull List<TradeCartGoodsModel> goodsList) {
        availableAdapter.setData(goodsList);
        // Both pick boxes start checked after new data arrives; the summary then reflects whatever
        // selected flags the models carry.
        topBar.setPick(true);
        bottomBar.setPick(true);
        updateSummary();
    }

    @Override
    public void setShopInfo(String shopId, String name, String logo) {
        shopLoaded = true;
        topBar.setShopName(name);
    }

    @Override
    public void openBill(String url) {
        PageNavigator.navigate(getContext(), url, getPageRouter());
    }

    @Override
    public void removeGoods(List<TradeCartGoodsModel> goodsList) {
        // Removed from both adapters, since one delete may include goods from either list.
        availableAdapter.removeAll(goodsList);
        unavailableAdapter.removeAll(goodsList);
        // Both lists empty switches to the empty view, no unavailable goods left switches to the
        // available layout, and any other outcome keeps the current state.
        if (availableAdapter.isEmpty() && unavailableAdapter.isEmpty()) {
            showState(STATE_EMPTY);
        } else if (unavailableAdapter.isEmpty()) {
            showState(STATE_AVAILABLE);
        }
        updateSummary();
    }

    private void deleteGoods(TradeCartGoodsModel... goodsModels) {
        // Wraps the varargs array as a list for the shared confirmation dialog.
        confirmDelete(Arrays.asList(goodsModels));
    }

    private void confirmDelete(final List<TradeCartGoodsModel> goodsModels) {
        // A null or empty list shows no dialog.
        if (goodsModels == null || goodsModels.isEmpty()) {
            return;
        }

        final Context context = getContext();
        final int count = goodsModels.size();

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // The goods count is passed into the message resource.
        alert.setMessage(getResources().getString(R.string.yzappsdk_cart_msg_ask_delete, count));
        // The cancel button has no listener, so it just closes the dialog.
        alert.setNegativeButton(context.getString(android.R.string.cancel), null);
        alert.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion goes through the presenter; the lists change only when removeGoods is
                // called back.
                presenter.deleteGoods(kdtId, goodsModels);
            }
        });
        alert.show();
    }

    /**
     * Counts picked lines, not quantities, and sums pay price times quantity, then divides by 100
     * for display. For example, picked lines with pay price 1250 and quantity 2, and pay price 500
     * and quantity 1, give a count of 2 and a total of 3000 / 100 = 30.0. With nothing picked, the
     * bar shows zero and is made inactive.
     */
    private void updateSummary() {
        List<TradeCartGoodsModel> goodsModels = collectGoods(availableAdapter, true);
        final int count = goodsModels.size();
        if (count > 0) {
            double totalPrice = 0;
            for (TradeCartGoodsModel model : goodsModels) {
                totalPrice += (model.getPayPrice() * model.getNum());
            }
            bottomBar.setActive(true);
            bottomBar.updatePayInfo(count, totalPrice / 100);
        } else {
            bottomBar.updatePayInfo(0, 0.0);
            bottomBar.setActive(false);
        }
    }

    /**
     * Used by the pick boxes on both bars; sets every available model's flag, redraws visible
     * rows, then aligns both boxes and the summary.
     */
    private void setAllPicked(boolean isChecked) {
        List<TradeCartGoodsModel> goodsModels = availableAdapter.getData();
        for (TradeCartGoodsModel model : goodsModels) {
            model.setSelected(isChecked);
        }
        refreshVisibleItems();

        topBar.setPick(isChecked);
        bottomBar.setPick(isChecked);
        updateSummary();
    }

    /**
     * Asks the adapter to redraw rows that are currently laid out as children, instead of
     * rebuilding the whole list.
     */
    private void refreshVisibleItems() {
        final int firstPosition = availableList.getFirstVisiblePosition();
        final int childCount = availableList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int position = i - firstPosition;
            if (position >= 0) {
                availableAdapter.refreshItemView(availableList.getChildAt(position), position);
            }
        }
    }

    private void syncPickState() {
        // With no available goods both counts are 0, so both boxes show as picked.
        boolean allPicked = getPickCount() == getTotalCount();
        topBar.setPick(allPicked);
        bottomBar.setPick(allPicked);
    }

    private int getTotalCount() {
        // Counting unfiltered goods includes every adapter position, even positions whose item is
        // null.
        List<TradeCartGoodsModel> goodsModels = collectGoods(availableAdapter, false);
        return goodsModels.size();
    }

    private int getPickCount() {
        List<TradeCartGoodsModel> goodsModels = collectGoods(availableAdapter, true);
        return goodsModels.size();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return Ui.ViewUtils.canScrollChildren(this, direction);
    }

    /**
     * Always returns a new list. A null adapter gives an empty list. With checked set, only
     * non-null models whose selected flag is set are kept; otherwise every item is copied, nulls
     * included.
     */
    @NonNull
    private List<TradeCartGoodsModel> collectGoods(CartGoodsAdapter adapter, boolean checked) {
        List<TradeCartGoodsModel> goodsModels;
        if (adapter == null) {
            goodsModels = new ArrayList<>(0);
        } else {
            final int count = adapter.getCount();
            goodsModels = new ArrayList<>(count);
            TradeCartGoodsModel model;
            for (int i = 0; i < count; i++) {
                model = (TradeCartGoodsModel) adapter.getItem(i);
                if (checked) {
                    if (model != null && model.isSelected()) {
                        goodsModels.add(model);
                    }
                } else {
                    goodsModels.add(model);
                }
            }
        }
        return goodsModels;
    }

    @Override
    public int getPageType() {
        return 18;
    }

    @Override
    public void sharePage() {

    }

    @Override
    public boolean receiveFile(int requestCode, Intent intent) {
        // No request code is handled here.
        return false;
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    public void load(String kdtId) {
        // kdtId is stored before loading because deletes, checkout and the empty view's home link
        // all read it later.
        this.kdtId = kdtId;
        presenter.loadCart(this.kdtId);
    }


    @Override
    public String getTitle() {
        return getResources().getString(R.string.yzappsdk_cart_title);
    }

    @Override
    public void sync(YouzanToken youzanToken) {
        // The token argument is not used; only a cart whose shop info has not arrived, or was
        // reset by a token error, is reloaded.
        if (!shopLoaded) {
            reload();
        }
    }

    @Override
    public void reload() {
        // Unlike load, this passes no shop id and only restarts the presenter.
        presenter.start();
    }

    @Override
    public void initialize() {
        // Must be called before user input has any effect, since the constructors attach no
        // listeners.
        bindListeners();
        hideErrorView();
        HybridEventBus.instance.send("webReady");
    }

}
