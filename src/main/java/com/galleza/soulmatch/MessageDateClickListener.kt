/*
 * Handles the message-date action button. After the throttle check it sends a click event carrying
 * the selected user ids, then picks what to show. With users selected, eligible users get a
 * MessageDateDialog whose entered content goes to those users through the view model, and
 * ineligible users get an alert offering verification. With no users selected, a toast is posted.
 */
package com.galleza.soulmatch

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.track.ChatDateClick
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachToParent
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageDateClickListener(private val fragment: DateUtilFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(23921)
        if (v.shouldThrottle) {
            MethodTrace.exit(23921)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(19366)
            // The event is sent before the emptiness check, so an empty selection still reports an
            // empty id list. Selected users with ids 5 and 9 give [5, 9], in list order.
            val trackBean = ChatDateClick()
            val messageDateSelectUserList = DateUtilFragment.getDateUtilViewModelOf(fragment).messageDateSelectUserList
            val userIdArray = ArrayList<Int>(messageDateSelectUserList.size)
            for (user in messageDateSelectUserList) {
                userIdArray.add(user.id)
            }
            trackBean.bind(userIdArray)
            trackBean.send()
            if (DateUtilFragment.getDateUtilViewModelOf(fragment).messageDateSelectUserList.isNotEmpty()) {
                if (fragment.isUserEligible()) {
                    MessageDateDialog(fragment.requireActivity()) { content ->
                        MethodTrace.enter(19431)
                        DateUtilFragment.getDateUtilViewModelOf(fragment).sendDateMsgToUsers(
                            fragment.requireActivity(),
                            this,
                            content
                        )
                        MethodTrace.exit(19431)
                    }.show()
                } else {
                    // The Builder receives fragment.activity, which is nullable. run returns the
                    // dialog built by create(), and that dialog is the one shown.
                    IkAlertDialog.Builder(fragment.activity, R.style.IkAlertDialogTheme).run {
                        this.setCancelable(true)
                        this.setMessageWithColor(
                            fragment.getString(R.string.message_date_util_need_auth_notice),
                            Gravity.CENTER
                        )
                        // The positive button carries the cancel label and no listener; the
                        // negative button carries the verification label and opens verification.
                        this.setPositiveButton(
                            fragment.getString(R.string.cancel),
                            true,
                            null
                        )
                        this.setNegativeButton(
                            fragment.getString(R.string.user_page_authentication),
                            true
                        ) { dialog, which ->
                            MethodTrace.enter(8936)
                            // Verification starts only when the fragment's activity is non-null
                            // and is a FragmentActivity, because the Starter is built from that
                            // type.
                            if (fragment.activity != null && fragment.activity is FragmentActivity) {
                                val verifyActivityStarter =
                                    UserVerifyActivity.Starter(fragment.activity as FragmentActivity)
                                verifyActivityStarter.launch()
                            }
                            MethodTrace.exit(8936)
                        }
                        this.create()
                    }.show()
                }
            } else {
                (if (fragment.isLoadFailed()) "加载失败" else "当前没有选中用户").postToast()
            }
            MethodTrace.exit(19366)
        }.attachToParent(v)
        MethodTrace.exit(23921)
    }
}
