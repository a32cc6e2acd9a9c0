/*
 * Supplies an Int on demand through its single value() method.
 */
package com.galleza.windmoon

interface IntProvider {
    fun value(): Int
}
