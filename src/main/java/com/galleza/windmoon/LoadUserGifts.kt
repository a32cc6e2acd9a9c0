/*
 * Fetches the user's gifts with getUserGifts defaults, wrapped in trace calls.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

suspend fun GiftService.loadUserGifts(): ApiResourceUserGiftsBean {
    MethodTrace.enter(8402)
    return getUserGifts().also {
        MethodTrace.exit(8402)
    }
}
