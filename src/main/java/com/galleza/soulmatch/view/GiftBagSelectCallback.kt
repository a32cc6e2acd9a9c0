/*
 * Handles a gift picked from the gift bag: it records the gift as the selected one. In synthesis
 * mode it also makes the gift the visible one, shows its details, calls handleMessage(false) and
 * resets the count label to "x1" in a main-scope coroutine. Tapping the already selected gift with
 * id 0 opens a GiftChipInfoDialog first.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.AppHooksProxy
import com.galleza.windmoon.autoDispose
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class GiftBagSelectCallback(
    private val giftWall: IMGiftWallView,
    private val context: Context?,
) : ((GiftBean) -> Unit) {

    override fun invoke(bean: GiftBean) {
        AppHooksProxy.enterMethod(6433)
        // This check must run before setSelectedGift below, because after that call the comparison
        // would always hold.
        if (bean.id == 0 && bean == giftWall.getSelectedGift()) {
            // The context must be a FragmentActivity; a null context or any other type makes this
            // cast throw.
            GiftChipInfoDialog(context as FragmentActivity).show()
        }

        with(giftWall) {
            setSelectedGift(bean)

            if (isSynthesisMode()) {
                setVisibleGift(bean)
                showGiftDetailOf(bean)
                handleMessage(false)
                MainScope().launch {
                    AppHooksProxy.enterMethod(6428)
                    findViewById<TextView>(R.id.giftWallNum).text = "x1"
                    AppHooksProxy.exitMethod(6428)
                }.autoDispose(this)
            }
            Unit
        }
        AppHooksProxy.exitMethod(6433)
    }
}
