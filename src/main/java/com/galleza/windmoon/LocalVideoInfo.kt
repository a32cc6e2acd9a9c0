package com.galleza.windmoon

import com.galleza.soulmatch.util.MediaType

/** A video found on the device: its MediaStore id, file, date added, duration (seconds) and cover. */
data class LocalVideoInfo(
    val id: String,
    val path: String,
    val dateAdded: String,
    val type: MediaType,
    val duration: Int,
    val cover: String
)
