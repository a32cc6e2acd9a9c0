/*
 * Holds one red-package draw, read by Gson from the JSON keys named in @SerializedName: who drew
 * it, when, how many golds they earned, and whether it was the best draw.
 */
package com.galleza.soulmatch.family.http

import com.galleza.windmoon.removeOnDestinationChangedListener
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

data class RedPackageDraw(@SerializedName("user") val user: UserModel,
                          @SerializedName("rec_time") val recTime: String,
                          @SerializedName("earn_golds") val earnGolds: Int,
                          @SerializedName("is_best") val isBest: Int) : ProguardKeep {

    init {
        removeOnDestinationChangedListener.kM(3698)
        removeOnDestinationChangedListener.`K0$XI`(3698)
    }

    /**
     * Only exactly 1 counts as best, so 0 or any other isBest value returns false.
     */
    fun isBestWinner(): Boolean {
        return isBest == 1
    }
}
