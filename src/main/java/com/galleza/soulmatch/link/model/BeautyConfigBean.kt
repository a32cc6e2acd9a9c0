/*
 * Read-only beauty settings whose defaults match BeautyBean. The JSON keys eye_enlarge and
 * face_thin map onto enlarge and thin.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class BeautyConfigBean(
    val enable: Boolean = true,
    val white: Float = 0.86f,
    val smooth: Float = 0.66f,
    val pink: Float = 1.00f,
    val redden: Float = 0.40f,
    @SerializedName("eye_enlarge") val enlarge: Float = 0.32f,
    @SerializedName("face_thin") val thin: Float = 0.54f
) : ProguardKeep
