/*
 * Response model built on BaseModel whose data field carries the relation list.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.common.plugin.model.BaseModel

data class VoiceCardRelationWapper(
    val data: VoiceCardRelationList
) : BaseModel()
