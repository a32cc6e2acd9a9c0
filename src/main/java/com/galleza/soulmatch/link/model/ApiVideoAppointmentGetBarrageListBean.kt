/*
 * Gson-mapped response that wraps the barrage tag list as TagsBean entries under tags.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentGetBarrageListBean(
    @SerializedName(value = "tags")
    val tags: List<TagsBean>,
) : ProguardKeep {

}
