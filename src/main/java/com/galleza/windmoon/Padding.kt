package com.galleza.windmoon

/** Zero-padding of date and time fields for formatters. */
interface Padding {
    /** At least two digits: 3 gives "03", 12 gives "12". */
    fun pad(value: Int): String = value.toString().padStart(2, '0')
}
