/*
 * Renders one title and one tag row per SKU dimension from a SkuIndex, and keeps the tag states in
 * step with stock as the user picks values. setRule rebuilds the rows and calls refreshTags, which
 * rates each value by its single-property key and clicks values that are alone in their row. Each
 * click gathers the selected property ids and rates every unselected tag by the selection plus
 * that tag. It then reports the matched SKU, the titles still unselected and the selected value
 * names to the callback. getSelectedSku refuses to answer while any row is unselected.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品选择view
 *
 */
final class SkuSelectorView extends LinearLayout implements OnTagClickListener {

    // statics
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    private static final int defaultSpacing = 4;

    /**
     * Static, so every instance shares it; each init overwrites it with Ui.DimenUtils.dpToPx(4).
     */
    private static int tagMargin = 0;

    private Drawable tagBackground;

    // features
    private SkuIndex rule;

    /**
     * One TagLayout per dimension that has values, in dimension order.
     */
    private List<TagLayout> tagGroups;

    private SkuSelectionCallback selectListener;

    /**
     * The last SKU reported to the listener; it is only updated while a listener is set.
     */
    private MatchedSku selectedSku;

    public SkuSelectorView(final Context context) {
        super(context);

        init(context);
    }

    private void init(final Context context) {
        initDefaults(context);
        initWidgets(context);
        initLayouts(context);
        initListeners(context);
    }

    private void initDefaults(final Context context) {
        setOrientation(VERTICAL);
        tagGroups = new ArrayList<>(5);

        tagBackground = Ui.DrawableFactory.createPriceSelector(false);

        tagMargin = Ui.DimenUtils.dpToPx(defaultSpacing);
    }

    private void initWidgets(final Context context) {

    }

    private void initLayouts(final Context context) {

    }

    private void initListeners(final Context context) {

    }

    /**
     * A null rule is ignored and the current rows stay. The rule must be prepared, because
     * getDimensions throws otherwise.
     */
    public void setRule(final SkuIndex rule) {
        if (null == rule) {
            return;
        }
        this.rule = rule;

        //清除所有的View，Title或者TagLayout
        removeAllViews();
        tagGroups.clear();

        final int defaultTagMargin = tagMargin;

        final Context context = getContext();
        //第一层是SKU的维度数量，标题和标签组件
        final List<SkuDimension> dimensions = this.rule.getDimensions();
        // A single LayoutParams instance is shared by every title and row.
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.rightMargin = defaultTagMargin;
        layoutParams.leftMargin = defaultTagMargin;
        layoutParams.topMargin = defaultTagMargin;
        layoutParams.bottomMargin = defaultTagMargin;

        //按照Rule的记录进行循环，生成不同的标题和标签组件
        for (final SkuDimension dimension : dimensions) {
            // Dimensions with null or empty value lists get no title and no row.
            final List<TagItem> tags = createTags(dimension.values);
            if (null != tags) {
                final TextView titleView = createTagView(context);
                titleView.setText(dimension.kDesc);
                addView(titleView, layoutParams);

                final TagLayout tagLayout = new TagLayout(context);
                tagLayout.setTagTypeTitle(dimension.kDesc);
                tagLayout.setOnTagClickListener(this);
                tagLayout.setTagTextColor(Ui.DrawableFactory.createTextColorStateList());
                tagLayout.setTagBackground(tagBackground);
                tagLayout.addTags(tags);

                tagGroups.add(tagLayout);

                addView(tagLayout, layoutParams);
            }
        }

        //重置tag选中，进行下有效性校验
        refreshTags(true);
    }

    public void setTagBackground(final Drawable tagBackground) {
        this.tagBackground = tagBackground;
    }

    /**
     * tagId uses the property's keyId:valueId form, which matches the single-property keys in the
     * SkuIndex map; extra keeps the property for getSelectedTypes.
     */
    @Nullable
    private List<TagItem> createTags(final List<SkuProperty> types) {
        List<TagItem> ret = null;

        if ((null != types) && !types.isEmpty()) {
            ret = new LinkedList<>();
            for (final SkuProperty type : types) {
                final TagItem tagItem = new TagItem();
                tagItem.label = type.valueName;
                tagItem.tagId = type.getID();
                tagItem.extra = type;
                ret.add(tagItem);
            }
        }

        return ret;
    }

    private TextView createTagView(final Context context) {
        final TextView text = new TextView(context);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        text.setTextColor(0xFF333333);

        return text;
    }

    /**
     * Returns properties in row order and skips rows with no selection.
     */
    @NonNull
    private List<SkuProperty> getSelectedTypes() {
        final List<SkuProperty> ret = new ArrayList<>();

        for (final TagLayout group : tagGroups) {
            final TagItem selected = group.getSelectedTag();
            if ((null != selected) && (selected.extra instanceof SkuProperty)) {
                ret.add((SkuProperty) selected.extra);
            }
        }

        return ret;
    }

    @NonNull
    private List<String> getUnselectedTitles() {
        final List<String> unselectedList = new ArrayList<>();

        for (final TagLayout group : tagGroups) {
            final TagItem item = group.getSelectedTag();
            if (null == item) {
                unselectedList.add(group.getTagTypeTitle());
            }
        }

        return unselectedList;
    }

