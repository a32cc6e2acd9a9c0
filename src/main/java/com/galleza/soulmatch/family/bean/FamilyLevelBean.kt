/*
 * Carries a family's level and contribution figures from the level_info JSON object, which
 * FamilyDetailModel.toEntity reads.
 */
package com.galleza.soulmatch.family.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class FamilyLevelBean(
        @SerializedName("level")
        var level: Int, //家族等级

        @SerializedName("current_level_max")
        var currentLevelMax: Int, //当前等级升级所要的360贡献值

        @SerializedName("total")
        var total: Int //当前家族的360贡献值
)  : ProguardKeep
