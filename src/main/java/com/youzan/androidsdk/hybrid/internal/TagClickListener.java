/*
 * A click handler shared by every tag view in a TagLayout that makes the tags behave as a
 * single-choice group. Clicking a selected tag returns all non-disabled tags to normal. Clicking a
 * normal tag first resets all non-disabled siblings and then selects it. The listener hears about
 * both cases, and clicks on tags in any other state do nothing.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

final class TagClickListener implements View.OnClickListener {

    /**
     * Set through TagLayout.setOnTagClickListener; it may be null, so each call is guarded.
     */
    OnTagClickListener listener;

    @Override
    public void onClick(View v) {
        // 没有Tag或者parent不是ViewGroup不做处理，
        if(!(v.getTag() instanceof TagItem) || !(v.getParent() instanceof ViewGroup)) {
            return;
        }

        TagItem tagItem = (TagItem) v.getTag();
        ViewGroup parent = (ViewGroup) v.getParent();
        // The index counts every child of the parent, including views that are not tags.
        int position = parent.indexOfChild(v);
        switch (tagItem.state) {
            case TagConstants.SELECTED:
                tagItem.state = TagConstants.NORMAL;
                TagStateUtils.applyStateToAll(parent, TagConstants.NORMAL, TagConstants.DISABLED);
                if(listener != null) {
                    listener.onTagClick(v, tagItem, position);
                }
                break;
            case TagConstants.NORMAL:
                // Resetting has to come before selecting, or the new selection would be cleared
                // along with the others.
                TagStateUtils.applyStateToAll(parent, TagConstants.NORMAL, TagConstants.DISABLED);
                tagItem.state = TagConstants.SELECTED;
                TagStateUtils.applyTagState(parent, v, tagItem.state);
                if(listener != null) {
                    listener.onTagClick(v, tagItem, position);
                }
                break;
        }
    }
}
