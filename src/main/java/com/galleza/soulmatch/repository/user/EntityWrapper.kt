/*
 * Base class for the repository wrappers: it holds a mutable state code and an error string. Its
 * three boolean views each test state against one of the companion constants.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.windmoon.Keep
import com.galleza.windmoon.MethodTrace

/**
 * 实体装饰器
 *
 * @property state 数据加载状态
 * @property error 数据加载错误信息
 */
@Keep
open class EntityWrapper(var state: Int = STATE_SUCCESS, error: String = "") {
    companion object {
        /**
         * A state outside these three values makes isOK, isError and isRefresh all false.
         */
        const val STATE_ERROR: Int = -1
        const val STATE_SUCCESS: Int = 0
        const val STATE_REFRESH: Int = 1
    }

    /**
     * The constructor value goes straight into the backing field. Only later assignments run
     * through the setter below.
     */
    var error: String = error
        set(value) {
            MethodTrace.enter(21620)
            field = value
            MethodTrace.exit(21620)
        }

    init {
        MethodTrace.enter(21623)
        MethodTrace.exit(21623)
    }

    /**
     * 数据加载成功
     */
    val isOK: Boolean get() = state == STATE_SUCCESS
    /**
     * 数据加载失败
     */
    val isError: Boolean get() = state == STATE_ERROR
    /**
     * 正在加载数据
     */
    val isRefresh: Boolean get() = state == STATE_REFRESH
}
