/*
 * Likes a feed card through HomepageApi.likeCard, sending 0 in place of a null uid or id.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.VoiceCardFeedBean
import com.galleza.soulmatch.http.CardRelationLikeParam
import com.galleza.windmoon.HomepageApi

suspend fun HomepageApi.likeCardRequest(data: VoiceCardFeedBean) = run {
    val uid = data.uid ?: 0
    val feedId = data.id ?: 0
    likeCard(CardRelationLikeParam(uid, feedId))
}
