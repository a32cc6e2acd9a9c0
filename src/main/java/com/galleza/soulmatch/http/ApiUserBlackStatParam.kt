package com.galleza.soulmatch.http

import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 查询黑名单用户状态 需要把自己uid带给后台
 */
data class ApiUserBlackStatParam constructor(
    val ids: List<Int>,
    val uid: Int = UserManager.ins().uid
) : ProguardKeep
