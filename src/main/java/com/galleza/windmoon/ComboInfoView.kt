/*
 * Callbacks that notify a combo info view of visibility changes and updated combo details.
 */
package com.galleza.windmoon

interface ComboInfoView {
    fun onVisibilityChanged(visible: Boolean)

    fun changeComboViewInfo(nickName:String? = null, ic:Int? = null, res:Int? = null)
}
