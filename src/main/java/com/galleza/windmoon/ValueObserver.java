package com.galleza.windmoon;

/**
 * Receives each new value passed on by a source.
 */
public interface ValueObserver<T> {
    void onChanged(T value);
}
