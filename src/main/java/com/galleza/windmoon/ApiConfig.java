package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations for ParamEntity classes; RequestSender reads them by member name.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Request {
        String cacheKey() default "";
        Class<?> urlBuilder();
    }
}
