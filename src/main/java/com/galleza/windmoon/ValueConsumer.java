package com.galleza.windmoon;

/**
 * Declares a single-method callback that receives one value of type T.
 */
public interface ValueConsumer<T> {

    void accept(T event);

}
