/*
 * Maps tag state codes onto a view's selected and enabled flags, and bulk-applies one state to
 * every TagItem-tagged child of a container while sparing items in a given state. TagClickListener
 * and TagLayout use it to keep views in step with their items.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

final class TagStateUtils {

    public static void applyTagState(ViewGroup container, View tag, int state) {
        switch (state) {
            case TagConstants.NORMAL:
                tag.setSelected(false);
                tag.setEnabled(true);
                break;
            case TagConstants.SELECTED:
                tag.setSelected(true);
                tag.setEnabled(true);
                break;
            case TagConstants.DISABLED:
                // The selected flag is left unchanged for a disabled tag.
                tag.setEnabled(false);
                break;
            // Unknown codes leave the view untouched.
            default:
                break;
        }
    }


    /**
     * 将组中的所有Tag的状态应用
     * @param container 存放Tag的ViewGroup。它的子View的Tag是TagItem类型。
     * @param newTagState 需要设置TagItem的状态。
     * @param disabledState 如果TagState等于此状态，不能设置这个TagItem。
     */
    public static void applyStateToAll(ViewGroup container, int newTagState, int disabledState) {
        for (int i = 0, len = container.getChildCount(); i < len; i++) {
            View tagView = container.getChildAt(i);
            // Children without a TagItem tag, such as decorations, are skipped.
            if (tagView == null || !(tagView.getTag() instanceof TagItem)) {
                continue;
            }
            TagItem tagItem = (TagItem) tagView.getTag();
            int oldState = tagItem.state;

            // Example: items in states SELECTED, NORMAL, DISABLED with applyStateToAll(NORMAL,
            // DISABLED) end as NORMAL, NORMAL, DISABLED.
            if (oldState != disabledState) {
                tagItem.state = newTagState;
                applyTagState(container, tagView, tagItem.state);
            }
        }
    }
}
