// Stands in for the YouZan SDK's com.youzan.spiderman.cache.CacheEnvironment: where the web caches keep
// their files, and whether the cache limits must shrink because the disk is short of space.
package com.youzan.spiderman.cache;

import java.io.File;

public class CacheEnvironment {
    private static final long LOW_SPACE_BYTES = 200L * 1024 * 1024;

    public static String getCacheDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "yz_web_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean shouldShrinkCache() {
        return new File(getCacheDir()).getUsableSpace() < LOW_SPACE_BYTES;
    }
}
