package com.galleza.windmoon;

/** A view's callback; its methods are optional. */
public interface Callback {
}
