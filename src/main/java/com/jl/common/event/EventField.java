package com.jl.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON name under which a record's field is sent. */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EventField {
    String value();
}
