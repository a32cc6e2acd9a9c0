/*
 * Bottom sheet of per-chat actions on one user: invite, view profile, clear, report, and block or
 * unblock. populateContent inflates the layout, hides invite for authenticated users and report
 * and block for official ones, wires the click listeners, then starts loadBlockStatus.
 * loadBlockStatus fills isBlocked first from the view model's local answer and then from the
 * blacklist API. Invite, profile and clear pass an integer code to the action callback; report
 * opens a reason menu, and block opens a confirm dialog chosen by isBlocked. Every tap is
 * throttled, then runs as a Main-dispatcher coroutine that dismisses this sheet after its work.
 */
package com.galleza.soulmatch.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiCommonReportParam
import com.galleza.soulmatch.http.ApiUserBlackStatParam
import com.galleza.soulmatch.http.BlackStat
import com.galleza.soulmatch.view.BottomSheetDialog
import com.galleza.soulmatch.viewmodel.BlockUserViewModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.BlacklistApi
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ReportService
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.scopeOf
import androidx.lifecycle.Observer
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.quavatro.ingkee.common.plugin.model.UserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * act hosts this sheet and every follow-up dialog, is the lifecycle owner for the block observers
 * and gives the scope for API requests; user supplies the id and the isAuthentication and
 * isOfficial flags that shape the menu.
 */
