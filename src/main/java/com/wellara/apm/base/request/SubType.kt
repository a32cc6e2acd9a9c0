/*
 * One report type with its statistics period and a quantity.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class SubType(
    val type: String,//类型字符串
    val period: Long,//统计周期
    val quantity: Int
):ProguardKeep {
}
