package com.galleza.soulmatch

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.galleza.soulmatch.http.apiChipStntheticPrams
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ConsumerWrapper
import com.galleza.windmoon.GiftApi
import com.galleza.windmoon.JobUtils
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.apiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftChipSyntheticStoreDialog {

    class GiftSyntheticConfirmDialog : DialogFragment() {

        /**
         * Hides the keyboard and dismisses the dialog without sending any request.
         */
        class SubmitClickListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val view: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    MethodTrace.enter(23133)
                    // Taps that come too fast are dropped. The finally block still closes the
                    // trace for them.
                    if (ClickThrottle.shouldThrottle(view)) {
                        return
                    }
                    JobUtils.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                        try {
                            MethodTrace.enter(4788)
                            val dia = dialog
                            val act = dia.activity
                            // If the dialog is detached, activity is null and hiding the keyboard
                            // is skipped, but the dialog is still dismissed.
                            act?.let {
                                val list = listOf(
                                    this@SubmitClickListener.view.findViewById<EditText>(
                                        R.id.etSyntheticNum
                                    )
                                )
                                AppUtils.hideKeyboard(it, list)
                            }
                            dia.dismiss()
                        } finally {
                            MethodTrace.exit(4788)
                        }
                    }, view)
                } finally {
                    MethodTrace.exit(23133)
                }
            }

        }

        /**
         * Sends the synthesis request for the dialog's chip and count. The onClick parameter
         * shadows the constructor's view: the parameter is the clicked button, and the constructor
         * view is the root that holds etSyntheticNum.
         */
        class SubmitViewClickListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val view: View
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                try {
                    MethodTrace.enter(23083)
                    if (ClickThrottle.shouldThrottle(view)) {
                        return
                    }
                    JobUtils.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                        try {
                            MethodTrace.enter(10502)
                            // Inside the coroutine, `view` still means the clicked button, so this
                            // is what gets disabled and re-enabled, not the root view.
                            val vw = view
                            // Disabled until the request has finished
                            vw.isEnabled = false
                            dialog.apiCall(
                                api = GiftApi::class.java,
                                request = {
                                    try {
                                        MethodTrace.enter(23181)
                                        val dia2 = dialog
                                        val chip = dia2.chip
                                        val id = chip.id
                                        // The count is read when the request is built, so edits
                                        // made after the tap but before the request still count.
                                        val count = dialog.synthesizeCount
                                        synthesizeFragment(
                                            param = apiChipStntheticPrams(
                                                id,
                                                count
                                            )
                                        )
                                    } finally {
                                        MethodTrace.exit(23181)
                                    }
                                },
                                success = {
                                    try {
                                        MethodTrace.enter(18244)
                                        ToastUtils.postToast("合成碎片成功，快去背包查收礼物吧")
                                        // The success callback runs before dismiss, while the
                                        // dialog is still attached.
                                        dialog.onSyntheticSuccess()
                                        val dia2 = dialog
                                        val act = dia2.activity
                                        act?.let {
                                            val list = listOf(
                                                this@SubmitViewClickListener.view.findViewById<EditText>(
                                                    R.id.etSyntheticNum
                                                )
                                            )
                                            AppUtils.hideKeyboard(act, list)
                                        }
                                        dia2.dismiss()
                                    } finally {
                                        MethodTrace.exit(18244)
                                    }
                                },
                                after = ConsumerWrapper {
                                    try {
                                        MethodTrace.enter(22761)
                                        // Re-enables the button that was disabled before the
                                        // request, so it can be tapped again once the call
                                        // completes.
                                        vw.isEnabled = true
                                    } finally {
                                        MethodTrace.exit(22761)
                                    }
                                }
                            )
                        } finally {
                            MethodTrace.exit(10502)
                        }
                    }, view)
                } finally {
                    MethodTrace.exit(23083)
                }
            }

        }
    }
}
