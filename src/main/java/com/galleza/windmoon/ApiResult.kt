package com.galleza.windmoon

/**
 * Reply envelope of the Retrofit services ({"dm_error", "error_msg", "data"}); a reply with
 * dm_error 0 is a success.
 */
open class ApiResult<T> : ApiResponse<T>() {
    val isSuccess: Boolean
        get() = errorCode == 0

    /** The reply's data, under the name the token pool reads. */
    val result: T?
        get() = data

    /** The reply's error message, under the name the screens read. */
    val message: String?
        get() = errorMsg

    /** The reply's error message, under the name the privilege save reads. */
    val errorMessage: String?
        get() = errorMsg
}
