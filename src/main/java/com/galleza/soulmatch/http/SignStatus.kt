/*
 * Holds an image string, a title and an integer count.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class SignStatus(
    val img: String,
    val title: String,
    val count: Int
) : ProguardKeep
