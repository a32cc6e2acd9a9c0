/*
 * Fetches the user's gifts with bizType 1002, wrapped in trace calls.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

suspend fun GiftService.loadGiftsType1002(): ApiResourceUserGiftsBean {
    MethodTrace.enter(22789)
    return getUserGifts(bizType = 1002).also {
        MethodTrace.exit(22789)
    }
}
