package com.galleza.windmoon;

/** Declares no members; postAnimationRunner extends it. */
public interface onScrolled {
}
