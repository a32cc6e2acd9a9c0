/*
 * Click listener for the gift wall. A throttled click returns at once, and any other click
 * launches a GlobalScope coroutine on the main dispatcher that is passed to autoDispose with the
 * clicked view.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.view.View
import com.galleza.windmoon.AppHooksProxy
import com.galleza.windmoon.autoDispose
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GiftWallClickListener2(
    private val giftWall: IMGiftWallView,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        AppHooksProxy.enterMethod(6542)
        // shouldThrottle is asked of the clicked view itself, and both branches call exitMethod so
        // that every enterMethod has a matching exit.
        if (view.shouldThrottle()) {
            AppHooksProxy.exitMethod(6542)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
            }.autoDispose(view)
            AppHooksProxy.exitMethod(6542)
        }
    }
}
