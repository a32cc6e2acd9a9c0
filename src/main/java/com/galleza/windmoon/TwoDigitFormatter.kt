package com.galleza.windmoon

/** Date texts built from numbers that always show two digits (9 -> "09"). */
interface TwoDigitFormatter {
    fun twoDigit(value: Int): String = value.toString().padStart(2, '0')
}
