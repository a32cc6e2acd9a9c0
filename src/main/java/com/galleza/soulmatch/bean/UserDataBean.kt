/*
 * Gson-read response carrying an error code and message, an authentication flag, and the user
 * payload, which RawJsonAdapter reads into a String instead of a typed object.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserDataBean(
        @SerializedName("dm_error")
        val errorCode: Int,

        @SerializedName("error_msg")
        val errorMsg: String?,

        @SerializedName("need_authentication")
        val needAuthentication: Int,

        @JsonAdapter(RawJsonAdapter::class)
        @SerializedName("user")
        val data: String?

) : ProguardKeep {
        /**
         * Only the value 1 means authentication is needed; 0 or any other value gives false.
         */
        fun needAuthentication(): Boolean {
                return needAuthentication == 1
        }
}
