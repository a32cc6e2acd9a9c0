/*
 * Handles a chosen gift by making it both the visible gift and the combo gift, showing its details
 * and calling handleMessage(false). It then resets the count label to "x1" in a main-scope
 * coroutine passed to autoDispose with the wall. Unlike the bag callback, it leaves the selected
 * gift alone and does not check synthesis mode.
 */
package com.galleza.soulmatch.view

import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.AppHooksProxy
import com.galleza.windmoon.autoDispose
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class GiftSelectCallback(
    private val giftWall: IMGiftWallView,
) : ((GiftBean) -> Unit) {

    override fun invoke(bean: GiftBean) {
        AppHooksProxy.enterMethod(7500)
        with(giftWall) {
            setVisibleGift(bean)
            setComboGift(bean)
            showGiftDetailOf(bean)
            handleMessage(false)
            MainScope().launch {
                AppHooksProxy.enterMethod(6831)
                val mGiftWallNum = findViewById<TextView>(R.id.giftWallNum)
                mGiftWallNum.text = "x1"
                AppHooksProxy.exitMethod(6831)
            }.autoDispose(this)
            Unit
        }
        AppHooksProxy.exitMethod(7500)
    }
}
