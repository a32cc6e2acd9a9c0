/*
 * A singleton function object whose invocation always returns false.
 */
package com.galleza.windmoon

object ExpandedMenuView1 : () -> Boolean {
    override fun invoke(): Boolean = false
}
