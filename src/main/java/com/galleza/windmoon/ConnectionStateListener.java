/*
 * Callback that reports whether a connection is up, together with an integer reason.
 */
package com.galleza.windmoon;

public interface ConnectionStateListener {

    void onStateChanged(boolean connected, int reason);
}
