/*
 * Holds the data for one tag: its state code, label, id, an opaque extra object and per-tag style
 * overrides, where 0 means the TagLayout default applies. equals and hashCode use only label and
 * tagId, so state and style changes do not affect identity, and label must be non-null for both.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public final class TagItem {
    @TagConstants.TagStateDef
    public int state = TagConstants.NORMAL;
    public String label;
    public String tagId;

    public Object extra;

    // 标签背景
    @DrawableRes
    public int backgroundResId = 0;
    // 标签文字颜色
    @ColorInt
    public int textColor = 0;
    // 标签文本大小
    public int textSize = 0;

    public TagItem(){}

    public TagItem(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return String.format("%s[id:%s, state:%d]", label, tagId, state);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TagItem tagItem = (TagItem) o;

        if (!label.equals(tagItem.label)) return false;
        return tagId != null ? tagId.equals(tagItem.tagId) : tagItem.tagId == null;

    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        result = 31 * result + (tagId != null ? tagId.hashCode() : 0);
        return result;
    }
}
