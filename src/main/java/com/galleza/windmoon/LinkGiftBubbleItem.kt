package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMGiftContent

/**
 * One gift of a call shown as a bubble: who got it, who sent it, and the gift.
 */
data class LinkGiftBubbleItem(val receiveUid: Int, val sendUid: Int, val giftContent: IMGiftContent)
