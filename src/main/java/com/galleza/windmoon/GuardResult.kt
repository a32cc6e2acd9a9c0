package com.galleza.windmoon

/** A guard request's reply (buy, invite): the services' [ApiResult] under the names the guard views take it by. */
typealias GuardResult<T> = ApiResult<T>

typealias BuyResult<T> = ApiResult<T>

typealias GuardBuyBean<T> = ApiResult<T>

/** The reply's error code, as the guard dialogs read it. */
fun ApiResponse<*>.getErrorCode(): Int = errorCode
