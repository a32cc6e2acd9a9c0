/*
 * Opens the gift-count picker when the view is clicked. It takes the selected gift from bagAdapter
 * when synthesis is enabled, otherwise from pagerAdapter. It reads the current count from the "xN"
 * label, works out an upper limit, and opens a GiftNumPopup anchored to giftWallNumLayout. Each
 * pick writes "xN" back to the label, and dismissal resets the arrow and clears the view's
 * popupWindow.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.view.View
import com.galleza.windmoon.GiftConfig
import com.galleza.windmoon.GiftNumPopup
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.sizeBucket
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftNumClickListener(private val giftWallView: GroupChatGiftWallView, private val context: Context) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (shouldThrottle(view)) return
        val job = GlobalScope.launch(Dispatchers.Main) {
            // 礼物赠送数量
            val itemBean = if (giftWallView.isSynthesisEnabled()) {
                giftWallView.bagAdapter.getSelectedGift()
            } else {
                giftWallView.pagerAdapter.getSelectedGift()
            }
            // Picking a gift other than previewGift restarts the count at x1.
            if (itemBean != giftWallView.previewGift) {
                giftWallView.giftWallNum.text = "x1"
            }
            // substring(1) drops the leading "x". An empty label or non-numeric text falls back to
            // 1.
            val lastSelectedNum = try {
                giftWallView.giftWallNum.text.substring(1).toInt()
            } catch (e: IndexOutOfBoundsException) {
                1
            } catch (e: NumberFormatException) {
                1
            }
            // 未配置 maxNum 时按礼物单价计算最大赠送个数
            val actualGiftPrice = (itemBean?.gold ?: 10).let { if (it <= 0) 10 else it }
            val maxCount = itemBean?.maxNum ?: (GiftConfig.getMaxGold() / actualGiftPrice)
            // The limit is the smaller of maxCount and the price's sizeBucket().
            val max = min(maxCount, actualGiftPrice.sizeBucket())
            giftWallView.giftSendNumArrow.isSelected = true

            val isLuckyGift = itemBean?.isLuckyGift() ?: false
            giftWallView.popupWindow = GiftNumPopup(context, giftWallView, isLuckyGift).also {
                it.setOnDismissListener {
                    giftWallView.giftSendNumArrow.isSelected = false
                    giftWallView.popupWindow = null
                }
            }.selectNum(lastSelectedNum, max).setOnChange {num ->
                giftWallView.giftWallNum.text = "x$num"
            }
            giftWallView.popupWindow?.showAtAnchor(giftWallView.giftWallNumLayout)
        }
        bindToView(job, view)
    }
}
