/*
 * Supplies a single integer value on demand.
 */
package com.galleza.windmoon

interface IntValueSource {
    fun getValue():Int
}
