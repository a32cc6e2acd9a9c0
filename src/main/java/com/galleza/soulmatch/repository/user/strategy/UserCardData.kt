/*
 * Wraps the card list sent under voice_cards, falling back to an empty list.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserCardData(
    @SerializedName("voice_cards") val cards: List<UserCard> = emptyList()
) : ProguardKeep
