/*
 * Groups three class-level annotations, Cache, Path and ApiRequest, that have the same members: an
 * optional cacheKey and a required builder class. RUNTIME retention keeps them readable by
 * reflection while the app runs.
 */
package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations for ParamEntity classes; RequestSender reads them by member name.
 */
public final class RequestConfig {

    private RequestConfig() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Cache {
        String cacheKey() default "";
        /**
         * This has no default, so every use of Cache must name a builder class.
         */
        Class<?> builder();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Path {
        String cacheKey() default "";
        Class<?> builder();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ApiRequest {
        String cacheKey() default "";
        Class<?> builder();
    }
}
