/*
 * Declares one method that takes an action code, two byte arrays with their offsets, and returns
 * an Int.
 */
package com.galleza.windmoon

interface JActionExtra {

    fun transform(action: Int, src: ByteArray, srcOff: Int, dst: ByteArray, dstOff: Int): Int
}
