/*
 * Response model built on BaseModel whose data field carries a VoiceData payload.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.VoiceData
import com.quavatro.ingkee.common.plugin.model.BaseModel

data class VoiceDataBean(
    val data: VoiceData
) : BaseModel()
