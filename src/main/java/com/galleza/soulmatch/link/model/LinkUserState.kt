/*
 * One entry in LinkChargeMessage's state list, pairing a uid with an integer flag.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class LinkUserState(
    @SerializedName("uid") val id: Int,
    val flag: Int,
) : ProguardKeep {

}
