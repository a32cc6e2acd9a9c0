/*
 * Carries a sent gift's ids, name, quantity, repeat and sequence values, plus two further fields,
 * and implements ProguardKeep.
 */
package com.galleza.soulmatch.model

import com.galleza.windmoon.Trace
import com.quavatro.ingkee.base.utils.ProguardKeep

class IMSendGiftResult(
    val id: Int,
    val res_id: Int,
    val name: String,
    val num: Int,
    val repeat: Int,
    val seq: Int,
    val c: String,
    val cl: Array<Int>
) : ProguardKeep {

    init {
        Trace.enter(23635)
        Trace.exit(23635)
    }

}
