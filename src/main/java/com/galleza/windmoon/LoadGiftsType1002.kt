package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

/**
 * Same request as loadUserGifts, limited to gift type 1002.
 */
suspend fun GiftService.loadGiftsType1002(): SafeApiResponse<ApiResourceUserGiftsBean> {
    MethodTrace.enter(22789)
    return getUserGifts(type = 1002).also {
        MethodTrace.exit(22789)
    }
}
