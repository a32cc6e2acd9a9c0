/*
 * Wraps one page of likes in a data field, extending BaseModel.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.common.plugin.model.BaseModel

data class LikedData(
    val data: LikedList
) : BaseModel()
