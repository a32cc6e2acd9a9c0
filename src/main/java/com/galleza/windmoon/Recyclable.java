/*
 * Objects that can be checked for recycling, marked recycled and reset.
 */
package com.galleza.windmoon;

public interface Recyclable {

    boolean canRecycle();

    boolean isRecycling();

    void markRecycled();

    void resetState();

}
