/*
 * Holds the decoded list of free-call entries and pulls a count out of it by type code.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class FreeCallData(
    @SerializedName("type_list") val list: List<FreeCallBean> = emptyList(),
) : ProguardKeep {

    /**
     * Returns the times of the first entry whose type is 1, or 0 if there is no list or no such
     * entry.
     */
    fun freeVideoTimes(): Int {

        // Gson may leave the list null despite its declared type
        if (list.isNullOrEmpty()) {
            return 0
        }
        // firstOrNull means that if there are duplicate entries of the same type, only the first
        // one counts.
        return list.firstOrNull {
            it.type == 1
        }?.times ?: 0
    }

    /**
     * Does the same lookup as freeVideoTimes, but for type 0.
     */
    fun freeAudioTimes(): Int {
        if (list.isNullOrEmpty()) {
            return 0
        }
        return list.firstOrNull {
            it.type == 0
        }?.times ?: 0
    }
}