class MessageMoreActionDialog(
        act: FragmentActivity,
        val user: UserModel,
        val action: (action: Int) -> Unit
) : BottomSheetDialog(act) {

    companion object {
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit in the next init bracket the blockViewModel lookup.
     */
    init {
        MethodTrace.enter(3138)
    }

    /**
     * Fetched through the application-level helper, so it is not tied to this dialog; toggleBlock
     * uses it for blockUser and delBlockUser.
     */
    private val blockViewModel: BlockUserViewModel = ViewModelHelper.of(GlobalContext.getApplication()).get(BlockUserViewModel::class.java)

    init {
        MethodTrace.exit(3138)
    }

    /**
     * Picks which confirm dialog toggleBlock shows; written by loadBlockStatus and by the block
     * observers, and false until one of them runs.
     */
    private var isBlocked = false
    /**
     * Created lazily by findCachedView and emptied, not discarded, by clearFindViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun populateContent(content: FrameLayout) {
        MethodTrace.enter(3124)
        // The lateinit fields below are bound only here, so reading any of them before
        // populateContent runs throws UninitializedPropertyAccessException.
        View.inflate(act, R.layout.layout_message_more_action, content)
        inviteItem = content.findViewById(R.id.action_item_invite)
        inviteDivider = content.findViewById(R.id.action_vertical_line1)
        profileItem = content.findViewById(R.id.action_item_profile)
        clearItem = content.findViewById(R.id.action_item_clear)
        reportItem = content.findViewById(R.id.action_item_report)
        reportDivider = content.findViewById(R.id.action_vertical_line3)
        blockItem = content.findViewById(R.id.action_item_block)
        blockDivider = content.findViewById(R.id.action_vertical_line4)
        // The invite divider is hidden together with its item so no stray line is left in the row.
        if (user.isAuthentication){
            inviteItem.visibility = View.GONE
            inviteDivider.visibility = View.GONE
        } else {
            inviteItem.installAccessibilityClick()
            inviteItem.setOnClickListener(InviteClickListener())
        }
        profileItem.installAccessibilityClick()
        profileItem.setOnClickListener(ProfileClickListener())
        clearItem.installAccessibilityClick()
        clearItem.setOnClickListener(ClearClickListener())
        // Official accounts can be neither reported nor blocked
        if (user.isOfficial){
            reportItem.visibility = View.GONE
            reportDivider.visibility = View.GONE
            blockItem.visibility = View.GONE
            blockDivider.visibility = View.GONE
        } else {
            reportItem.installAccessibilityClick()
            reportItem.setOnClickListener(ReportClickListener())
            blockItem.installAccessibilityClick()
            blockItem.setOnClickListener(BlockClickListener())
        }
        // The cancel row is relabelled as back and given the same colour resource used for the
        // report menu.
        withCancelView {
            MethodTrace.enter(3014)
            text = GlobalContext.getString(R.string.back)
            setTextColor(GlobalContext.getResources().getColor(R.color.soul_match_fort_color_333))
            MethodTrace.exit(3014)
        }
        // Called last so blockItem is already bound when the async result sets its text.
        loadBlockStatus()
        MethodTrace.exit(3124)
    }

    lateinit var inviteItem: TextView
    lateinit var inviteDivider: View
    lateinit var profileItem: TextView
    lateinit var clearItem: TextView
    lateinit var reportItem: TextView
    lateinit var reportDivider: View
    lateinit var blockItem: TextView
    lateinit var blockDivider: View

    fun loadBlockStatus() {
        MethodTrace.enter(3125)
        // Gives an immediate local answer that the network result below overrides.
        isBlocked = ViewModelHelper.of(GlobalContext.getApplication())
                .get(BlockUserViewModel::class.java)
                .isBlock(user.id)
        ApiRequester.request(
                BlacklistApi::class.java,
                {
                    MethodTrace.enter(3022)
                    val apiCall = it.getBlackStat(ApiUserBlackStatParam(listOf(user.id)))
                    MethodTrace.exit(3022)
                    apiCall
                }, { result ->
            MethodTrace.enter(2989)
            val data = result.data

            // Only the first entry is read, matching the single-id request. A null data or an
            // empty list yields false, so a true from the view model is cleared in that case.
            isBlocked = data?.user?.firstOrNull()?.stat == BlackStat.BLACKLIST.value
            // The label is only set on success, so if the request fails the layout's default text
            // stays even when the local check said blocked.
            blockItem.text = if (isBlocked) "取消拉黑" else "拉黑"
            MethodTrace.exit(2989)
        },
            {
                MethodTrace.enter(2974)
                // A failed request only logs; isBlocked keeps the view model's value.
                AppLog.errorLine(CommonUtils.formatLogMessage("拉黑状态获取失败"))
                MethodTrace.exit(2974)
            }, scope = scopeOf(act))
        MethodTrace.exit(3125)
    }

    // Action codes passed to the callback: 1 = invite, 2 = profile, 3 = clear
    private inner class ProfileClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(2960)
            // A throttled tap returns at once, without calling the callback or closing the sheet.
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(2960)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Code 2 reaches the callback before dismiss runs in the same coroutine.
                action(2)
                dismiss()
            }.attachNodeHost(v)
            MethodTrace.exit(2960)
        }
    }

    private inner class InviteClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(3037)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(3037)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Code 1; only reachable when the user is not authenticated, since otherwise the
                // item is hidden.
                action(1)
                dismiss()
            }.attachNodeHost(v)
            MethodTrace.exit(3037)
        }
    }

    private inner class ClearClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(3006)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(3006)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Code 3, again delivered before the sheet is dismissed.
                action(3)
                dismiss()
            }.attachNodeHost(v)
            MethodTrace.exit(3006)
        }
    }


    private inner class ReportClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(2964)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(2964)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // The reason menu is built on act rather than on this sheet, so it stays up after
                // the dismiss that follows.
                showReportReasons(user.id)
                dismiss()
            }.attachNodeHost(v)
            MethodTrace.exit(2964)
        }
    }

    private inner class BlockClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(3003)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(3003)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Like the report menu, the confirm dialog is built on act and survives this sheet
                // being dismissed.
                toggleBlock(user.id)
                dismiss()
            }.attachNodeHost(v)
            MethodTrace.exit(3003)
        }
    }

    /**
     * items is the very list shown in the menu, so the index passed to onClick maps straight to
     * items[i].
     */
    private inner class ReportReasonClickListener(
            private val items: List<IkBottomSheetDialog.MenuItem2>,
            private val userId: Int
    ) : IkBottomSheetDialog.OnItemClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            MethodTrace.enter(3007)
            // The last reason lets the user describe the report in a separate dialog
            if (i == items.size - 1) {
                di.dismiss()
                ReportUserReasonDialog(
                        act,
                        userId
                ).show()
            } else {
                // The loading dialog is dismissed in onComplete.
                val loading = IkLoadingDialog.Builder(act).create()
                ApiRequester.request(
                        ReportService::class.java,
                        {
                            MethodTrace.enter(3059)
                            // The report body is the target userId, a fixed category string and
                            // the chosen reason's text.
                            val apiCall = it.postReport(ApiCommonReportParam(userId, "私信违规举报", items[i].text))
                            MethodTrace.exit(3059)
                            apiCall
                        },
                        {
                            MethodTrace.enter(3016)
                            ToastHelper.postToast(act.resources.getString(R.string.report_success_tip))
                            MethodTrace.exit(3016)
                        },
                        { result ->
                            MethodTrace.enter(2985)
                            // For this one error code the server's own message is toasted; any
                            // other failure gets the generic report_fail text.
                            if (result.errorCode == 100102) {
                                ToastHelper.postToast(result.errorMsg)
                            } else {
                                ToastHelper.postToast(act.resources.getString(R.string.report_fail))
                            }
                            MethodTrace.exit(2985)
                        },
                        onComplete = CompleteCallback {
                            MethodTrace.enter(2967)
                            loading.dismiss()
                            MethodTrace.exit(2967)
                        }, scope = scopeOf(act)
                )
                // The menu closes as soon as the request is issued, without waiting for its
                // result.
                di.dismiss()
            }
            MethodTrace.exit(3007)
        }
    }

    private fun showReportReasons(userId: Int) {
        MethodTrace.enter(3129)
        // One colour is used for every reason and for the cancel button.
        val textColor = act.resources.getColor(R.color.soul_match_fort_color_333)
        act.resources
                .getStringArray(R.array.message_report)
                .asList()
                .map { IkBottomSheetDialog.MenuItem2(it, textColor) }
                .let {
                    // The mapped list goes to both the menu and the listener, so both see the same
                    // order.
                    IkBottomSheetDialog.MenuBuilder(act)
                            .setMenus(it, ReportReasonClickListener(it, userId))
                            .setNegativeButton(
                                    act.resources.getString(R.string.cancel),
                                    textColor,
                                    null
                            )
                            .create()
                            .show()
                }
        MethodTrace.exit(3129)
    }

    private fun toggleBlock(userId: Int){
        MethodTrace.enter(3131)
        // The branches differ only in message and view-model call. The confirm action sits on the
        // negative button, while the positive one, labelled cancel, gets a null listener.
        if (!isBlocked) {
            IkAlertDialog.Builder(act)
                    .setTitle(resources.getString(R.string.tip))
                    .setMessage(
                            buildBlockTip()
                    )
                    .setPositiveButton(resources.getString(R.string.cancel), null)
                    .setNegativeButton("确认") { di1, _ ->
                        MethodTrace.enter(2957)
                        val loading = IkLoadingDialog.Builder(act).create()
                        // Observing with act ties the observer to the activity's lifecycle, so it
                        // keeps working after this sheet is gone.
                        blockViewModel.blockUser(userId).observe(act, object :
                                Observer<ApiResult<*>> {
                            override fun onChanged(it: ApiResult<*>?) {
                                MethodTrace.enter(2980)
                                handleResult(it as ApiResult<*>?)
                                MethodTrace.exit(2980)
                            }

                            private fun handleResult(it: ApiResult<*>?) {
                                MethodTrace.enter(2984)
                                // Any non-null emission sets the flag, whatever the result holds;
                                // a null emission leaves both the flag and the loading dialog
                                // untouched.
                                it?.let {
                                    isBlocked = true
                                    loading.dismiss()
                                }
                                MethodTrace.exit(2984)
                            }
                        })
                        // The confirm dialog closes at once; isBlocked changes only later, when
                        // the observer fires.
                        di1.dismiss()
                        MethodTrace.exit(2957)
                    }
                    .show()
        } else {
            IkAlertDialog.Builder(act)
                    .setTitle(resources.getString(R.string.tip))
                    .setMessage(
                            resources.getString(R.string.block_list_unblock_tips)
                    )
                    .setPositiveButton(resources.getString(R.string.cancel), null)
                    .setNegativeButton("确认") { di1, _ ->
                        MethodTrace.enter(3088)
                        val loading = IkLoadingDialog.Builder(act).create()
                        // Mirror of the block path: a non-null emission from delBlockUser sets
                        // isBlocked back to false.
                        blockViewModel.delBlockUser(userId).observe(act, object :
                                Observer<ApiResult<*>> {
                            override fun onChanged(it: ApiResult<*>?) {
                                MethodTrace.enter(3020)
                                handleResult(it as ApiResult<*>?)
                                MethodTrace.exit(3020)
                            }

                            private fun handleResult(it: ApiResult<*>?) {
                                MethodTrace.enter(3021)
                                it?.let {
                                    isBlocked = false
                                    loading.dismiss()
                                }
                                MethodTrace.exit(3021)
                            }
                        })
                        di1.dismiss()
                        MethodTrace.exit(3088)
                    }
                    .show()
        }
        MethodTrace.exit(3131)
    }

    /**
     * The message has three parts: a plain lead text, a settings path in black, and a plain
     * closing question.
     */
    private fun buildBlockTip() = SpannableStringBuilder("加入黑名单后将不会收到对方发来的消息，可以在").also {
        MethodTrace.enter(3134)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto the text appended next.
        it.append("我的-设置-黑名单", ForegroundColorSpan(Color.BLACK), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        it.append("中解除，是否拉黑")
        MethodTrace.exit(3134)
        }

    // Looks views up from the root view once and caches the result, null included
    override fun findCachedView(viewId: Int): View? {
        MethodTrace.enter(3143)
        // The map is only created on first use, which is why viewCache is nullable.
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![viewId]
        // A missing key and a stored null both land here, so a view that was not found is looked
        // up again on every call.
        if (cached == null) {
            val root = view
            // Without a root view nothing is stored and null is returned, so a later call once the
            // view exists still does the lookup.
            if (root == null) {
                MethodTrace.exit(3143)
                return null
            }
            cached = root.findViewById(viewId)
            viewCache!![viewId] = cached
        }
        MethodTrace.exit(3143)
        return cached
    }

    override fun onDestroyView() {
        MethodTrace.enter(3145)
        super.onDestroyView()
        // Cached views belong to the destroyed view tree; clearing stops them from being returned
        // once the view is rebuilt.
        clearFindViewCache()
        MethodTrace.exit(3145)
    }

    fun clearFindViewCache() {
        MethodTrace.enter(3144)
        viewCache?.clear()
        MethodTrace.exit(3144)
    }

}
