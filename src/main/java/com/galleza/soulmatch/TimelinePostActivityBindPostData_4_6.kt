/*
 * Handles an ApiResult by showing the toast "点赞失败" (liking failed). It never reads the result, and
 * the toast sits inside two nested MethodTrace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityBindPostData_4_6 : (ApiResult<*>) -> Unit {

    override fun invoke(it: ApiResult<*>) {
        MethodTrace.enter(9202)
        MethodTrace.enter(9206)
        ToastUtil.showToast("点赞失败")
        MethodTrace.exit(9206)
        MethodTrace.exit(9202)
    }

}
