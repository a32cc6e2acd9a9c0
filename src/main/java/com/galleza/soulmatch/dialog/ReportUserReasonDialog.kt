/*
 * Shows a reporting dialog where the user types a reason for reporting another user and submits
 * it. setupContent inflates the layout and wires three helpers that all reach their views through
 * the same parent FrameLayout: a text watcher that gates the confirm button and caps the reason, a
 * cancel listener, and a submit listener that sends the report through ApiRequester. Both click
 * listeners skip throttled clicks and bind their launched job to the clicked view. The dialog
 * closes from the request's onComplete callback.
 */
package com.galleza.soulmatch.dialog

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiCommonReportParam
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ReportService
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.postToast
import com.galleza.windmoon.prepareForClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 举报用户对话框
 */
class ReportUserReasonDialog(activity: FragmentActivity, val reportedUserId: Int) : BottomBaseDialog(activity) {

    override fun setupContent(parent: FrameLayout) {
        View.inflate(parent.context, R.layout.dialog_report_user_reason, parent)

        // The watcher holds the parent rather than the EditText so that it can also look up the
        // confirm button and the length counter.
        parent.findViewById<EditText>(R.id.etReportReason).addTextChangedListener(ReasonTextWatcher(parent))

        parent.findViewById<TextView>(R.id.btnCancel).apply {
            prepareForClick()
            setOnClickListener(DismissClickListener(this@ReportUserReasonDialog))
        }
        parent.findViewById<TextView>(R.id.btnConfirm).apply {
            prepareForClick()
            setOnClickListener(SubmitClickListener(this@ReportUserReasonDialog, parent))
        }
    }

    override fun configureDialog(dialog: Dialog) {}
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }
    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }
    /**
     * Returning false means taps outside the dialog do not dismiss it, so an unfinished reason is
     * not lost by a stray tap.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }
    override fun getGravity(): Int {
        return 1
    }
    override fun isDimEnabled(): Boolean {
        return true
    }

    /**
     * Closes the dialog with dismissAllowingStateLoss, so the dismissal does not throw if the
     * activity state has already been saved.
     */
    private class DismissClickListener(private val dialog: ReportUserReasonDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                dialog.dismissAllowingStateLoss()
            }
            job.bindToView(view)
        }
    }

    private class SubmitClickListener(private val dialog: ReportUserReasonDialog, private val parent: FrameLayout) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            // The request runs in the activity's lifecycleScope, passed below, while this launch
            // only starts it on the main thread.
            val job = GlobalScope.launch(Dispatchers.Main) {
                val loading = IkLoadingDialog.Builder(dialog.activity).create()
                ApiRequester.request(
                    ReportService::class.java,
                    { api ->
                        val etReportReason = parent.findViewById<EditText>(R.id.etReportReason)
                        // Sends the reportedUserId from the constructor, a fixed category string
                        // and the typed reason.
                        api.postReport(
                            ApiCommonReportParam(
                                dialog.reportedUserId,
                                "私信违规举报",
                                etReportReason.text.toString()
                            )
                        )
                    },
                    {
                        postToast(dialog.resources.getString(R.string.report_success_tip))
                    },
                    { result ->
                        if (result.errorCode == 100102) {
                            postToast(result.errorMsg)
                        } else {
                            postToast(dialog.resources.getString(R.string.report_fail))
                        }
                    },
                    onComplete = {
                        loading.dismiss()
                        dialog.dismissAllowingStateLoss()
                    },
                    scope = dialog.requireActivity().lifecycleScope
                )
            }
            job.bindToView(view)
        }
    }

    private class ReasonTextWatcher(private val parent: FrameLayout) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(str: Editable?) {
            // A null Editable returns early and leaves the button state and the counter unchanged.
            val len = str?.length ?: return
            // The button changes only when the length crosses the threshold. For example, an
            // enabled button at length 6 is disabled when the text drops to 4, and a disabled one
            // at 4 is enabled when the text reaches 5.
            if (parent.findViewById<TextView>(R.id.btnConfirm).isEnabled) {
                if (len < 5) {
                    parent.findViewById<TextView>(R.id.btnConfirm).isEnabled = false
                }
            } else {
                if (len >= 5) {
                    parent.findViewById<TextView>(R.id.btnConfirm).isEnabled = true
                }
            }

            if (len > 100) {
                val etReportReason = parent.findViewById<EditText>(R.id.etReportReason)
                // remove listener to avoid endless loop
                etReportReason.removeTextChangedListener(this)
                // Pasting to a length of 130 deletes indices 100 up to 130 and keeps the first 100
                // characters. len still holds 130 after the delete.
                str.delete(100, len)
                // remember to add listener after changing editable, otherwise it will call after text changed again
                etReportReason.addTextChangedListener(this)
            }
            // Because len is the length before trimming, values over 100 are clamped so the
            // counter shows 100/100.
            parent.findViewById<TextView>(R.id.reasonContentLength).text =
                if (len > 100) "100/100" else "$len/100"
        }
    }
}
