/*
 * Pairs a video url with its cover; ApiPostCreateBean defaults both to empty strings.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostCreateVideoBean(
    val cover: String,
    val url: String
) : ProguardKeep
