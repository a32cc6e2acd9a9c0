/*
 * Treats a normal gift result as successful only when dmError is zero.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

inline val NormalGiftResultOk: (ApiResourceUserGiftsBean) -> Boolean
    get() = { MethodTrace.enter(12512); (it.dmError == 0).also { MethodTrace.exit(12512) }}
