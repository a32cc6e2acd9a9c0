package com.galleza.soulmatch.link.viewmodel

/**
 * A single shared instance; the exception is dropped without logging or rethrowing.
 */
internal object GetDateStatusErrorHandler: (Exception) -> Unit {
    override fun invoke(it: Exception) {
        // Errors of the status query are ignored.
    }
}
