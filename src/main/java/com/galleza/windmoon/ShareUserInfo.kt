package com.galleza.windmoon

/** What the user share sheet sends: title, text, the user's portrait and the page link of [uid]. */
data class ShareUserInfo(
    val title: String,
    val content: String,
    val imageUrl: String,
    val url: String,
    val uid: Int
)
