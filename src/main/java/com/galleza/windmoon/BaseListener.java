package com.galleza.windmoon;

/** Declares no members; the listener types ExtendedListener and ExtendedMenuVisibilityListener extend it. */
public interface BaseListener {
}
