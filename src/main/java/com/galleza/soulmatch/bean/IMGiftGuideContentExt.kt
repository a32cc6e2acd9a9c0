/*
 * Wraps an IMGiftGuideContent under the gift_guide_content key as sendable message content,
 * defaulting to an empty guide.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.google.gson.annotations.SerializedName

class IMGiftGuideContentExt(
        @SerializedName("gift_guide_content")
        val giftGuideContent: IMGiftGuideContent = IMGiftGuideContent()
) : IMSendContent()
