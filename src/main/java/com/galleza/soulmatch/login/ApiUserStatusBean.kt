/*
 * Carries a user status code and a reason; only status 1 makes isBan true.
 */
package com.galleza.soulmatch.login

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserStatusBean constructor(
        /** 0 正常 1 封禁 */
        val status: Int,
        val reason: String
): ProguardKeep{
    fun isBan(): Boolean{
        return status == 1
    }
}
