/*
 * Switches OkHttp traffic between two DNS strategies through the singleton's apply method. The
 * adaption strategy registers an observer factory with HttpEventListener. Each call then gets its
 * own observer, which remembers the IP it connected to or failed to connect to. If the call fails
 * with a socket timeout while that IP is the host's selected one, the observer removes the IP from
 * AppPingHelper and marks pooled connections to it as taking no new exchanges. The normal strategy
 * registers nothing, and every callback rechecks DnsConfigHelper's DNS switch and the current
 * strategy before acting.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.util.Log;

import com.quavatro.ingkee.network.quality.HttpEventListener;
import com.quavatro.ingkee.network.quality.observer.HttpEventObserver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.Deque;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.connection.RealConnection;

/**
 * DNS Strategy Manager
 */
public class DnsStrategyHelper {
    /*
     * Normal Strategy:
     * 1. always use OkHttp default strategy, nothing to do.
     *
     * Adaption Strategy:
     * 1. monitor exception by OkHttp transfer, if have socketTimeout error, will remove the selected ip of the host
     *    and mark pooled connections to that ip as no new streams;
     */
    public static final int STRATEGY_ADAPTION = 2; // adaption strategy
    public static final int STRATEGY_NORMAL = 1; // normal strategy
    private static final String TAG = "DnsStrategyHelper";
    private static final DnsStrategyHelper sInstance = new DnsStrategyHelper();
    /**
     * Starts at 0, which is neither strategy, so nothing is active before the first apply;
     * volatile so observers running on OkHttp threads see a switch made by apply.
     */
    private volatile int mStrategy;
    /**
     * Non-null only while the adaption strategy is active, and kept so abolish can unregister the
     * very instance that adopt registered.
     */
    private HttpEventObserver.Factory mHttpEventObserverFactory;

    private DnsStrategyHelper() {
    }

    public static DnsStrategyHelper getInstance() {
        return sInstance;
    }

    /**
     * Tears down the old strategy before installing the new one. Example: starting from 0,
     * apply(2) finds nothing to abolish and registers the factory; a later apply(1) unregisters it
     * and adopt(1) adds nothing; apply(3) only logs an error. Re-applying the current strategy
     * returns early, so the factory is never registered twice.
     */
    public void apply(int strategy) {
        if (!isValidStrategy(strategy)) {
            Log.e(TAG, "no such strategy, your strategy: " + strategy);
            return;
        }
        if (mStrategy == strategy) {
            return;
        }
        abolish(mStrategy); // remove old strategy capacity
        mStrategy = strategy;
        adopt(mStrategy);
    }

    private boolean isValidStrategy(int strategy) {
        return strategy == STRATEGY_NORMAL || strategy == STRATEGY_ADAPTION;
    }

    private void abolish(int oldStrategy) {
        if (oldStrategy == STRATEGY_ADAPTION) {
            HttpEventListener.unregisterObserverFactory(mHttpEventObserverFactory);
            mHttpEventObserverFactory = null;
        }
    }

    private void adopt(int newStrategy) {
        if (newStrategy == STRATEGY_ADAPTION) {
            mHttpEventObserverFactory = new HttpEventObserver.Factory() {
                @Override
                public HttpEventObserver create(Call call) {
                    // A fresh observer per call keeps mIpAddress scoped to one request, so
                    // concurrent calls do not overwrite each other's address.
                    return new HttpEventObserver() {
                        private String mIpAddress;

                        @Override
                        public void connectionAcquired(Call call, Connection connection) {
                            if (!DnsConfigHelper.getInstance().isEnableDNS()) {
                                return;
                            }
                            // Observers created before a switch away from adaption can still
                            // receive events, so the volatile strategy is rechecked here instead
                            // of relying on unregistration alone.
                            if (mStrategy != STRATEGY_ADAPTION) {
                                return;
                            }
                            // Records the route IP so callFailed can tell which address the
                            // timed-out call was using.
                            mIpAddress = getAddress(connection);
                        }

                        @Override
                        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                            if (!DnsConfigHelper.getInstance().isEnableDNS()) {
                                return;
                            }
                            if (mStrategy != STRATEGY_ADAPTION) {
                                return;
                            }
                            // Replaces any earlier address with the one whose connection attempt
                            // failed, and that is the address callFailed will then judge.
                            mIpAddress = getAddress(inetSocketAddress);
                        }

                        @Override
                        public void callFailed(Call call, IOException ioe) {
                            if (!DnsConfigHelper.getInstance().isEnableDNS()) {
                                return;
                            }
                            if (mStrategy != STRATEGY_ADAPTION) {
                                return;
                            }
                            // Only socket timeouts count; other IO failures leave the host's IP
                            // selection untouched.
                            if (ioe instanceof SocketTimeoutException) {
                                String host = getHost(call);
                                // 如果超时，判断对应host是不是已选中该ip，如果是，则将其移除，并将连接池原有连接设置为不可用
                                if (AppPingHelper.getInstance().isSelectedHostIp(host, mIpAddress)) {
                                    AppPingHelper.getInstance().removeHostIp(host, mIpAddress);
                                    markNoNewStreams(mIpAddress);
                                }
                            }
                        }

                        // Reads the pool's private connections deque by reflection and iterates it
                        // while holding the pool's lock. Each connection whose route IP equals the
                        // failed one is flagged so it serves no further exchanges. If the field
                        // cannot be read or anything else throws, evictAll runs instead and drops
                        // the pool's idle connections.
                        private void markNoNewStreams(String failedIpAddress) {
                            OkHttpClient okHttpClient = DnsConfigHelper.getInstance().getOkHttpClient();
                            if (okHttpClient == null) {
                                return;
                            }
                            ConnectionPool pool = okHttpClient.connectionPool();
                            if (pool == null) {
                                return;
                            }
                            try {
                                Field realConnectionsField = pool.getClass().getDeclaredField("connections");
                                realConnectionsField.setAccessible(true);
                                Deque<RealConnection> connections = (Deque<RealConnection>) realConnectionsField.get(pool);
                                synchronized (pool) {
                                for (RealConnection connection : connections) {
                                    if (null == connection) {
                                        continue;
                                    }
                                    String ipAddress = getAddress(connection);
                                    // Connections without a route give a null address and are left
                                    // alone.
                                    if (ipAddress != null && ipAddress.equals(failedIpAddress)) {
                                        connection.setNoNewExchanges(true);
                                    }
                                }
                                }
                            } catch (Throwable e) {
                                pool.evictAll();
                                e.printStackTrace();
                            }
                        }

                        // Returns null when the call, its request or its URL is missing.
                        private String getHost(Call call) {
                            String host = null;
                            if (call != null && call.request() != null && call.request().url() != null) {
                                host = call.request().url().host();
                            }
                            return host;
                        }

                        // Gives the textual host address of the route's socket address, or null
                        // when the connection has no route.
                        private String getAddress(Connection connection) {
                            String ip = null;
                            if (connection.route() != null) {
                                ip = getAddress(connection.route().socketAddress());
                            }
                            return ip;
                        }

                        // A missing socket address or a missing InetAddress yields null rather
                        // than an exception.
                        private String getAddress(InetSocketAddress inetSocketAddress) {
                            String ip = null;
                            if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
                                ip = inetSocketAddress.getAddress().getHostAddress();
                            }
                            return ip;
                        }
                    };
                }
            };
            HttpEventListener.registerObserverFactory(mHttpEventObserverFactory);
        }
    }

}
