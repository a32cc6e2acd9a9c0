/*
 * Fills in DefaultURLBuilder's hooks: the request type and atom parameter map at construction, and
 * an MD5 cache key over the signed url and both parameter maps. It also blocks or intercepts urls,
 * collapses doubled ampersands, and builds https parameters from the url. Its retry strategy
 * allows two retries with jittered delays. DefaultURLBuilder decides when each hook runs;
 * parseAfter does nothing here.
 */
package com.quavatro.ingkee.mechanism.http.build;

import com.galleza.windmoon.AppEnv;
import com.galleza.windmoon.HashUtil;
import com.galleza.windmoon.HttpsParams;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.setDuration;
import com.galleza.windmoon.RetryStrategy;
import com.galleza.windmoon.UrlFilter;
import com.galleza.windmoon.UrlInterceptor;
import com.galleza.windmoon.UrlSigner;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;

import java.util.Map;

public class InkeURLBuilder extends DefaultURLBuilder {


    public InkeURLBuilder() {
        MethodTrace.enter(104580);

        setRequestType((byte) 0);
        setAtomParamsMap(setDuration.getInstance().getParamMap());

        MethodTrace.exit(104580);
    }

    @Override
    public void parseCacheKey() {
        MethodTrace.enter(104581);

        // The key is the MD5 of UrlSigner's output for url, commonParamsMap and paramsMap in that
        // order, so it reflects whatever those maps hold at the time of the call.
        setCacheKey(parseCacheKey(url, commonParamsMap, paramsMap));

        MethodTrace.exit(104581);
    }

    @Override
    public void parseAfter() {

    }

    private String parseCacheKey(final String url, Map ... arrays) {
        MethodTrace.enter(104582);
        final String cache = UrlSigner.newInstance().buildUrl(url, arrays);
        final String key = HashUtil.md5Of(cache);
        MethodTrace.exit(104582);
        return key;
    }

    @Override
    public String parseUrlInterceptor(String url) {
        MethodTrace.enter(104583);
        // A blocked url yields null instead of the input; otherwise the url is returned as
        // UrlInterceptor rewrites it.
        if (UrlFilter.isBlocked(url)) {
            MethodTrace.exit(104583);
            return null;
        }
        String result = UrlInterceptor.getInstance().intercept(url);
        MethodTrace.exit(104583);
        return result;
    }

    @Override
    public String urlEncryption(String url) {
        MethodTrace.enter(104584);
        // The url is written to the log only in debuggable builds.
        if (AppEnv.isDebuggable())
            Logger.info("secretUrl：" + url);
        String kRegex = "&&";
        String kReplacement = "&";
        // Each non-overlapping && becomes &, left to right: a?x=1&&y=2 becomes a?x=1&y=2, but &&&
        // becomes && because the result is not rescanned.
        String ret = url.replaceAll(kRegex, kReplacement);
        MethodTrace.exit(104584);
        return ret;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        MethodTrace.enter(104585);
        final Map<String, String> map = HttpsParams.parse(url);
        final Map<String, String> result = HttpsParams.build(url, map);
        MethodTrace.exit(104585);
        return result;
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        MethodTrace.enter(104586);
        RetryStrategy retryStrategy = new RetryStrategy() {
            @Override
            public long getRetryInterval(int index) {
                MethodTrace.enter(102924);
                if (index == 1) {
                    // System.nanoTime() % 2000 adds jitter. For a positive nanoTime the first
                    // retry waits 2000 to 3999 ms and the second waits 5000 to 6999 ms; any other
                    // index waits 0.
                    int mills = (int) (System.nanoTime() % 2000) + 2000;
                    Logger.debugTagged("HTTP", "retry interval: " + mills, new Object[0]);
                    MethodTrace.exit(102924);
                    return mills;
                } else if (index == 2) {
                    int mills = (int) (System.nanoTime() % 2000) + 5000;
                    Logger.debugTagged("HTTP", "retry interval: " + mills, new Object[0]);
                    MethodTrace.exit(102924);
                    return mills;
                } else {
                    MethodTrace.exit(102924);
                    return 0;
                }
            }

            @Override
            public int getMaxRetryCount() {
                // Two retries, matching the two indexes that get a nonzero interval.
                return 2;
            }
        };
        MethodTrace.exit(104586);
        return retryStrategy;
    }
}
