/*
 * Response carrying one state integer from key state, 0 when constructed without it.
 */
package com.galleza.soulmatch.family.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiFamilyAuditAutoPassBean(
    @SerializedName("state")
    val state: Int = 0
) : ProguardKeep
