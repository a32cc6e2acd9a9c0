package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/** The profile's share entry: `{nick}` in the title and `{uid}` in the url are filled in by the sharer. */
data class UserShareBean(
    val title: String = "",
    val content: String = "",
    val url: String = ""
) : ProguardKeep
