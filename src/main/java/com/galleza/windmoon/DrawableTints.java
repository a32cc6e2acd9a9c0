package com.galleza.windmoon;

/**
 * The face-record page's name for {@link TintHelper}.
 */
public class DrawableTints extends TintHelper {
}
