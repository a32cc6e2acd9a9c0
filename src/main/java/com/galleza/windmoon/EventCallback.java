package com.galleza.windmoon;

@Deprecated
public interface EventCallback {
    void onEvent(int i, int i2, int i3, Object obj);
}
