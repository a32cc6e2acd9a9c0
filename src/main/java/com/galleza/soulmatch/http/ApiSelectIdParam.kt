package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Request body that picks one owned item (medal, head frame, vehicle or join effect) by its id.
 */
data class ApiSelectIdParam(@SerializedName("id") val id: Int = 0) : ProguardKeep
