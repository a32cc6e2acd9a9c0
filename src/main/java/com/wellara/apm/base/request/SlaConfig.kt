/*
 * SLA settings: a nullable list of path entries read from the JSON key path_cfg, where each path
 * may also be null.
 */
package com.wellara.apm.base.request

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class SlaConfig(
    @SerializedName("path_cfg")
    val pathConfig: List<PathConfig>?
): ProguardKeep {

    data class PathConfig(val path: String?): ProguardKeep
}
