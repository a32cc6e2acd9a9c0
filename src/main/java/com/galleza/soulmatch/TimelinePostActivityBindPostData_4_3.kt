/*
 * Handles an ApiResult by showing the toast "取消点赞失败" (unliking failed). It never reads the result,
 * and the toast sits inside two nested MethodTrace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityBindPostData_4_3 : (ApiResult<*>) -> Unit {

    override fun invoke(it: ApiResult<*>) {
        MethodTrace.enter(20342)
        MethodTrace.enter(20343)
        ToastUtil.showToast("取消点赞失败")
        MethodTrace.exit(20343)
        MethodTrace.exit(20342)
    }

}
