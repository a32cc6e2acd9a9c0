/*
 * Marker annotation with no members, kept only in source and absent from class files.
 */
package com.jl.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {
}
