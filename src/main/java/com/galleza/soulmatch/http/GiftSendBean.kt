/*
 * Response to a gift send: dm_error and error_msg carry the server status, and msg holds the gift
 * content as IMGiftContent.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.IMGiftContent
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftSendBean(
    @SerializedName("dm_error")
    val dmError: Int,
    @SerializedName("error_msg")
    val errorMsg: String,
    @SerializedName("msg")
    val msg: IMGiftContent
) : ProguardKeep
