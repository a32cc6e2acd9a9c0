/*
 * Gson maps the server's text_list array into the tips list; the init block only makes a
 * MethodTracer enter/exit pair.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiAudioAppointmentCopyWritingBean(
    @SerializedName("text_list")
    val tips: List<String>
) : ProguardKeep {
    init {
        MethodTracer.enter(15690)
        MethodTracer.exit(15690)
    }
}
