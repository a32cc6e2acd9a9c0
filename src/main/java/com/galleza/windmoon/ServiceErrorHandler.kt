package com.galleza.windmoon

/**
 * Default handling for service creation errors, which always yields null as the result.
 */
val serviceErrorHandler: (Exception) -> Nothing? = {
    RequestManager.handleDefaultError(it)
    null
}
