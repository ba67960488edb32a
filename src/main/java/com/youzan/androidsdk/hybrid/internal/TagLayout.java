/*
 * A flow layout of TextView tags built from TagItems. Each view carries its TagItem as its view
 * tag and shares one TagClickListener, so the state lives in the items and is pushed to views
 * through TagStateUtils, refresh or refreshTag. createTagView reads the style fields when a tag is
 * created, so setters for padding, text size, color and background affect only tags added
 * afterwards. tags mirrors the added items in add order for getTags and getSelectedTag.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends FlowLayout2 {

    /**
     * Text size is in sp; the width and spacing defaults below are in dp and converted to px in
     * the constructor.
     */
    private static final int DEFAULT_TEXT_SIZE = 12;
    private static final int DEFAULT_MIN_WIDTH = 52;
    private static final int DEFAULT_PADDING_HORIZONTAL = 4;
    private static final int DEFAULT_PADDING_VERTICAL = 6;
    private float tagPaddingHorizontal = DEFAULT_PADDING_HORIZONTAL;
    private float tagPaddingVertical = DEFAULT_PADDING_VERTICAL;
    private float tagMarginHorizontal = DEFAULT_PADDING_HORIZONTAL;
    private float tagMarginVertical = DEFAULT_PADDING_VERTICAL;
    private int tagMinWidth = DEFAULT_MIN_WIDTH;
    private int tagTextSize = DEFAULT_TEXT_SIZE;

    private List<TagItem> tags;

    private ColorStateList tagTextColor;
    private TagClickListener clickListener;
    private Drawable tagBackground;

    private String tagTypeTitle;
    private static final String SAVED_INSTANCE_KEY = "saved_instance";

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list, click listener and px conversions exist only outside the layout editor, so
        // addTag and setOnTagClickListener rely on runtime construction.
        if(!isInEditMode()) {
            tags = new ArrayList<TagItem>();
            clickListener = new TagClickListener();
            tagPaddingHorizontal = Ui.DimenUtils.dpToPx(tagPaddingHorizontal);
            tagPaddingVertical = Ui.DimenUtils.dpToPx(tagPaddingVertical);
            tagMarginHorizontal = Ui.DimenUtils.dpToPx(tagMarginHorizontal);
            tagMarginVertical = Ui.DimenUtils.dpToPx(tagMarginVertical);
            tagMinWidth = Ui.DimenUtils.dpToPx(tagMinWidth);
            // The margins are already in px here, so they are applied directly as spacing.
            setHorizontalSpacing((int) tagMarginHorizontal);
            setVerticalSpacing((int) tagMarginVertical);
            setupTagTextSize(tagTextSize);
        }
    }

    public TagLayout(Context context) {
        this(context, null);
    }

    /**
     * Only an initial DISABLED state is shown here; an item added already SELECTED looks selected
     * only after refresh or refreshTag.
     */
    private View createTagView(@NonNull TagItem tagItem) {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        // 设置最小宽度
        textView.setMinWidth(tagMinWidth);
        textView.setPadding((int) tagPaddingHorizontal, (int) tagPaddingVertical,
                (int) tagPaddingHorizontal, (int) tagPaddingVertical);
        textView.setOnClickListener(clickListener);

        //设置禁用状态
        if (tagItem.state == TagConstants.DISABLED) {
            // 禁用状态
            textView.setEnabled(false);
        }

        // 文字颜色
        if (tagItem.textColor != 0) {
            textView.setTextColor(tagItem.textColor);
        } else if (tagTextColor != null) {
            textView.setTextColor(tagTextColor);
        }

        // Both sizes are applied in sp; a per-item value of 0 falls back to the layout default.
        if (tagItem.textSize == 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagItem.textSize);
        }

        // 设置背景
        if (tagBackground != null && tagBackground.getConstantState() != null) {
            // Each tag gets its own Drawable from the shared constant state, because one Drawable
            // instance holds per-view state such as bounds and callback.
            textView.setBackgroundDrawable(tagBackground.getConstantState().newDrawable());
        }

        textView.setText(tagItem.label);
        // This link from view to item is what TagClickListener, refresh and TagStateUtils read
        // back.
        textView.setTag(tagItem);
        return textView;
    }

    public View addTag(@NonNull TagItem tagItem) {
        // The list and the child views are appended in the same order, so list and child indexes
        // match only if no other children are added.
        tags.add(tagItem);
        View tag = createTagView(tagItem);
        addView(tag);
        return tag;
    }

    public void addTags(@NonNull List<TagItem> tagItems) {
        for (TagItem tagItem : tagItems) {
            addTag(tagItem);
        }
    }

    public List<TagItem> getTags() {
        // Returns the live list, not a copy.
        return tags;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        // Set on the shared handler, so it applies to tags already added as well as later ones.
        clickListener.listener = onTagClickListener;
    }

    public void setTagMarginHorizontal(float margin) {
        // Converted from dp and applied to the flow spacing immediately, unlike the padding
        // setters, which affect only tags created later.
        tagMarginHorizontal = Ui.DimenUtils.dpToPx(margin);
        setHorizontalSpacing((int) tagMarginHorizontal);
    }

    public void setTagMarginVertical(float margin) {
        tagMarginVertical = Ui.DimenUtils.dpToPx(margin);
        setVerticalSpacing((int) tagMarginVertical);
    }

    public void setTagPaddingHorizontal(float padding) {
        tagPaddingHorizontal = Ui.DimenUtils.dpToPx(padding);
    }

    public void setTagPaddingVertical(float padding) {
        tagPaddingVertical = Ui.DimenUtils.dpToPx(padding);
    }

    public void setTagTextSize(int textSize) {
        // Affects only tags created afterwards, and per-item textSize still overrides it.
        tagTextSize = textSize;
    }

    private void setupTagTextSize(int defaultSize) {
        tagTextSize = defaultSize;
    }

    public void setTagBackground(Drawable drawable) {
        tagBackground =  drawable;
    }

    public void setTagTextColor(ColorStateList textColor) {
        tagTextColor = textColor;
    }

    /**
     * 根据tag的数据刷新状态
     */
    public void refresh() {
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View tagView = getChildAt(i);
            if (tagView != null && (tagView.getTag() instanceof TagItem)) {
                TagItem tagItem = (TagItem) tagView.getTag();
                TagStateUtils.applyTagState(this, tagView, tagItem.state);
            }
        }
    }

    public void refreshTag(View tagView, TagItem tagItem) {
        // Views belonging to another parent are ignored.
        if (tagView.getParent() == this) {
            TagStateUtils.applyTagState(this, tagView, tagItem.state);
        }
    }

    /**
     * Returns the first SELECTED item in add order, or null if none is selected.
     */
    public TagItem getSelectedTag() {
        for (TagItem item : tags) {
            if (item.state == TagConstants.SELECTED) {
                return item;
            }
        }
        return null;
    }

    public String getTagTypeTitle() {
        return tagTypeTitle;
    }

    public void setTagTypeTitle(String tagTypeTitle) {
        this.tagTypeTitle = tagTypeTitle;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the superclass state is wrapped in the bundle; tag items and their states are not
        // saved.
        Bundle bundle = new Bundle();
        bundle.putParcelable(SAVED_INSTANCE_KEY, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable(SAVED_INSTANCE_KEY);
            super.onRestoreInstanceState(state);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 重置标签状态 全部设置成Normal
     */
    public void reset() {
        // Passing NORMAL as the skip state means items already normal are skipped and every other
        // item, disabled ones included, becomes NORMAL.
        TagStateUtils.applyStateToAll(this, TagConstants.NORMAL, TagConstants.NORMAL);
    }
}
