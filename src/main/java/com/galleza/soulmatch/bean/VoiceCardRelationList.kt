/*
 * Wraps the list of relation entries held in a response's data field.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class VoiceCardRelationList(
    val list: List<VoiceCardRelationBean>
) : ProguardKeep
