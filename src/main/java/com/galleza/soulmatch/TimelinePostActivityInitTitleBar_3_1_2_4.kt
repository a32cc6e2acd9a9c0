/*
 * Handles an Exception by showing the same toast, "举报动态失败" (reporting the post failed). It ignores
 * the exception itself and shows the toast inside nested trace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityInitTitleBar_3_1_2_4 : (Exception) -> Unit {

    override fun invoke(it: Exception) {
        MethodTrace.enter(9856)
        MethodTrace.enter(9857)
        ToastUtil.showToast("举报动态失败")
        MethodTrace.exit(9857)
        MethodTrace.exit(9856)
    }

}
