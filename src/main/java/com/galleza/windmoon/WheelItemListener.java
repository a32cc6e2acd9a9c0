/*
 * Declares two callbacks: onItemUpdated with an object and an int, and onSelected with an index.
 */
package com.galleza.windmoon;

public interface WheelItemListener {
    void onItemUpdated(Object o,int i);

    void onSelected(int index);
}
