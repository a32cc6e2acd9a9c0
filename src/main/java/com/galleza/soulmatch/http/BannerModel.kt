/*
 * Holds a banner response: dm_error defaults to 0, error_msg to empty, and banner_list is nullable
 * and defaults to null.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.BannerContent
import com.quavatro.ingkee.base.utils.ProguardKeep

data class BannerModel(
    var dm_error: Int = 0,
    var error_msg: String = "",
    val banner_list: List<BannerContent>? = null
) : ProguardKeep
