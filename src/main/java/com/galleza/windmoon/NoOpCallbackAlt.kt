/*
 * Ignores any value; serves as RetryRequestLambda's default reqBack.
 */
package com.galleza.windmoon

internal object NoOpCallbackAlt : (Any?) -> Unit {
    override fun invoke(p1: Any?) = Unit
}
