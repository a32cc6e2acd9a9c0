/*
 * Wraps a message-send result and a refresh value. Both have defaults, so it can be built with no
 * arguments.
 */
package com.galleza.soulmatch.model

import com.galleza.windmoon.Trace
import com.quavatro.ingkee.common.plugin.model.BaseModel

class IMSendResponse(
    val msg: IMSendResult = IMSendResult(),
    val refresh: Int = 0
) : BaseModel() {

    init {
        Trace.enter(23896)
        Trace.exit(23896)
    }

}
