/*
 * Marker interface that adds nothing to onScrolled.
 */
package com.galleza.windmoon;

public interface postAnimationRunner extends onScrolled {
}
