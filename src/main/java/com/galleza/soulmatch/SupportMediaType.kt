package com.galleza.soulmatch

/**
 * Which media a picker offers.
 */
enum class SupportMediaType {
    IMAGE,
    VIDEO,
    BOTH
}
