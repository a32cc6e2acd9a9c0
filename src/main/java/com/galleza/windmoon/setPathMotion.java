/*
 * Generic listener for item changes, each with an int argument, plus a completion signal.
 */
package com.galleza.windmoon;

public interface setPathMotion<T> {
        void onComplete();

        void onItemChanged(T t, int i);
    }
