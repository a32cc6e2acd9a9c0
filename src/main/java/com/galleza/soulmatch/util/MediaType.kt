package com.galleza.soulmatch.util

/**
 * Kind of a picked or posted medium. Posts carry the ordinal as their content type (0 image,
 * 1 video), so the order of the constants is part of the wire format.
 */
enum class MediaType {
    IMAGE,
    VIDEO
}
