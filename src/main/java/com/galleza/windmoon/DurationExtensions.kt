package com.galleza.windmoon

/** "mm:ss", or "h:mm:ss" from an hour on (DateTimeUtils.formatDuration). */
fun Long.formatDuration(): String = DateTimeUtils.formatDuration(this)

fun formatDuration(millis: Int): String = DateTimeUtils.formatDuration(millis.toLong())

/** Seconds (a running call's time) as "mm:ss", or "h:mm:ss" from an hour on. */
@JvmName("formatSeconds")
fun Int.formatDuration(): String =
    if (this >= 3600) String.format("%d:%02d:%02d", this / 3600, this / 60 % 60, this % 60)
    else String.format("%02d:%02d", this / 60, this % 60)
