package com.galleza.soulmatch

import com.galleza.windmoon.AppMutableLiveData
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 用户勋章
 */
data class MedalManagerBean(
        // 勋章信息
        val medalInfo: AppMutableLiveData<UserMedalBean>,
        var lastUpdateTime: Long,
        // 是否是从本地读取
        var readFromLocal: Boolean = true
) : ProguardKeep {
}
