package com.galleza.windmoon

/** The activity in front (resumed), or null when none is. */
typealias ForegroundKeeper = AppStateComponent

val AppStateComponent.instance get() = this

fun AppStateComponent.current() = getCurrentActivity()
