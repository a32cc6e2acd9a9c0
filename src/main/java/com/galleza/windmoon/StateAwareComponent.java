package com.galleza.windmoon;

/**
 * A refresh footer that can show that there is nothing more to load. applyState answers whether
 * the footer took the state.
 */
public interface StateAwareComponent {
    boolean applyState(boolean noMoreData);
}
