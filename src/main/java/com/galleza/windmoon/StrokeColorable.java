/*
 * Lets a component accept a stroke color as a single int value.
 */
package com.galleza.windmoon;

public interface StrokeColorable {

    void setStrokeColor(int color);
}
