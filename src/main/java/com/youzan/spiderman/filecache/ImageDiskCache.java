/*
 * A size-bounded cache of file names in the shared cache directory, for images. Each value names a
 * file whose byte length is its size, and that file is deleted when its entry is removed. The
 * single instance is created lazily with the image limit.
 */
package com.youzan.spiderman.filecache;

import com.youzan.spiderman.cache.CacheEnvironment;

import java.io.File;

public class ImageDiskCache extends LruDiskCache<String, String> {
    private static String cacheDir = CacheEnvironment.getCacheDir();

    private static ImageDiskCache instance;

    public static ImageDiskCache getInstance() {
        if (instance == null) {
            instance = new ImageDiskCache(CacheSizes.getImageMaxSize());
        }
        return instance;
    }

    public ImageDiskCache(int maxSize) {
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
