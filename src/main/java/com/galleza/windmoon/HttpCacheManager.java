/*
 * Stores HTTP response bodies as UTF-8 files in a HttpCache folder under the app's files
 * directory, one file per URL named by its MD5, and reads them back. The static putCache and
 * getCache both reach the store through the shared cache field, whose supplier builds an
 * HttpFileCache pointed at getCachePath for the application context. HttpFileCache synchronizes
 * put and get, so calls on the same instance do not interleave a write with a read.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.io.File;

/**
 * 缓存管理的数据处理类
 */
public class HttpCacheManager {

    /**
     * Set once in the static block; every putCache and getCache call obtains the file store
     * through its get().
     */
    private static final ValueSupplier<HttpFileCache> cache;

    static {
        MethodTracer.enter(64654);
        cache = Suppliers.XI(Suppliers.K0$XI(new ValueSupplier<HttpFileCache>() {
            @Override
            public HttpFileCache get() {
                MethodTracer.enter(64642);
                HttpFileCache cacheCache = createCache();
                MethodTracer.exit(64642);
                return cacheCache;
            }

            // Reads the application context from GlobalContext, so that context must already exist
            // when the supplier first runs.
            public HttpFileCache createCache() {
                MethodTracer.enter(64641);
                String current = getCachePath(GlobalContext.getAppContext());
                HttpFileCache cache1 = new HttpFileCache(new File(current));
                MethodTracer.exit(64641);
                return cache1;
            }
        }));
        MethodTracer.exit(64654);
    }

    public static String getCachePath(Context context) {
        MethodTracer.enter(64648);
        // For example, a files directory of /x/files gives /x/files/HttpCache.
        String cachePath = context.getFilesDir().getAbsolutePath().concat(File.separator).concat("HttpCache");
        MethodTracer.exit(64648);
        return cachePath;
    }

    public static void putCache(String url, String body) {
        MethodTracer.enter(64650);
        cache.get().put(url, body);
        MethodTracer.exit(64650);
    }

    public static String getCache(String url) {
        MethodTracer.enter(64651);
        String str = cache.get().get(url);
        MethodTracer.exit(64651);
        return str;
    }

    /** Response bodies kept as files in one directory, one file per URL (named by its MD5). */
    static final class HttpFileCache {
        private final File directory;

        HttpFileCache(File directory) {
            this.directory = directory;
        }

        synchronized void put(String url, String body) {
            // A null URL or body is ignored. The directory is created on demand, and if mkdirs
            // fails the body is dropped without any log.
            if (url == null || body == null || (!directory.isDirectory() && !directory.mkdirs())) {
                return;
            }
            // FileOutputStream truncates the file, so a later put for the same URL replaces the
            // earlier body.
            try (java.io.Writer out = new java.io.OutputStreamWriter(
                    new java.io.FileOutputStream(new File(directory, HashUtils.md5String(url))), "UTF-8")) {
                out.write(body);
            } catch (java.io.IOException e) {
                // Failures are only logged, and the caller cannot tell that storing failed.
                Logger.warn("HttpFileCache", "could not store " + url);
            }
        }

        synchronized String get(String url) {
            File file = url == null ? null : new File(directory, HashUtils.md5String(url));
            // A null URL, a missing file and a read error all return null, so callers cannot tell
            // a cache miss from a failure.
            if (file == null || !file.isFile()) {
                return null;
            }
            try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(file), "UTF-8")) {
                StringBuilder body = new StringBuilder();
                char[] buffer = new char[4096];
                // read returns -1 at end of stream, so the loop stops on any result that is not
                // positive.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.append(buffer, 0, n);
                }
                return body.toString();
            } catch (java.io.IOException e) {
                return null;
            }
        }
    }
}
