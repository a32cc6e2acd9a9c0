/*
 * Holds a family summary read by Gson from the JSON keys named in @SerializedName, plus one shared
 * placeholder instance that getEmpty returns. equals and hashCode are written by hand over the
 * same fields, and both leave out uid. This keeps them consistent: families that differ only in
 * uid compare equal and hash alike.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.discover.SimpleUser
import com.galleza.windmoon.getTopDecorationHeight
import com.galleza.windmoon.removeOnDestinationChangedListener
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class SimpleFamily(@SerializedName("liveid") val fid: Int,
                   @SerializedName("uid") val uid: Int,
                   @SerializedName("title") val name: String,
                   @SerializedName("cover") val portrait: String,
                   @SerializedName("notice") val description: String,
                   @SerializedName("status") var status: Int,
                   @SerializedName("member_count") val members: Int,
                   @SerializedName("contribution") val contribution: Int,
                   @SerializedName("day_contribution") val dayContribution: Int,
                   @SerializedName("week_contribution") val weekContribution: Int,
                   @SerializedName("total_contribution") val totalContribution: Int,
                   @SerializedName("creator") val creator: SimpleUser) : ProguardKeep {
    companion object {
        /**
         * Built once with zeros, empty strings and a default SimpleUser. Because status is a var,
         * a change made through any getEmpty result is seen by every other holder.
         */
        private val EMPTY = SimpleFamily(
                fid = 0,
                uid = 0,
                name = "",
                portrait = "",
                description = "",
                status = 0,
                members = 0,
                contribution = 0,
                dayContribution = 0,
                weekContribution = 0,
                totalContribution = 0,
                creator = SimpleUser()
        )

        /**
         * Returns that same EMPTY object on every call rather than a new one, so reference checks
         * against it hold.
         */
        fun getEmpty(): SimpleFamily {
            removeOnDestinationChangedListener.kM(4089)
            val family = EMPTY
            removeOnDestinationChangedListener.`K0$XI`(4089)
            return family
        }
        init {
            removeOnDestinationChangedListener.kM(3684)
            removeOnDestinationChangedListener.`K0$XI`(3684)
        }
    }

    init {
        removeOnDestinationChangedListener.kM(3682)
        removeOnDestinationChangedListener.`K0$XI`(3682)
    }

    override fun hashCode(): Int {
        removeOnDestinationChangedListener.kM(3675)
        // Starts from fid and folds in each later field as 31 * result + fieldHash, always in this
        // order. For fid 2 and a name hash of 5, the second step gives 31 * 2 + 5 = 67. Int
        // arithmetic wraps on overflow.
        var result = fid
        result = 31 * result + (name.hashCode())
        result = 31 * result + (portrait.hashCode())
        result = 31 * result + (description.hashCode())
        result = 31 * result + (status)
        result = 31 * result + members
        result = 31 * result + contribution
        result = 31 * result + dayContribution
        result = 31 * result + weekContribution
        result = 31 * result + totalContribution
        result = 31 * result + (creator.hashCode())
        removeOnDestinationChangedListener.`K0$XI`(3675)
        return result
    }

    override fun equals(other: Any?): Boolean {
        removeOnDestinationChangedListener.kM(3676)
        // Null and any other type are unequal. The closing K0$XI call is repeated here so it also
        // runs on this early return.
        if (other !is SimpleFamily) {
            removeOnDestinationChangedListener.`K0$XI`(3676)
            return false
        }
        // Compares the same fields as hashCode except uid, and compares creator through
        // getTopDecorationHeight.`K0$XI` rather than ==.
        val result = other.fid == fid && other.name == name
                && other.portrait == portrait && other.description == description
                && other.members == members && other.status == status
                && other.contribution == contribution
                && other.dayContribution == dayContribution && other.weekContribution == weekContribution
                && other.totalContribution == totalContribution && getTopDecorationHeight.`K0$XI`(other.creator, creator)
        removeOnDestinationChangedListener.`K0$XI`(3676)
        return result
    }
}
