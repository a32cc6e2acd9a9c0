/*
 * Handles an Exception by showing the same toast, "删除动态失败" (deleting the post failed). It ignores
 * the exception itself and shows the toast inside nested trace pairs.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtil

internal object TimelinePostActivityInitTitleBar_3_1_1_4 : (Exception) -> Unit {

    override fun invoke(it: Exception) {
        MethodTrace.enter(20210)
        MethodTrace.enter(20211)
        ToastUtil.showToast("删除动态失败")
        MethodTrace.exit(20211)
        MethodTrace.exit(20210)
    }

}
