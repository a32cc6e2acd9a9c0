/*
 * Source-only marker for methods that is dropped at compile time, so the version can't be read at
 * runtime.
 */
package com.jl.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface Api {
    // 版本号默认为 0.0.1
    String version() default "0.0.1";
}
