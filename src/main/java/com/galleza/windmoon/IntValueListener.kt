/*
 * Receives int values through two separate callbacks, primary and secondary.
 */
package com.galleza.windmoon

interface IntValueListener {
    fun notifyPrimary(value: Int)
    fun notifySecondary(value: Int)
}
