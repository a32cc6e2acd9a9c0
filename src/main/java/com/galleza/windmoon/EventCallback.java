/*
 * Receives an event code with two integer arguments and an optional object.
 */
package com.galleza.windmoon;

@Deprecated
public interface EventCallback {
    void onEvent(int what, int arg1, int arg2, Object obj);
}
