/*
 * Sealed set of immutable value wrappers, one per Kotlin primitive type, plus ReferenceHolder
 * holding a Long; a when over CommonTag can be exhaustive.
 */
package com.galleza.windmoon

sealed class CommonTag {
    
    data class BooleanHolder(val value: Boolean) : CommonTag()
    data class ByteHolder(val value: Byte) : CommonTag()
    data class CharHolder(val value: Char) : CommonTag()
    data class DoubleHolder(val value: Double) : CommonTag()
    data class FloatHolder(val value: Float) : CommonTag()
    data class IntHolder(val value: Int) : CommonTag()
    data class LongHolder(val value: Long) : CommonTag()
    data class ReferenceHolder(val value: Long) : CommonTag() {
        
        /**
         * True only for exactly 0L.
         */
        val isZero: Boolean get() = value == 0L
    }
    
    data class ShortHolder(val value: Short) : CommonTag()
    
    companion object
}
