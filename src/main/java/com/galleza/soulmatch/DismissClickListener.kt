/*
 * Closes the gift chip store dialog on the main thread when the view is clicked, skipping clicks
 * that shouldThrottle rejects, and passes the launched job to bindToView along with the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DismissClickListener(private val dialog: GiftChipSyntheticStoreDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            // Dismissing while allowing state loss avoids an exception if the click arrives after
            // the host has saved its state.
            val job = GlobalScope.launch(Dispatchers.Main) { dialog.dismissAllowingStateLoss() }
            bindToView(job, v)
        }
    }
