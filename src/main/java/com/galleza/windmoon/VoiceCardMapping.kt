/*
 * Converts a stored user card entity into the VoiceCardBean model by copying its fields one to
 * one.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.VoiceCardBean
import com.galleza.soulmatch.repository.entity.UserCardEntity

/**
 * 将 [UserCardEntity] 映射为 [VoiceCardBean]。
 */
fun UserCardEntity.toModel(): VoiceCardBean {
    // Arguments are positional, so this order must track VoiceCardBean's constructor.
    return VoiceCardBean(
        cardId,
        tabId,
        uid,
        voiceUrl,
        backgroundUrl,
        coverUrl,
        captionText,
        backgroundType,
        isLike,
        status,
        position,
        dramaId,
        backgroundId,
        tagTitle,
        tagStartColor,
        tagEndColor,
        isRecommend
    )
}
