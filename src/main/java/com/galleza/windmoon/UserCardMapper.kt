/*
 * Copies a UserCard field by field into a new UserCardEntity, changing nothing except the three
 * tag fields.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserCardEntity
import com.galleza.soulmatch.repository.user.strategy.UserCard

fun UserCard.toEntity(): UserCardEntity {
    Trace.enter(21832)
    val entity = UserCardEntity()
    entity.cardId = cardId
    entity.tabId = tabId
    entity.uid = uid
    entity.position = position
    entity.status = status
    entity.isLike = isLike
    entity.voiceUrl = voiceUrl
    entity.duration = duration
    entity.dramaId = dramaId
    entity.coverUrl = coverUrl
    entity.captionText = captionText
    entity.backgroundId = backgroundId
    entity.backgroundType = backgroundType
    entity.backgroundUrl = backgroundUrl

    // A null tag title or colour becomes an empty string, so the entity never holds null for these
    // three fields; all other values are copied as they are.
    entity.tagTitle = tagTitle ?: ""
    entity.tagStartColor = tagStartColor ?: ""
    entity.tagEndColor = tagEndColor ?: ""

    entity.isRecommend = isRecommend
    entity.cv = cv
    Trace.exit(21832)
    return entity
}
