/*
 * Callback for a tag click, receiving the view, its TagItem and its child index.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(View view, TagItem selectedItem, int position);
}
