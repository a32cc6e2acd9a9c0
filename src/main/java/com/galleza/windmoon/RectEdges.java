package com.galleza.windmoon;

/**
 * Exposes the four float edges of a rectangle: left, right, top, bottom.
 */
public interface RectEdges {

    float getLeft();

    float getRight();

    float getTop();

    float getBottom();
}
