/*
 * Gson model mapping snake_case keys to the invite text's position, size and hex color; omitted
 * constructor arguments default to white 32-size text at 375, 702.
 */
package com.quavatro.ingkee.common.widget.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class InviteTextArea(
    /*X轴坐标*/
    @SerializedName("position_x") val positionX: Float = 375F,
    /*Y轴坐标*/
    @SerializedName("position_y") val positionY: Float = 702F,
    /*字体大小*/
    @SerializedName("text_size") val textSize: Float = 32F,
    /*字体颜色*/
    @SerializedName("text_color") val textColor: String = "#FFFFFF"
) : ProguardKeep
