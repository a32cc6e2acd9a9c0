package com.galleza.windmoon;

/**
 * Hands out a value on demand.
 */
public interface Supplier<T> {
    T get();
}
