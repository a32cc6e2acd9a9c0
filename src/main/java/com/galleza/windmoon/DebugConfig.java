/*
 * A runtime-retained annotation for types with four boolean flags, each false unless set, which
 * can be read by reflection while running.
 */
package com.galleza.windmoon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DebugConfig {
    boolean enableDebug() default false;
    boolean enableTracking() default false;
    boolean enableReporting() default false;
    boolean enableCache() default false;
}
