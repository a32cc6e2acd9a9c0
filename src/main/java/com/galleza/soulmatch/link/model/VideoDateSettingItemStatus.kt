package com.galleza.soulmatch.link.model

/**
 * Review state of a video date's video or cover as the server reports it (video_status, cover_status).
 */
enum class VideoDateSettingItemStatus(val value: Int) {
    PASS(0),
    CHECKING(1),
    UN_PASS(2);

    companion object {
        /** An unknown value counts as passed, as an item with no review pending. */
        fun fromValue(value: Int): VideoDateSettingItemStatus = values().firstOrNull { it.value == value } ?: PASS
    }
}
