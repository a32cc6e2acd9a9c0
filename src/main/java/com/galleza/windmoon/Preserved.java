package com.galleza.windmoon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class whose names are kept (read from JSON or by reflection).
 */
@Retention(RetentionPolicy.CLASS)
public @interface Preserved {
}
