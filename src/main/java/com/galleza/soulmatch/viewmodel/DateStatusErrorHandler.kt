package com.galleza.soulmatch.viewmodel

/**
 * Stateless singleton, so one instance can serve every request.
 */
internal object DateStatusErrorHandler : (Exception) -> Unit {
    // Errors of the date status request are ignored.
    override fun invoke(ignored: Exception) {
    }
}
