package com.galleza.windmoon;

/** A window's identity: two are equal when they stand for the same window (WindowIdWrapper over a WindowId, setOptionalIconsVisible over a window token). */
interface WindowIdentity {
}
