/*
 * Handles a gift being chosen on the gift wall. It records the choice as the wall's pending gift.
 * When synthesis is enabled, it also makes the gift the preview, refreshes the wall state and
 * resets the shown count to x1. A second tap on the placeholder gift (id 0) opens the chip info
 * dialog.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.bindTo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GiftSelectHandler(private val wallView: GroupChatGiftWallView, private val context: Context) : Function1<GiftBean, Unit> {

    override fun invoke(bean: GiftBean) {
        // Tapping the already selected placeholder gift again opens the chip info dialog
        if(bean.id == 0 && bean == wallView.pendingGift) {
            GiftChipInfoDialog(context as FragmentActivity).show()
        }
        // This assignment comes after the placeholder check, so the check compares against the
        // previous selection; moving it earlier would open the dialog on the first tap.
        wallView.pendingGift = bean
        if (wallView.synthesisEnable) {
            wallView.previewGift = bean
            wallView.showPreview(bean)
            wallView.refreshState(false)
            // The count label update runs in a coroutine that is bound to the wall view.
            MainScope().launch {
                val giftNumTv = wallView.findViewById<TextView>(R.id.giftWallNum)
                giftNumTv.text = "x1"
            }.bindTo(wallView)
        }
    }
}
