/*
 * A gift-send callback that ignores its bean and only records a paired trace enter and exit.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.windmoon.MethodTrace

internal val familyGroupChatActivityInitGiftWall3 = l@{ bean: GiftSendBean ->
    MethodTrace.enter(20458)
    val string = 20458
    MethodTrace.exit(string)
    return@l Unit
}
