/*
 * Treats a family gift result as successful only when dmError is zero.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

inline val FamilyGiftResultOk: (ApiResourceUserGiftsBean) -> Boolean
    get() = {
        MethodTrace.enter(22922)
        (it.dmError == 0).also { MethodTrace.exit(22922) }
    }
