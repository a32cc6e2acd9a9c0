/*
 * Generic supplier interface: get returns a value of type T.
 */
package com.galleza.windmoon;

public interface ValueGetter<T> {
    T get();
}
