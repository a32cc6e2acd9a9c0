/*
 * Handles an ApiResult by showing the toast "删除动态失败" (deleting the post failed). It never reads
 * the result, and the toast sits inside two nested MethodTrace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityInitTitleBar_3_1_1_3 : (ApiResult<*>) -> Unit {

    override fun invoke(it: ApiResult<*>) {
        MethodTrace.enter(4796)
        MethodTrace.enter(4798)
        ToastUtil.showToast("删除动态失败")
        MethodTrace.exit(4798)
        MethodTrace.exit(4796)
    }

}
