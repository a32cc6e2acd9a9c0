/*
 * Wraps the list of carousel strings that is read from the carousel_info key.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserAppointmentCarouselInfo(
        @SerializedName("carousel_info")
        val carouselInfo: List<String>
) : ProguardKeep
