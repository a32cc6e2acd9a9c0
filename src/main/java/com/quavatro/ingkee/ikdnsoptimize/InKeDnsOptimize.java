/*
 * Builds an OkHttpClient whose DNS lookups go through InKeDns and whose network events go to
 * HttpEventListener. It then hands that same client to DnsConfigHelper, so config fetches reuse
 * it, and applies strategy 2 as the starting strategy. The two setters only forward to the config
 * and strategy singletons, so they act on the state that build set up.
 */
package com.quavatro.ingkee.ikdnsoptimize;

import android.app.Application;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.ikdnsoptimize.core.DnsConfigHelper;
import com.quavatro.ingkee.ikdnsoptimize.core.DnsStrategyHelper;
import com.quavatro.ingkee.ikdnsoptimize.core.InKeDns;
import com.quavatro.ingkee.ikdnsoptimize.core.UrlFactory;
import com.quavatro.ingkee.network.quality.HttpEventListener;

import okhttp3.OkHttpClient;

/**
 * 注意：暂时只针对 okhttp 做的适配
 */
public class InKeDnsOptimize {

    /**
     * 构造
     */
    public static OkHttpClient build(Application app, OkHttpClient.Builder builder, UrlFactory urlFactory) {
        MethodTrace.enter(31230);
        OkHttpClient client = builder.dns(new InKeDns())
                .eventListenerFactory(HttpEventListener.FACTORY)
                .build();

        // 初始化
        DnsConfigHelper.getInstance().init(app, client, urlFactory);

        // 设置默认解析策略
        setStrategy(2);
        MethodTrace.exit(31230);
        return client;
    }

    /**
     * 开启关闭 httpdns 功能
     */
    public static void setEnable(boolean enable) {
        MethodTrace.enter(31231);
        // Ignored, with only an error log, unless build has already run, because
        // DnsConfigHelper.setEnable checks for the client and factory that init stores.
        DnsConfigHelper.getInstance().setEnable(enable);
        MethodTrace.exit(31231);
    }

    /**
     * 设置优化策略
     */
    public static void setStrategy(int szInnerDNS) {
        MethodTrace.enter(31232);
        DnsStrategyHelper.getInstance().apply(szInnerDNS);
        MethodTrace.exit(31232);
    }

}
