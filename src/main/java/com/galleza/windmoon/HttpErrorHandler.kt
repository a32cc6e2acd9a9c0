/*
 * Hands an HTTP error to RequestManager's default handling, then yields null.
 */
package com.galleza.windmoon

val httpErrorHandler: (Exception) -> Nothing? = {
    RequestManager.handleDefaultError(it)
    null
}
