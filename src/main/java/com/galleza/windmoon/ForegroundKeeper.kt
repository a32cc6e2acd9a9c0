package com.galleza.windmoon

/** The activity in front (resumed), or null when none is. */
typealias ForegroundKeeper = ShareActionProvider

val ShareActionProvider.instance get() = this

fun ShareActionProvider.current() = getCurrentActivity()
