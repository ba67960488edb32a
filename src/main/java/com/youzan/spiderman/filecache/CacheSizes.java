/*
 * Holds the byte limits for the image and script disk caches, 50 MiB and 30 MiB by default.
 */
package com.youzan.spiderman.filecache;

import com.youzan.spiderman.cache.CacheEnvironment;

public class CacheSizes {
    private static int imageMaxSize = 50 * 1024 * 1024;
    private static int scriptMaxSize = 30 * 1024 * 1024;

    public static void shrinkSizes() {
        if (CacheEnvironment.shouldShrinkCache()) {
            // Integer division gives 52428800 / 3 = 17476266 bytes, about a third of the default.
            // The script limit drops from 30 to 10 MiB.
            imageMaxSize = 50 * 1024 * 1024 / 3;
            scriptMaxSize = 10 * 1024 * 1024;
        }
    }

    public static int getImageMaxSize() {
        return imageMaxSize;
    }

    public static int getScriptMaxSize() {
        return scriptMaxSize;
    }
}
