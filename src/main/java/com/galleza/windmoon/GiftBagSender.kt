/*
 * Contract for sending gift bags, plus reset and release calls.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.GiftBagSendItem

interface GiftBagSender {
    fun reset()
    fun release()
    fun sendGiftBag(giftBagSendItem: GiftBagSendItem)
}
