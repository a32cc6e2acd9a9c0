/*
 * Holds what Gson reads for a user entering a group: an EffectBean from "joineffects" and a
 * VehicleBean from "vehicleeffects". Each availability check is true only when its bean is present
 * and has a positive id.
 */
package com.galleza.soulmatch.present

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class EnterGroupBean(
    val uid: Int = 0,
    val portrait: String = "",
    @SerializedName("joineffects")
    val effect: EffectBean,
    @SerializedName("vehicleeffects")
    val vehicle: VehicleBean
) : ProguardKeep {
    // Gson may still leave these fields null
    fun isEffectAvailable(): Boolean {
        // The safe call lets a null bean fall through to false; a bean left at id 0 also gives
        // false.
        effect?.apply {
            return id > 0
        }
        return false
    }

    fun isVehicleAvailable(): Boolean {
        vehicle?.apply {
            return id > 0
        }
        return false
    }
}
