/*
 * Opens the gift chip synthetic store dialog when the store button is tapped. Throttled taps are
 * ignored, and the main-thread coroutine is bound to the view. The dialog's callback reloads the
 * wall's gift bag.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.GiftChipSyntheticStoreDialog
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoreClickListener(private val wallView: GroupChatGiftWallView, private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // The stored context must be a FragmentActivity, or this cast throws.
            GiftChipSyntheticStoreDialog(context as FragmentActivity) {
                wallView.loadGiftBag()
            }.show()
        }.bindTo(view)
    }
}
