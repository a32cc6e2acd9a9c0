/*
 * Models a gift-send response that pairs the sent gift's result with an upgrade gift and a gold
 * amount.
 */
package com.galleza.soulmatch.model

import com.galleza.windmoon.Trace
import com.quavatro.ingkee.common.plugin.model.BaseModel

class IMSendGiftResponse(
    val msg: IMSendGiftResult,
    val upgrade_gift: IMSendGiftDynamic,
    val gold: Int
) : BaseModel() {

    init {
        Trace.enter(23765)
        Trace.exit(23765)
    }

}
