/*
 * Marker type that adds no members of its own to BaseListener.
 */
package com.galleza.windmoon;

public interface ExtendedMenuVisibilityListener extends BaseListener {
}
