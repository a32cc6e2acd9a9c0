/*
 * Groups five request annotations in one holder that cannot be instantiated; each is kept at
 * runtime, so reflection can read it, and each may only annotate types.
 */
package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations for ParamEntity classes; RequestSender reads them by member name.
 */
public final class HttpAnnotations {

    private HttpAnnotations() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Request {
        String cacheKey() default "";
        String urlKey() default "";
        /**
         * No default, so every Request use must name a builder class.
         */
        Class<?> builder();
        boolean retry() default false;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ParamAnnotation {
        String urlKey() default "";
        /**
         * Required, unlike urlKey, which defaults to an empty string.
         */
        Class<?> target();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UrlAnno {
        String cacheKey() default "";
        Class<?> builder();
    }

    /**
     * The address is urlValue; urlKey names the URL builder.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface AutoFieldMap {
        /**
         * Here urlKey is a class, whereas Request and ParamAnnotation take it as a string.
         */
        Class<?> urlKey();
        String urlValue();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DefineUrl {
        String cacheKey() default "";
        Class<?> urlBuilder();
    }
}
