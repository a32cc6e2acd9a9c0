/*
 * Shows a fixed failure toast for any user data result.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.UserDataBean
import com.galleza.windmoon.postToast

object InfoUpdateFailureToast : (UserDataBean) -> Unit {
    override fun invoke(bean: UserDataBean) {
        postToast("修改失败")
    }
}
