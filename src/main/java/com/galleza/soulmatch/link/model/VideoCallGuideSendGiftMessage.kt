/*
 * Carries the list of GiftBean entries read from the JSON key gifts, with the type string
 * call.gift.pop.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.bean.GiftBean
import com.google.gson.annotations.SerializedName

data class VideoCallGuideSendGiftMessage(@SerializedName("gifts")
                                         val gifts: List<GiftBean>) : LinkMessage("call.gift.pop")
