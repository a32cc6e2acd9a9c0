/*
 * Pairs a peer id with a contact type, serialized under the keys peer_id and contact_type.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ConversationParam(
    @SerializedName("peer_id")
    val userId: Int,
    @SerializedName("contact_type")
    val contactType: Int
) : ProguardKeep
