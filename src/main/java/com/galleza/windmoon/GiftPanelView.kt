package com.galleza.windmoon

/** The combo button of the gift wall panel: the gift picture, the combo count and its countdown. */
interface GiftPanelView {
    fun updateCombo(pic: String?, count: Int?, progress: Int?)

    fun setComboVisible(display: Boolean)
}
