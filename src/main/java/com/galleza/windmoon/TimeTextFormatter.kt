package com.galleza.windmoon

/** Date texts whose month, day, hour and minute show two digits. */
interface TimeTextFormatter : TwoDigitFormatter {
    fun formatTimeUnit(value: Int): String = twoDigit(value)
}
