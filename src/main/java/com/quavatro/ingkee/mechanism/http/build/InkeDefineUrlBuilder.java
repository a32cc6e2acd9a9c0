/*
 * Extends InkeURLBuilder so that each parse overload, after the superclass fills the url, sends
 * the url through UrlUtils.buildUrl when a cache key is present. It then completes the url with
 * the atom string from setDuration.getInstance(). When that string is non-empty it is appended as
 * query text, and atomAble makes getCommonParams return nothing. Otherwise the atom parameter map
 * is set instead. The adjust value chosen at construction drives both getPriority and the thread
 * priority set in getUrl, so getUrl changes the priority of whichever thread calls it.
 */
package com.quavatro.ingkee.mechanism.http.build;

import android.net.Uri;
import android.text.TextUtils;

import com.galleza.windmoon.Logger;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.setDuration;
import com.galleza.windmoon.URLBuilder;
import com.galleza.windmoon.UrlUtils;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Builder whose adjust sign sets both the request priority and the calling thread's priority. When
 * setDuration supplies a non-empty atom string, that string is appended to the url and no common
 * parameters are returned.
 */
public class InkeDefineUrlBuilder extends InkeURLBuilder {

    /**
     * Only the sign matters: positive gives IMMEDIATE priority and thread priority 10, negative
     * gives LOW and 1, and zero uses the superclass priority and thread priority 5.
     */
    private int adjust = 0;
    /**
     * Set once completeWithAtomIf appends a non-empty atom and never cleared, so from then on
     * getCommonParams returns an empty map for this instance.
     */
    private boolean atomAble = false;

    public InkeDefineUrlBuilder() {
        MethodTrace.enter(101582);
        setRequestType((byte) 0);
        MethodTrace.exit(101582);
    }

    /**
     * Delegates to the no-arg constructor first so the request type is set before adjust is
     * stored.
     */
    public InkeDefineUrlBuilder(int adjust) {
        this();
        this.adjust = adjust;
    }


    @Override
    public void parse(ParamEntityInternal.ParamInfo param, Map<String, String> obj) {
        MethodTrace.enter(101583);
        super.parse(param, obj);
        // The cache key only decides whether the url passes through UrlUtils.buildUrl; atom
        // completion runs either way.
        if (!TextUtils.isEmpty(param.cacheKey))
            url = UrlUtils.buildUrl(url);
        completeWithAtomIf(url);
        MethodTrace.exit(101583);
    }

    @Override
    public void parse(URLBuilder.ClassParam param, Map<String, Field> fields, IParamEntity paramEntity) {
        MethodTrace.enter(101584);
        super.parse(param, fields, paramEntity);
        if (!TextUtils.isEmpty(param.cacheKey()))
            url = UrlUtils.buildUrl(url);
        completeWithAtomIf(url);
        MethodTrace.exit(101584);
    }

    // ----------------------------自定义相关-----------------------------

    /**
     * 有 atom 参数时直接拼接到 url 后面, 否则使用 atom 参数表
     *
     * @param url
     */
    private void completeWithAtomIf(final String url) {
        MethodTrace.enter(101585);
        String atom = setDuration.getInstance().buildUrl();
        if (!TextUtils.isEmpty(atom)) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = Uri.parse(url).getQueryParameterNames();
            // Picks the separator before the atom: url a?x=1 has a query key and becomes
            // a?x=1&atom; url a has none and becomes a?atom; url a? already ends in '?' and also
            // becomes a?atom.
            if (keys.size() != 0) {
                sb.append(url);
                sb.append("&");
            } else {
                sb.append(url);
                if (url.charAt(url.length() - 1) != '?') {
                    sb.append("?");
                }
            }
            sb.append(atom);
            this.url = sb.toString();
            atomAble = true;
        } else {
            // With no atom string the url stays unchanged, and the atom parameter map is set again
            // from setDuration, as the superclass constructor already did.
            setAtomParamsMap(setDuration.getInstance().getParamMap());
        }
        Logger.info("completeWithAtomIf(): url = " + this.url);
        MethodTrace.exit(101585);
    }

    @Override
    public Map<String, Object> getCommonParams() {
        MethodTrace.enter(101586);
        /**
         * 不需要默认
         */
        if (atomAble) {
            // The appended atom string stands in for the defaults, so no common parameters are
            // added; Collections.emptyMap is immutable.
            Map<String, Object> emptyMap = Collections.emptyMap();
            MethodTrace.exit(101586);
            return emptyMap;
        }
        Map<String, Object> map = super.getCommonParams();
        MethodTrace.exit(101586);
        return map;
    }

    @Override
    public Priority getPriority() {
        MethodTrace.enter(101587);
        if (adjust > 0) {
            Priority priority = Priority.IMMEDIATE;
            MethodTrace.exit(101587);
            return priority;
        } else if (adjust < 0) {
            Priority priority = Priority.LOW;
            MethodTrace.exit(101587);
            return priority;
        } else {
            Priority priority = super.getPriority();
            MethodTrace.exit(101587);
            return priority;
        }
    }

    @Override
    public String getUrl() {
        MethodTrace.enter(101588);
        if (adjust > 0) {
            // Changes the calling thread itself, and the change lasts after getUrl returns; 10, 1
            // and 5 equal Thread.MAX_PRIORITY, MIN_PRIORITY and NORM_PRIORITY.
            Thread.currentThread().setPriority(10);
        } else if (adjust < 0) {
            Thread.currentThread().setPriority(1);
        } else {
            Thread.currentThread().setPriority(5);
        }
        String url = super.getUrl();
        MethodTrace.exit(101588);
        return url;
    }

    /**
     * 替换 url 中已存在的同名参数的值
     *
     * @param map
     */
    private void replaceAtom(Map<String, Object> map) {
        MethodTrace.enter(101590);
        // Only keys already in the url's query are rewritten. Each key is spliced into a regex,
        // and each key=value run up to the next & gets the new value's string form. Example:
        // a?k=1&j=2 with k mapped to 3 becomes a?k=3&j=2.
        Set<String> keys = Uri.parse(url).getQueryParameterNames();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            if (keys.contains(key)) {
                Object val = entry.getValue();
                url = url.replaceAll(key + "=[^&]*", key + "=" + val);
            }
        }
        MethodTrace.exit(101590);
    }
}
