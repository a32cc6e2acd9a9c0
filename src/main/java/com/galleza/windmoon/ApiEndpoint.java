package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations for ParamEntity classes; RequestSender reads them by member name.
 */
public final class ApiEndpoint {

    private ApiEndpoint() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Path {
        String url() default "";
        Class<?> builder();
    }
}
