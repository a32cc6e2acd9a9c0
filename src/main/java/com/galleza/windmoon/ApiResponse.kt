/*
 * Gson-mapped response envelope holding the payload, the dm_error code and error_msg; private
 * setters leave filling them to Gson's reflection.
 */
package com.galleza.windmoon

import com.google.gson.annotations.SerializedName

open class ApiResponse<T> {

    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("dm_error")
    var errorCode: Int = 0
        private set

    @SerializedName("error_msg")
    var errorMsg: String? = null
        private set
}
