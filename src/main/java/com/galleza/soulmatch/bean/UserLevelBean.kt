package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 用户等级数据
 * @property id Int 用户id
 * @property currentValue Int 当前经验值
 * @property level Int 当前等级
 * @property nextDiff Int 当前级与下一级差额经验值
 * @property currentLevelMax Int 当前级别最大经验值
 * @property total Int
 * @property levelTitle String
 * @property image String
 */
data class UserLevelBean(
        @SerializedName("id")
        var id: Int,
        @SerializedName("current_value")
        var currentValue: Int,
        @SerializedName("level")
        var level: Int,
        @SerializedName("next_diff")
        var nextDiff: Int,
        @SerializedName("current_level_max")
        var currentLevelMax: Int,
        @SerializedName("total")
        var total: Int,
        @SerializedName("level_title")
        var levelTitle: String,
        @SerializedName("image")
        var image: String
) : ProguardKeep
