/*
 * A size-bounded cache of file names in the shared cache directory, for scripts. Each value names
 * a file whose byte length is its size, and that file is deleted when its entry is removed. The
 * single instance is created lazily with the script limit.
 */
package com.youzan.spiderman.filecache;

import com.youzan.spiderman.cache.CacheEnvironment;

import java.io.File;

public class ScriptDiskCache extends LruDiskCache<String, String> {
    private static String cacheDir = CacheEnvironment.getCacheDir();

    private static ScriptDiskCache instance;

    public static ScriptDiskCache getInstance() {
        if (instance == null) {
            instance = new ScriptDiskCache(CacheSizes.getScriptMaxSize());
        }
        return instance;
    }

    public ScriptDiskCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void onEntryRemoved(boolean evicted, String key, String oldValue, String newValue) {
        super.onEntryRemoved(evicted, key, oldValue, newValue);
        File resFile = new File(cacheDir, oldValue);
        if (resFile.exists()) {
            resFile.delete();
        }
    }

    @Override
    protected int sizeOf(String key, String value) {
        File resFile = new File(cacheDir, value);
        return resFile.exists() ? (int) resFile.length() : 0;
    }
}
