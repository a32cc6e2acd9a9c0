/*
 * Carries message earnings and tip text, with an integer flag controlling tip display.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class IMFinancialContent(
        val earn: Int = 0,
        @SerializedName("earn_text")
        val earnText: String = "",
        val tips: String = "",
        @SerializedName("need_show_tips")
        val needShowTips: Int = 0
): ProguardKeep {
    /**
     * Only 1 counts as true, so 0 or 2 both hide tips.
     */
    fun needShowTips(): Boolean {
        return needShowTips == 1
    }
}
