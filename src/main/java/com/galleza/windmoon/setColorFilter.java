package com.galleza.windmoon;

/** Declares no members; jumpToCurrentState extends it. */
class setColorFilter {
}
