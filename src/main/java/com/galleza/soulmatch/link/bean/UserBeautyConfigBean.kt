/*
 * Pairs exactly one face-beauty parameter set with one filter; neither property is nullable.
 */
package com.galleza.soulmatch.link.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserBeautyConfigBean(
    val beauty: BeautyFaceBean,
    val filter: BeautyFilterBean,
) : ProguardKeep
