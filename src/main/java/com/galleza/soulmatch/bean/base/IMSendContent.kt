/*
 * Open content base with a tips string that clearTips resets, and isEmpty returning true unless
 * overridden.
 */
package com.galleza.soulmatch.bean.base

import com.quavatro.ingkee.base.utils.ProguardKeep

open class IMSendContent(tips : String = "") : ProguardKeep{

    var tips = tips
        set(value) {
            field = value
        }

    fun clearTips() {
        tips = ""
    }

    open fun isEmpty(type: Int): Boolean = true
}
