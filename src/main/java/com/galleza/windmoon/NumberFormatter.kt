/*
 * Integer-to-string formatting in which binary output goes through the implementer's radix
 * conversion and zero padding uses the default locale.
 */
package com.galleza.windmoon

import java.util.Locale

/**
 * Formats integers as strings.
 */
interface NumberFormatter {

    fun toBinaryString(num: Int): String {
        MethodTrace.enter(25471)
        val result = toString(num, 2)
        MethodTrace.exit(25471)
        return result
    }

    fun toPaddedString(num: Int, digitNum: Int): String {
        MethodTrace.enter(25472)
        // The format becomes "%0<digitNum>d", so num 7 with digitNum 4 yields "0007"; a longer
        // number is never truncated.
        val result = String.format(Locale.getDefault(), "%0${digitNum}d", num)
        MethodTrace.exit(25472)
        return result
    }

    fun toString(num: Int, radix: Int): String
}
