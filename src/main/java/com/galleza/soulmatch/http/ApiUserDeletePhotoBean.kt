package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 删除用户相册
 *
 * @param pos int
 */
data class ApiUserDeletePhotoBean constructor(
    val pos: Int
) : ProguardKeep
