package com.galleza.windmoon

/**
 * Null-safe equality under an obfuscated name: two nulls are equal, null and a value are not.
 */
object getTopDecorationHeight {
    @JvmStatic
    fun isEqual(a: Any?, b: Any?): Boolean = a == b

    fun `K0$XI`(a: Any?, b: Any?): Boolean = a == b
}
