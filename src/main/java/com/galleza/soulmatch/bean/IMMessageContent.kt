/*
 * Holds each kind of IM message payload in one object, with every slot defaulting to an empty
 * instance. Because every constructor parameter has a default, Kotlin generates a no-argument
 * constructor. Gson can then start from these defaults and overwrite only the keys present in the
 * JSON. Annotated properties map to snake_case JSON keys, while unannotated ones use their
 * property names under Gson's default naming. isEmpty uses the message type code to pick the
 * single slot that decides emptiness.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.galleza.windmoon.ExtraComment
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

open class IMMessageContent(
    val text_content: IMTextContent = IMTextContent(),
    var image_content: IMImageContent = IMImageContent(),
    var audio_content: IMVoiceContent = IMVoiceContent(),
    @SerializedName("gift_content")
    open val giftContent: IMGiftContent = IMGiftContent(),
    @SerializedName("extra_comment")
    var extraComment: ExtraComment = ExtraComment(),
    @SerializedName("finan_attr")
    var financial_content: IMFinancialContent = IMFinancialContent(),
    @SerializedName("push_jump_content")
    val pushJumpContent: IMPushJumpContent = IMPushJumpContent(),
    @SerializedName("lightgreet_content")
    val lightGreetContent: IMLightGreetContent = IMLightGreetContent(),
    @SerializedName("tips_content")
    val tipsContent: IMTipsContent = IMTipsContent(),
    @SerializedName("soogif_content")
    open var emotionContent: IMEmotionContent = IMEmotionContent(),
    @SerializedName("descriptor_content")
    val descriptorContent: String = "",
    @SerializedName("descriptor_highlight")
    val descriptorHighlight: List<HighlightBean> = listOf(),
    @SerializedName("gift_guide_content")
    open val giftGuideContent: IMGiftGuideContent = IMGiftGuideContent(),
    @SerializedName("activity_link_content")
    open val h5ActivityShareContent: IMH5ActivityShareContent = IMH5ActivityShareContent(),
    @SerializedName("guardian_invite_content")
    open val guardianInviteContent: IMGuardianInviteContent = IMGuardianInviteContent(),
    @SerializedName("box_send_content")
    open val boxSendContent: IMBoxSendContent = IMBoxSendContent(),
    @SerializedName("box_open_content")
    open val boxOpenContent: IMBoxOpenContent = IMBoxOpenContent(),
    @SerializedName("box_ask_content")
    open val boxAskContent: IMBoxAskContent = IMBoxAskContent(),
    @SerializedName("video_tips_content")
    open val newUserVideoCallContent: IMNewUserVideoCallContent = IMNewUserVideoCallContent(),
    var tips: String = "",
    var highlight: Array<String> = emptyArray(),
    var links: Array<String> = emptyArray(),
    @SerializedName("tips_img")
    val tipsImg: String = ""
) : ProguardKeep {

    // Returns whether the payload slot for the given type code has no usable content. The type is
    // matched against MessageType values in order, and the first hit decides the result.
    fun isEmpty(type: Int): Boolean {
        return when {
            // isBlank also treats whitespace as empty, so a text of "  " counts as empty.
            type == MessageType.TEXT.value -> text_content.content.isBlank()
            type == MessageType.IMAGE.value -> image_content.url.isBlank()
            // Voice and lucky-ball voice share one check, which is empty only if both the remote
            // url and the local url are blank. A clip with only a localUrl therefore counts as
            // non-empty.
            type == MessageType.VOICE.value || type == MessageType.LUCKY_BALL_VOICE.value -> audio_content.url.isBlank() && audio_content.localUrl.isBlank()
            // Both conditions must hold for the result to be true. For example, giftName "" with
            // giftId 5 gives true, but giftName "" with giftId 0 gives false.
            type == MessageType.GIFT.value -> giftContent.giftName.isBlank() && giftContent.giftId > 0
            // Types without a content check count as empty
            else -> true
        }
    }
}
