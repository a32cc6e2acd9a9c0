package com.galleza.windmoon

/** Formats a list for log lines: its items joined by commas, in brackets. */
object ListFormatter {
    @JvmStatic
    fun format(list: List<*>?): String = list?.joinToString(",", "[", "]") ?: "null"
}
