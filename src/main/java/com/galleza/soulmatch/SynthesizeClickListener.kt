/*
 * Handles a gift's synthesize click by comparing the store dialog's current chipNum with the
 * gift's chip cost. If there are too few chips it posts a toast; otherwise it opens a confirmation
 * dialog. That dialog's callback sets needRefresh on the store dialog and calls getChipNum again.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.http.SynthesizeGiftsBean
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SynthesizeClickListener(private val holder: GiftChipSyntheticStoreDialog.GiftViewHolder, private val bean: SynthesizeGiftsBean) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // For example, chipNum 3 against bean.chip 5 shows the toast, while equal counts
                // proceed to confirmation.
                if (holder.dialog.chipNum < bean.chip) {
                    postToast("碎片数量不足")
                } else {
                    val dialog = GiftChipSyntheticStoreDialog.GiftSyntheticConfirmDialog(bean, holder.dialog.chipNum) {
                        holder.dialog.needRefresh = true
                        holder.dialog.getChipNum()
                    }
                    dialog.show(holder.dialog.hostActivity().supportFragmentManager, "GiftSyntheticConfirmDialog")
                }
            }
            bindToView(job, v)
        }
    }
