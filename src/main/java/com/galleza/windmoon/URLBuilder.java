/*
 * Contract for objects that describe an HTTP request: URL, parameters, headers, cache key and
 * timeout, priority, retry strategy, request type and encryption details. It also declares two
 * runtime-retained annotations, so a parameter class and its fields can carry these settings for
 * reflection to read.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public interface URLBuilder {
    String getCacheKey();

    long getCacheTimeout();

    Map<String, Object> getCommonParams();

    LinkedHashMap<String, String> getHeaderMap();

    Map<String, String> getHttpsCommonParams();

    Map<String, Object> getParams();

    Priority getPriority();

    String getRSAPublicKey();

    byte getReqType();

    RetryStrategy getRetryStrategy();

    Triple<String, String, String> getSecretInfo();

    String getUrl();

    boolean isParseSuccess();

    boolean isReTry();

    void parse(ClassParam classParam, Map<String, Field> map, IParamEntity iParamEntity);

    void parse(ParamEntityInternal.ParamInfo paramInfo, Map<String, String> map);

    String urlEncryption(String str);

    /**
     * Marks a field as a request parameter. keys defaults to a single empty string, and condition
     * defaults to When.ALWAYS.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface FieldParam {
        String[] keys() default {""};

        When condition() default When.ALWAYS;
    }

    /**
     * Marks a parameter class; parse(ClassParam, ...) receives it. timeoutMillis defaults to
     * 600000 ms, which is ten minutes. By default the builder is DefaultURLBuilder, priority is
     * NORMAL and retry is off.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    @interface ClassParam {
        long timeoutMillis() default 600000;

        String cacheKey() default "";

        String urlKey() default "";

        String onChange() default "";

        Class<? extends URLBuilder> builder() default DefaultURLBuilder.class;

        Priority priority() default Priority.NORMAL;

        boolean retry() default false;
    }
}
