/*
 * Holds a process-wide OkHttpClient and an application Context in static fields. init stores both
 * under a single lock. getClient returns the stored client, or builds a default one through
 * clientSupplier and keeps it when none was set. getAppContext throws until a non-null Context has
 * been stored.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class NetworkManager {
    private static OkHttpClient client;
    private static Context appContext;

    /**
     * The factory builds a client on each call. getClient stores its result, so it only runs from
     * there while the field is null.
     */
    public static final Supplier<OkHttpClient> clientSupplier =
            Suppliers.wrap(Suppliers.from(new Supplier<OkHttpClient>() {
                @Override
                public OkHttpClient get() {
                    MethodTrace.enter(69481);
                    OkHttpClient createdClient = createClient();
                    MethodTrace.exit(69481);
                    return createdClient;
                }

                OkHttpClient createClient(){
                    MethodTrace.enter(69480);
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .sslSocketFactory(TrustAllSsl.sslContext
                                    .getSocketFactory(), TrustAllSsl.trustManager)
                            .hostnameVerifier(TrustAllSsl.hostnameVerifier)
                            .dispatcher(new Dispatcher((ExecutorService) ThreadPools.IO_THREAD_POOL.get()))
                            .connectTimeout(
                                    10000, TimeUnit.MILLISECONDS
                            )
                            .readTimeout(
                                    20000, TimeUnit.MILLISECONDS
                            )
                            .writeTimeout(
                                    20000, TimeUnit.MILLISECONDS
                            )
                            .build();
                    MethodTrace.exit(69480);
                    return okHttpClient;
                }
    }));
    private static final Object lock = new Object();

    /**
     * Overwrites both fields. A null client makes the next getClient build the default; a null
     * context makes getAppContext throw.
     */
    public static void init(OkHttpClient client, Context appContext) {
        synchronized (lock) {
            NetworkManager.client = client;
            NetworkManager.appContext = appContext;
        }
    }

    public static OkHttpClient getClient() {
        MethodTrace.enter(69495);
        OkHttpClient okHttpClient;
        // The catch records the trace exit before rethrowing. A failed build leaves client null,
        // so the next call tries again.
        try {
            synchronized (lock) {
                // The check and the assignment share the lock, so callers racing on first use
                // build only one default client.
                if (client == null) {
                    // 默认的Client的设置
                    client = clientSupplier.get();
                }
                okHttpClient = client;
            }
        } catch (Throwable e) {
            MethodTrace.exit(69495);
            throw e;
        }
        MethodTrace.exit(69495);
        return okHttpClient;
    }

    public static Context getAppContext() {
        MethodTrace.enter(69497);
        // This check holds only while init has not yet stored a non-null Context.
        if (appContext == null) {
            IllegalStateException illegalStateException = new IllegalStateException("InkeNetwork has not been inited!");
            MethodTrace.exit(69497);
            throw illegalStateException;
        }
        Context context = appContext;
        MethodTrace.exit(69497);
        return context;
    }
}
