/*
 * Immutable response wrapper that pairs an error code and message with a typed data payload; each
 * construction records a trace pair.
 */
package com.wellara.ikstartup.request

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 基础实现响应数据
 **/
class BaseResult<out T>(
    val dm_error: Int,
    val error_msg: String,
    val data: T,
) : ProguardKeep {
    init {
        MethodTracer.enter(64269)
        MethodTracer.exit(64269)
    }
}
