package com.galleza.windmoon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class or member that is reached by name at run time, so shrinking must keep it. */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