    /**
     * State 1 marks a value that has stock and 8 one that has none. The lookup uses only the
     * value's own id, so it reflects stock summed over all SKUs containing that value. With
     * fordefault set, the clicks are queued until every row has been refreshed.
     */
    private void refreshTags(final boolean fordefault) {
        //记录需要预先模拟进行TAG点击事件的View内容
        List<View> preformQueue = new LinkedList<>();

        for (final TagLayout layout : tagGroups) {
            final int count = layout.getChildCount();
            //循环记录层的子view
            for (int i = 0; i < count; i++) {
                final View child = layout.getChildAt(i);
                if ((null == child) || !(child.getTag() instanceof TagItem)) {
                    continue;
                }

                //获取子view的tag对象和Tag识别ID
                final TagItem item = (TagItem) child.getTag();
                final String identifier = item.tagId;

                //根据sku从sku集合中获取对应的对象，找到有库存的进行标记，否则直接判定为无效
                final MatchedSku sku = rule.getSkuItem(identifier);
                final boolean isValid = ((null != sku) && (sku.stock > 0));
                item.state = isValid ? 1 : 8;

                // count is the row's child count, so only a row with exactly one tag is
                // auto-selected.
                if (isValid && (1 == count) && fordefault) {
                    preformQueue.add(child);
                }
            }

            layout.refresh();
        }

        //预先模拟点击事件
        if (preformQueue.size()>0) {
            for (final View child : preformQueue) {
                child.performClick();
            }
        }
    }

    /**
     * When nothing is selected, every tag falls back to its single-value state; otherwise
     * availability is recomputed against the current selection. selectedKeys stays null when
     * nothing is selected, so findSku then returns null.
     */
    @Override
    public void onTagClick(final View view, final TagItem item, final int layoutResId) {
        final List<SkuProperty> list = getSelectedTypes();
        final int count = list.size();
        //在已经选择的SKU项目中，不存在反显选择的SKU可能
        final List<String> selectedKeys = (count > 0) ? (new ArrayList<String>(count)) : null;
        if (count > 0) {
            //记录选择的tag id
            for (final SkuProperty type : list) {
                selectedKeys.add(type.getID());
            }

            updateTagStates(view, selectedKeys);
        } else {
            refreshTags(false);
        }

        notifySelection(selectedKeys);
    }

    /**
     * Rates tags against the given ids without skipping any view; it does not call
     * notifySelection.
     */
    public void selectTags(@NonNull final List<String> selectedTags) {
        updateTagStates(null, selectedTags);
    }

    /**
     * The index holds every subset, so a partial selection returns the combined entry for that
     * subset, and only a full selection returns a single SKU's entry.
     */
    private void notifySelection(@Nullable final List<String> selectedKeys) {
        if (selectListener != null) {

            final MatchedSku selectedSku = rule.findSku(selectedKeys); // 根据规则全局变量查找出选中的SKU
            final List<String> unselectedList = getUnselectedTitles();
            final List<SkuProperty> list = getSelectedTypes();

            int i = 0;
            final String[] sku = new String[unselectedList.size()];
            for (final String title : unselectedList) {
                sku[i++] = title;
            }

            i = 0;
            // Value names are joined with single spaces in row order, for example "Red M".
            String sets = "";
            for (final SkuProperty type : list) {
                if (i++ > 0) {
                    sets += " ";
                }
                sets += type.valueName;
            }

            this.selectedSku = selectedSku;
            selectListener.onSkuSelected(selectedSku, sku, sets);
        }
    }

    /**
     * Throws the localized prompt followed by each missing title, for example the prompt plus "
     * Color Size". Otherwise it returns the SKU cached by the last notification, which is null if
     * no listener was set.
     */
    @Nullable
    public MatchedSku getSelectedSku() throws IllegalStateException {

        final List<String> skuList = getUnselectedTitles();
        if (skuList.size() > 0) {
            String msg = getResources().getString(R.string.yzappsdk_sku_please_select);
            for (final String text : skuList) {
                msg += " " + text;
            }

            throw new IllegalStateException(msg);
        }

        return selectedSku; // 返回选中的
    }

    /**
     * For each unselected tag, the lookup key is the selection minus its own row's selected id,
     * plus the tag's id; this tests choosing that tag instead. Example: with selection [1:1, 2:2],
     * tag 2:3 is checked against 1:1;2:3 and gets state 8 if that combination has no stock.
     */
    private void updateTagStates(final View skipView, @NonNull final List<String> existTagId) {
        for (final TagLayout layout : tagGroups) {
            final TagItem selectedItem = layout.getSelectedTag();

            final int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = layout.getChildAt(i);

                final TagItem item = (child.getTag() instanceof TagItem)
                        ? ((TagItem) child.getTag()) : null;

                // Selected tags keep their state, and skipView, the tag just clicked, is not
                // re-rated.
                if (child.isSelected() || (child == skipView) || (null == item)) {
                    continue;
                }

                final List<String> extra = new ArrayList<>(count);
                if (null != selectedItem) {
                    for (final String type : existTagId) {
                        if (!TextUtils.equals(type, selectedItem.tagId)) {
                            extra.add(type);
                        }
                    }
                } else {
                    for (final String type : existTagId) {
                        extra.add(type);
                    }
                }

                extra.add(item.tagId);

                final MatchedSku codeItem = rule.findSku(extra);
                item.state = (null != codeItem) && (codeItem.stock > 0) ? 1 : 8;

                layout.refreshTag(child, item);
            }
        }
    }

    /**
     * Reruns the single-value refresh and the auto-clicks; it does nothing before any rows exist.
     */
    public void reset() {
        if ((null != tagGroups) && (tagGroups.size() > 0)) {
            refreshTags(true);
        }
    }

    public void setSelectListener(final SkuSelectionCallback listener) {
        this.selectListener = listener;
    }
}
