/*
 * Reacts to a gift being picked by storing it as both the previewed and the selected gift on the
 * gift wall view and passing it to that view's handleMessage. It then resets the shown count to x1
 * on the main thread.
 */
package com.galleza.soulmatch.view

import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GiftSelectedHandler(
    private val outerView: GroupChatGiftWallView
) : (GiftBean) -> Unit {

    override fun invoke(gift: GiftBean) {
        MethodTrace.enter(7074)
        outerView.previewGift = gift
        // The tab listeners later read selectedGift to refill the gift description when the user
        // switches tabs.
        outerView.selectedGift = gift
        outerView.handleMessage(gift)
        outerView.handleMessage(false)
        val job = MainScope().launch {
            MethodTrace.enter(5306)
            outerView.giftWallNum.text = "x1"
            MethodTrace.exit(5306)
        }
        ViewClickHelpers.`K0$XI`(job, outerView)
        MethodTrace.exit(7074)
    }
}
