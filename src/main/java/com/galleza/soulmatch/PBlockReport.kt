/*
 * Builds a user's profile action menu with share, report and block or unblock entries, and runs
 * each choice through dialogs and network requests. loadBlockStatus fills the blocked flag that
 * decides the third menu label and which block dialog opens, and setShareBean must be called
 * before sharing can work. Reporting either sends a preset reason straight away or opens
 * ReportUserReasonDialog for a typed reason of 5 to 100 characters. Success and failure are shown
 * to the user as toasts.
 */
package com.galleza.soulmatch

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.http.ApiCommonReportParam
import com.galleza.soulmatch.http.ApiUserBlackStatParam
import com.galleza.soulmatch.http.BlackStat
import com.galleza.soulmatch.http.UserShareBean
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.viewmodel.BlockUserViewModel
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.BlacklistApi
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.ReportService
import com.galleza.windmoon.Logger
import com.galleza.windmoon.ShareUserInfo
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.attachTo
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.scopeOf
import com.galleza.windmoon.throttle
import com.galleza.windmoon.toast
import com.quavatro.ingkee.common.widget.view.ShareUserDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PBlockReport(
        private val userId: Int,
        private val activity: FragmentActivity
) {
    /**
     * Read by showActionMenu and showBlockDialog; set by loadBlockStatus and by the block and
     * unblock observers.
     */
    private var blocked = false
    /**
     * Stays null until setShareBean is called, and while it is null sharing only shows a toast.
     */
    private var shareBean: UserShareBean? = null
    private val resources = activity.resources

    private val viewModel = ViewModelHelper.of(GlobalContext.getApplication()).get(BlockUserViewModel::class.java)

    /**
     * Sets blocked from the view model's cached state first, then overwrites it when the blacklist
     * request returns.
     */
    fun loadBlockStatus() {
        blocked = ViewModelHelper.of(GlobalContext.getApplication()).get(BlockUserViewModel::class.java).isBlock(userId)
        // If the response has no data, the null chain does not equal BLACKLIST's value, so blocked
        // becomes false; a failed request only logs and keeps the cached value.
        ApiRequester.request(BlacklistApi::class.java, { api ->
            api.getBlackStat(ApiUserBlackStatParam(listOf(userId)))
        }, { result ->
            blocked = result.data?.user?.get(0)?.stat == BlackStat.BLACKLIST.value
        }, { Logger.e(LogFormatter.format("拉黑状态获取失败")) }, scope = scopeOf(activity))
    }

    fun setShareBean(bean: UserShareBean) {
        this.shareBean = bean
    }

    /**
     * Entry order must match the indexes in the when below: 0 is share, 1 is report, 2 is block or
     * unblock.
     */
    fun showActionMenu() {
        val fontColor = resources.getColor(R.color.soul_match_fort_color_333)
        val arrayList = arrayListOf(
                IkBottomSheetDialog.MenuItem2(resources.getString(R.string.user_page_share), fontColor),
                IkBottomSheetDialog.MenuItem2(resources.getString(R.string.user_page_report), fontColor),
                IkBottomSheetDialog.MenuItem2(resources.getString(if (blocked) R.string.user_page_unblock else R.string.user_page_block), fontColor)
        )
        val builder = IkBottomSheetDialog.MenuBuilder(activity)
        builder.setMenus(arrayList) { dialog, which ->
            when (which) {
                0 -> showShareDialog(userId)
                1 -> showReportOptions(userId)
                2 -> showBlockDialog(userId)
            }
            // The menu is dismissed after any choice, including an index with no branch.
            dialog.dismiss()
        }
        builder.setNegativeButton(resources.getString(R.string.cancel), fontColor, null)
        val bottomSheetDialog = builder.create()
        bottomSheetDialog.show()
    }

    /**
     * Returns after a toast if either the share data or the cached user model is missing.
     */
    private fun showShareDialog(userId: Int) {
        val bean = shareBean ?: run {
            "没有请求到分享数据".toast()
            return
        }
        val userModel = UserRepository.getInstance(userId).getUserModel() ?: run {
            "没有请求到用户数据".toast()
            return
        }
        // Fills the templates: "{nick}" in the title becomes the user's nick, and "{uid}" in the
        // url becomes the id, so "a?id={uid}" with userId 42 becomes "a?id=42".
        ShareUserInfo(bean.title.replace("{nick}", userModel.nick),
                bean.content, userModel.portrait, bean.url.replace("{uid}", userId.toString()), userId)
                .apply { ShareUserDialog(activity, this).show() }
    }

    /**
     * Three appended pieces, with only the middle settings path colored black.
     */
    private fun buildBlockTip(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder("加入黑名单后将不会收到对方发来的消息，可以在")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over the text appended next, so the
        // closing question keeps the default color.
        spannableStringBuilder.append("我的-设置-黑名单", ForegroundColorSpan(Color.BLACK), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("中解除，是否拉黑")
        return spannableStringBuilder
    }

    /**
     * The confirm action sits on the negative button and cancel on the positive one, in both
     * branches.
     */
    private fun showBlockDialog(userId: Int) {
        if (!blocked) {
            IkAlertDialog.Builder(activity)
                    .setTitle(resources.getString(R.string.tip))
                    .setMessage(buildBlockTip())
                    .setPositiveButton(resources.getString(R.string.cancel), null)
                    .setNegativeButton("确认") { dialog, _ ->
                        val loadingDialog = IkLoadingDialog.Builder(activity).create()
                        // The observer is bound to the activity's lifecycle; only a non-null
                        // result flips blocked and closes the loading dialog.
                        viewModel.blockUser(userId).observe(activity) {
                            if (it != null) {
                                blocked = true
                                loadingDialog.dismiss()
                            }
                        }
                        dialog.dismiss()
                    }
                    .show()
        } else {
            IkAlertDialog.Builder(activity)
                    .setTitle(resources.getString(R.string.tip))
                    .setMessage(resources.getString(R.string.block_list_unblock_tips))
                    .setPositiveButton(resources.getString(R.string.cancel), null)
                    .setNegativeButton("确认") { dialog, _ ->
                        val loadingDialog = IkLoadingDialog.Builder(activity).create()
                        // Mirrors the block path: a non-null result clears blocked.
                        viewModel.delBlockUser(userId).observe(activity) {
                            if (it != null) {
                                blocked = false
                                loadingDialog.dismiss()
                            }
                        }
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    /**
     * Each string in R.array.report becomes one menu row, and its text is later sent as the report
     * reason.
     */
    private fun showReportOptions(userId: Int) {
        val fontColor = resources.getColor(R.color.soul_match_fort_color_333)
        val reportReasons = resources.getStringArray(R.array.report).map {
            IkBottomSheetDialog.MenuItem2(it, fontColor)
        }
        val builder = IkBottomSheetDialog.MenuBuilder(activity)
        builder.setMenus(reportReasons, ReportOptionListener(this@PBlockReport, reportReasons, userId))
        builder.setNegativeButton(resources.getString(R.string.cancel), fontColor, null)
        val menu = builder.create()
        menu.show()
    }

    // The last report reason opens a dialog for a free-text reason; the others are reported directly.
    private class ReportOptionListener(
            val report: PBlockReport,
            private val reportReasons: List<IkBottomSheetDialog.MenuItem2>,
            private val userId: Int
    ) : IkBottomSheetDialog.OnItemClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // With a five-item array, index 4 opens the free-text dialog and indexes 0 to 3 post
            // their own text.
            if (which == reportReasons.size - 1) {
                dialog.dismiss()
                ReportUserReasonDialog(report.activity, userId).show()
            } else {
                val loadingDialog = IkLoadingDialog.Builder(report.activity).create()
                ApiRequester.request(ReportService::class.java, { api ->
                    api.postReport(ApiCommonReportParam(userId, reportReasons[which].text))
                }, {
                    report.resources.getString(R.string.report_success_tip).toast()
                }, { result ->
                    if (result.errorCode == 100102) {
                        result.errorMsg.toast()
                    } else {
                        report.resources.getString(R.string.report_fail).toast()
                    }
                }, onComplete = CompleteCallback {
                    // Runs after success or failure, so the loading dialog is closed either way.
                    loadingDialog.dismiss()
                }, scope = scopeOf(report.activity))
                // The menu closes as soon as the request starts, without waiting for its result.
                dialog.dismiss()
            }
        }

    }

    /**
     * Bottom dialog with a text field, a live character counter and cancel and confirm buttons.
     */
    class ReportUserReasonDialog(activity: FragmentActivity, val userId: Int) : BottomBaseDialog(activity) {
        override fun setupContent(layout: FrameLayout) {
            View.inflate(layout.context, R.layout.dialog_report_user_reason, layout)
            layout.findViewById<EditText>(R.id.etReportReason).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        val length = s.length
                        // Toggles only on a state change: an enabled button is disabled below 5
                        // characters, and a disabled one is enabled at 5 or more.
                        if (layout.findViewById<TextView>(R.id.btnConfirm).isEnabled) {
                            if (length < 5) layout.findViewById<TextView>(R.id.btnConfirm).isEnabled = false
                        } else {
                            if (length >= 5) layout.findViewById<TextView>(R.id.btnConfirm).isEnabled = true
                        }
                        // Removing the watcher before delete keeps the edit from calling
                        // afterTextChanged again inside itself, and the watcher is then added
                        // back.
                        if (length > 100) {
                            layout.findViewById<EditText>(R.id.etReportReason).removeTextChangedListener(this)
                            s.delete(100, length)
                            layout.findViewById<EditText>(R.id.etReportReason).addTextChangedListener(this)
                        }
                        // length was read before truncation, so pasting 130 characters deletes 30
                        // of them and shows "100/100" instead of "130/100".
                        layout.findViewById<TextView>(R.id.reasonContentLength).text = if (length > 100) "100/100" else "$length/100"
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            })
            layout.findViewById<TextView>(R.id.btnCancel).apply {
                installAccessibilityClick(this)
                setOnClickListener {
                    // A throttled repeat tap is ignored.
                    if (it.throttle()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) { ReportUserReasonDialog@ dismissAllowingStateLoss() } attachTo it
                }
            }
            layout.findViewById<TextView>(R.id.btnConfirm).apply {
                installAccessibilityClick(this)
                setOnClickListener {
                    if (it.throttle()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) {
                        val loadingDialog = IkLoadingDialog.Builder(activity).create()
                        // The reason is read from the field when the request is built, so it is
                        // the current text, already held to 100 characters.
                        ApiRequester.request(ReportService::class.java, { api ->
                            api.postReport(ApiCommonReportParam(userId, layout.findViewById<EditText>(R.id.etReportReason).text.toString()))
                        }, {
                            this@ReportUserReasonDialog.resources.getString(R.string.report_success_tip).toast()
                        }, { result ->
                            if (result.errorCode == 100102) {
                                result.errorMsg.toast()
                            } else {
                                this@ReportUserReasonDialog.resources.getString(R.string.report_fail).toast()
                            }
                        }, onComplete = CompleteCallback {
                            loadingDialog.dismiss()
                            this@ReportUserReasonDialog.dismissAllowingStateLoss()
                        }, scope = scopeOf(requireActivity()))
                    }attachTo it
                }
            }
        }

        override fun configureDialog(dialog: Dialog) = Unit
        override fun getExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        override fun getEnterAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        override fun isDimEnabled() = true
        /**
         * Taps outside do not close the dialog, so only the two buttons close it.
         */
        override fun isOutsideClickDismissEnabled() = false
        override fun getGravity() = 1
    }

}
