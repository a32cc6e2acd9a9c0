/*
 * Wraps a single CardBean under the data field, extending BaseModel.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.common.plugin.model.BaseModel

data class GetCard(val data: CardBean) : BaseModel()
