/*
 * Handles a tap on a user avatar in a date list. Throttled clicks are dropped; otherwise, on the
 * main thread, it updates the tapped user's selection in the voice or text date list held by the
 * fragment's view model. The avatar's selector view, the matching action button's background and a
 * possible toast are all derived from that list and from appointmentState. DateType values other
 * than VoiceDate and TextDate do nothing.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.Button
import com.galleza.soulmatch.http.DateType
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachToParent
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DateTypeClickListener(
    private val holder: DateUtilFragment.UserAvatarViewHolder,
    private val user: UserModel,
    private val dateType: DateType
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(25202)
        // Throttled clicks return early, and every return path calls MethodTrace.exit so each
        // enter stays paired with an exit.
        if (v.shouldThrottle) {
            MethodTrace.exit(25202)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(22915)
            // A user id of 0 gets a toast and ends the coroutine before any selection, selector
            // view or button is touched.
            if (user.id == 0) {
                "加载失败".postToast()
                MethodTrace.exit(22915)
                return@launch
            }

            when (dateType) {
                DateType.VoiceDate -> {
                    // The selector's visibility is read from list membership before
                    // changeVoiceDateSelectUserList runs. A user already in the list gets an
                    // invisible selector; a user not yet in it gets a visible one.
                    if (DateUtilFragment.getDateUtilViewModelOf(holder.fragment).voiceDateSelectUserList.contains(user)) {
                        holder.getSelectorView().visibility = View.INVISIBLE
                    } else {
                        holder.getSelectorView().visibility = View.VISIBLE
                    }
                    DateUtilFragment.getDateUtilViewModelOf(holder.fragment).changeVoiceDateSelectUserList(user)
                    val button = holder.fragment.requireView().findViewById<Button>(R.id.voiceDateActionBtn)
                    // The background is read after the change: any selected user gives the
                    // voice-date shape, while an empty list gives the disabled shape that is
                    // shared with the message button.
                    val backgroundRes = if (DateUtilFragment.getDateUtilViewModelOf(holder.fragment).voiceDateSelectUserList.isNotEmpty()) {
                        R.drawable.shape_button_voice_date_util
                    } else {
                        R.drawable.shape_button_message_date_util_disable
                    }
                    button.setBackgroundResource(backgroundRes)
                    // While appointmentState has no value, no toast is shown. Otherwise the toast
                    // appears only when audioDateAvailable() is false.
                    DateUtilFragment.getDateUtilViewModelOf(holder.fragment).appointmentState.value?.let {
                        if (!it.audioDateAvailable()) {
                            "正在匹配中".postToast()
                        }
                    }
                }
                DateType.TextDate -> {
                    // Same steps as the voice branch, using messageDateSelectUserList,
                    // changeMessageDateSelectUserList, messageDateActionBtn and
                    // messageDateAvailable().
                    if (DateUtilFragment.getDateUtilViewModelOf(holder.fragment).messageDateSelectUserList.contains(user)) {
                        holder.getSelectorView().visibility = View.INVISIBLE
                    } else {
                        holder.getSelectorView().visibility = View.VISIBLE
                    }
                    DateUtilFragment.getDateUtilViewModelOf(holder.fragment).changeMessageDateSelectUserList(user)
                    val button = holder.fragment.requireView().findViewById<Button>(R.id.messageDateActionBtn)
                    val backgroundRes = if (DateUtilFragment.getDateUtilViewModelOf(holder.fragment).messageDateSelectUserList.isNotEmpty()) {
                        R.drawable.shape_button_message_date_util
                    } else {
                        R.drawable.shape_button_message_date_util_disable
                    }
                    button.setBackgroundResource(backgroundRes)
                    DateUtilFragment.getDateUtilViewModelOf(holder.fragment).appointmentState.value?.let {
                        if (!it.messageDateAvailable()) {
                            "正在匹配中".postToast()
                        }
                    }

                }
                else -> {
                }
            }
            MethodTrace.exit(22915)
        }.attachToParent(v)
        MethodTrace.exit(25202)
    }
}
