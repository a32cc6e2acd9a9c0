package com.galleza.windmoon

/** "mm:ss", or "h:mm:ss" from an hour on (DateTimeUtils.formatDuration). */
fun Long.formatDuration(): String = DateTimeUtils.formatDuration(this)

fun formatDuration(millis: Int): String = DateTimeUtils.formatDuration(millis.toLong())
