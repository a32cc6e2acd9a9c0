/*
 * Carries one linked participant's addresses, slot, mute flag, start time and user, read by Gson
 * through the serialized names. Equality and hashing use only uid, so sets and maps keep one entry
 * per uid.
 */
package com.galleza.soulmatch.link.service

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class Link(
    @SerializedName("pladr_uid") val uid: Int,
    @SerializedName("slt") var slot: Int,
    @SerializedName("pladdr") var mix: String,
    @SerializedName("pull_addr") var draw: String,
    @SerializedName("pull_cdn") var stream: String,
    var mute: Int,
    @SerializedName("start_time") val stamp: Long,
    @SerializedName("u") var user: UserSimple,
) : ProguardKeep {
    /**
     * Hashing only the immutable uid keeps entries findable in hashed collections after slot, mute
     * or addresses are reassigned.
     */
    override fun hashCode(): Int {
        return uid.hashCode()
    }

    // Two links are the same when they belong to the same uid.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class comparison makes equality symmetric and rejects nulls and other types.
        if (other == null || javaClass != other.javaClass) return false
        other as Link
        return uid == other.uid
    }

    override fun toString(): String {
        return "Link(uid=$uid, slot=$slot, mix=$mix, draw=$draw, stream=$stream, mute=$mute, stamp=$stamp, user=$user)"
    }
}
