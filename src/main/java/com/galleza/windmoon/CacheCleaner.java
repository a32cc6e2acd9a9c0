/*
 * Keeps cache directories within byte limits by deleting files on a background IO thread. A lazily
 * created singleton holds a fixed array of CacheRule entries. clean() passes each rule to
 * trimByLru, which deletes the oldest files until the rest fit the limit, or to trimIfOverLimit,
 * which removes the whole directory once its files exceed the limit. Every deletion goes through
 * deleteRecursively, which holds the write lock and keeps files that are still downloading. When
 * the pass ends, the finished flag is set and a CacheCleanedEvent is posted.
 */
package com.galleza.windmoon;

import android.text.TextUtils;
import android.util.LruCache;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheCleaner {
    
    /**
     * Volatile so that the double-checked locking in getInstance never hands a partly built
     * instance to another thread.
     */
    private static volatile CacheCleaner instance;
    /**
     * Only the write lock is taken in this class, with a timeout, so that two deletions never run
     * at once. It is reentrant, which lets deleteRecursively take it again in its own recursive
     * calls on the same thread.
     */
    private ReentrantReadWriteLock lock;
    /**
     * Written by the IO task and read through isFinished from other threads, hence volatile.
     */
    private volatile boolean finished;
    private final CacheRule[] rules;

    
    private CacheCleaner() {
        MethodTracer.enter(1262);
        this.lock = new ReentrantReadWriteLock();
        this.finished = false;
        // Both default rules trim oldest-first: 209715200 bytes (200 MiB) for the background cache
        // and 10485760 bytes (10 MiB) for the voice cache.
        this.rules = new CacheRule[]{new CacheRule(CachePaths.bgCacheDir(), true, 209715200), new CacheRule(CachePaths.voiceCacheDir(), true, 10485760)};
        MethodTracer.exit(1262);
    }

    
    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static CacheCleaner getInstance() {
        MethodTracer.enter(1266);
        if (instance == null) {
            synchronized (CacheCleaner.class) {
                try {
                    if (instance == null) {
                        instance = new CacheCleaner();
                    }
                } catch (Throwable e) {
                    // Closes the trace before rethrowing, so the enter above is paired with an
                    // exit on this path too.
                    MethodTracer.exit(1266);
                    throw e;
                }
            }
        }
        CacheCleaner cacheCleaner = instance;
        MethodTracer.exit(1266);
        return cacheCleaner;
    }

    
    /**
     * Returns at once, and the trimming runs on the IO executor. isFinished reads false from the
     * start of that task until every rule is processed, and then a CacheCleanedEvent is posted. With
     * no rules, no task runs and the flag is unchanged.
     */
    public void clean() {
        MethodTracer.enter(1268);
        CacheRule[] cacheRuleArr = this.rules;
        if (cacheRuleArr != null && cacheRuleArr.length > 0) {
            RxExecutors.Io.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MethodTracer.enter(1254);
                    CacheCleaner.this.finished = false;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Within one pass, the rules run in array order on the same thread, and null
                    // entries are skipped.
                    for (CacheRule cacheRule : CacheCleaner.this.rules) {
                        if (cacheRule != null) {
                            if (cacheRule.lruEviction) {
                                CacheCleaner.this.trimByLru(cacheRule);
                            } else {
                                CacheCleaner.this.trimIfOverLimit(cacheRule);
                            }
                        }
                    }
                    CacheCleaner.this.finished = true;
                    EventBus.getInstance().post(new CacheCleanedEvent());
                    Logger.debugTagged("SVCacheManager:", "清理缓存开始 - 结束 : " + (System.currentTimeMillis() - currentTimeMillis), new Object[0]);
                    MethodTracer.exit(1254);
                }
            });
        }
        MethodTracer.exit(1268);
    }

    
    public boolean isFinished() {
        return this.finished;
    }

    
    private boolean fileExists(File file) {
        MethodTracer.enter(1270);
        boolean z = file != null && file.exists();
        MethodTracer.exit(1270);
        return z;
    }

    
    /**
     * Deletes a file, or a directory and everything in it, only if the write lock is won within
     * 100 ms. If the lock isn't won, or the thread is interrupted while waiting, the call returns
     * without deleting anything and no error reaches the caller.
     */
    private void deleteRecursively(File file) {
        MethodTracer.enter(1273);
        boolean tryLock = false;
        try {
            tryLock = this.lock.writeLock().tryLock(100L, TimeUnit.MILLISECONDS);
            if (tryLock && fileExists(file)) {
                if (file.isFile()) {
                    // A file still being downloaded ("-downloading") is left in place.
                    if (!DownloadingFileFilter.INSTANCE.accept(file)) {
                        file.delete();
                    }
                } else if (file.isDirectory()) {
                    // listFiles returns null when the directory can't be read. In that case, or
                    // when the directory is empty, it is deleted straight away.
                    File[] listFiles = file.listFiles();
                    if (listFiles == null || listFiles.length == 0) {
                        file.delete();
                    }
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; i++) {
                            deleteRecursively(listFiles[i]);
                        }
                    }
                    // This second delete comes after the children are gone. It returns false, and
                    // logs that, when a kept downloading file or an undeletable child remains.
                    AppLog.info("SVCacheManagerisDelete: " + file.delete());
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Unlocks only when tryLock succeeded, because unlocking a write lock the thread
            // doesn't hold throws IllegalMonitorStateException.
            if (tryLock) {
                this.lock.writeLock().unlock();
            }
            MethodTracer.exit(1273);
        }
    }

    
    /**
     * Puts each regular file directly under rule.path into the given cache, oldest first, with its
     * size as the value. Subdirectories are not listed, so their contents are never counted or
     * evicted here. A null rule, an empty path, or a path that isn't an existing directory leaves
     * the cache untouched.
     */
    private void collectOldestFiles(final CacheRule cacheRule, final LruCache<String, Integer> cache) {
        MethodTracer.enter(1277);
        if (cacheRule == null || TextUtils.isEmpty(cacheRule.path)) {
            MethodTracer.exit(1277);
            return;
        }
        File file = new File(cacheRule.path);
        if (!file.exists()) {
            MethodTracer.exit(1277);
            return;
        }
        if (!file.isDirectory()) {
            MethodTracer.exit(1277);
            return;
        }

        File[] listFiles = file.listFiles(new FileFilter() { 

            @Override // java.io.FileFilter
            public boolean accept(File file2) {
                MethodTracer.enter(1234);
                boolean isFile = file2.isFile();
                MethodTracer.exit(1234);
                return isFile;
            }
        });
        if (listFiles != null && listFiles.length != 0) {
            try {
                // Missing files first, then oldest to newest by modification time
                Arrays.sort(listFiles, new Comparator<File>() { 

                    @Override
                    public int compare(File file2, File file3) {
                        MethodTracer.enter(1243);
                        int result = compareByModified(file2, file3);
                        MethodTracer.exit(1243);
                        return result;
                    }
                    
                    public int compareByModified(File file2, File file3) {
                        MethodTracer.enter(1241);
                        boolean z = file2 == null || !file2.exists();
                        boolean z2 = file3 == null || !file3.exists();
                        if (z && z2) {
                            MethodTracer.exit(1241);
                            return 0;
                        } else if (z) {
                            MethodTracer.exit(1241);
                            return -1;
                        } else if (z2) {
                            MethodTracer.exit(1241);
                            return 1;
                        } else {
                            int compare = Long.compare(file2.lastModified(), file3.lastModified());
                            MethodTracer.exit(1241);
                            return compare;
                        }
                    }
                });
            } catch (Exception e) {
                // If sorting fails, the files are still added in the order listFiles gave them, so
                // eviction no longer follows age.
                AppLog.info(e.getMessage());
            }
            try {
                for (File file2 : listFiles) {
                    // A file whose length, cast to int, is negative or over 104857600 bytes is
                    // never put, so it is neither counted nor deleted.
                    int length = (int) file2.length();
                    if (length >= 0 && length <= 104857600) {
                        cache.put(file2.getAbsolutePath(), Integer.valueOf((int) file2.length()));
                    }
                }
            } catch (Exception e2) {
                AppLog.info(e2.getMessage());
            }
        }
        MethodTracer.exit(1277);
    }

    
    // Feeds the files, oldest first, into a cache bounded by maxBytes; entries it evicts are deleted from disk
    private void trimByLru(CacheRule cacheRule) {
        MethodTracer.enter(1278);
        // A limit of zero or below skips the rule.
        int i = cacheRule.maxBytes;
        if (i <= 0) {
            MethodTracer.exit(1278);
            return;
        }
        // Example: with a 10 MiB limit and files of 4, 4 and 4 MiB put oldest to newest, the third
        // put brings the total to 12 MiB. LruCache then evicts its least recently used entry,
        // which is the oldest file, and that file is deleted, leaving 8 MiB. A single file larger
        // than the limit evicts every earlier entry and then itself.
        collectOldestFiles(cacheRule, new LruCache(i) {
            @Override
            protected int sizeOf(Object o, Object o1) {
                MethodTracer.enter(1257);
                int size = sizeOfEntry((String) o, (Integer) o1);
                MethodTracer.exit(1257);
                return size;
            }

            @Override
            protected void entryRemoved(boolean z, Object o, Object o1, Object o2) {
                MethodTracer.enter(1258);
                onEntryRemoved(z, (String) o, (Integer) o1, (Integer) o2);
                MethodTracer.exit(1258);
            }

            // Sizes come from the stored value, so the cache limit is a byte count. A null value
            // counts as 0.
            protected int sizeOfEntry(String path, Integer size) {
                MethodTracer.enter(1251);
                if (size != null) {
                    int intValue = size;
                    MethodTracer.exit(1251);
                    return intValue;
                }
                MethodTracer.exit(1251);
                return 0;
            }

            // Only evictions delete from disk. The evicted flag is false when a put replaces an
            // existing key, which can't happen here because each absolute path is put once.
            protected void onEntryRemoved(boolean evicted, String path, Integer oldSize, Integer newSize) {
                MethodTracer.enter(1256);
                super.entryRemoved(evicted, path, oldSize, newSize);
                if (evicted && !TextUtils.isEmpty(path)) {
                    try {
                        File file = new File(path);
                        // Deletion still depends on the write lock and the downloading filter, so
                        // an evicted file can remain on disk.
                        deleteRecursively(file);
                        AppLog.info("SVCacheManager删除缓存：" + path);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                MethodTracer.exit(1256);
            }
        });
        MethodTracer.exit(1278);
    }

    
    /**
     * Sums the sizes of the regular files directly in the directory. When the total is above
     * maxBytes, it deletes the whole directory, subdirectories included, rather than single files.
     */
    private void trimIfOverLimit(CacheRule cacheRule) {
        MethodTracer.enter(1279);
        if (TextUtils.isEmpty(cacheRule.path)) {
            MethodTracer.exit(1279);
            return;
        }
        File file = new File(cacheRule.path);
        if (!file.isDirectory()) {
            MethodTracer.exit(1279);
            return;
        }

        File[] listFiles = file.listFiles(new FileFilter() { 

            @Override // java.io.FileFilter
            public boolean accept(File file2) {
                MethodTracer.enter(1233);
                boolean isFile = file2.isFile();
                MethodTracer.exit(1233);
                return isFile;
            }
        });
        if (listFiles != null && listFiles.length != 0) {
            int i = 0;
            for (int i2 = 0; i2 < listFiles.length; i2++) {
                i = (int) (i + listFiles[i2].length());
            }
            // Example: with maxBytes 10485760 and files of 6 MiB and 5 MiB, the total of 11534336
            // exceeds the limit and the directory is deleted. At exactly 10485760, nothing is
            // deleted.
            if (i > cacheRule.maxBytes) {
                try {
                    deleteRecursively(file);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            MethodTracer.exit(1279);
            return;
        }
        MethodTracer.exit(1279);
    }

    // A cache directory, whether it is trimmed oldest-first, and its size limit in bytes
    static class CacheRule {
        public String path;
        public boolean lruEviction;
        /**
         * Used as the LruCache maximum size in trimByLru and as the directory-total threshold in
         * trimIfOverLimit. A value of zero or below makes trimByLru skip the rule.
         */
        public int maxBytes;

        public CacheRule(String path, boolean lruEviction, int maxBytes) {
            this.path = path;
            this.lruEviction = lruEviction;
            this.maxBytes = maxBytes;
        }
    }
}
