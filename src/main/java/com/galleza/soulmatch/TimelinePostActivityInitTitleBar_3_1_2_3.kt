/*
 * Handles an ApiResult by showing the toast "举报动态失败" (reporting the post failed). It never reads
 * the result, and the toast sits inside two nested MethodTrace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityInitTitleBar_3_1_2_3 : (ApiResult<*>) -> Unit {

    override fun invoke(it: ApiResult<*>) {
        MethodTrace.enter(12579)
        MethodTrace.enter(12580)
        ToastUtil.showToast("举报动态失败")
        MethodTrace.exit(12580)
        MethodTrace.exit(12579)
    }

}
