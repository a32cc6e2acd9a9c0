/*
 * Contract for sending one gift; flag changes default to no-op.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.GiftBean

interface GiftSender {
    fun sendGift(giftBean: GiftBean, isComboClick: Boolean = false)

    fun onFlagChanged(flag: Boolean) {}
}
