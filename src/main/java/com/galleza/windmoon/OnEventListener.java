package com.galleza.windmoon;

/**
 * Receives the numbered messages posted on {@link EventBus}: what, two arguments and an object.
 */
public interface OnEventListener {
    void onEvent(int what, int arg1, int arg2, Object obj);
}
