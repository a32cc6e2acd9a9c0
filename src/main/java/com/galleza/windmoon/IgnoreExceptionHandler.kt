/*
 * A shared exception callback that discards whatever exception it receives.
 */
package com.galleza.windmoon

object IgnoreExceptionHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
    }
}
