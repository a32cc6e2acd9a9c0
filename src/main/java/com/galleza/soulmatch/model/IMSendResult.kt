/*
 * Holds a sent message's id, update time, sequence id and version id, each defaulting to 0.
 */
package com.galleza.soulmatch.model

import com.quavatro.ingkee.base.utils.ProguardKeep

class IMSendResult(
    val msgid: Long = 0L,
    val update_time: Long = 0L,
    val seq_id: Long = 0L,
    val version_id: Long = 0L
) : ProguardKeep
