/*
 * Holds follower, following and mutual counts read by Gson from snake_case keys, each defaulting
 * to zero when absent.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.common.plugin.model.BaseModel

class SocialResponse (
    @field:SerializedName("num_mutuals") val numMutual: Int = 0,
    @field:SerializedName("num_followers")val numFollower: Int = 0,
    @field:SerializedName("num_followings")val numFollowing: Int = 0,
) : BaseModel()
