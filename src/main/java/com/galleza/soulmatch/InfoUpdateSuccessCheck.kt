/*
 * Counts a user data result as a success only when its errorCode is 0.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.UserDataBean

object InfoUpdateSuccessCheck : (UserDataBean) -> Boolean {
    override fun invoke(bean: UserDataBean): Boolean = bean.errorCode == 0
}
