/*
 * Gson-read record of an access: the accessing user, a count of times and the last access time,
 * kept as the raw JSON string.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.MethodTrace
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserAccessBean(
        @SerializedName("user")
        val user: AccessUser,

        @SerializedName("times")
        val times: Int,

        @SerializedName("last_access_time")
        val lastAccessTime: String
        ) : ProguardKeep {

    init {
        MethodTrace.enter(12312)
        MethodTrace.exit(12312)
    }
}
