/*
 * Declares a single callback that takes a value of type T and an int position.
 */
package com.galleza.windmoon;

public interface Acceptor<T> {

    void accept(T host, int position);
}
