package com.galleza.windmoon;

/**
 * Combines ResultSource and ResultHandler and declares nothing of its own.
 */
public interface ListenerSet extends ResultSource, ResultHandler {
}
