/*
 * A shared no-op callback for any parameter typed () -> Unit.
 */
package com.galleza.windmoon

object EmptyAction : () -> Unit {
    override fun invoke() {
        /**空方法*/
    }
}
