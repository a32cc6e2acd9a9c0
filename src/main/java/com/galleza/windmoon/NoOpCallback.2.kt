/*
 * A shared callback that accepts any value and does nothing.
 */
package com.galleza.windmoon

internal object NoOpCallback : (Any?) -> Unit {
    override fun invoke(p1: Any?) = Unit
}
