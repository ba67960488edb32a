// Stands in for the YouZan SDK's com.youzan.spiderman.filecache.LruDiskCache: the in-memory LRU index of
// the files the disk caches keep (entries are file names; subclasses size the files and delete them in
// onEntryRemoved).
package com.youzan.spiderman.filecache;

import android.util.LruCache;

public class LruDiskCache<K, V> extends LruCache<K, V> {

    public LruDiskCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * An entry was evicted, removed or replaced.
     */
    protected void onEntryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }
}
