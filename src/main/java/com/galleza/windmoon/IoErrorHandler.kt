/*
 * Hands an IO error to RequestManager's default handling, then yields null.
 */
package com.galleza.windmoon

val ioErrorHandler: (Exception) -> Nothing? = {
    RequestManager.handleDefaultError(it)
    null
}
