/*
 * Wraps an IMGiftContent under the gift_content key as sendable message content.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.google.gson.annotations.SerializedName

class IMGiftContentExt(
        @SerializedName("gift_content")
        val giftContent: IMGiftContent = IMGiftContent()
) : IMSendContent() {


    /**
     * The type argument is ignored. This is true only for a blank name with a positive id: name ""
     * with id 5 gives true, and id -1 gives false.
     */
    override fun isEmpty(type: Int): Boolean {
        return giftContent.giftName.isBlank() && giftContent.giftId > 0
    }
}
