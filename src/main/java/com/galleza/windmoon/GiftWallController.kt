package com.galleza.windmoon

import com.galleza.soulmatch.http.GiftBagSendItem

/** What the chat's gift wall presenter asks of the gift wall panel. */
interface GiftWallController {
    /** Slides the panel in with the gifts the peer can get. */
    fun show()

    /** Shows the user's gold again. */
    fun updateWallet()

    /** A gift of the bag was sent: its count goes down. */
    fun sendGiftBag(item: GiftBagSendItem)
}
