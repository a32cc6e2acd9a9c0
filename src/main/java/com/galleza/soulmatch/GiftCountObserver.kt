/*
 * Shows a user's gift count and makes the gift area open that user's gift wall.
 */
package com.galleza.soulmatch

import android.widget.FrameLayout
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.bindAccessibilityClick
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.isRepeatClick
import com.quavatro.ingkee.base.ui.view.heartpraise.StrokeTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftCountObserver(
    private val fragment: UserProfileFragment,
    private val giftNum: StrokeTextView,
    private val giftArea: FrameLayout
) : DataObserver<Int> {
    override fun onChanged(t: Int?) {
        // The count is shown as plain decimal text, so 12 becomes "12".
        giftNum.text = t!!.toString()

        giftArea.bindAccessibilityClick()
        // Each count change re-installs the listener and replaces the earlier one, and repeat
        // clicks are ignored.
        giftArea.setOnClickListener { v ->
            if (v.isRepeatClick()) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                UserGiftWallActivity.Builder(
                    fragment.requireContext(),
                    fragment.viewModel.userId,
                    (fragment.requireContext() as? UserInfoActivity)?.middleGroundParam
                ).start()
            }
            job.bindTo(v)
        }
    }
}
