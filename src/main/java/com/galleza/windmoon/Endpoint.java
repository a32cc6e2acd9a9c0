package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request annotation for ParamEntity classes; RequestSender reads it by member names.
 */
public final class Endpoint {

    private Endpoint() {
    }

    /**
     * The address is cacheKey; retry names the URL builder.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Request {
        String cacheKey();
        Class<?> retry();
    }
}
