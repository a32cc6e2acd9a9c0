/*
 * Response to sending a gift from the bag: status in dm_error and error_msg, plus gold, the gift
 * message and the bag item sent.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.IMGiftContent
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftBagSendBean(
    @SerializedName("dm_error")
    val dmError: Int,
    @SerializedName("error_msg")
    val errorMsg: String,
    @SerializedName("gold")
    val gold: Int,
    @SerializedName("msg")
    val msg: IMGiftContent,
    @SerializedName("bag_item")
    val bagItem: GiftBagSendItem
) : ProguardKeep
