/*
 * Field marker kept at runtime so that reflection can read the JSON keys in value; replacement
 * defaults to a one-element array holding an empty string.
 */
package com.jl.common.annotation;

import androidx.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@RestrictTo({
        RestrictTo.Scope.LIBRARY
})
public @interface JsonResponse {

    String[] value();

    String[] replacement() default "";
}
