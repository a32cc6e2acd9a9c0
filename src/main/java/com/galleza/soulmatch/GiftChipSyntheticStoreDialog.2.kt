package com.galleza.soulmatch

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResourceStrings
import com.galleza.windmoon.ToastHelper
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftChipSyntheticStoreDialog {

    class SyntheticRecordClickListener(
        private val dialog: GiftChipSyntheticStoreDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(18330)
            // A fast repeat click returns early. The trace exit still runs, so every enter stays
            // paired with an exit.
            if (ClickGuard.isFastClick(view)) {
                MethodTrace.exit(18330)
                return
            }
            // Runs on the main dispatcher because opening the web page uses the dialog's context.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(22535)
                val webKitParam: WebKitParam =
                    WebKitParam(ResourceStrings.getString(R.string.url_gift_synthetic_record),
                        true
                    )
                // Long clicks are turned off for the opened page.
                webKitParam.canLongClick = false
                InKeWebActivity.openLink(dialog.hostContext(), webKitParam)
                MethodTrace.exit(22535)
            }
            // Ties the launched job to the clicked view
            JobViewBinder.bindToView(job, view)
            MethodTrace.exit(18330)
        }

    }

    class GiftSyntheticConfirmDialog {

        class GiftSyntheticIncreaseListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val anchorView: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTrace.enter(8228)
                if (ClickGuard.isFastClick(view)) {
                    MethodTrace.exit(8228)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(16606)
                    // A blank field is refilled with the current count before any change, so the
                    // field and the count agree again.
                    if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).text.isBlank()) {
                        anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                        if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                            // After setText, the cursor goes back to the end, but only when the
                            // field has focus.
                            anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                        }
                    }

                    when {
                        // At 99 the count stays put and only the toast is shown.
                        dialog.synthesizeCount == 99 -> {
                            ToastHelper.show("\u5355\u6b21\u5408\u6210\u6700\u591a99\u4e2a\u793c\u7269")
                        }
                        // Steps up only while the next count still costs less than the owned
                        // chips. With chip 10, owned 35 and count 2, 10 * 3 = 30 < 35, so count
                        // becomes 3.
                        dialog.chipMapping.chip * (dialog.synthesizeCount + 1) < dialog.ownedChipNum -> {
                                dialog.synthesizeCount += 1
                                dialog.refreshConfirmText(anchorView)
                                anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                                anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility = View.INVISIBLE
                                anchorView.findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                                if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                                    anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                                }
                        }
                        // Allows a single step past the owned chips, then shows the tip and
                        // disables confirm. With chip 10, owned 35 and count 3, 10 * 4 = 40 > 35,
                        // so count becomes 4. After that the tip is visible and neither branch
                        // runs again.
                        anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility == View.INVISIBLE
                                && dialog.chipMapping.chip * (dialog.synthesizeCount + 1) > dialog.ownedChipNum -> {
                            dialog.synthesizeCount += 1
                            dialog.refreshConfirmText(anchorView)
                            anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                            anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility = View.VISIBLE
                            anchorView.findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                            if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                                anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                            }
                        }
                    }
                    MethodTrace.exit(16606)
                }
                JobViewBinder.bindToView(job, view)
                MethodTrace.exit(8228)
            }

        }

        class GiftSyntheticDecreaseListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val anchorView: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTrace.enter(9071)
                if (ClickGuard.isFastClick(view)) {
                    MethodTrace.exit(9071)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(11658)
                    // The count never drops below 1.
                    if (dialog.synthesizeCount > 1) {
                        dialog.synthesizeCount -= 1
                        dialog.refreshConfirmText(anchorView)
                        anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                        if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                            anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                        }
                    }
                    // Any decrease undoes the over-limit state that the increase listener set, so
                    // the tip hides and confirm is enabled again.
                    if (anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility == View.VISIBLE) {
                        anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility = View.INVISIBLE
                        anchorView.findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                    }
                    MethodTrace.exit(11658)
                }
                JobViewBinder.bindToView(job, view)
                MethodTrace.exit(9071)
            }
        }
    }
}
