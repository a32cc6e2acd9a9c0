package com.galleza.windmoon

/** The list as one log text: its size, then its items joined by commas. */
fun toLogString(list: List<*>): String = "${list.size}: ${list.joinToString()}"
