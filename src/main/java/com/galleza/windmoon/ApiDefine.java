package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations for ParamEntity classes; RequestSender reads them by member name.
 */
public final class ApiDefine {

    private ApiDefine() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Path {
        String cacheKey() default "";
        Class<?> urlBuilder();
    }
}
