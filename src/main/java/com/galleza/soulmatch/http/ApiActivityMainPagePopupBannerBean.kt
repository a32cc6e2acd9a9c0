/*
 * Wraps an ActivityBean with an integer pop flag that decides whether the banner is shown as a
 * popup.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Banner弹窗活动
 */
data class ApiActivityMainPagePopupBannerBean(
    @SerializedName("banner")
    val banner: ActivityBean,
    @SerializedName("is_pop")
    val isPop: Int, // 是否弹窗，1-弹，0-不弹
) : ProguardKeep {
    init {
        MethodTracer.enter(16217)
        MethodTracer.exit(16217)
    }
    
    /**
     * Only 1 triggers the popup; every other value suppresses it.
     */
    fun needPop() = isPop == 1

    /**
     * Has no close flag of its own and returns the nested banner's canClose result.
     */
    fun canClose(): Boolean {
        MethodTracer.enter(16213)
        val canClose = banner.canClose()
        MethodTracer.exit(16213)
        return canClose
    }
}
