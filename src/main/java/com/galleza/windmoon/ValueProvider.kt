/*
 * Supplies a flag, an optional number and a text value to callers.
 */
package com.galleza.windmoon

interface ValueProvider {
    fun flag(): Boolean

    fun number(): Int?

    fun text(): String
}
