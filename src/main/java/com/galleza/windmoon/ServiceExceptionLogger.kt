/*
 * Exception callback that fetches the default error handler, then always returns null.
 */
package com.galleza.windmoon

object ServiceExceptionLogger: (Exception) -> Nothing? by {
    RequestExecutor.Defaults.defaultErrorHandler()
    null
}
