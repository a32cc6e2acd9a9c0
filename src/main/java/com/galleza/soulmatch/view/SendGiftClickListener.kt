/*
 * Sends the selected gift when the view is clicked, unless shouldThrottle(view) rejects the click.
 * It sets the count parsed from the "xN" label and buzId 4 on safeCopy() of the gift, then calls
 * pGiftWall.sendGift. No gift is selected means nothing is sent.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SendGiftClickListener (private val giftWallView: GroupChatGiftWallView) : View.OnClickListener {
    override fun onClick(view: View) {
        if (shouldThrottle(view)) return
        val job = GlobalScope.launch(Dispatchers.Main) {
            // In synthesis mode the gift comes from bagAdapter, and sendGift gets an extra true
            // argument.
            if (giftWallView.isSynthesisEnabled()) {
                val selectedGift = giftWallView.bagAdapter.getSelectedGift()
                selectedGift?.safeCopy()?.apply {
                    // The "x" prefix is stripped. An empty label or non-numeric text falls back to
                    // a count of 1.
                    num = try {
                        giftWallView.giftWallNum.text.substring(1).toInt()
                    } catch (e: IndexOutOfBoundsException) {
                        1
                    } catch (e: NumberFormatException) {
                        1
                    }
                    buzId = 4
                    // If pGiftWall is null, no send happens.
                    giftWallView.pGiftWall?.sendGift(this, true)
                }
            } else {
                // Outside synthesis mode the gift comes from pagerAdapter, and sendGift is called
                // without the extra argument.
                val selectedGift = giftWallView.pagerAdapter.getSelectedGift()
                selectedGift?.safeCopy()?.apply {
                    num = try {
                        giftWallView.giftWallNum.text.substring(1).toInt()
                    } catch (e: IndexOutOfBoundsException) {
                        1
                    } catch (e: NumberFormatException) {
                        1
                    }
                    buzId = 4
                    giftWallView.pGiftWall?.sendGift(this)
                }
            }
        }
        bindToView(job, view)
    }
}
