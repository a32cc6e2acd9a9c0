/*
 * Contract exposing an Integer position and two String values; an implementer supplies all three.
 */
package com.galleza.windmoon;

public interface jumpToPositionForSmoothScroller {
    Integer getPosition();

    String handleMessage();

    String getSubtitle();
}
