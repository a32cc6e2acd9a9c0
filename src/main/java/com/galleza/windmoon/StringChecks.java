package com.galleza.windmoon;

/**
 * StringUtils under the name the track session and device code use.
 */
public class StringChecks extends StringUtils {
}
