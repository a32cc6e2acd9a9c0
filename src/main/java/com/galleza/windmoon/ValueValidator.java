package com.galleza.windmoon;

/**
 * Says whether a value may be stored.
 */
public interface ValueValidator<T> {
    boolean isValid(T value);
}
