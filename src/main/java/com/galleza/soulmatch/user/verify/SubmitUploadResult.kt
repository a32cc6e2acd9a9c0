package com.galleza.soulmatch.user.verify

import com.galleza.soulmatch.bean.UserVerifyParam
import com.galleza.windmoon.UserApi

/**
 * Submits the verification request described by [param] through this service
 * and returns the service's result.
 *
 * @param param verification request parameters
 */
internal suspend fun UserApi.submitUploadResult(param: UserVerifyParam): Any? {
    // Suspends until authenticate returns; its result is passed through untyped as Any?.
    return authenticate(param)
}
