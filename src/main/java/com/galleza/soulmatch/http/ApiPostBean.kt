/*
 * Pairs a post's string ID with the numeric uid of its creator.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostBean(
    val post_id: String,
    val create_uid: Int
) : ProguardKeep
