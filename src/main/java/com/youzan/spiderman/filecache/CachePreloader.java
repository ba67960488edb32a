/*
 * Registers cached image and script files with their disk-cache singletons on one background
 * thread. Because the pool has a single worker, tasks run one at a time in submission order. This
 * keeps the unlocked getInstance calls and the cache puts off concurrent threads. init must run
 * before the first registration, since each singleton reads its size limit from CacheSizes only
 * once, when it is created.
 */
package com.youzan.spiderman.filecache;

import android.content.Context;

import com.youzan.spiderman.cache.CacheUrl;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachePreloader {
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Only adjusts the size limits. Calling it after a singleton exists has no effect on that
     * singleton's maxSize.
     */
    public static void init(Context context) {
        CacheSizes.shrinkSizes();
    }

    /**
     * Adds the file to the script cache, which then tracks it and may evict it.
     */
    public static void registerScript(final String fileNameMd5) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ScriptDiskCache.getInstance().put(fileNameMd5, fileNameMd5);
            }
        });
    }

    public static void registerImage(final String fileNameMd5) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ImageDiskCache.getInstance().put(fileNameMd5, fileNameMd5);
            }
        });
    }

    /**
     * Routes by type: images go to the image cache, scripts to the script cache, and a URL that is
     * neither is dropped. The md5 serves as both key and file name.
     */
    public static void registerCache(final CacheUrl cacheUrl) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cacheUrl.isImg()) {
                    ImageDiskCache.getInstance().put(cacheUrl.getMd5(), cacheUrl.getMd5());
                } else if (cacheUrl.isScript()) {
                    ScriptDiskCache.getInstance().put(cacheUrl.getMd5(), cacheUrl.getMd5());
                }
            }
        });
    }

    /**
     * Only direct children named "YZImageCaches" or "YZScriptCaches" are scanned, and every name
     * inside them is registered as an md5 key. Each registerImage or registerScript call queues
     * another task on the same single worker, so those puts run after this scan finishes.
     */
    public static void preloadFromDirectory(final File preloadDir) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File[] files = preloadDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if ("YZImageCaches".equals(file.getName())) {
                            String fileNameMd5[] = file.list();
                            for (String str : fileNameMd5) {
                                registerImage(str);
                            }
                        } else if ("YZScriptCaches".equals(file.getName())) {
                            String fileNameMd5[] = file.list();
                            for (String str : fileNameMd5) {
                                registerScript(str);
                            }
                        }
                    }
                }
            }
        });
    }
}
