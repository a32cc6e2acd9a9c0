/*
 * Holds one gift bubble: the receiving and sending user ids, both 0 by default, and the gift
 * content.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMGiftContent

data class GiftBubbleBean(
        val receiveUid: Int = 0,
        val sendUid: Int = 0,
        val giftContent: IMGiftContent = IMGiftContent()) {
  init {
    MethodTrace.enter(13393)
    MethodTrace.exit(13393)
  }
}
