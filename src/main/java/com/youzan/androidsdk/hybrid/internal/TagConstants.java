/*
 * Tag state codes stored in TagItem.state; TagStateDef is a source-only marker for fields that
 * hold them.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TagConstants {
    int NORMAL = 1, SELECTED = 4, DISABLED = 8;

    @Retention(RetentionPolicy.SOURCE)
    @interface TagStateDef {}
}
