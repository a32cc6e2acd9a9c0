/*
 * A singleton function object whose invocation always returns false.
 */
package com.galleza.windmoon

object ExpandedMenuView2 : () -> Boolean {
    override fun invoke(): Boolean = false
}
