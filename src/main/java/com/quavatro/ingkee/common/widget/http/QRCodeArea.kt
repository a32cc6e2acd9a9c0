/*
 * Gson model for the QR code's placement and size; omitted constructor arguments default to a 230
 * by 230 code at 260, 1019.
 */
package com.quavatro.ingkee.common.widget.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class QRCodeArea(
    /*X轴坐标*/
    @SerializedName("position_x") val positionX: Float = 260F,
    /*Y轴坐标*/
    @SerializedName("position_y") val positionY: Float = 1019F,
    /*二维码宽度*/
    @SerializedName("width") val width: Int = 230,
    /*二维码高*/
    @SerializedName("height") val height: Int = 230
) : ProguardKeep
