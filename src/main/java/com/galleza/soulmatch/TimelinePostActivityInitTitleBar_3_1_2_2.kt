/*
 * Handles an ApiResult by showing the toast "举报动态成功" (reporting the post succeeded). It never
 * reads the result, and the toast sits inside two nested MethodTrace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityInitTitleBar_3_1_2_2 : (ApiResult<*>) -> Unit {

    override fun invoke(it: ApiResult<*>) {
        MethodTrace.enter(22505)
        MethodTrace.enter(22506)
        ToastUtil.showToast("举报动态成功")
        MethodTrace.exit(22506)
        MethodTrace.exit(22505)
    }

}
