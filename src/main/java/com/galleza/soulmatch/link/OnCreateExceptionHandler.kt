package com.galleza.soulmatch.link

/**
 * Can be passed wherever an (Exception) -> Unit callback is expected.
 */
internal object OnCreateExceptionHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // Errors are deliberately ignored.
    }
}
