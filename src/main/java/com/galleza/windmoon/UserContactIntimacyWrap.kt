/*
 * Wraps one page of intimacy beans and a hasMore flag; any nonzero errorCode means failure.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.UserContactIntimacyBean

data class UserContactIntimacyWrap(var list: List<UserContactIntimacyBean>, val hasMore: Boolean, var errorCode: Int) {
    fun hasError(): Boolean {
        return errorCode != 0
    }
}
