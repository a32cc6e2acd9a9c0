package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** The answer to a voice card like (`api/card/relation/like`): the relation to the card's owner and the server's note. */
class LikeRequestResult(
    @SerializedName("user_relation") val mUserRelation: Int = 0,
    @SerializedName("message") val message: String? = null,
) : ProguardKeep
