/*
 * Single-method callback that carries no data; the caller learns only that onResult was invoked.
 */
package com.galleza.windmoon;

public interface ResultCallback {
    void onResult();
}
