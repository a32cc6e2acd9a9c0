/*
 * Handles clicks on the voice-date control. After a throttle check, it starts a main-thread
 * coroutine. If no users are selected, the coroutine shows a toast. Otherwise it sends a tracking
 * event and asks the fragment's view model to send the voice message to the selected users. The
 * result code from that send decides which toast or dialog appears.
 */
package com.galleza.soulmatch

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.track.VoiceDateClick
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.`RecyclerView$LayoutManager$Properties`
import com.galleza.windmoon.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VoiceDateClickListener(private val  fragment: DateUtilFragment):View.OnClickListener{
    override fun onClick(v: View) {
        // A throttled click returns before any coroutine is launched.
        if(ClickGuard.shouldThrottle(v)) return
        // Dispatchers.Main runs onOne, and the toasts and dialogs it builds directly, on the main
        // thread.
        val job = GlobalScope.launch(Dispatchers.Main) { onOne() }
        ViewClickHelpers.`K0$XI`(job, v)
    }

    private suspend fun onOne() {
        // An empty selection sends nothing, and the toast text depends on whether the voice list
        // itself is empty.
        if(DateUtilFragment.getDateUtilViewModelOf(fragment).voiceDateSelectUserList.isEmpty()){
            // Example: an empty voice list gives the load-failed text, while a loaded list with no
            // selection gives the no-user-selected text.
            val msg = if(DateUtilFragment.isVoiceListEmpty(fragment)) "加载失败" else "当前没有选中用户"
           ToastUtil.postToast(msg)
        }else{
            // The click event is bound to the selected users' ids, in list order, before it is
            // sent.
            VoiceDateClick().apply {
                bind(DateUtilFragment.getDateUtilViewModelOf(fragment).voiceDateSelectUserList.map { it.id })
                send()
            }
            // The callback's code chooses the feedback, and msg is read only by the toast branches
            // for non-zero codes.
            DateUtilFragment.getDateUtilViewModelOf(fragment).sendVoiceMsgToUsers { code, msg ->
                when (code) {
                    0 -> {
                        ToastUtil.postToast("已发送成功")
                    }
                    // For 5003, a cancelable dialog shows the voice_date_util_need_auth_notice
                    // text, and its negative button opens UserVerifyActivity only when the
                    // fragment's activity is a FragmentActivity.
                    5003 -> {
                        `RecyclerView$LayoutManager$Properties`.kM(IkAlertDialog.Builder(fragment.activity, R.style.IkAlertDialogTheme)
                            .setCancelable(true)
                            .setMessageWithColor(fragment.getString(R.string.voice_date_util_need_auth_notice), Gravity.CENTER)
                            .setPositiveButton(fragment.getString(R.string.cancel), true, null)
                            .setNegativeButton(fragment.getString(R.string.user_page_authentication), true,{_,_->
                                if(fragment.activity!=null&&fragment.activity is FragmentActivity){
                                    UserVerifyActivity.Starter(fragment.activity as FragmentActivity).launch()
                                }
                            })
                            .create())
                    }
                    // 5012 follows the same dialog pattern, but its action opens
                    // DateVoiceManagerActivity with start(true), unlike the plain start() in
                    // openVoiceManagerSuspend.
                    5012 -> {
                        `RecyclerView$LayoutManager$Properties`.kM(IkAlertDialog.Builder(fragment.activity, R.style.IkAlertDialogTheme)
                            .setCancelable(true)
                            .setMessageWithColor(fragment.getString(R.string.voice_date_no_record), Gravity.CENTER)
                            .setPositiveButton(fragment.getString(R.string.cancel), true, null)
                            .setNegativeButton(fragment.getString(R.string.voice_date_no_record_action), true,{_,_->
                                if(fragment.activity!=null&&fragment.activity is FragmentActivity){
                                    DateVoiceManagerActivity.Builder(fragment.activity as FragmentActivity).start(true)
                                }
                            })
                            .create())
                    }
                    // Codes 5010, 5011 and any other unlisted code show msg when it has text. For
                    // example, msg = " " is blank, so the fixed fallback text is shown.
                    5010->{
                        ToastUtil.postToast(if(msg.isNullOrBlank()) "搭讪语音未过审，请稍后再试" else msg)
                    }
                    5011->{
                        ToastUtil.postToast(if(msg.isNullOrBlank()) "搭讪过于频繁" else msg)
                    }
                    else -> {
                        ToastUtil.postToast(if(msg.isNullOrBlank()) "未知错误" else msg)
                    }
                }
            }
        }
    }
}
