package com.galleza.soulmatch

/**
 * Outcome of a list fetch strategy: IDLE when data came, EMPTY when there was none, NETWORK_ERROR
 * when the request failed.
 */
enum class StrategyStatus {
    IDLE,
    EMPTY,
    NETWORK_ERROR,
}
