/*
 * Copies the mutual, follower and following counts from a social response into a new
 * UserSocialEntity, leaving other fields as its no-argument constructor sets them.
 */
@file:JvmName("SocialMapper")

package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserSocialEntity
import com.galleza.soulmatch.repository.user.strategy.SocialResponse

fun fromResponse(response: SocialResponse): UserSocialEntity = mapResponse(response)

private fun mapResponse(response: SocialResponse): UserSocialEntity =
    UserSocialEntity().apply {
        numMutual = response.numMutual
        numFollower = response.numFollower
        numFollowing = response.numFollowing
    }
