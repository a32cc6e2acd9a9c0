/*
 * Shows a dialog that lets the user reject or approve every pending join application of the
 * activity's family in one go. Each button creates a loading dialog and passes an audit request to
 * requestWithLoading, whose runVM block calls auditApply on FamilyApplyApi. On success it
 * refreshes the activity and the SmartRefreshLayout. On failure it toasts the server message or a
 * fallback text, and both outcomes pass the result to activity.handleResult. Most bodies are
 * wrapped in MethodTrace enter/exit calls with a matching id.
 */
package com.galleza.soulmatch.family.apply

import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyAuditParam
import com.galleza.windmoon.FamilyApplyApi
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.requestWithLoading
import kotlinx.coroutines.launch

/**
 * The activity supplies the dialog context, the familyId, refresh() and handleResult, and
 * refreshLayout receives XI(false) after a successful audit; both are kept for the listener's
 * lifetime.
 */
class BulkActionClickListener(
        private val activity: FamilyApplyListActivity,
        private val refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        com.galleza.windmoon.MethodTrace.enter(3463)
        // When ClickThrottle flags this view, the tap is ignored and no dialog or request is
        // started; the trace exit is repeated here so enter and exit stay paired on this early
        // return.
        if (com.galleza.windmoon.ClickThrottle.shouldThrottle(view)) {
            com.galleza.windmoon.MethodTrace.exit(3463)
            return
        }
        // The dialog is built in a coroutine on the Main dispatcher, and the returned Job is
        // passed to attachNodeHost together with the tapped view.
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) {
            com.galleza.windmoon.MethodTrace.enter(3427)
            // The two buttons differ only in the audit status, the fallback toast text, whether
            // needRefreshAfterAudit is set, and the explicit di.dismiss() at the end of the
            // approve handler.
            com.galleza.common.ui.dialog.IkAlertDialog.Builder(activity)
                    .setMessage("一键处理所有加入申请")
                    .setPositiveButton("全部拒绝",
                            android.content.DialogInterface.OnClickListener { _: android.content.DialogInterface, _: Int ->
                                com.galleza.windmoon.MethodTrace.enter(3468)
                                // Reject all sends audit status 2. On success it refreshes the
                                // adapter and sets needRefreshAfterAudit; the approve branch does not set
                                // that flag.
                                val dialog = com.galleza.common.ui.dialog.IkLoadingDialog.Builder(activity).create()
                                
                                // The param carries familyId converted with toInt() and the status
                                // code. runVM returns the auditApply result unchanged. A null,
                                // empty or whitespace-only errorMsg is replaced by the fixed
                                // reject-failure text; otherwise the server text is toasted as is.
                                activity.requestWithLoading(
                                    FamilyApplyApi::class.java,
                                    runVM = {
                                        com.galleza.windmoon.MethodTrace.enter(3439)
                                        // audit status 2 rejects all pending applications
                                        val result = auditApply(ApiChatGroupFamilyApplyAuditParam(
                                            activity.familyId.toInt(),
                                            2
                                        ))
                                        com.galleza.windmoon.MethodTrace.exit(3439)
                                        result
                                    },
                                    onSuccessFirst = { systemIM ->
                                        com.galleza.windmoon.MethodTrace.enter(3455)
                                        com.galleza.windmoon.MethodTrace.enter(3457)
                                        activity.refresh()
                                        refreshLayout.XI(false)
                                        activity.needRefreshAfterAudit = true
                                        activity.handleResult(systemIM)
                                        com.galleza.windmoon.MethodTrace.exit(3457)
                                        com.galleza.windmoon.MethodTrace.exit(3455)
                                    },
                                    onFailure = { systemIM ->
                                        com.galleza.windmoon.MethodTrace.enter(3451)
                                        com.galleza.windmoon.MethodTrace.enter(3452)
                                        val errorMsg = systemIM.errorMsg
                                        com.galleza.windmoon.Toaster.postToast(if (errorMsg.isNullOrBlank()) "批量拒绝失败" else errorMsg)
                                        activity.handleResult(systemIM)
                                        com.galleza.windmoon.MethodTrace.exit(3452)
                                        com.galleza.windmoon.MethodTrace.exit(3451)
                                    },
                                    onFinally = com.galleza.windmoon.ResultConsumer {
                                        // Closes the loading dialog created for this request;
                                        // unlike the approve branch, this callback has no trace
                                        // calls.
                                        dialog.dismiss()
                                    }
                                )
                                // This handler never calls dismiss on the confirmation dialog
                                // itself, while the approve handler does.
                                com.galleza.windmoon.MethodTrace.exit(3468)
                            })
                    .setNegativeButton("全部通过",
                            android.content.DialogInterface.OnClickListener { di: android.content.DialogInterface, _: Int ->
                                com.galleza.windmoon.MethodTrace.enter(3453)
                                // Approve all sends audit status 1. Its success handler matches
                                // the reject branch except that it leaves needRefreshAfterAudit
                                // unchanged.
                                val dialog = com.galleza.common.ui.dialog.IkLoadingDialog.Builder(activity).create()
                                
                                // Same flow as the reject request with status 1, and the fallback
                                // toast uses the approve-failure text when errorMsg is null or
                                // blank.
                                activity.requestWithLoading(
                                    FamilyApplyApi::class.java,
                                    runVM = {
                                        com.galleza.windmoon.MethodTrace.enter(3454)
                                        // audit status 1 approves all pending applications
                                        val result = auditApply(ApiChatGroupFamilyApplyAuditParam(
                                            activity.familyId.toInt(),
                                            1
                                        ))
                                        com.galleza.windmoon.MethodTrace.exit(3454)
                                        result
                                    },
                                    onSuccessFirst = { systemIM ->
                                        com.galleza.windmoon.MethodTrace.enter(3376)
                                        com.galleza.windmoon.MethodTrace.enter(3378)
                                        activity.refresh()
                                        refreshLayout.XI(false)
                                        activity.handleResult(systemIM)
                                        com.galleza.windmoon.MethodTrace.exit(3378)
                                        com.galleza.windmoon.MethodTrace.exit(3376)
                                    },
                                    onFailure = { systemIM ->
                                        com.galleza.windmoon.MethodTrace.enter(3396)
                                        com.galleza.windmoon.MethodTrace.enter(3423)
                                        val errorMsg = systemIM.errorMsg
                                        com.galleza.windmoon.Toaster.postToast(if (errorMsg.isNullOrBlank()) "批量通过失败" else errorMsg)
                                        activity.handleResult(systemIM)
                                        com.galleza.windmoon.MethodTrace.exit(3423)
                                        com.galleza.windmoon.MethodTrace.exit(3396)
                                    },
                                    onFinally = com.galleza.windmoon.ResultConsumer {
                                        // These two nested ids bracket the loading-dialog
                                        // dismissal for the approve request only.
                                        com.galleza.windmoon.MethodTrace.enter(3641)
                                        com.galleza.windmoon.MethodTrace.enter(3643)
                                        dialog.dismiss()
                                        com.galleza.windmoon.MethodTrace.exit(3643)
                                        com.galleza.windmoon.MethodTrace.exit(3641)
                                    }
                                )
                                // The confirmation dialog is dismissed as soon as
                                // requestWithLoading returns, not after its callbacks run.
                                di.dismiss()
                                com.galleza.windmoon.MethodTrace.exit(3453)
                            })
                    .show()
            // Runs once show() has returned; the button handlers run later under their own trace
            // ids.
            com.galleza.windmoon.MethodTrace.exit(3427)
        }.attachNodeHost(view)
        // launch only schedules the coroutine, so this exit can be recorded before the dialog is
        // built.
        com.galleza.windmoon.MethodTrace.exit(3463)
    }
}
