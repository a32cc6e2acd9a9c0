package com.galleza.windmoon;

/** Declares no members; ExtendedCallback extends it. */
public interface BaseCallback {
}
